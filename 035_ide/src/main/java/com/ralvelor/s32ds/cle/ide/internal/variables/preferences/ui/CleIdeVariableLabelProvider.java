/*
 * Supplies the text of the four tree columns from a CleIdeVariableWrapper: name, value,
 * description and, for contributed variables, the ID of the contributing plug-in. A null value or
 * description shows as empty text, and no column has an image.
 */
package com.ralvelor.s32ds.cle.ide.internal.variables.preferences.ui;

import com.ralvelor.s32ds.cle.ide.internal.variables.preferences.CleIdePreferencesActivator;
import com.ralvelor.s32ds.cle.ide.internal.variables.preferences.Messages;

import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

class CleIdeVariableLabelProvider extends LabelProvider implements ITableLabelProvider {

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof CleIdeVariableWrapper) {
			CleIdeVariableWrapper var = (CleIdeVariableWrapper)element;
			switch (columnIndex) {
			case 0:
				return var.getName();
			case 1:
				String value = var.getValue();
				return (value == null) ? EMPTY_STRING : value;
			case 2:
				String description = var.getDescription();
				return (description == null) ? EMPTY_STRING : description;
			case 3:
				String contr = EMPTY_STRING;
				if (var.isContributed()) {
					// Looks up the manager on each call; if it is missing, a warning is logged and
					// the cell is empty.
					IStringVariableManager manager = VariablesPlugin.getDefault().getStringVariableManager();
					if (manager == null) {
						CleIdePreferencesActivator.getInstance().logWarning(Messages.CleIdeVariableLabelProvider_variable_manager_is_null);
						return EMPTY_STRING;
					}
					String id = manager.getContributingPluginId(var.getInternalVariable());
					if (id != null) {
						contr = id;
					}
				}
			return contr;
			}
		}
		// Non-wrapper elements and column indexes above 3 get null.
		return null;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}
