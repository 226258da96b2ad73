package com.ralvelor.swtools.derivative.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Row layout of the tiles of a tile viewer: places the children one after another in rows (SWT.HORIZONTAL) or
 * columns (SWT.VERTICAL), wrapping to a new row when the width is used up, like {@link RowLayout} (which cannot be
 * extended). Children keep their preferred size, or the size of their {@link RowData}; a child whose RowData has
 * exclude set takes no place.
 */
public class RowLayoutTiles extends Layout
{
    /** SWT.HORIZONTAL to place the children in rows, SWT.VERTICAL in columns */
    public int type = SWT.HORIZONTAL;
    /** Space on the left and right of the content */
    public int marginWidth = 0;
    /** Space above and below the content */
    public int marginHeight = 0;
    /** Additional space on the left */
    public int marginLeft = 3;
    /** Additional space above */
    public int marginTop = 3;
    /** Additional space on the right */
    public int marginRight = 3;
    /** Additional space below */
    public int marginBottom = 3;
    /** Space between the children */
    public int spacing = 3;
    /** Whether children wrap to a new row when the row is full */
    public boolean wrap = true;
    /** Whether the free space of each row is spread between its children */
    public boolean justify = false;

    /**
     * @param type SWT.HORIZONTAL to place the children in rows, SWT.VERTICAL in columns
     */
    public RowLayoutTiles(int type)
    {
        this.type = type;
    }

    @Override
    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
    {
        final boolean horizontal = type != SWT.VERTICAL;
        Point size = layoutRows(composite, false, 0, 0, horizontal ? wHint : hHint);
        Point result = horizontal ? size : new Point(size.y, size.x);
        if (wHint != SWT.DEFAULT) {
            result.x = wHint;
        }
        if (hHint != SWT.DEFAULT) {
            result.y = hHint;
        }
        return result;
    }

    @Override
    protected void layout(Composite composite, boolean flushCache)
    {
        Rectangle area = composite.getClientArea();
        final boolean horizontal = type != SWT.VERTICAL;
        layoutRows(composite, true, area.x, area.y, horizontal ? area.width : area.height);
    }

    @Override
    protected boolean flushCache(Control control)
    {
        // nothing is cached
        return true;
    }

    /**
     * Lays the children out in rows (in columns for SWT.VERTICAL, computed with the axes swapped).
     * @param composite composite whose children are laid out
     * @param move whether to set the bounds of the children
     * @param x left of the area
     * @param y top of the area
     * @param length length of a row (width, or height for SWT.VERTICAL), or SWT.DEFAULT for no wrapping
     * @return size of the content, with the axes swapped for SWT.VERTICAL
     */
    private Point layoutRows(Composite composite, boolean move, int x, int y, int length)
    {
        final boolean horizontal = type != SWT.VERTICAL;
        final int startMargin = horizontal ? (marginLeft + marginWidth) : (marginTop + marginHeight);
        final int endMargin = horizontal ? (marginRight + marginWidth) : (marginBottom + marginHeight);
        final int crossStartMargin = horizontal ? (marginTop + marginHeight) : (marginLeft + marginWidth);
        final int crossEndMargin = horizontal ? (marginBottom + marginHeight) : (marginRight + marginWidth);
        final int available = (length == SWT.DEFAULT) ? Integer.MAX_VALUE : Math.max(0, length - startMargin - endMargin);

        List<Control> controls = new ArrayList<>();
        List<Point> sizes = new ArrayList<>();
        for (Control child : composite.getChildren()) {
            Object layoutData = child.getLayoutData();
            RowData data = (layoutData instanceof RowData) ? (RowData) layoutData : null;
            if ((data != null) && data.exclude) {
                continue;
            }
            int wHint = (data != null) ? data.width : SWT.DEFAULT;
            int hHint = (data != null) ? data.height : SWT.DEFAULT;
            Point size = child.computeSize(wHint, hHint);
            controls.add(child);
            // sizes along the row (x) and across it (y)
            sizes.add(horizontal ? size : new Point(size.y, size.x));
        }

        // split into rows
        List<int[]> rows = new ArrayList<>(); // first and last index (exclusive) of each row
        int rowFirst = 0;
        int rowLength = 0;
        for (int i = 0; i < controls.size(); i++) {
            int childLength = sizes.get(i).x;
            if (wrap && (i > rowFirst) && ((rowLength + spacing + childLength) > available)) {
                rows.add(new int[] { rowFirst, i });
                rowFirst = i;
                rowLength = childLength;
            } else {
                rowLength += ((i > rowFirst) ? spacing : 0) + childLength;
            }
        }
        if (rowFirst < controls.size()) {
            rows.add(new int[] { rowFirst, controls.size() });
        }

        int maxRowLength = 0;
        int cross = crossStartMargin;
        for (int r = 0; r < rows.size(); r++) {
            int first = rows.get(r)[0];
            int last = rows.get(r)[1];
            int used = 0;
            int rowHeight = 0;
            for (int i = first; i < last; i++) {
                used += sizes.get(i).x + ((i > first) ? spacing : 0);
                rowHeight = Math.max(rowHeight, sizes.get(i).y);
            }
            maxRowLength = Math.max(maxRowLength, used);
            if (move) {
                int extra = ((length != SWT.DEFAULT) && justify) ? Math.max(0, available - used) : 0;
                int gaps = last - first + 1;
                int along = startMargin;
                for (int i = first; i < last; i++) {
                    // justified: the free space goes equally before, between and after the children
                    along += (extra * (i - first + 1) / gaps) - (extra * (i - first) / gaps);
                    Point size = sizes.get(i);
                    if (horizontal) {
                        controls.get(i).setBounds(x + along, y + cross, size.x, size.y);
                    } else {
                        controls.get(i).setBounds(x + cross, y + along, size.y, size.x);
                    }
                    along += size.x + spacing;
                }
            }
            cross += rowHeight + ((r < (rows.size() - 1)) ? spacing : 0);
        }
        return new Point(startMargin + maxRowLength + endMargin, cross + crossEndMargin);
    }
}
