/*
 * Adds a browse button beside the text field of TextPropertyEditor, with both placed in a
 * two-column grid composite that createControl returns as the editor's control. Values chosen in
 * the dialog are written through applyValue.
 */
package com.ralvelor.swtools.ui.inspector.views.geditors;

import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.views.editors.StandardDialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Graphical editor of a file or directory property: the path can be typed or chosen in the
 * standard dialog opened by the browse button.
 */
public class StdDialogPropertyEditor extends TextPropertyEditor {

	private Button fBrowse;

	@Override
	public Control createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		comp.setLayout(layout);
		// The superclass builds fText inside this composite, so setting its GridData afterwards
		// makes the field fill the first column.
		super.createControl(comp);
		fText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		fBrowse = new Button(comp, SWT.PUSH);
		fBrowse.setText("..."); //$NON-NLS-1$
		fBrowse.addListener(SWT.Selection, e -> {
			IPropertyView property = getProperty();
			// The button does nothing unless StandardDialogs has a dialog for this property.
			if ((property == null) || property.isReadOnly() || !StandardDialogs.usesStandardDialog(property)) {
				return;
			}
			// null means the dialog was cancelled
			Object newValue = StandardDialogs.openStandardDialogFor(fBrowse.getShell(), property);
			if ((newValue != null) && !newValue.equals(property.getValue())) {
				applyValue(newValue);
			}
		});
		return comp;
	}

	@Override
	public void refresh() {
		// The superclass refresh runs first; the button is then enabled only when the property is
		// neither read-only nor disabled.
		super.refresh();
		IPropertyView property = getProperty();
		if ((fBrowse != null) && !fBrowse.isDisposed() && (property != null)) {
			fBrowse.setEnabled(!property.isReadOnly() && !property.isDisabled());
		}
	}
}
