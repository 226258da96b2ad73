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
 * Dialog that asks for one identifier-style name which must not already be in existingNames.
 */
public class InputDialogSmall extends Dialog {
	@Nullable
	private String message;
	@NonNull
	private String input;
	@NonNull
	private String title;
	@NonNull
	String result;
	@NonNull
	private Collection<String> existingNames;
	
	/**
	 * Instantiates a new input dialog small.
	 *
	 * @param parent the parent
	 * @param title the title of the dialog
	 * @param input the initial input
	 * @param message the description message
	 * @param existingNames the list of names that are already used by other elements in project
	 */
	public InputDialogSmall(@NonNull Shell parent, @NonNull String title, @NonNull String input, @Nullable String message, @NonNull Collection<String> existingNames) {
		super(parent);

		this.title = title;
		this.input = input;
		this.message = message;
		// The result starts as the initial input, so pressing OK without editing returns that
		// input.
		this.result = input;
		this.existingNames = existingNames;
	}

	/**
	 * Gets the value entered by the user
	 * @return the input
	 */
	@NonNull
	public String getInput() {
		return result;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout( new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		if (message != null) {
		    Label messageLabel = new Label(composite, SWT.NONE);
		    messageLabel.setText(message);
		}
		final Text inputText = new Text(composite,  SWT.BORDER);
		GridData data = new GridData();
		data.widthHint=200;
		inputText.setLayoutData(data);
		inputText.setText(input);
		inputText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				// The result follows every edit. getInput reads it after the dialog closes.
				result = UtilsText.safeString(inputText.getText());
			}
		});
		return container;
	}
	
    @Override
    protected void okPressed() {
    	// The name must start with a letter or underscore, followed by letters, digits or
    	// underscores. For example, "_pin1" passes, while "1pin", "a-b" and "" fail.
    	// String.matches requires the whole string to match.
    	String regular = "([a-zA-Z]|_){1}([a-zA-Z]|_|[0-9])*";
    	if (result.matches(regular)) {
    		// name must be unique
    		if (existingNames.contains(result)) {
    			MessageDialog.openError(getShell(), Messages.get().InputDialogSmall_Error_Header,
						Messages.get().InputDialogSmall_Duplicate_Error_Text);
    			// Returning without calling super.okPressed keeps the dialog open so the user can
    			// correct the name.
    			return;
    		}
    		super.okPressed();
    	} else {
    		MessageDialog.openError(getShell(), Messages.get().InputDialogSmall_Error_Header,
					Messages.get().InputDialogSmall_Error_Text);
    	}
    }
    
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        //set the title bar
        newShell.setText(title);
    }

}
