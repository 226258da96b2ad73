/*
 * Paints and measures the header of a Nebula grid column group, taking background and text colors
 * from the color provider and falling back to system widget colors when it returns null. paint
 * fills the header bounds, draws shadow lines on the right and bottom edges, then lays out the
 * optional image and the text from the left with a fixed margin. computeSize measures the same
 * image and text, so the header is big enough for what paint draws. Both methods set the group's
 * header font on the GC before measuring text, so the measured extent matches the drawn text.
 */
package com.ralvelor.swtools.derivative.rcp;

import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.nebula.widgets.grid.GridHeaderRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Item;

/**
 * Renderer of the header of a grid column group whose colors are given by an {@link IHeaderColumnColorProvider}:
 * paints the background, the image and the text.
 */
public class DefaultColumnGroupHeaderRenderer extends GridHeaderRenderer
{
    /** Space around the content */
    private static final int MARGIN = 5;

    /** Colors of the header */
    private final IHeaderColumnColorProvider colorProvider;

    /**
     * @param colorProvider colors of the header
     */
    public DefaultColumnGroupHeaderRenderer(IHeaderColumnColorProvider colorProvider)
    {
        this.colorProvider = colorProvider;
    }

    @Override
    public void paint(GC gc, Object value)
    {
        Item group = (Item) value;
        Rectangle bounds = getBounds();
        Color background = colorProvider.getBackgroundColor(group);
        // A null color from the provider means the system widget background is used.
        gc.setBackground((background != null) ? background : getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        gc.fillRectangle(bounds);
        gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        // The last pixel inside the bounds is at x + width - 1, so the right and bottom lines stay
        // inside the header.
        gc.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
        gc.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);

        int x = bounds.x + MARGIN;
        Image image = group.getImage();
        if (image != null) {
            // The image is centered vertically: a 16 pixel image in a 26 pixel header is drawn 5
            // pixels below the top.
            gc.drawImage(image, x, bounds.y + ((bounds.height - image.getBounds().height) / 2));
            // The text starts after the image and one more margin: with a 16 pixel wide image it
            // starts at bounds.x + 26.
            x += image.getBounds().width + MARGIN;
        }
        // Only a GridColumnGroup has a header font; other items keep the GC's current font.
        Font font = (group instanceof GridColumnGroup) ? ((GridColumnGroup) group).getHeaderFont() : null;
        if (font != null) {
            gc.setFont(font);
        }
        Color foreground = colorProvider.getForegroundColor(group);
        gc.setForeground((foreground != null) ? foreground : getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
        String text = group.getText();
        Point extent = gc.textExtent(text);
        // The clip keeps the text out of the right margin; Math.max keeps the clip width from
        // going negative for headers narrower than MARGIN.
        gc.setClipping(bounds.x, bounds.y, Math.max(0, bounds.width - MARGIN), bounds.height);
        gc.drawText(text, x, bounds.y + ((bounds.height - extent.y) / 2), true);
        // The clip is reset so that later painting with the same GC is not cut off.
        gc.setClipping((Rectangle) null);
    }

    @Override
    public Point computeSize(GC gc, int wHint, int hHint, Object value)
    {
        Item group = (Item) value;
        Font font = (group instanceof GridColumnGroup) ? ((GridColumnGroup) group).getHeaderFont() : null;
        if (font != null) {
            gc.setFont(font);
        }
        Point extent = gc.textExtent(group.getText());
        // Example: a 40x15 text with no image gives 50x25; adding a 16x16 image gives 71 wide and
        // max(25, 26) = 26 high.
        int width = extent.x + (2 * MARGIN);
        int height = extent.y + (2 * MARGIN);
        Image image = group.getImage();
        if (image != null) {
            width += image.getBounds().width + MARGIN;
            height = Math.max(height, image.getBounds().height + (2 * MARGIN));
        }
        // A hint other than SWT.DEFAULT replaces the computed size on its own axis.
        return new Point((wHint == SWT.DEFAULT) ? width : wHint, (hHint == SWT.DEFAULT) ? height : hHint);
    }
}
