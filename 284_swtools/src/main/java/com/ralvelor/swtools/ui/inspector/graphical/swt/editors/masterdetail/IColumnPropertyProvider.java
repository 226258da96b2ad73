package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.items.InspItem;

/**
 * Maps a row's container item to the item edited in one column; returning null turns editing off
 * for that cell.
 */
public interface IColumnPropertyProvider {

    /**
     * Get the appropriate @InspItem to get edit it. Return null if no possible action to edit master detail table.
     * Column item retrieved by index normally.
     *
     * @param containerItem
     * @return the inspItem
     */
    @Nullable
    public InspItem getColumnItem(InspItem containerItem);
}
