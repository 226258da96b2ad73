package com.ralvelor.swtools.mem.validation.lproviders;

import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.ui.UIResourceManager;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Sets the foreground color of the value cell depending on the state of the entry (green when asserted or zero, red otherwise)
 */
public class SerdesResLabelProvider extends ColumnLabelProvider {

    // constants used in the label provider
    private static final int NAME_COLUMN_IDX = 0;
    /**
     * The indexes match the positions of the tokens in the element text and of the table columns.
     */
    private static final int VALUE_COLUMN_INDEX = 1;
    public static final String ASSERTED = "asserted"; //$NON-NLS-1$
    public static final String NOT_ASSERTED = "not_asserted"; //$NON-NLS-1$
    private static final String ZERO = "0"; //$NON-NLS-1$

    @Override
    public void update(ViewerCell cell) {
        // The element text is expected to be "name value" separated by single spaces. Tokens
        // beyond the second are ignored. For example, "LOCK asserted" fills both columns and shows
        // green.
        String[] res = cell.getElement().toString().split(" ");  //$NON-NLS-1$
        if (res.length > 1) {
            cell.getViewerRow().getCell(NAME_COLUMN_IDX).setText(res[NAME_COLUMN_IDX]);
            cell.getViewerRow().getCell(VALUE_COLUMN_INDEX).setText(res[VALUE_COLUMN_INDEX]);

            // Anything other than "asserted" or "0" turns red, including "not_asserted" and any
            // non-zero count such as "3".
            if (!res[VALUE_COLUMN_INDEX].equals(ASSERTED) && !res[VALUE_COLUMN_INDEX].equals(ZERO)) {
                cell.getViewerRow().getCell(VALUE_COLUMN_INDEX)
                        .setForeground(Activator.getDefault().getColor(UIResourceManager.ColorId.LIGHT_RED));
            } else {
                cell.getViewerRow().getCell(VALUE_COLUMN_INDEX)
                        .setForeground(Activator.getDefault().getColor(UIResourceManager.ColorId.DARK_GREEN));
            }
        } else {
            // an entry without a value only fills the name column
            cell.getViewerRow().getCell(0).setText(cell.getElement().toString());
        }
    }
    
}
