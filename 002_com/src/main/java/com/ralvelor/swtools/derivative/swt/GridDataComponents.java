package com.ralvelor.swtools.derivative.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

/**
 * Layout data of the controls laid out by {@link GridLayoutComponents}. Same meaning as {@link GridData} (which
 * cannot be extended), with {@link #maxWidth} added: a control wider than that is narrowed (a wrapping label then
 * takes more lines).
 */
public class GridDataComponents
{
    /** Horizontal alignment in the cell: SWT.BEGINNING (SWT.LEFT), SWT.CENTER, SWT.END (SWT.RIGHT) or SWT.FILL */
    public int horizontalAlignment = SWT.BEGINNING;
    /** Vertical alignment in the cell: SWT.BEGINNING (SWT.TOP), SWT.CENTER, SWT.END (SWT.BOTTOM) or SWT.FILL */
    public int verticalAlignment = SWT.CENTER;
    /** Whether the column of the control takes the free horizontal space */
    public boolean grabExcessHorizontalSpace = false;
    /** Whether the row of the control takes the free vertical space */
    public boolean grabExcessVerticalSpace = false;
    /** Number of columns the control takes */
    public int horizontalSpan = 1;
    /** Number of rows the control takes */
    public int verticalSpan = 1;
    /** Preferred width of the control, or SWT.DEFAULT for its own preferred width */
    public int widthHint = SWT.DEFAULT;
    /** Preferred height of the control, or SWT.DEFAULT for its own preferred height */
    public int heightHint = SWT.DEFAULT;
    /** Space left of the control in its cell */
    public int horizontalIndent = 0;
    /** Space above the control in its cell */
    public int verticalIndent = 0;
    /** Width the column of a grabbing control is not narrowed below, or SWT.DEFAULT for the preferred width */
    public int minimumWidth = 0;
    /** Height the row of a grabbing control is not lowered below, or SWT.DEFAULT for the preferred height */
    public int minimumHeight = 0;
    /** Maximal width of the control; 0 or less for no limit */
    public int maxWidth = 0;
    /** When true, the control takes no cell and is not moved or resized (e.g. a hidden control) */
    public boolean exclude = false;

    /**
     * Layout data with default values.
     */
    public GridDataComponents()
    {
        super();
    }

    /**
     * @param horizontalAlignment horizontal alignment in the cell
     * @param verticalAlignment vertical alignment in the cell
     * @param grabExcessHorizontalSpace whether the column takes the free horizontal space
     * @param grabExcessVerticalSpace whether the row takes the free vertical space
     */
    public GridDataComponents(int horizontalAlignment, int verticalAlignment, boolean grabExcessHorizontalSpace,
            boolean grabExcessVerticalSpace)
    {
        this(horizontalAlignment, verticalAlignment, grabExcessHorizontalSpace, grabExcessVerticalSpace, 1, 1);
    }

    /**
     * @param horizontalAlignment horizontal alignment in the cell
     * @param verticalAlignment vertical alignment in the cell
     * @param grabExcessHorizontalSpace whether the column takes the free horizontal space
     * @param grabExcessVerticalSpace whether the row takes the free vertical space
     * @param horizontalSpan number of columns the control takes
     * @param verticalSpan number of rows the control takes
     */
    public GridDataComponents(int horizontalAlignment, int verticalAlignment, boolean grabExcessHorizontalSpace,
            boolean grabExcessVerticalSpace, int horizontalSpan, int verticalSpan)
    {
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
        this.grabExcessHorizontalSpace = grabExcessHorizontalSpace;
        this.grabExcessVerticalSpace = grabExcessVerticalSpace;
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
    }

    /**
     * Layout data with the values of the SWT grid data (and no maximal width); lets {@link GridLayoutComponents}
     * lay out controls that have {@link GridData}.
     * @param data SWT grid data
     * @return new layout data
     */
    static GridDataComponents fromGridData(GridData data)
    {
        GridDataComponents result = new GridDataComponents(data.horizontalAlignment, data.verticalAlignment,
                data.grabExcessHorizontalSpace, data.grabExcessVerticalSpace, data.horizontalSpan, data.verticalSpan);
        result.widthHint = data.widthHint;
        result.heightHint = data.heightHint;
        result.horizontalIndent = data.horizontalIndent;
        result.verticalIndent = data.verticalIndent;
        result.minimumWidth = data.minimumWidth;
        result.minimumHeight = data.minimumHeight;
        result.exclude = data.exclude;
        return result;
    }
}
