package com.ralvelor.swtools.common.ui.utils.swt.dialogs;

import com.ralvelor.swtools.common.ui.utils.Messages;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * <pre>
 * MessageBox implementation to replace the MessageBox control.
 * 
 * It adds more options:
 *  sync/async open
 *  quiet mode/ default sync reply 
 * 
 * </pre>
 * 
 * 
 */
public class MessageBoxDialog {

	/** The shell dialog mapping key; shells owned by a progress monitor dialog are not used as parent. */
	@NonNull
	public static String SHEL_DIALOG_MAPPING_KEY_NAME = "ProgressMonitorDialogOwnsThisShell"; //$NON-NLS-1$

	/**
	 * Pixel width above which the message label gets a width hint so SWT.WRAP can wrap it. For
	 * example, a 1500 px line is wrapped at 1000 px, while a 600 px one keeps its size.
	 */
	private static final int MAX_DIALOG_WIDTH = 1000;

	/* Enums re-implementation */
	/** dialog type, selects title and icon */
	public static final int DLG_INFORMATION = 0;
	public static final int DLG_CONFIRMATION = 1;
	public static final int DLG_QUESTION = 2;
	public static final int DLG_WARNING = 3;
	public static final int DLG_ERROR = 4;
	public static final int DLG_INTERNAL_ERROR = 5;

	/** Buttons type */
	public static final int BTN_OK = 1;
	public static final int BTN_CANCEL = 2;
	public static final int BTN_YES = 4;
	public static final int BTN_NO = 8;
	public static final int BTN_YEStoALL = 16;
	public static final int BTN_NOtoALL = 32;
	public static final int BTN_IGNORE = 64;
	public static final int BTN_CONTINUE = 128;

	/**
	 * This bit is not in buttonsArr, so it never creates a button or affects the quiet-mode reply.
	 */
	public static final int BTN_DEFBUT_2 = 4096; // 1 << 12

	/** Button ID */
	public static final int ID_OK = 1;
	public static final int ID_CANCEL = 2;
	public static final int ID_ABORT = 3;
	public static final int ID_RETRY = 4;
	public static final int ID_IGNORE = 5;
	public static final int ID_YES = 6;
	public static final int ID_NO = 7;
	public static final int ID_CONTINUE = 8;
	public static final int ID_All = 9;
	public static final int ID_NoToAll = 10;
	public static final int ID_YesToAll = 11;

	/* Private instance fields */
	private static int quietMode = 0; // nesting counter of the quiet mode
	public static int quietModeDefault = -1; // as default we do not have a valid
												// default

	// mapping between style buttons and get returning button value

	private int[] buttonsArr = new int[] { BTN_OK, BTN_CANCEL, BTN_YES, BTN_NO, BTN_YEStoALL, BTN_NOtoALL, BTN_IGNORE, BTN_CONTINUE };
	private int[] buttonsResultIdsArr = new int[] { ID_OK, ID_CANCEL, ID_YES, ID_NO, ID_YesToAll, ID_NoToAll, ID_IGNORE, ID_CONTINUE };
	private String[] buttonsLabels = new String[] { Messages.get().MessageBoxDialog_OK, Messages.get().MessageBoxDialog_Cancel, Messages.get().MessageBoxDialog_Yes, Messages.get().MessageBoxDialog_No, Messages.get().MessageBoxDialog_YesToAll, Messages.get().MessageBoxDialog_NoToAll,
			Messages.get().MessageBoxDialog_Ignore, Messages.get().MessageBoxDialog_Continue };
	/**
	 * titleLabels and ICONS are both indexed by dialogType, so it must stay in 0..5. Confirmation
	 * uses the working icon, and both error types share the error icon.
	 */
	private String[] titleLabels = new String[] { Messages.get().MessageBoxDialog_Information, Messages.get().MessageBoxDialog_Confirmation, Messages.get().MessageBoxDialog_Question, Messages.get().MessageBoxDialog_Warning, Messages.get().MessageBoxDialog_Error, Messages.get().MessageBoxDialog_InternalError };

	private static final int[] ICONS = new int[] { SWT.ICON_INFORMATION, SWT.ICON_WORKING, SWT.ICON_QUESTION, SWT.ICON_WARNING, SWT.ICON_ERROR, SWT.ICON_ERROR};

	private Shell dialog;

	private int dialogType = DLG_INFORMATION;

	private String message;

	private int buttons;
	private boolean checkBoxValue;
	private String checkBoxMessage;

	private int returnValue;

	private final ArrayList<Boolean> synchro = new ArrayList<>();

	private Button checkBoxButton;

	@NonNull
	private Display display;

	/**
	 * Instantiates a new message box dialog.
	 *
	 * @param display the display
	 */
	public MessageBoxDialog(@Nullable Display display) {
		this.display = Display.getDefault();
		if (display != null) {
			this.display = display;
		}
	}

	/**
	 * Open the dialog and, unless async, wait for return.
	 *
	 * @param async whether to return without waiting for the dialog to close
	 * @return the id of the selected button
	 */
	public int openSync(boolean async) {

		// A quiet-mode default of 0 or more is returned as is, even if no such button is in
		// buttons. Otherwise the first affirmative button in buttonsArr order wins, then the first
		// button of any kind, then ID_OK as for the default OK button.
		if (quietMode > 0) {
			// in quiet mode, can we return the default value
			if (quietModeDefault >= 0) {
				return quietModeDefault;
			}

			// default value is the first affirmative button as a priority
			for (int i = 0; i < buttonsArr.length; i++) {
				// first found on the list will return
				if ((buttonsArr[i] == BTN_OK || buttonsArr[i] == BTN_YES || buttonsArr[i] == BTN_YEStoALL || buttonsArr[i] == BTN_IGNORE || buttonsArr[i] == BTN_CONTINUE) && (buttonsArr[i] & buttons) > 0) {
					// here we found a valid button that contains our style value
					return buttonsResultIdsArr[i];
				}
			}
			// default value is the first button
			for (int i = 0; i < buttonsArr.length; i++) {
				// first found on the list will return
				if ((buttonsArr[i] & buttons) > 0) {
					// here we found a valid button that contains our style value
					return buttonsResultIdsArr[i];
				}
			}
			return ID_OK;
		}

		// On the UI thread a synchronous call opens directly, and its nested event loop blocks
		// until the dialog closes.
		if (!async && (Thread.currentThread() == display.getThread())) {
			// simple case, already in the ui thread
			open();
			return returnValue;
		}
		
		// Otherwise the dialog is opened on the display's thread. An async call returns at once
		// with the current returnValue, not the user's choice.
		synchronized (synchro) {
			synchro.clear();
		}
		UIJobHelper.runUIJobSystem(new Runnable() {

			@Override
			public void run() {
				open();

			}
		}, display);		

		if (!async) {
			synchronized (synchro) {
				// Looping until open() adds an entry guards against wakeups that come before the
				// dialog has closed.
				while (synchro.isEmpty()) {
					if (Thread.currentThread().isInterrupted()) {
						break;
					}

					try {
						synchro.wait();
					} catch (InterruptedException e) {
						// restore the flag so the loop stops
						Thread.currentThread().interrupt();
					}
				}
			}
		}

		return returnValue;
	}

	public void open() {

		// The active shell is used as parent unless it is marked as owned by a progress monitor
		// dialog; in that case, or if no shell is active, ShellProvider picks one.
		Shell shell = display.getActiveShell();

		if (shell != null) {
			Object shellData = shell.getData(SHEL_DIALOG_MAPPING_KEY_NAME);

			if (shellData instanceof ProgressMonitorDialog) {
				shell = null;
			}
		}
		if (shell == null) {
			shell = ShellProvider.getAnyShellParent(display);
		}

		dialog = new Shell(shell, SWT.TITLE | SWT.APPLICATION_MODAL | SWT.BORDER | SWT.DIALOG_TRIM | SWT.WRAP);

		dialog.setText(titleLabels[dialogType]);

		createContents(dialog);
		dialog.pack();

		ShellProvider.centerShell(dialog, shell);

		dialog.open();
		/* Dispatch events until the dialog is closed. */
		while (!dialog.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		// Releases any thread waiting in openSync.
		synchronized (synchro) {
			synchro.add(true);
			synchro.notifyAll();
		}
	}

	private void createContents(Shell shell) {
		shell.setLayout(new GridLayout(2, false));

		final Image dialogImage = shell.getDisplay().getSystemImage(ICONS[dialogType]);
		final Label iconLabel = new Label(shell, SWT.NONE);

		iconLabel.setImage(dialogImage);

		final Label messageLabel = new Label(shell, SWT.WRAP);
		// SWT rejects a null text, so the message must be set before opening.
		messageLabel.setText(message);
		final Point labelSize = messageLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
	     if (labelSize.x > MAX_DIALOG_WIDTH) {
	    	GridDataFactory.swtDefaults().hint(MAX_DIALOG_WIDTH, SWT.DEFAULT).applyTo(messageLabel);
	    }

		// The buttons span both columns and form the second grid row, right-aligned under the icon
		// and message.
		Composite buttonsPanel = new Composite(dialog, SWT.NONE);
		buttonsPanel.setLayout(new FillLayout());
		GridData gridData =  new GridData(SWT.CENTER);
		gridData.horizontalAlignment = SWT.END;
		gridData.grabExcessHorizontalSpace = false;
		gridData.horizontalSpan = 2;
		buttonsPanel.setLayoutData(gridData);

		boolean anyButton = false;
		// buttons are responsible to create the return event as a selection
		// event
		for (int i = 0; i < buttonsArr.length; i++) {
			final int btnId = buttonsResultIdsArr[i];

			// if found, then create this button, else, don't create it
			if ((buttonsArr[i] & buttons) > 0) {
				anyButton = true;
				Button btn = new Button(buttonsPanel, SWT.PUSH);
				btn.setText(buttonsLabels[i]);
				btn.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						performConfirm(btnId);
					}
				});
			}
		}
		// When no bit in buttons matches, an OK button returning ID_OK is still shown so the
		// dialog can be closed.
		if (!anyButton) {
			// no button, so create (at least) an OK button as a default
			Button btn = new Button(buttonsPanel, SWT.PUSH);
			btn.setText(buttonsLabels[0]);
			btn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					performConfirm(ID_OK);
				}
			});
		}

		if (!UtilsText.isEmpty(checkBoxMessage)) {
			checkBoxButton = new Button(dialog, SWT.CHECK);
			checkBoxButton.setText(checkBoxMessage);
			checkBoxButton.setSelection(checkBoxValue);
			
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalSpan = 2;
			checkBoxButton.setLayoutData(gridData);
		}

	}

	protected void performConfirm(int btnId) {
		setReturnValue(btnId);

		// The check box is read before closing, since close disposes it.
		if (checkBoxButton != null) {
			checkBoxValue = checkBoxButton.getSelection();
		}

		if (!dialog.isDisposed()) {
			dialog.close();
		}
	}

	/**
	 * Checks if is check box value.
	 *
	 * @return true, if is check box value
	 */
	public boolean isCheckBoxValue() {
		return checkBoxValue;
	}

	/**
	 * Sets the check box value.
	 *
	 * @param checkBoxValue the check box value
	 */
	public void setCheckBoxValue(boolean checkBoxValue) {
		this.checkBoxValue = checkBoxValue;
	}

	/**
	 * Gets the dialog type.
	 *
	 * @return the dialog type
	 */
	public int getDialogType() {
		return dialogType;
	}

	/**
	 * Sets the dialog type.
	 *
	 * @param dialogType the new dialog type
	 */
	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}

	/**
	 * Gets the message.
	 *
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Sets the message.
	 *
	 * @param message the new message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Gets the buttons.
	 *
	 * @return the buttons
	 */
	public int getButtons() {
		return buttons;
	}

	/**
	 * Sets the buttons.
	 *
	 * @param buttons the new buttons
	 */
	public void setButtons(int buttons) {
		this.buttons = buttons;
	}

	/**
	 * Gets the return value.
	 *
	 * @return the return value
	 */
	public int getReturnValue() {
		return returnValue;
	}

	/**
	 * Sets the return value.
	 *
	 * @param returnValue the new return value
	 */
	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}

	/**
	 * Gets the check box message.
	 *
	 * @return the check box message
	 */
	public String getCheckBoxMessage() {
		return checkBoxMessage;
	}

	/**
	 * Sets the check box message.
	 *
	 * @param checkBoxMessage the new check box message
	 */
	public void setCheckBoxMessage(String checkBoxMessage) {
		this.checkBoxMessage = checkBoxMessage;
	}

	/**
	 * Returns if quiet mode is supposed to be set.
	 * 
	 * @return true, if quiet mode is active
	 */
	static boolean isQuietMode() {
		if (MessageBoxDialog.quietMode > 0)
			return true;

		return false;
	}

	/**
	 * Enters the quiet mode (dialogs are not shown, a reply is always returned).
	 */
	static void setQuietMode() {
		MessageBoxDialog.quietMode++;
	}

	/**
	 * Leaves the quiet mode.
	 */
	static void resetQuietMode() {
		MessageBoxDialog.quietMode--;

	}

}
