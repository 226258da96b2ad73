/*
 * Shows a resizable modal dialog with a value field, a Browse button that fills the value from a
 * directory chooser, and a description field. Callers set the initial value and description before
 * open, and createDialogArea builds the widgets from those fields. okPressed copies the widget
 * text back, so after OK getValue and getDescription return the edited text. After Cancel they
 * return what was set before open.
 */
package com.ralvelor.s32ds.cle.ide.internal.variables.preferences.ui;

import com.ralvelor.s32ds.cle.ide.internal.variables.preferences.Messages;

import java.io.File;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog that allows input an value, value description and a path if necessary
 * 
 */
public class CleIdeMultipleInputDialog extends Dialog {

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * Both start empty and the setters skip null, so the getters never return null and setText is
	 * never given null.
	 */
	private String description = EMPTY_STRING;
	private String value = EMPTY_STRING;

	private String title = EMPTY_STRING;

	private Text descriptionText;
	private Text valueText;

	/**
	 * Constructs a new Dialog for adding/editing a variable
	 * 
	 * @param shellParent The parent shell, or null to create a top-level shell
	 * @param title Dialog's title
	 * 
	 */
	public CleIdeMultipleInputDialog(Shell shellParent, String title) {
		super(shellParent);
		this.title = title;
		// SWT.RESIZE is added to the default dialog style so the user can resize the dialog and
		// widen the fields.
		setShellStyle(super.getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Sets the object description.
	 * 
	 * @param description The description
	 */
	public void setDescription(String description) {
		if (description != null) {
			this.description = description;
		}
	}

	/**
	 * Sets the object value
	 * 
	 * @param value The value
	 */
	public void setValue(String value) {
		if (value != null) {
			this.value = value;
		}
	}

	/**
	 * Gets the object value
	 * 
	 * @return The value
	 * 
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Gets the object decription
	 * 
	 * @return The description
	 * 
	 */
	public String getDescription() {
		return description;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite)super.createDialogArea(parent);
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite p = new Composite(container, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		p.setLayout(layout);
		p.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Both rows go into one two-column composite, with the label on the left and the input on
		// the right, value row first.
		createBrowseField(p);
		createDescriptionField(p);

		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed closes the dialog and disposes the Text widgets.
		value = valueText.getText();
		description = descriptionText.getText();
		super.okPressed();
	}

	private void createDescriptionField(Composite parent) {
		Label lbl = new Label(parent, SWT.NONE);
		lbl.setText(Messages.CleIdeMultipleInputDialog_description_label);
		lbl.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

		descriptionText = new Text(parent, SWT.SINGLE | SWT.BORDER);
		descriptionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		descriptionText.setText(description);
	}

	private void createBrowseField(Composite parent) {
		Label lbl = new Label(parent, SWT.NONE);
		lbl.setText(Messages.CleIdeMultipleInputDialog_value_label);
		lbl.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

		/* composite begin */
		Composite composite = new Composite(parent, SWT.NONE);

		// A default GridLayout has one column; createButton below adds a column to it, which puts
		// the Browse button to the right of the value text.
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		valueText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Width hint in pixels for the value text; FILL_HORIZONTAL still lets it grow when the
		// dialog is resized.
		data.widthHint = 200;
		valueText.setLayoutData(data);
		valueText.setText(value);
		/* composite end */

		Button btn = createButton(composite, 9, Messages.CleIdeMultipleInputDialog_browse, false);
		btn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell());
				dialog.setMessage(Messages.CleIdeMultipleInputDialog_select_file);

				String curWorkDir = valueText.getText();
				// The chooser starts at the current value only if it is non-blank and names an
				// existing path; otherwise it opens at its default location.
				if (!curWorkDir.trim().equals(EMPTY_STRING)) {
					File path = new File(curWorkDir);
					if (path.exists()) {
						dialog.setFilterPath(curWorkDir);
					}
				}

				String selectedDir = dialog.open();
				// open returns null on Cancel, which leaves the value text unchanged.
				if (selectedDir != null) {
					valueText.setText(selectedDir);
				}

			}
		});
	}
}
