package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.IColumnPropertyProvider;

/**
 * Factory interface for constructing a column property provider
 *
 */
interface IColumnPropertyProviderFactory {
    /**
     * Returns the provider for the given column of the property.
     */
    IColumnPropertyProvider getColumnProvider(InspItem prop, int column);
}
