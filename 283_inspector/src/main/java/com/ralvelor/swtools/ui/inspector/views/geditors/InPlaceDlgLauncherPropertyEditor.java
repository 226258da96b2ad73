/*
 * Stands in for an editor that must run in a modal dialog. The graphical area shows only a "..."
 * button, and each press opens a GraphicalPropertyEditorDialog on the current property with the
 * wrapped editor.
 */
package com.ralvelor.swtools.ui.inspector.views.geditors;

import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.ui.AbstractGraphicalPropertyEditor;
import com.ralvelor.swtools.ui.inspector.ui.GraphicalPropertyEditorDialog;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorGraphicalPropertyEditorModal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Shows, in the graphical area, a button which opens a dialog-hosted editor in its dialog.
 */
public class InPlaceDlgLauncherPropertyEditor extends AbstractGraphicalPropertyEditor {

	private final IInspectorGraphicalPropertyEditorModal fDialogEditor;
	private Button fButton;

	/**
	 * @param dialogEditor
	 *            the editor shown in the dialog
	 */
	public InPlaceDlgLauncherPropertyEditor(IInspectorGraphicalPropertyEditorModal dialogEditor) {
		fDialogEditor = dialogEditor;
	}

	@Override
	public Control createControl(Composite parent) {
		super.createControl(parent);
		fButton = new Button(parent, SWT.PUSH);
		fButton.setText("..."); //$NON-NLS-1$
		fButton.addListener(SWT.Selection, e -> {
			IPropertyView property = getProperty();
			if (property != null) {
				// Once open returns, refresh updates the button's enabled state from the property.
				new GraphicalPropertyEditorDialog(fButton.getShell(), fDialogEditor, property).open();
				refresh();
			}
		});
		return fButton;
	}

	@Override
	public void refresh() {
		IPropertyView property = getProperty();
		if ((fButton != null) && !fButton.isDisposed() && (property != null)) {
			// Only isDisabled turns the button off; a read-only property can still open the
			// dialog.
			fButton.setEnabled(!property.isDisabled());
		}
	}

	@Override
	public void dispose() {
		// The wrapped dialog editor belongs to this launcher, so it is disposed here before the
		// superclass disposes the rest.
		fDialogEditor.dispose();
		super.dispose();
	}
}
