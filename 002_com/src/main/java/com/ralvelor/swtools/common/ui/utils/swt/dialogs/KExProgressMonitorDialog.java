package com.ralvelor.swtools.common.ui.utils.swt.dialogs;

import com.ralvelor.swtools.common.ui.utils.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

public class KExProgressMonitorDialog extends ProgressMonitorDialog {

	protected static final long serialVersionUID = 1L;

	/**
	 * Message that run(Shell, boolean, String, IRunnableWithProgress) shows; null or empty gives the default.
	 */
	private @Nullable String runMessage;

	/**
	 * @param parent the parent shell
	 */
	public KExProgressMonitorDialog(@Nullable Shell parent) {
		super(parent);
	}

	@Override
	protected void aboutToRun() {
		super.aboutToRun();
		// This runs at the start of every run, after create() has put JFace's own text in the
		// message, so the run's message is shown, or the default when it has none.
		setMessage(UtilsText.isEmpty(runMessage) ? getDefaultMessage() : runMessage);
	}

	/**
	 * Sets the message shown in the dialog; an empty or null message clears it.
	 * The full message is also used as tooltip of the (possibly shortened) label.
	 *
	 * @param newMessage the new message
	 */
	public void setMessage(@Nullable String newMessage) {
		// Null is stored as an empty string so the label never receives null. Before create() no
		// label exists yet, and only the field is updated.
		message = UtilsText.isEmpty(newMessage)?(""):(newMessage);
		if (messageLabel != null && !messageLabel.isDisposed()) {
			messageLabel.setToolTipText(message);
			messageLabel.setText(shortenText(message, messageLabel));
			messageLabel.update();
		}
	}

	/**
	 * Execute the specified {@link IRunnableWithProgress} in a new {@link KExProgressMonitorDialog}, displayed over the specified {@link Shell}. 
	 * The runnable is forked; exceptions raised by it or an interruption are ignored.
	 *
	 * @param parent the parent shell
	 * @param cancelable whether the operation can be canceled
	 * @param message the message
	 * @param runnable the operation
	 */
	public static void run(@Nullable Shell parent, boolean cancelable, @Nullable String message, @NonNull IRunnableWithProgress runnable) {
		
		KExProgressMonitorDialog dialog = new KExProgressMonitorDialog(parent);
		dialog.setCancelable(cancelable);
		dialog.runMessage = message;
		dialog.create();
		try {
			// Because fork is true, the runnable runs off the UI thread while this call blocks
			// until it ends.
			dialog.run(true, cancelable, runnable);
		} catch (InvocationTargetException | InterruptedException e) {
			// ignored
		}

	}

	@NonNull
	public static String getDefaultMessage() {
		return Messages.get().KExProgressMonitorDialog_OperationInProgress;
	}

}
