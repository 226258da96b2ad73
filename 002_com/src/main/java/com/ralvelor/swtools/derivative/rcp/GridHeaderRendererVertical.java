package com.ralvelor.swtools.derivative.rcp;

import org.eclipse.nebula.widgets.grid.GridHeaderRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Item;

/**
 * Renderer of a grid column header with vertical text (read bottom up), for narrow columns with long names. The
 * header is not higher than the given maximal size; longer texts are cut.
 */
public class GridHeaderRendererVertical extends GridHeaderRenderer
{
    /** Default maximal height of the header, in pixels */
    public static final int MAX_SIZE = 150;

    /** Space around the text */
    private static final int MARGIN = 5;

    /** Maximal height of the header */
    private final int maxSize;

    /** Colors of the header */
    private final IHeaderColumnColorProvider colorProvider;

    /**
     * @param maxSize maximal height of the header, in pixels
     * @param colorProvider colors of the header
     */
    public GridHeaderRendererVertical(int maxSize, IHeaderColumnColorProvider colorProvider)
    {
        this.maxSize = maxSize;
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

        Color foreground = colorProvider.getForegroundColor(column);
        gc.setForeground((foreground != null) ? foreground : getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
        String text = column.getText();
        Point extent = gc.textExtent(text);
        gc.setClipping(bounds.x, bounds.y + MARGIN, bounds.width, Math.max(0, bounds.height - (2 * MARGIN)));
        // rotated by -90 degrees around the bottom of the header: the text starts at the bottom and goes up
        Transform transform = new Transform(gc.getDevice());
        try {
            transform.translate(bounds.x + ((bounds.width - extent.y) / 2), (bounds.y + bounds.height) - MARGIN);
            transform.rotate(-90);
            gc.setTransform(transform);
            gc.drawText(text, 0, 0, true);
            gc.setTransform(null);
        } finally {
            transform.dispose();
        }
        gc.setClipping((Rectangle) null);
    }

    @Override
    public Point computeSize(GC gc, int wHint, int hHint, Object value)
    {
        Item column = (Item) value;
        Point extent = gc.textExtent(column.getText());
        int width = extent.y + (2 * MARGIN);
        int height = Math.min(extent.x + (2 * MARGIN), maxSize);
        return new Point((wHint == SWT.DEFAULT) ? width : wHint, (hHint == SWT.DEFAULT) ? height : hHint);
    }
}
