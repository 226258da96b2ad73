/*
 * Shows a property's possible values in a single-selection SWT list and maps list positions to the
 * property's value index. Choosing an entry writes its index, and refresh reloads both the items
 * and the selection.
 */
package com.ralvelor.swtools.ui.inspector.views.geditors;

import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.ui.AbstractGraphicalPropertyEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;

/**
 * Graphical editor of a property with a list of possible values, one of which is selected. The
 * selected value is set to the property as its index.
 */
public class MutexListPropertyEditor extends AbstractGraphicalPropertyEditor {

	private List fList;

	@Override
	public Control createControl(Composite parent) {
		super.createControl(parent);
		fList = new List(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		fList.addListener(SWT.Selection, e -> {
			IPropertyView property = getProperty();
			int index = fList.getSelectionIndex();
			// A negative index means nothing is selected, and an index equal to the current one is
			// not written again.
			if ((property != null) && !property.isReadOnly() && (index >= 0) && (index != property.getValueIndex())) {
				applyValue(Integer.valueOf(index));
			}
		});
		return fList;
	}

	@Override
	public void setInput(IPropertyView property) {
		super.setInput(property);
		refresh();
	}

	@Override
	public void refresh() {
		IPropertyView property = getProperty();
		if ((fList == null) || fList.isDisposed() || (property == null)) {
			return;
		}
		String[] values = property.getAllPossibleValues();
		// Null possible values become an empty array, so setItems always gets an array.
		fList.setItems(values == null ? new String[0] : values);
		int index = property.getValueIndex();
		// An index outside the loaded items, such as -1 or 5 when there are only 3 values, clears
		// the selection.
		if ((index >= 0) && (index < fList.getItemCount())) {
			fList.setSelection(index);
		} else {
			fList.deselectAll();
		}
		fList.setEnabled(!property.isReadOnly() && !property.isDisabled());
	}
}
