/*
 * Holds one selectable column for the routing details table: a name, a visible flag that starts
 * false and is flipped by ManageRoutingDetailsColumnsDialog, and a label provider factory that is
 * kept as given. toString gives a debug form such as "Name: Pin, visible: true".
 */
package com.ralvelor.swtools.mux.view.externalusersignals;

import com.ralvelor.swtools.common.ui.utils.advancedtable.AdvancedTable;

import java.text.MessageFormat;

public class RoutingDetailsColumn {
    private String name;

    private boolean isVisible = false;
    AdvancedTable.IColumnLabelProviderFactory labelProviderFactory;

    public RoutingDetailsColumn(String columName, AdvancedTable.IColumnLabelProviderFactory advancedTableLabelProviderFactory) {
        this.name = columName;
        this.labelProviderFactory = advancedTableLabelProviderFactory;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public AdvancedTable.IColumnLabelProviderFactory getLabelProviderFactory() {
        return labelProviderFactory;
    }

    @Override
    public String toString() {
        return MessageFormat.format("Name: {0}, visible: {1}", getName(), Boolean.valueOf(isVisible()));
    }
}
