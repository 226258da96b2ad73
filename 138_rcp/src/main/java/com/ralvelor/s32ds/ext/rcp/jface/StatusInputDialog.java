package com.ralvelor.s32ds.ext.rcp.jface;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Input dialog checked by a {@link StringValidator}: an error status is shown and disables OK,
 * other statuses accept the text.
 */
public class StatusInputDialog extends InputDialog {

	private final int widthHint;

	/**
	 * @param validator the validator of the text, or null to accept any text
	 * @param widthHint the width of the text field in pixels
	 */
	public StatusInputDialog(Shell parentShell, String dialogTitle, String dialogMessage, String initialValue,
			StringValidator validator, int widthHint) {
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator == null ? null : text -> {
			IStatus status = validator.validate(text);
			return status.getSeverity() == IStatus.ERROR ? status.getMessage() : null;
		});
		this.widthHint = widthHint;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Control area = super.createDialogArea(parent);
		((GridData) getText().getLayoutData()).widthHint = widthHint;
		return area;
	}
}
