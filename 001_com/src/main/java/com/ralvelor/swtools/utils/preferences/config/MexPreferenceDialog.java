package com.ralvelor.swtools.utils.preferences.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for MEX configuration preference
 */
public class MexPreferenceDialog extends Dialog {
	static final long serialVersionUID = 1L;
	
	@NonNull MexPreferenceHelper helper = new MexPreferenceHelper();
	
	public MexPreferenceDialog(@NonNull Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.get().MexPreferenceHelper_DialogTitle);
	}

	/**
	 * Returns the container, so the dialog's layout and font code see the dialog area;
	 * the helper's controls live inside the container.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
	    Composite container = (Composite) super.createDialogArea(parent);
	    if(container != null){
	        helper.createContents(container);
	    }                   
	    return container;
	}
	
	@Override
	protected void okPressed() {
	    // Preferences are written before closing, while the check boxes still exist and can be
	    // read.
	    helper.apply();
	    super.okPressed();
	}
}
