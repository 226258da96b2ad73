/*
 * Paints and measures a Nebula grid column header, taking colors from the color provider and using
 * system widget colors when the provider returns null. paint fills the bounds, draws shadow lines
 * on the right and bottom edges, draws the optional image and the clipped text from the left, and
 * for a sorted GridColumn draws a two-line arrow near the right edge. computeSize reserves room
 * for the text, the image and the arrow. Like paint, it sets the header font first, so the
 * measured and drawn text agree.
 */
package com.ralvelor.swtools.derivative.rcp;

import org.eclipse.nebula.widgets.grid.GridColumn;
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
 * Renderer of the header of a grid column whose colors are given by an {@link IHeaderColumnColorProvider}: paints
 * the background, the image, the text and, for a sorted column, the sort arrow.
 */
public class DefaultColumnHeaderRenderer extends GridHeaderRenderer
{
    /** Space around the content */
    private static final int MARGIN = 5;
    /** Width of the sort arrow */
    private static final int ARROW_WIDTH = 8;

    /** Colors of the header */
    private final IHeaderColumnColorProvider colorProvider;

    /**
     * @param colorProvider colors of the header
     */
    public DefaultColumnHeaderRenderer(IHeaderColumnColorProvider colorProvider)
    {
        this.colorProvider = colorProvider;
    }

    @Override
    public void paint(GC gc, Object value)
    {
        Item column = (Item) value;
        Rectangle bounds = getBounds();
        Color background = colorProvider.getBackgroundColor(column);
        gc.setBackground((background != null) ? background : getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        gc.fillRectangle(bounds);
        gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        gc.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
        gc.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);

        int x = bounds.x + MARGIN;
        Image image = column.getImage();
        if (image != null) {
            gc.drawImage(image, x, bounds.y + ((bounds.height - image.getBounds().height) / 2));
            x += image.getBounds().width + MARGIN;
        }
        // Only a GridColumn has a header font; other items keep the GC's current font.
        Font font = (column instanceof GridColumn) ? ((GridColumn) column).getHeaderFont() : null;
        if (font != null) {
            gc.setFont(font);
        }
        Color foreground = colorProvider.getForegroundColor(column);
        // If the provider returns null, the system widget foreground is used.
        gc.setForeground((foreground != null) ? foreground : getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
        String text = column.getText();
        Point extent = gc.textExtent(text);
        // The clip width leaves out the right margin; Math.max keeps it non-negative for headers
        // narrower than MARGIN.
        gc.setClipping(bounds.x, bounds.y, Math.max(0, bounds.width - MARGIN), bounds.height);
        gc.drawText(text, x, bounds.y + ((bounds.height - extent.y) / 2), true);
        // Clipping is cleared before the arrow is drawn, so the arrow is not cut off and later
        // drawing is not limited.
        gc.setClipping((Rectangle) null);

        // Items that are not a GridColumn are treated as unsorted.
        int sort = (column instanceof GridColumn) ? ((GridColumn) column).getSort() : SWT.NONE;
        if (sort != SWT.NONE) {
            // The arrow ends one margin before the right edge: for x 0 and width 100 it spans 87
            // to 95, with its tip at 91.
            int arrowX = (bounds.x + bounds.width) - MARGIN - ARROW_WIDTH;
            int centerY = bounds.y + (bounds.height / 2);
            int half = ARROW_WIDTH / 2;
            // SWT.UP draws a caret whose tip is 2 pixels above the center line; any other sort
            // value draws the reverse, pointing down.
            if (sort == SWT.UP) {
                gc.drawLine(arrowX, centerY + 2, arrowX + half, centerY - 2);
                gc.drawLine(arrowX + half, centerY - 2, arrowX + ARROW_WIDTH, centerY + 2);
            } else {
                gc.drawLine(arrowX, centerY - 2, arrowX + half, centerY + 2);
                gc.drawLine(arrowX + half, centerY + 2, arrowX + ARROW_WIDTH, centerY - 2);
            }
        }
    }

    @Override
    public Point computeSize(GC gc, int wHint, int hHint, Object value)
    {
        Item column = (Item) value;
        Font font = (column instanceof GridColumn) ? ((GridColumn) column).getHeaderFont() : null;
        if (font != null) {
            gc.setFont(font);
        }
        Point extent = gc.textExtent(column.getText());
        // Three margins cover the left edge, the gap before the arrow and the right edge: a 40x15
        // text with no image gives 63x25.
        int width = extent.x + (3 * MARGIN) + ARROW_WIDTH;
        int height = extent.y + (2 * MARGIN);
        Image image = column.getImage();
        if (image != null) {
            width += image.getBounds().width + MARGIN;
            height = Math.max(height, image.getBounds().height + (2 * MARGIN));
        }
        // A hint other than SWT.DEFAULT replaces the computed size on its own axis.
        return new Point((wHint == SWT.DEFAULT) ? width : wHint, (hHint == SWT.DEFAULT) ? height : hHint);
    }
}
