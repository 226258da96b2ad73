package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Base class for wizard page.
 */
public abstract class MigrationWizardPageBase extends WizardPage
{
    /**
     * Starts empty so the first setMessage in createControl gets a string unless a caller sets
     * null.
     */
    private String defaultMessage = ""; //$NON-NLS-1$

    /**
     * Constructs a new instance with given arguments.
     * 
     * @param pageName name of page.
     * @param title title of page.
     */
    public MigrationWizardPageBase(String pageName, String title)
    {
        super(pageName, title, null);
    }

    /**
     * Constructs a new instance with given arguments.
     * 
     * @param pageName name of page.
     */
    public MigrationWizardPageBase(String pageName)
    {
        super(pageName);
    }

    /**
     * Sets the default message.
     * <br/>
     * The new message takes effect on the next page complete update.
     * 
     * @param defaultMessage new default message
     */
    public void setDefaultMessage(String defaultMessage)
    {
        this.defaultMessage = defaultMessage;
    }

    /**
     * Gets the default message.
     * 
     * @return default message string
     */
    public String getDefaultMessage()
    {
        return defaultMessage;
    }

    /**
     * Saves the widget state details.
     */
    public void saveWidgetState()
    {
        IDialogSettings settings = getDialogSettings();
        // Without dialog settings nothing is saved.
        if(settings != null)
        {
            saveWidgetState(settings);
        }
    }

    /**
     * Final, so every page is built in this order. The content is created and set as the control,
     * saved state is restored, and only then is the first validation run, so validate sees the
     * restored widget values.
     */
    public final void createControl(Composite parent)
    {
        initializeDialogUnits(parent);

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        doCreateControl(composite);

        setControl(composite);

        // The page stays incomplete until the first validation below decides.
        setPageComplete(false);

        setMessage(getDefaultMessage());

        IDialogSettings settings = getDialogSettings();
        if(settings != null)
        {
            restoreWidgetState(settings);
        }

        updatePageComplete();

        // An error from the first validation is shown as a plain message, so the page does not
        // open in an error state. It stays incomplete because updatePageComplete already returned
        // false.
        if(getErrorMessage() != null)
        {
            // show the initial error as a regular message
            String errorMessage = getErrorMessage();
            setMessage(errorMessage);
            setErrorMessage(null);
        }

        Dialog.applyDialogFont(parent);
    }

    /**
     * Does create control.
     * 
     * @param parent the parent composite.
     */
    protected abstract void doCreateControl(Composite parent);

    /**
     * This implementation does nothing.
     * Subclasses should override.
     * 
     * @param settings settings to restore state from
     */
    protected void restoreWidgetState(IDialogSettings settings)
    {
        // do nothing
    }

    /**
     * This implementation does nothing.
     * Subclasses should override.
     * 
     * @param settings settings to save state into
     */
    protected void saveWidgetState(IDialogSettings settings)
    {
        // do nothing
    }

    /**
     * Update page complete state.
     */
    public void updatePageComplete()
    {
        setPageComplete(detectPageComplete());
    }

    /**
     * Checks if page is complete state and sets message.
     * 
     * @return true if page is complete state and false otherwise
     */
    private boolean detectPageComplete()
    {
        IStatus status = validate();
        // OK marks the page complete and shows the default message. INFO and WARNING mark it
        // incomplete and show the status text as a normal message. ERROR and any other severity
        // mark it incomplete and show the text as an error, leaving the normal message as it was.
        switch(status.getSeverity())
        {
        case IStatus.OK:
            // set as page complete
            setErrorMessage(null);
            setMessage(getDefaultMessage());
            return true;
        case IStatus.INFO:
        case IStatus.WARNING:
            // set as page not complete
            setErrorMessage(null);
            setMessage(status.getMessage());
            return false;
        case IStatus.ERROR:
        default:
            // set as page not complete
            setErrorMessage(status.getMessage());
            return false;
        }
    }

    /**
     * Do validation of input data for page and return status info.
     * 
     * @return status of page
     */
    protected abstract IStatus validate();
}
