package com.ralvelor.swtools.utils.wizards;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page that only displays a message to the user and can never be completed.
 */
public class CannotExportWizardPage extends WizardPage {

    @NonNull
    private String text;

    /**
     * @param title wizard page title
     * @param message error message to be displayed in option page
     */
    public CannotExportWizardPage(@NonNull String title, @NonNull String message) {
        // The title serves as both the page name and the page title, and no image is used.
        super(title, title, null);
        this.text = message;
    }

    @Override
    public void createControl(Composite parent) {
        Label label = new Label(parent, SWT.WRAP);
        label.setText(text);
        setControl(label);
    }

    @Override
    public boolean isPageComplete() {
        // This is always false, so a wizard holding only this page can never enable Finish.
        return false;
    }

    @Override
    public IWizardPage getNextPage() {
        // Returning null means Next is never offered, so the page is a dead end that only shows
        // the message.
        return null;
    }

}
