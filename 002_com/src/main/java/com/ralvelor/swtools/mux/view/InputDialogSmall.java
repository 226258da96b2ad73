package com.ralvelor.swtools.mux.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mux.Messages;

import java.util.Collection;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Small input dialog to ask for input string value when renaming some item
 * 
 */
public class InputDialogSmall extends Dialog {

	/**
	 * Message to show above the input value - can be null
	 */
	private @Nullable String message;
	
	/**
	 * Default value, or the value that was initially set
	 */
	private @NonNull String input;
	
	/**
	 * Dialog's title
	 */
	private @NonNull String title;
	
	
	/**
	 * Input value - when okPressed is performed, the result contains 
	 * value that was retrieved by 'getInput'
	 */
	@NonNull String result;
	
	/**
	 * Collection of existing names for the given field
	 * - used to not allow for duplicate names
	 */
	private @NonNull Collection<String> existingNames;

	/**
	 * Create an input dialog with the specified title and input
	 * @param parent
	 * @param title
	 * @param input
	 * @param message
	 * @param existingNames
	 */
	public InputDialogSmall(@NonNull final Shell parent, @NonNull String title, @NonNull String input, @Nullable String message,
			@NonNull Collection<String> existingNames) {
		super(parent);
		this.title = title;
		this.input = input;
		this.message = message;
		// The result starts as the initial value, so pressing OK without editing returns it.
		this.result = input;
		this.existingNames = existingNames;
	}
	
	/**
	 * @return input that was entered
	 */
	public @NonNull String getInput() {
		return result;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		String messageLoc = message;
		
		if (messageLoc != null) {
			Label messageLabel = new Label(composite, SWT.NONE);
			messageLabel.setText(messageLoc);
		}

		final Text inputText = new Text(composite, SWT.BORDER);
		GridData data = new GridData();
		data.widthHint = 200;
		inputText.setLayoutData(data);
		inputText.setText(input);

		inputText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent event) {
				// The result follows every edit. safeString keeps it non-null.
				result = UtilsText.safeString(inputText.getText());
			}
		});

		return container;
	}

	@Override
	protected void okPressed() {
		// The whole value must be an identifier: a letter or underscore first, then letters,
		// digits or underscores. "pin_1" passes, while "1pin", "a-b" and "" fail.
		String regular = ("([a-zA-Z]|_){1}([a-zA-Z]|_|[0-9])*");
		if (result.matches(regular)) {
			// The comparison is exact and case-sensitive. Keeping the unchanged initial name is
			// rejected if existingNames contains it.
			if (existingNames.contains(result))
			{
				MessageDialog.openError(
						getShell(),
						Messages.get().InputDialogSmall_Error_Header,
						Messages.get().InputDialogSmall_Duplicate_Error_Text
						);
				// Returning without calling super.okPressed keeps the dialog open so the user can
				// correct the name.
				return;
			}
			super.okPressed();
		}
		else {
			MessageDialog.openError(getShell(),
					Messages.get().InputDialogSmall_Error_Header,
					Messages.get().InputDialogSmall_Error_Text);
		}
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}
}
