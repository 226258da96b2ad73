/*
 * Dialog that hosts an inspector graphical editor and, when the editor supports apply and restore,
 * adds buttons for those two actions. setProperty must be called before the dialog area is
 * created, or the editor receives no input. The editor reports whether it has unsaved changes
 * through a listener that enables or disables both buttons together. The button bar is built
 * without the inherited buttons, so an editor without apply and restore gets no buttons at all.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.Messages;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorGraphicalPropertyEditor;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorPropertyApplyRestore;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorPropertyDirtyListener;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that creates its content for a {@link IInspectorGraphicalPropertyEditor}
 *
 */
public class DialogWithCustomEditor extends TrayDialog {

    /**
     * Editor supplied at construction; its control fills the dialog area.
     */
    private IInspectorGraphicalPropertyEditor editor;

    private Button fRestoreButton;

    private Button fApplyButton;

    private IPropertyView property;

    /**
     * Sets the property
     * 
     * @param property
     *            the property to set 
     */
    public void setProperty(IPropertyView property) {
        this.property = property;
    }

	public DialogWithCustomEditor(Shell shell, IInspectorGraphicalPropertyEditor editor) {
		super(shell);
		this.editor = editor;
		setHelpAvailable(false);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// Each button gets a new grid column, because the button bar lays out one button per
		// column.
		if (editor instanceof IInspectorPropertyApplyRestore) {
			// apply button
			((GridLayout)parent.getLayout()).numColumns++;
			fApplyButton = new Button(parent, SWT.PUSH);
	         fApplyButton.setText(Messages.get().InspectorHelper_Apply);
	         fApplyButton.addSelectionListener(new SelectionAdapter() {
	             public void widgetSelected(SelectionEvent e) {
	                 ((IInspectorPropertyApplyRestore) editor).apply();
	                 // Apply closes the dialog after applying; restore leaves it open.
	                 close();
	             }
	         });
			// restore button
	         ((GridLayout)parent.getLayout()).numColumns++;
			fRestoreButton = new Button(parent, SWT.PUSH);
			fRestoreButton.setText(Messages.get().InspectorHelper_Restore);
			fRestoreButton.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					( (IInspectorPropertyApplyRestore) editor).restore();

				}
			});
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// create the top level composite for the dialog area
		Composite composite = (Composite) super.createDialogArea(parent);
		// The listener is registered while the dialog area is built, which comes before the button
		// bar, so the buttons can still be null when markDirty first runs; hence the null and
		// disposal checks.
		if (editor instanceof IInspectorPropertyApplyRestore) {
			((IInspectorPropertyApplyRestore)editor).init(new IInspectorPropertyDirtyListener() {
              
				@Override
				public void markDirty(boolean value) {
					if (fApplyButton != null && !fApplyButton.isDisposed()) {
						fApplyButton.setEnabled(value);
					}
					if (fRestoreButton != null && !fRestoreButton.isDisposed()) {
						fRestoreButton.setEnabled(value);
					}
				}
			});
		}
		// create the editor component
		editor.createControl(composite);

		// sets the editor input
        if (property != null) {
            editor.setInput(property);
        }

		return composite;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
