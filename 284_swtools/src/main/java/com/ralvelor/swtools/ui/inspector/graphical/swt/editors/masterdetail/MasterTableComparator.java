package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail;

import com.ralvelor.swtools.common.ui.utils.BGACoordsUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.items.InspItem;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;

/**
 * Sorter for Inspector view table
 */
public class MasterTableComparator extends ViewerComparator {
    @NonNull
    private static final String            KEY_LOCKED_VALUE      = "lockedValue";                     //$NON-NLS-1$

    ColumnLabelProvider                    labelProvider         = null;

    private int                            direction             = SWT.UP;
    private MasterTableComparator.CompareType compareAs             = CompareType.STRING;
    private boolean                        locked                = false;

    /**
     * @return label provider which provides string data field which is sorted
     */
    public ColumnLabelProvider getLabelProvider() {
        return labelProvider;
    }

    /**
     * @param labelProvider label provider which provides string data field which is sorted
     */
    public void setLabelProvider(ColumnLabelProvider labelProvider) {
        this.labelProvider = labelProvider;
    }

    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
        // While locked, each item sorts by the label recorded for its symbol before locking, so
        // rows keep their order even if their labels change.
        final String v1 = getLockedLabel(e1, viewer);
        final String v2 = getLockedLabel(e2, viewer);
        int rc = 0;
        switch (compareAs) {
        case NUMBER:
            try {
                final int a1 = Integer.parseInt(v1);
                final int a2 = Integer.parseInt(v2);
                rc = a1 - a2;
            } catch (final NumberFormatException e) {
                rc = getComparator().compare(v1, v2);
            }
            break;
        case STRING:
            rc = getComparator().compare(v1, v2);
            break;
        case PIN_NUMBER:
            // Guards charAt(0) below; an empty label falls back to the plain string comparator.
            if (UtilsText.isEmpty(v1) || UtilsText.isEmpty(v2)) {
                rc = getComparator().compare(v1, v2);
                break;
            }
            final char c1 = v1.charAt(0);
            final char c2 = v2.charAt(0);
            // Numbers are parsed only when both labels start with a digit. Labels such as "12A"
            // fail to parse and fall back to string order; labels with a non-digit start are read
            // as BGA ball names such as "A4".
            if (Character.isDigit(c1) && Character.isDigit(c2)) {
                try {
                    final int a1 = Integer.parseInt(v1);
                    final int a2 = Integer.parseInt(v2);
                    rc = a1 - a2;
                } catch (final NumberFormatException e) {
                    rc = getComparator().compare(v1, v2);
                }
            } else {
                rc = compareBga(v1, v2);
            }
            break;
        case SIGNAL_NAME:
            rc = ComparatorHelpers.compareSignalNames(UtilsText.safeString(v1), UtilsText.safeString(v2));
            break;
        default:
            // For an unknown type, rc stays 0 when assertions are off, so all elements compare
            // equal.
            assert false;
        }
        // Applied after every compare type. Any direction other than SWT.DOWN sorts ascending.
        if (direction == SWT.DOWN) {
            rc = -rc;
        }
        return rc;
    }

    /**
     * Compare two BGA strings (Ball Grid Array) in sort order (first Y (rows) and then X (columns)).
     *
     * @param v1 first BGA coordinate
     * @param v2 second BGA coordinate
     * @return negative if first value is sorted before second, zero if equal, positive if first value is sorted after
     */
    public static int compareBga(@NonNull String v1, @NonNull String v2) {
        final Point bga1 = BGACoordsUtils.bgaToXY(v1);
        final Point bga2 = BGACoordsUtils.bgaToXY(v2);
        // Balls are grouped by row first, then ordered by column within that row.
        final int row = bga1.y - bga2.y; // first sort vertically to group by row
        if (row == 0) {
            // sort horizontally
            return bga1.x - bga2.x;
        }
        return row;
    }

    /**
     * Return label for B column to enforce lock when some item is locked.
     *
     * @param element
     * @param viewer
     * @return label for B column to enforce lock when some item is locked
     */
    private String getLockedLabel(Object element, Viewer viewer) {
        final String label = getColumnLabel(element);
        if (element instanceof InspItem) {
            final InspItem item = (InspItem) element;
            // One recorded label per item symbol, kept on the viewer under this prefixed key.
            final Object lockedOne = viewer.getData(KEY_LOCKED_VALUE + item.getSymbol());
            if (isLocked()) {
                // With no String recorded for this symbol, the live label is used even while
                // locked.
                if (lockedOne instanceof String) {
                    return (String)lockedOne;
                }
            } else {
                // While unlocked, every comparison records the current label, so locking freezes
                // the labels from the last sort.
                viewer.setData(KEY_LOCKED_VALUE + item.getSymbol(), label);
            }
        }
        return label;
    }

    private String getColumnLabel(Object element) {
        if (labelProvider == null) {
            // With no label provider, toString() is the sort key.
            return element.toString();
        }
        return labelProvider.getText(element);
    }

    /**
     * @param direction the direction to set
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * @param sortAs the compareAs to set
     */
    public void setCompareType(MasterTableComparator.CompareType sortAs) {
        compareAs = sortAs;
    }

    /**
     * Lock row sort until unlocked
     *
     * @param value new locked state value
     */
    public void setLocked(boolean value) {
        locked = value;
    }

    /**
     * Lock row sort until unlocked
     *
     * @return is locked state
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Type of the comparison
     */
    public enum CompareType {
        NUMBER,
        STRING,
        PIN_NUMBER, // ball number, for example A4
        SIGNAL_NAME; // for example ADCK
    }
}
