package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * getSetName returns the default name until the user edits the field, then the current text.
 */
public class SetNamePage extends WizardPage
{

//region private class variables

    @NonNull
    private String labelText;

    @NonNull
    private String setName;

//endregion private class variables

//region constructor

    /**
     * @wbp.parser.constructor
     */
    public SetNamePage(@NonNull String pageName, @NonNull String labelText, @NonNull String defaultName)
    {
        super(pageName);
        setTitle(pageName);
        this.labelText = labelText;
        setName = defaultName;
    }

//endregion constructor

//region implements base class methods
    /**
     * @wbp.parser.entryPoint
     */
    @Override
    public void createControl(Composite parent)
    {
        // create a page composite, which will contain all controls
        Composite pageComposite = new Composite(parent, SWT.NONE);
        pageComposite.setLayout(new GridLayout(2, false));
        pageComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        setControl(pageComposite);

        // Create the name label
        Label nameLabel = new Label(pageComposite, SWT.NONE);
        nameLabel.setText(labelText);

        Text nameText = new Text(pageComposite, SWT.BORDER);
        // Set before the listener is added, so the initial value does not fire it.
        nameText.setText(setName);

        SWTFactoryProxy.INSTANCE.setTestId(nameText, "ExportConfigurationDestText");
        nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        nameText.addModifyListener(e ->
        {
            // safeString keeps setName non-null. updateButtons lets the wizard re-evaluate
            // completion on every edit.
            setName = UtilsText.safeString(nameText.getText());
            Objects.requireNonNull(getWizard()).getContainer().updateButtons();
        });
    }

//endregion implements base class methods

//region getters / setters

    public @NonNull String getSetName()
    {
        return setName;
    }

//endregion getters / setters

}
