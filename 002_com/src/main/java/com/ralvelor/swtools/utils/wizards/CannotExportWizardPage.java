/*
 * Shows a wrapped message label as a wizard page that never reports itself complete and offers no
 * next page, so the user cannot advance past it.
 */
package com.ralvelor.swtools.utils.wizards;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CannotExportWizardPage extends WizardPage {
	
	@NonNull
	private String text;
	
	/**
	 * 
	 * @param title the title for the wizard page
	 * @param message the text to display
	 */
	public CannotExportWizardPage(@NonNull String title, @NonNull String message){
		// The title serves as both the page name and the page title, with no image.
		super(title,title,null);
		this.text = message;
	}

	@Override
	public void createControl(Composite parent) {
		Label label = new Label(parent, SWT.WRAP);
		label.setText(this.text);
		setControl(label);
	}
	
	@Override
	public boolean isPageComplete(){
		// Always false, so the default JFace wizard finish check stays disabled while this page is
		// in the wizard.
		return false;
	}
	
	@Override
	public IWizardPage getNextPage(){
		return null;
	}

}
