/*
 * Shows a list dialog with an OK button and a Cancel button, where Cancel is the default button.
 * OK starts enabled only if the table viewer already holds a selection when the buttons are built,
 * and any later selection change enables it.
 */
package com.ralvelor.swtools.common.ui.utils.swt.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * The Class SingleSelectionListDialog.
 */
public class SingleSelectionListDialog extends ListDialog {
	private TableViewer fTableViewer;

	/**
	 * Instantiates a new single selection list dialog.
	 *
	 * @param parent the parent
	 */
	public SingleSelectionListDialog(Shell parent) {
		super(parent);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite container) {
		Composite parent = (Composite) super.createDialogArea(container);

		// Keeps the viewer that the superclass built in the call above, so the listener can be
		// attached to it.
		fTableViewer = super.getTableViewer();

		fTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				getOkButton().setEnabled(true);
			}
		});

		return parent;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, JFaceResources.getString("ok"), false); //$NON-NLS-1$
		// Passing true makes Cancel, not OK, the default button.
		createButton(parent, IDialogConstants.CANCEL_ID, JFaceResources.getString("cancel"), true); //$NON-NLS-1$
		// Relies on the table viewer already existing here, so any initial selection in it decides
		// whether OK starts enabled.
		getOkButton().setEnabled(!getTableViewer().getSelection().isEmpty());
	}
}
