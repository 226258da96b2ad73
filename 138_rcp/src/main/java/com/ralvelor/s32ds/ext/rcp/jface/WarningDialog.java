package com.ralvelor.s32ds.ext.rcp.jface;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * An {@link ErrorDialog} that always shows the warning image, whatever the severity of the
 * status it details.
 */
public class WarningDialog extends ErrorDialog {

	private static final int ALL_SEVERITIES = IStatus.OK | IStatus.INFO | IStatus.WARNING | IStatus.ERROR;

	/**
	 * The message is the status message.
	 */
	public WarningDialog(Shell parentShell, String dialogTitle, IStatus status, int displayMask) {
		this(parentShell, dialogTitle, null, status, displayMask);
	}

	public WarningDialog(Shell parentShell, String dialogTitle, String message, IStatus status, int displayMask) {
		super(parentShell, dialogTitle, message, status, displayMask);
	}

	@Override
	protected Image getImage() {
		return getWarningImage();
	}

	/**
	 * Opens the dialog with the details of the status and of all its children.
	 *
	 * @return the code of the button pressed
	 */
	public static int openError(Shell parent, String dialogTitle, String message, IStatus status) {
		return new WarningDialog(parent, dialogTitle, message, status, ALL_SEVERITIES).open();
	}
}
