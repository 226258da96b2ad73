package com.ralvelor.s32ds.ext.rcp.jface;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits a name and a value. Every change is checked by the validator; an error disables OK, and
 * any other non-OK status asks, when a continue message is set, for confirmation on OK.
 */
public class KeyValueDialog extends StatusDialog {

	private final KeyValueValidator<String, String> validator;

	private Text nameField;
	private Text valueField;

	private String name;
	private String value;
	private String continueMessage;

	public KeyValueDialog(Shell parent, String title, KeyValueValidator<String, String> validator) {
		super(parent);
		setTitle(title);
		setStatusLineAboveButtons(true);
		this.validator = validator;
	}

	/**
	 * The area is a two-column grid of labels and fields, so subclasses can add rows to it.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		Composite composite = new Composite(area, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.setLayout(new GridLayout(2, false));

		nameField = createField(composite, "Name:", name); //$NON-NLS-1$
		valueField = createField(composite, "Value:", value); //$NON-NLS-1$
		nameField.addModifyListener(e -> {
			name = nameField.getText();
			validate();
		});
		valueField.addModifyListener(e -> {
			value = valueField.getText();
			validate();
		});

		return composite;
	}

	private static Text createField(Composite parent, String label, String text) {
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;
		DialogWidgetsUtil.createLabel(parent, label, gridData);

		Text field = new Text(parent, SWT.BORDER);
		if (text != null) {
			field.setText(text);
		}
		gridData = new GridData();
		gridData.widthHint = 600;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		field.setLayoutData(gridData);
		return field;
	}

	@Override
	public void create() {
		super.create();
		validate();
	}

	/**
	 * Without a validator any name and value pass.
	 */
	public void validate() {
		if (validator != null) {
			IStatus status = validator.validate(name, value);
			if (!status.isOK()) {
				updateStatus(status);
				return;
			}
		}
		updateStatus(Status.OK_STATUS);
	}

	@Override
	protected void okPressed() {
		IStatus status = getStatus();
		if (continueMessage != null && !status.isOK()
				&& !ConfirmationDialog.confirmContinuation(status, continueMessage)) {
			return;
		}
		super.okPressed();
	}

	public String getName() {
		return name;
	}

	/**
	 * Presets the name; call before open.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Presets the value; call before open.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @param continueMessage the question asked on OK when the status is not OK; null to accept
	 *                        without asking
	 */
	public void setContinueMessage(String continueMessage) {
		this.continueMessage = continueMessage;
	}
}
