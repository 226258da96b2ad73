/*
 * A text cell editor for inspector items that validates input with StringCellValidator, clears all
 * device highlighting and then highlights the item's devices, and reuses ComboCellEditor's
 * listener that turns off the automatic value when the same value is entered again.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table;

import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

public class StringCellEditor extends TextCellEditor {
	InspItem property;

	public StringCellEditor(Composite parent, InspItem property) {
		super(parent);
		this.property=property;
		this.setValidator(new StringCellValidator(property));
		PeripheralsPinsConfiguration configuration = PeripheralsPinsConfiguration.getInstance();
		configuration.clearDevicesHighlightingAll();
		if(property != null) {
			configuration.setDevicesHighlighting(property);
		}
		ComboCellEditor.turnOffAutomaticOnSameValue(getControl(), property);
	}

}
