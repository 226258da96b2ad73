package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.Messages;

import java.util.Objects;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * getDestination stays null until createControl builds the combo. It also stays null when the
 * shared configuration is empty and only a label is shown.
 */
public class SelectDestinationWithDropDownListPage extends WizardPage
{

//region private class variables

    @Nullable
    private CCombo editCombo;
    @NonNull
    private String labelText;
    @NonNull
    private String initDestination;
    @NonNull
    private String[] initDestinations;

//endregion private class variables

//region constructor

    /**
     * @wbp.parser.constructor
     */
    public SelectDestinationWithDropDownListPage(@NonNull String pageName, @Nullable String title, @Nullable ImageDescriptor titleImage, @NonNull String labelText,
        @NonNull String initDestination, @NonNull String[] initDestinations)
    {
        super(pageName, title, titleImage);
        this.labelText = labelText;
        this.initDestination = initDestination;
        this.initDestinations = initDestinations;
    }

//endregion constructor

//region implements base class methods

    /**
     * @wbp.parser.entryPoint
     */
    @Override
    public void createControl(Composite parent)
    {
        assert (parent != null);

        // check if shared configuration is empty - means that a new processor was selected by user,
        // so there is nothing to export
        if (SharedConfigurationFactory.getSharedConfigurationSingleton().isEmpty())
        {
            // any control is needed, otherwise .getControl() of page will return null during some SWT calls,
            // so that Eclipse automatically creates its own control for this page
            Control largeLabel = createEmptyConfigurationControl(parent);
            // The page must own a control even when empty, or Eclipse substitutes its own.
            setControl(largeLabel);
            return;
        }

        // create page composite which will contain all controls
        Composite pageComposite = new Composite(parent, SWT.NONE);
        // Three columns: label, destination combo, and the browse button in standalone mode.
        GridLayoutFactory.fillDefaults().numColumns(3).applyTo(pageComposite);
        setControl(pageComposite);

        // create label
        Label projectPathLbl = new Label(pageComposite, SWT.NONE);
        projectPathLbl.setText(labelText);

        // create destination combo
        CCombo locacEditControl = new CCombo(pageComposite, SWT.BORDER);
        SWTFactoryProxy.INSTANCE.setTestId(locacEditControl, "WizardDestinationPageCombo"); //$NON-NLS-1$
        GridDataFactory.fillDefaults().grab(true, false).applyTo(locacEditControl);
        editCombo = locacEditControl;

        // for RAP: create RAP specific part
        // for standalone: add browse button
        if (Rap.isActive())
        {
            createForRap(pageComposite, locacEditControl);
        }
        else
        {
            createForStandalone(pageComposite, locacEditControl);
        }

        initialFillEditControl(locacEditControl);

        // Added after the initial fill, so setting the initial text does not trigger a button
        // update. requireNonNull throws if the page is not yet attached to a wizard.
        locacEditControl.addModifyListener(e -> Objects.requireNonNull(getWizard()).getContainer().updateButtons());
    }

    /**
     * crates part of wizard page UI for standalone RCP application
     *
     * @param pageComposite
     * @param locacEditControl
     */
    protected void createForStandalone(@NonNull Composite pageComposite, @NonNull CCombo locacEditControl)
    {
        // create browse button
        Button browsePathBtn = new Button(pageComposite, SWT.PUSH);
        SWTFactoryProxy.INSTANCE.setTestId(browsePathBtn, "WizardDestinationPageBrowseBtn"); //$NON-NLS-1$
        browsePathBtn.setText(Messages.get().BrowseDestinationPage_Browse);
        Shell shell = getShell();
        assert (shell != null);

        // add listener to browse button
        browsePathBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // The dialog starts at the current text; a null result (cancel) leaves the combo
                // unchanged.
                String folder = SWTFactoryProxy.INSTANCE.openDirectoryDialog(shell, null, Messages.get().BrowseDestinationPage_SelectDirectory, locacEditControl.getText());
                if (folder != null)
                {
                    locacEditControl.setText(folder);
                }
            }
        });
    }

    /**
     * Adds no browse button; the only control created is a label inside the combo.
     */
    protected void createForRap(@NonNull Composite pageComposite, @NonNull CCombo locacEditControl)
    {
        // create dummy label
        new Label(locacEditControl, SWT.NONE);
    }

    /**
     * initial content fill of edit control
     *
     * @param editControl
     */
    protected void initialFillEditControl(@NonNull CCombo editControl)
    {
        editControl.setItems(initDestinations);
        editControl.setText(initDestination);
    }

    /**
     * creates controls needed when there is nothing to be created
     *
     * @param parent
     *
     * @return
     */
    protected @NonNull Control createEmptyConfigurationControl(@NonNull Composite parent)
    {
        Label label = new Label(parent, SWT.NONE);
        label.setText(Messages.get().BrowseDestinationPage_NothingToExportNoProcessor);
        return label;
    }

//endregion implements base class methods

//region getters / setters

    public @Nullable String getDestination()
    {
        // A local copy lets the null check and the read use the same reference.
        CCombo exportTextLoc = editCombo;
        return exportTextLoc != null ? exportTextLoc.getText() : null;

    }

//endregion getters / setters

}
