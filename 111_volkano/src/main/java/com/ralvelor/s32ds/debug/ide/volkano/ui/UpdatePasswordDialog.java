/*
 * Shows a title-area dialog with password fields, rechecks them on every edit, enables OK only
 * when all checks pass, and on OK copies the texts into fields the caller reads with getInput1,
 * getInput2 and getConfirmedPassword. In default mode the fields are current, new and confirmed
 * password; with forInitialPassword there is no confirmation row and the second entry must repeat
 * the first. createButtonBar runs after createDialogArea, captures the OK button and runs the
 * first validation, so validateInput does nothing before that point.
 */
package com.ralvelor.s32ds.debug.ide.volkano.ui;

import com.ralvelor.s32ds.debug.ide.ui.SWTUtils;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoUIMessage;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class UpdatePasswordDialog extends TitleAreaDialog {
	/**
	 * Length limit for the first two fields; a longer entry disables OK with the too-long message.
	 */
	private static final int MAX_PASS_SIZE = 255;
	/**
	 * Passing this to setEchoChar turns masking off, so typed characters show.
	 */
	private static final char NULL_TERMINATOR_CHAR = 0;
	/**
	 * Six or more characters from letters, digits and ~!@#$%^&*, with at least one letter and one
	 * digit: "abc123" passes, "abcdef" fails for lacking a digit, "abc 12" fails on the space.
	 */
	private static final String PASSWORD_FORMAT = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d~!@#$%^&*]{6,}$";
	// filled bullet used to mask the password characters: ●
	private static final char HIDDEN_CHAR_PLACEHOLDER = (char) 0x25CF;

	private Button butOK;
	private Button butShowPassword;
	private Text passwordInput1Txt;
	private Text passwordInput2Txt;
	/**
	 * In initial mode this is the extra text widget created on the outer parent, kept non-null so
	 * validateInput, the checkbox listener and okPressed can read it.
	 */
	private Text confirmedPasswordTxt;

	private String passwordInput1Label;
	private String passwordInput2Label;
	private String confirmedPasswordLabel;

	private String passwordInput1 = "";
	private String passwordInput2 = "";
	private String confirmedPassword = "";

	/**
	 * isResizable reports true until createButtonBar has fixed the shell size, and false
	 * afterwards.
	 */
	private boolean resisableOnInit = true;
	/**
	 * When true, the format is checked on the first entry and the second must equal it; when
	 * false, the format is checked on the new password and the confirmation must equal it.
	 */
	private boolean forInitialPassword;

	public UpdatePasswordDialog(Shell parentShell) {
		super(parentShell);
		passwordInput1Label = VolkanoUIMessage.Volkano_enter_current_password_message;
		passwordInput2Label = VolkanoUIMessage.Volkano_enter_new_password_message;
		confirmedPasswordLabel = VolkanoUIMessage.Volkano_label_confirm_password;
		forInitialPassword = false;
	}

	/**
	 * Replaces the first two labels and the mode; the confirmation label keeps its default and
	 * appears only when forInitialPassword is false.
	 */
	public UpdatePasswordDialog(Shell parentShell, String passwordInput1Label, String passwordInput2Label,
			boolean forInitialPassword) {
		this(parentShell);
		this.passwordInput1Label = passwordInput1Label;
		this.passwordInput2Label = passwordInput2Label;
		this.forInitialPassword = forInitialPassword;
	}

	public void create() {
		super.create();
		// The title label exists only after super.create has built the contents, so the title is
		// set afterwards.
		setTitle(VolkanoUIMessage.Volkano_smartcard_update_password_message);
	}

	public Control createDialogArea(Composite parent) {
		Composite innerComposite = new Composite(parent, SWT.BORDER);
		GridData horizontalFill = new GridData(SWT.FILL, 16, true, false);
		innerComposite.setLayoutData(horizontalFill);

		// Two columns: each label sits left of its text field, and the show-password checkbox
		// spans both.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 5;
		gridLayout.verticalSpacing = 15;
		innerComposite.setLayout(gridLayout);

		SWTUtils.createLabel(innerComposite, passwordInput1Label);
		passwordInput1Txt = SWTUtils.createWideText(innerComposite, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD, true, 1);
		passwordInput1Txt.setEditable(true);
		passwordInput1Txt.addModifyListener(listener -> validateInput());

		SWTUtils.createLabel(innerComposite, passwordInput2Label);
		passwordInput2Txt = SWTUtils.createWideText(innerComposite, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD, true, 1);
		passwordInput2Txt.setEditable(true);
		passwordInput2Txt.addModifyListener(listener -> validateInput());

		// In initial mode no confirmation row joins the grid, but a text widget is still created
		// so the field is never null.
		if (!forInitialPassword) {
			SWTUtils.createLabel(innerComposite, confirmedPasswordLabel);
			confirmedPasswordTxt = SWTUtils.createWideText(innerComposite, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD, true,
					1);
			confirmedPasswordTxt.setEditable(true);
			confirmedPasswordTxt.addModifyListener(listener -> validateInput());
		} else {
			// dummy component to keep the composite structure even without
			// confirmedPasswordText
			confirmedPasswordTxt = SWTUtils.createWideTextWithHeightHint(parent, 4, false, 0, 0);
		}

		butShowPassword = SWTUtils.createButtonWithHorizontalSpan(innerComposite,
				VolkanoUIMessage.Volkano_show_password_message, SWT.CHECK, 2);
		butShowPassword.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Toggles all three fields together, including the extra widget in initial mode.
				if (butShowPassword.getSelection()) {
					passwordInput1Txt.setEchoChar(NULL_TERMINATOR_CHAR);
					passwordInput2Txt.setEchoChar(NULL_TERMINATOR_CHAR);
					confirmedPasswordTxt.setEchoChar(NULL_TERMINATOR_CHAR);
				} else {
					passwordInput1Txt.setEchoChar(HIDDEN_CHAR_PLACEHOLDER);
					passwordInput2Txt.setEchoChar(HIDDEN_CHAR_PLACEHOLDER);
					confirmedPasswordTxt.setEchoChar(HIDDEN_CHAR_PLACEHOLDER);
				}
			}
		});

		getShell().setText(VolkanoUIMessage.Volkano_smartcard_password_title);
		setHelpAvailable(false);
		setMessage(null);

		return innerComposite;
	}

	/**
	 * Runs on each edit and once from createButtonBar; while butOK is null it does nothing. Checks
	 * stop at the first failure: empty first entry, either of the first two over 255 characters,
	 * format, empty second, empty confirmation, mismatch. In initial mode "abc123" then "abc124"
	 * passes the format and emptiness checks and ends on the mismatch error.
	 */
	private void validateInput() {
		String passwordInput1Text = passwordInput1Txt.getText();
		String passwordInput2Text = passwordInput2Txt.getText();
		String confirmPasswordText = confirmedPasswordTxt.getText();
		if (butOK != null) {
			if (passwordInput1Text.isEmpty()) {
				butOK.setEnabled(false);
				setErrorMessage(VolkanoUIMessage.Volkano_empty_input_fields);
			} else if (passwordInput1Text.length() <= MAX_PASS_SIZE && passwordInput2Text.length() <= MAX_PASS_SIZE) {
				// Only one entry is format-checked per mode, so in default mode a current password
				// of any content up to 255 characters is accepted.
				if (forInitialPassword && !passwordInput1Text.matches(PASSWORD_FORMAT)) {
					butOK.setEnabled(false);
					setErrorMessage(VolkanoUIMessage.Volkano_password_invalid_format_message);
				} else if (passwordInput2Text.isEmpty()) {
					butOK.setEnabled(false);
					setErrorMessage(VolkanoUIMessage.Volkano_empty_input_fields);
				} else if (!forInitialPassword && !passwordInput2Text.matches(PASSWORD_FORMAT)) {
					butOK.setEnabled(false);
					setErrorMessage(VolkanoUIMessage.Volkano_password_invalid_format_message);
				} else if (!forInitialPassword && confirmPasswordText.isEmpty()) {
					butOK.setEnabled(false);
					setErrorMessage(VolkanoUIMessage.Volkano_empty_input_fields);
				} else if (forInitialPassword && !passwordInput1Text.equals(passwordInput2Text)) {
					butOK.setEnabled(false);
					setErrorMessage(VolkanoUIMessage.Volkano_passwords_do_not_match);
				} else if (!forInitialPassword && !confirmPasswordText.equals(passwordInput2Text)) {
					butOK.setEnabled(false);
					setErrorMessage(VolkanoUIMessage.Volkano_passwords_do_not_match);
				} else {
					butOK.setEnabled(true);
					setErrorMessage(null);
				}
			} else {
				// Reached when either of the first two entries exceeds MAX_PASS_SIZE, for example
				// at 256 characters.
				butOK.setEnabled(false);
				setErrorMessage(VolkanoUIMessage.Volkano_password_too_long_message);
			}
		}
	}

	protected boolean isResizable() {
		return resisableOnInit;
	}

	/**
	 * Captures OK here because the button bar exists only now, after the dialog area.
	 */
	protected Control createButtonBar(Composite parent) {
		Control butBar = super.createButtonBar(parent);
		butOK = getButton(IDialogConstants.OK_ID);

		// force the default on-screen size
		Point currentSize = super.getInitialSize();
		// Packing yields the height the content needs, then the width is reset to the default
		// initial width: a default of 450x300 and a packed 380x260 give 450x260.
		super.getShell().pack();
		Point newSize = super.getShell().getSize();
		super.getShell().setSize(currentSize.x, newSize.y);
		resisableOnInit = false;

		// With all fields still empty, OK starts disabled and the empty-fields error shows.
		validateInput();

		return butBar;
	}

	/**
	 * Copies the texts before super.okPressed closes the dialog and disposes the widgets, so the
	 * getters still work after open returns.
	 */
	protected void okPressed() {
		passwordInput1 = passwordInput1Txt.getText();
		passwordInput2 = passwordInput2Txt.getText();
		confirmedPassword = confirmedPasswordTxt.getText();
		super.okPressed();
	}

	/**
	 * Returns the empty string if the dialog was cancelled, since the fields are filled only in
	 * okPressed.
	 */
	public String getInput1() {
		return passwordInput1;
	}

	public String getInput2() {
		return passwordInput2;
	}

	public String getConfirmedPassword() {
		return confirmedPassword;
	}
}
