package com.ralvelor.swtools.derivative.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Scrollable;

/**
 * Grid layout of the component settings: lays the children out in columns like {@link GridLayout} (which cannot be
 * extended) and honours {@link GridDataComponents#maxWidth}. Children with {@link GridData} are laid out by its
 * values; children without layout data get default {@link GridDataComponents}.
 */
public class GridLayoutComponents extends Layout
{
    /** Number of columns */
    public int numColumns = 1;
    /** Whether all columns get the same width */
    public boolean makeColumnsEqualWidth = false;
    /** Space on the left and right of the grid */
    public int marginWidth = 5;
    /** Space above and below the grid */
    public int marginHeight = 5;
    /** Additional space on the left of the grid */
    public int marginLeft = 0;
    /** Additional space above the grid */
    public int marginTop = 0;
    /** Additional space on the right of the grid */
    public int marginRight = 0;
    /** Additional space below the grid */
    public int marginBottom = 0;
    /** Space between columns */
    public int horizontalSpacing = 5;
    /** Space between rows */
    public int verticalSpacing = 5;

    /**
     * Layout with one column.
     */
    public GridLayoutComponents()
    {
        super();
    }

    /**
     * @param numColumns number of columns
     * @param makeColumnsEqualWidth whether all columns get the same width
     */
    public GridLayoutComponents(int numColumns, boolean makeColumnsEqualWidth)
    {
        this.numColumns = numColumns;
        this.makeColumnsEqualWidth = makeColumnsEqualWidth;
    }

    /** One laid out child with its place in the grid */
    private static class Cell
    {
        final Control control;
        final GridDataComponents data;
        int row;
        int column;
        int hSpan;
        int vSpan;
        /** preferred width of the control (maxWidth applied), without the indent */
        int prefWidth;
        /** preferred height of the control for its preferred width, without the indent */
        int prefHeight;
        /** width given to the control */
        int width;
        /** height of the control for the given width */
        int height;

        Cell(Control control, GridDataComponents data)
        {
            this.control = control;
            this.data = data;
        }
    }

    @Override
    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
    {
        Point size = layoutGrid(composite, false, 0, 0, wHint, hHint);
        if (wHint != SWT.DEFAULT) {
            size.x = wHint;
        }
        if (hHint != SWT.DEFAULT) {
            size.y = hHint;
        }
        return size;
    }

    @Override
    protected void layout(Composite composite, boolean flushCache)
    {
        Rectangle area = composite.getClientArea();
        layoutGrid(composite, true, area.x, area.y, area.width, area.height);
    }

    @Override
    protected boolean flushCache(Control control)
    {
        // nothing is cached
        return true;
    }

    /**
     * @param control child
     * @return its layout data; default data (stored to the child) when it has none
     */
    private static GridDataComponents getData(Control control)
    {
        Object layoutData = control.getLayoutData();
        if (layoutData instanceof GridDataComponents) {
            return (GridDataComponents) layoutData;
        }
        if (layoutData instanceof GridData) {
            return GridDataComponents.fromGridData((GridData) layoutData);
        }
        GridDataComponents data = new GridDataComponents();
        control.setLayoutData(data);
        return data;
    }

    /**
     * @param control child
     * @return width and height of the trim around the client area of the child
     */
    private static Point getTrim(Control control)
    {
        if (control instanceof Scrollable) {
            Rectangle trim = ((Scrollable) control).computeTrim(0, 0, 0, 0);
            return new Point(trim.width, trim.height);
        }
        int border = control.getBorderWidth() * 2;
        return new Point(border, border);
    }

    /**
     * @param cell child
     * @param width width the control gets, or SWT.DEFAULT for its preferred width
     * @return size of the control for the width, with the width and height hints applied
     */
    private static Point computeControlSize(Cell cell, int width)
    {
        GridDataComponents data = cell.data;
        Point trim = getTrim(cell.control);
        int wHint = (width != SWT.DEFAULT) ? Math.max(0, width - trim.x)
                : ((data.widthHint != SWT.DEFAULT) ? data.widthHint : SWT.DEFAULT);
        int hHint = data.heightHint;
        Point size = cell.control.computeSize(wHint, hHint);
        if ((width == SWT.DEFAULT) && (data.widthHint != SWT.DEFAULT)) {
            size.x = data.widthHint + trim.x;
        }
        if (data.heightHint != SWT.DEFAULT) {
            size.y = data.heightHint + trim.y;
        }
        return size;
    }

    /**
     * Lays the children out in the grid.
     * @param composite composite whose children are laid out
     * @param move whether to set the bounds of the children
     * @param x left of the area
     * @param y top of the area
     * @param width width of the area, or SWT.DEFAULT to use the preferred width
     * @param height height of the area, or SWT.DEFAULT to use the preferred height
     * @return size of the grid
     */
    private Point layoutGrid(Composite composite, boolean move, int x, int y, int width, int height)
    {
        final int columns = Math.max(1, numColumns);
        List<Cell> cells = new ArrayList<>();
        for (Control child : composite.getChildren()) {
            GridDataComponents data = getData(child);
            if (!data.exclude) {
                cells.add(new Cell(child, data));
            }
        }

        // place the cells into the grid, row by row, skipping the places taken by cells spanning more rows
        List<boolean[]> taken = new ArrayList<>();
        int row = 0;
        int column = 0;
        for (Cell cell : cells) {
            cell.hSpan = Math.max(1, Math.min(cell.data.horizontalSpan, columns));
            cell.vSpan = Math.max(1, cell.data.verticalSpan);
            while (true) {
                if ((column + cell.hSpan) > columns) {
                    row++;
                    column = 0;
                }
                if (isFree(taken, row, column, cell.hSpan, cell.vSpan)) {
                    break;
                }
                column++;
            }
            for (int r = row; r < (row + cell.vSpan); r++) {
                while (taken.size() <= r) {
                    taken.add(new boolean[columns]);
                }
                for (int c = column; c < (column + cell.hSpan); c++) {
                    taken.get(r)[c] = true;
                }
            }
            cell.row = row;
            cell.column = column;
            column += cell.hSpan;
        }
        final int rows = taken.size();

        // column widths
        int[] widths = new int[columns];
        int[] minWidths = new int[columns];
        boolean[] grabColumns = new boolean[columns];
        for (Cell cell : cells) {
            Point size = computeControlSize(cell, SWT.DEFAULT);
            if ((cell.data.maxWidth > 0) && (size.x > cell.data.maxWidth)) {
                // narrowed: the height is the one for the maximal width (a wrapping label takes more lines)
                cell.prefWidth = cell.data.maxWidth;
                cell.prefHeight = computeControlSize(cell, cell.data.maxWidth).y;
            } else {
                cell.prefWidth = size.x;
                cell.prefHeight = size.y;
            }
            if (cell.hSpan == 1) {
                int cellWidth = cell.prefWidth + cell.data.horizontalIndent;
                widths[cell.column] = Math.max(widths[cell.column], cellWidth);
                int minWidth = (cell.data.minimumWidth == SWT.DEFAULT) ? cellWidth
                        : (cell.data.minimumWidth + cell.data.horizontalIndent);
                minWidths[cell.column] = Math.max(minWidths[cell.column], minWidth);
                grabColumns[cell.column] |= cell.data.grabExcessHorizontalSpace;
            }
        }
        for (Cell cell : cells) {
            if (cell.hSpan > 1) {
                boolean spanGrabs = false;
                for (int c = cell.column; c < (cell.column + cell.hSpan); c++) {
                    spanGrabs |= grabColumns[c];
                }
                if (cell.data.grabExcessHorizontalSpace && !spanGrabs) {
                    grabColumns[cell.column + cell.hSpan - 1] = true;
                    spanGrabs = true;
                }
                int missing = (cell.prefWidth + cell.data.horizontalIndent)
                        - spanSize(widths, cell.column, cell.hSpan, horizontalSpacing);
                distribute(widths, cell.column, cell.hSpan, spanGrabs ? grabColumns : null, missing);
            }
        }
        if (makeColumnsEqualWidth) {
            int maxWidth = 0;
            for (int c = 0; c < columns; c++) {
                maxWidth = Math.max(maxWidth, widths[c]);
            }
            for (Cell cell : cells) {
                if (cell.hSpan > 1) {
                    int needed = (cell.prefWidth + cell.data.horizontalIndent) - (horizontalSpacing * (cell.hSpan - 1));
                    maxWidth = Math.max(maxWidth, (needed + cell.hSpan - 1) / cell.hSpan);
                }
            }
            for (int c = 0; c < columns; c++) {
                widths[c] = maxWidth;
            }
        }
        final int horizontalMargins = marginLeft + marginRight + (2 * marginWidth);
        if (width != SWT.DEFAULT) {
            int available = width - horizontalMargins - (horizontalSpacing * (columns - 1));
            if (makeColumnsEqualWidth) {
                int columnWidth = Math.max(0, available / columns);
                for (int c = 0; c < columns; c++) {
                    widths[c] = columnWidth;
                }
            } else {
                int extra = available - sum(widths, 0, columns);
                if (extra > 0) {
                    distribute(widths, 0, columns, grabColumns, hasAny(grabColumns) ? extra : 0);
                } else if (extra < 0) {
                    shrink(widths, minWidths, grabColumns, -extra);
                }
            }
        }

        // widths of the controls and their heights for these widths
        for (Cell cell : cells) {
            int cellWidth = spanSize(widths, cell.column, cell.hSpan, horizontalSpacing) - cell.data.horizontalIndent;
            int controlWidth = (cell.data.horizontalAlignment == SWT.FILL) ? cellWidth
                    : Math.min(cell.prefWidth, cellWidth);
            if (cell.data.maxWidth > 0) {
                controlWidth = Math.min(controlWidth, cell.data.maxWidth);
            }
            cell.width = Math.max(0, controlWidth);
            cell.height = (cell.width == cell.prefWidth) ? cell.prefHeight : computeControlSize(cell, cell.width).y;
        }

        // row heights
        int[] heights = new int[rows];
        int[] minHeights = new int[rows];
        boolean[] grabRows = new boolean[rows];
        for (Cell cell : cells) {
            if (cell.vSpan == 1) {
                int cellHeight = cell.height + cell.data.verticalIndent;
                heights[cell.row] = Math.max(heights[cell.row], cellHeight);
                int minHeight = (cell.data.minimumHeight == SWT.DEFAULT) ? cellHeight
                        : (cell.data.minimumHeight + cell.data.verticalIndent);
                minHeights[cell.row] = Math.max(minHeights[cell.row], minHeight);
                grabRows[cell.row] |= cell.data.grabExcessVerticalSpace;
            }
        }
        for (Cell cell : cells) {
            if (cell.vSpan > 1) {
                int lastRow = Math.min(rows, cell.row + cell.vSpan);
                boolean spanGrabs = false;
                for (int r = cell.row; r < lastRow; r++) {
                    spanGrabs |= grabRows[r];
                }
                if (cell.data.grabExcessVerticalSpace && !spanGrabs) {
                    grabRows[lastRow - 1] = true;
                    spanGrabs = true;
                }
                int missing = (cell.height + cell.data.verticalIndent)
                        - spanSize(heights, cell.row, lastRow - cell.row, verticalSpacing);
                distribute(heights, cell.row, lastRow - cell.row, spanGrabs ? grabRows : null, missing);
            }
        }
        final int verticalMargins = marginTop + marginBottom + (2 * marginHeight);
        if ((height != SWT.DEFAULT) && (rows > 0)) {
            int available = height - verticalMargins - (verticalSpacing * (rows - 1));
            int extra = available - sum(heights, 0, rows);
            if ((extra > 0) && hasAny(grabRows)) {
                distribute(heights, 0, rows, grabRows, extra);
            } else if (extra < 0) {
                shrink(heights, minHeights, grabRows, -extra);
            }
        }

        if (move) {
            int[] lefts = new int[columns];
            int left = x + marginLeft + marginWidth;
            for (int c = 0; c < columns; c++) {
                lefts[c] = left;
                left += widths[c] + horizontalSpacing;
            }
            int[] tops = new int[rows];
            int top = y + marginTop + marginHeight;
            for (int r = 0; r < rows; r++) {
                tops[r] = top;
                top += heights[r] + verticalSpacing;
            }
            for (Cell cell : cells) {
                int cellWidth = spanSize(widths, cell.column, cell.hSpan, horizontalSpacing) - cell.data.horizontalIndent;
                int cellHeight = spanSize(heights, cell.row, Math.min(rows, cell.row + cell.vSpan) - cell.row,
                        verticalSpacing) - cell.data.verticalIndent;
                int controlHeight = (cell.data.verticalAlignment == SWT.FILL) ? cellHeight
                        : Math.min(cell.height, cellHeight);
                int controlX = lefts[cell.column] + cell.data.horizontalIndent
                        + offset(cell.data.horizontalAlignment, cellWidth, cell.width);
                int controlY = tops[cell.row] + cell.data.verticalIndent
                        + offset(cell.data.verticalAlignment, cellHeight, controlHeight);
                cell.control.setBounds(controlX, controlY, cell.width, Math.max(0, controlHeight));
            }
        }

        int totalWidth = horizontalMargins + sum(widths, 0, columns) + (horizontalSpacing * (columns - 1));
        int totalHeight = verticalMargins + sum(heights, 0, rows) + ((rows > 0) ? (verticalSpacing * (rows - 1)) : 0);
        return new Point(totalWidth, totalHeight);
    }

    /**
     * @return whether the places of the span are free
     */
    private static boolean isFree(List<boolean[]> taken, int row, int column, int hSpan, int vSpan)
    {
        for (int r = row; (r < (row + vSpan)) && (r < taken.size()); r++) {
            for (int c = column; c < (column + hSpan); c++) {
                if (taken.get(r)[c]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @return size of the span of columns (rows), with the spacing between them
     */
    private static int spanSize(int[] sizes, int first, int count, int spacing)
    {
        return sum(sizes, first, count) + (spacing * Math.max(0, count - 1));
    }

    private static int sum(int[] sizes, int first, int count)
    {
        int result = 0;
        for (int i = first; i < (first + count); i++) {
            result += sizes[i];
        }
        return result;
    }

    private static boolean hasAny(boolean[] flags)
    {
        for (boolean flag : flags) {
            if (flag) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the amount to the sizes of the span, equally to the grabbing ones (to all of the span when
     * grab is null); the remainder goes to the last of them.
     */
    private static void distribute(int[] sizes, int first, int count, boolean[] grab, int amount)
    {
        if ((amount <= 0) || (count <= 0)) {
            return;
        }
        int targets = 0;
        for (int i = first; i < (first + count); i++) {
            if ((grab == null) || grab[i]) {
                targets++;
            }
        }
        if (targets == 0) {
            return;
        }
        int part = amount / targets;
        int remainder = amount - (part * targets);
        int last = -1;
        for (int i = first; i < (first + count); i++) {
            if ((grab == null) || grab[i]) {
                sizes[i] += part;
                last = i;
            }
        }
        sizes[last] += remainder;
    }

    /**
     * Takes the amount from the grabbing sizes, not below their minimums.
     */
    private static void shrink(int[] sizes, int[] minimums, boolean[] grab, int amount)
    {
        int remaining = amount;
        while (remaining > 0) {
            int targets = 0;
            for (int i = 0; i < sizes.length; i++) {
                if (grab[i] && (sizes[i] > minimums[i])) {
                    targets++;
                }
            }
            if (targets == 0) {
                return;
            }
            int part = Math.max(1, remaining / targets);
            for (int i = 0; (i < sizes.length) && (remaining > 0); i++) {
                if (grab[i] && (sizes[i] > minimums[i])) {
                    int taken = Math.min(Math.min(part, sizes[i] - minimums[i]), remaining);
                    sizes[i] -= taken;
                    remaining -= taken;
                }
            }
        }
    }

    /**
     * @param alignment SWT alignment
     * @param space size of the cell
     * @param size size of the control
     * @return offset of the control in the cell
     */
    private static int offset(int alignment, int space, int size)
    {
        switch (alignment) {
            case SWT.CENTER:
            case GridData.CENTER:
                return Math.max(0, (space - size) / 2);
            case SWT.END:
            case GridData.END:
            case SWT.RIGHT:
            case SWT.BOTTOM:
                return Math.max(0, space - size);
            default:
                return 0;
        }
    }
}
