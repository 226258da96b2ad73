package com.ralvelor.swtools.utils.preferences.config;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContextHelper;
import com.ralvelor.swtools.provider.configuration.storage.CustomCopyright;
import com.ralvelor.swtools.provider.configuration.storage.ICustomCopyrightHeaderRead;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.utils.Messages;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Helper class for MEX preference pages shared code
 */
public class MexPreferenceHelper implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when SwToolsProduct.isImxProduct() is true, because the validation group is not created
     * then; apply checks for null and leaves the stored value alone.
     */
    private Button validateBootInitOnly;
    private Button generateYaml;
    /**
     * Created only when the "Pins" product is registered; otherwise null and ignored by apply.
     */
    private Button extendedInformation;
    /**
     * Created only when the "TEE" product is registered; otherwise null and ignored by apply.
     */
    private Button generateCodeModifiedRegistersOnly;
    private Button customCopyrightBtn;
    /**
     * Created only when the "Clocks" product is registered; otherwise null and ignored by apply.
     */
    private Button generateRegistersDefines;
    private Text customCopyrightPreview;
    /**
     * Output path override rules edited by the user; stored to the preferences by {@link #apply()}
     */
    @Nullable
    ArrayList<@NonNull OutputPathOverrideRule> outputPathOverrides;

    /**
     * Creates the preference controls.
     *
     * @param parent
     *            the parent composite
     * @return the created container
     */
    @SuppressWarnings("null")
    @NonNull Control createContents(@NonNull Composite parent) {

        // Preferences are read once here only to seed the initial state of each control; later
        // changes go through the widgets and apply.
        StorageConfigurationPreferences preferences = SharedConfigurationFactory.getSharedConfigurationSingleton()
                .getPreferences();

        Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));
        container.setLayout(new GridLayout(1, false));

        Label label = new Label(container, SWT.NONE);
        label.setText(Messages.get().MexPreferenceHelper_DialogDescription);

        // Skipping this block leaves validateBootInitOnly null, which is why apply guards that
        // field.
        if (!SwToolsProduct.isImxProduct()) {
            Group validationGrp = new Group(container, SWT.NONE);
            validationGrp.setText(Messages.get().MexPreferenceHelper_ValidationGrp);
            validationGrp.setLayout(new RowLayout(SWT.VERTICAL));
            GridDataFactory.fillDefaults().grab(true, false).applyTo(validationGrp);

            validateBootInitOnly = new Button(validationGrp, SWT.CHECK);
            validateBootInitOnly.setText(Messages.get().MexPreferenceHelper_BootInitButton);
            validateBootInitOnly.setToolTipText(Messages.get().MexPreferenceHelper_BootInitButtonTooltip);
            validateBootInitOnly.setSelection(preferences.isValidateBootInitOnly());

            // Set Test ID
            SWTFactoryProxy.INSTANCE.setTestId(validateBootInitOnly, "validateBootInitOnly");    //$NON-NLS-1$
        }

        // Group to enable/disable generating the YAML file.
        Group yamlOutputGrp = new Group(container, SWT.NONE);
        yamlOutputGrp.setText(Messages.get().MexPreferenceHelper_YAMLGrp);
        yamlOutputGrp.setLayout(new GridLayout(1, false));
        GridDataFactory.fillDefaults().grab(true, false).applyTo(yamlOutputGrp);

        // Create check box to enable/disable YAML file generation.
        generateYaml = new Button(yamlOutputGrp, SWT.CHECK);
        generateYaml.setText(Messages.get().MexPreferenceHelper_YAMLButton);
        generateYaml.setSelection(preferences.isYamlOutputEnabled());
        generateYaml.setToolTipText(Messages.get().MexPreferenceHelper_YAMLButtonTooltip);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(generateYaml);

        // Set Test ID
        SWTFactoryProxy.INSTANCE.setTestId(generateYaml, "generateYaml");    //$NON-NLS-1$

        // Add a warning label to the YAML group
        Label warningLabel = new Label(yamlOutputGrp, SWT.WRAP);
        warningLabel.setText(Messages.get().MexPreferenceHelper_YAMLWarning);

        // Groups stack vertically in the single-column grid in call order; these two groups are
        // always created, so apply can read their widgets unconditionally.
        createCustomCopyrightGroup(container, preferences);
        createOutputPathOverridesGroup(container, preferences);

        // Tool specific groups are shown only for registered tools
        if (SwToolsProductConfiguration.isProductRegistered("Pins")) { //$NON-NLS-1$
            createPinsConfigGroup(container, preferences);
        }
        if (SwToolsProductConfiguration.isProductRegistered("Clocks")) { //$NON-NLS-1$
            createClocksConfigGroup(container, preferences);
        }
        if (SwToolsProductConfiguration.isProductRegistered("TEE")) { //$NON-NLS-1$
            createSecurityConfigGroup(container, preferences);
        }
        return container;
    }

    private void createOutputPathOverridesGroup(Composite parentComposite, StorageConfigurationPreferences preferences) {
        // Starts the working list from the stored rules; the edit dialog may later replace this
        // field, and apply stores whichever list it holds then.
        outputPathOverrides = preferences.getNonNullCopyOutputPathOverrides();

        final Group group = new Group(parentComposite, SWT.NONE);
        group.setText(Messages.get().MexPreferenceHelper_OutputPathOverridesGroup);
        // Two columns: the preview label takes the spare width and the edit button sits at the
        // right end.
        group.setLayout(new GridLayout(2, false));
        GridDataFactory.fillDefaults().grab(true, false).applyTo(group);

        final Label lbl = new Label(group, SWT.WRAP);
        SWTFactoryProxy.INSTANCE.setTestId(lbl, "outputOverridePreview"); //$NON-NLS-1$
        GridDataFactory.swtDefaults().grab(true, false).applyTo(lbl);

        // Recomputes the summary from the current list: with 3 rules of which 2 are enabled, the
        // format gets 2 and 3; the tooltip adds the enabled rules' descriptions, one per line.
        final Runnable lblUpdate = () -> {
            final Collection<@NonNull OutputPathOverrideRule> lOutputPathOverrides = outputPathOverrides;
            // Holds because the field was just assigned above and is later replaced only by the
            // non-null dialog list.
            assert lOutputPathOverrides != null;
            final List<@NonNull OutputPathOverrideRule> enabRules = lOutputPathOverrides.stream().filter(OutputPathOverrideRule::isEnabled).collect(Collectors.toList());
            lbl.setText(MessageFormat.format(Messages.get().MexPreferenceHelper_OutputPathOverridesPreviewLbl, enabRules.size(), lOutputPathOverrides.size()));

            final String ruleDescriptions = CollectionsUtils.formatList(enabRules, "\n", OutputPathOverrideRule::getDescription); //$NON-NLS-1$

            lbl.setToolTipText(Messages.get().MexPreferenceHelper_OutputPathOverridesPreviewTooltip + "\n" + ruleDescriptions); //$NON-NLS-1$
        };

        // Fills the label with the initial rules before the user has opened the dialog.
        lblUpdate.run(); // call once

        final Button editBtn = new Button(group, SWT.PUSH);
        editBtn.setText(Messages.get().MexPreferenceHelper_OutputPathOverridesEditBtn);
        editBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(@NonNull SelectionEvent e) {
                final Collection<@NonNull OutputPathOverrideRule> lOutputPathOverrides = outputPathOverrides;
                assert lOutputPathOverrides != null;
                // The dialog works on a new list, so cancelling leaves outputPathOverrides as it
                // was; only on OK is the edited list adopted.
                final ArrayList<@NonNull OutputPathOverrideRule> dialogRules = new ArrayList<>(lOutputPathOverrides);
                final OutputOverridesRuleDialog dialog = new OutputOverridesRuleDialog(editBtn.getShell(), dialogRules);
                dialog.setBlockOnOpen(true);
                // With blocking enabled, open returns only after the dialog closes, so res is the
                // final OK or Cancel code.
                final int res = dialog.open();
                if (res == Window.OK) {
                    outputPathOverrides = dialogRules;
                    // Refreshes the summary, since the lambda reads the field that now points to
                    // the new list.
                    lblUpdate.run();
                }
            }
        });
        GridDataFactory.fillDefaults().align(SWT.END, SWT.FILL).applyTo(editBtn);

        SWTFactoryProxy.INSTANCE.setTestId(editBtn, "outputOverrideEdit"); //$NON-NLS-1$
    }

    private void createCustomCopyrightGroup(Composite parentComposite, StorageConfigurationPreferences preferences) {
        Group customCopyrightGroup = new Group(parentComposite, SWT.NONE);
        customCopyrightGroup.setText(Messages.get().MexPreferenceHelper_CustomCopyrightGroup);
        customCopyrightGroup.setLayout(new GridLayout(2, false));
        GridDataFactory.fillDefaults().grab(true, false).applyTo(customCopyrightGroup);

        ICustomCopyrightHeaderRead customCopyright = preferences.getCustomCopyright();
        if (customCopyright == null) {
            customCopyright = new CustomCopyright();
        }

        customCopyrightBtn = new Button(customCopyrightGroup, SWT.CHECK);
        customCopyrightBtn.setText(Messages.get().MexPreferenceHelper_CustomHeaderLabel);
        customCopyrightBtn.setSelection(customCopyright.isEnabled());
        customCopyrightBtn.setToolTipText(Messages.get().MexPreferenceHelper_CustomHeaderLabelTooltip);

        // Set Test ID
        SWTFactoryProxy.INSTANCE.setTestId(customCopyrightBtn, "customCopyrightBtn");    //$NON-NLS-1$

        final Button editCustomCopyrightBtn = new Button(customCopyrightGroup, SWT.NONE);
        editCustomCopyrightBtn.setText(Messages.get().MexPreferenceHelper_CustomHeaderEdit);
        GridDataFactory.fillDefaults().align(SWT.END, SWT.FILL).applyTo(editCustomCopyrightBtn);

        // Set test id
        SWTFactoryProxy.INSTANCE.setTestId(editCustomCopyrightBtn, "customCopyrightEdit"); //$NON-NLS-1$

        // The same widget goes into the field read by apply and into a final local captured by the
        // edit listener below.
        final Text localCustomCopyrightPreview = customCopyrightPreview = new Text(customCopyrightGroup, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
        localCustomCopyrightPreview.setText(customCopyright.getText());
        localCustomCopyrightPreview.setToolTipText(Messages.get().MexPreferenceHelper_CustomHeaderTooltip + customCopyright.getText());
        // Read-only text gets the widget background so it does not look editable; changes go
        // through the edit button.
        localCustomCopyrightPreview.setBackground(localCustomCopyrightPreview.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

        // Set test id
        SWTFactoryProxy.INSTANCE.setTestId(localCustomCopyrightPreview, "customCopyrightPreview"); //$NON-NLS-1$

        // Spans both columns below the checkbox and button, with a 200 by 50 size hint for several
        // header lines.
        GridDataFactory.fillDefaults().grab(true, false).hint(200, 50).span(2, 0).applyTo(localCustomCopyrightPreview);

        // Add a listener to the edit button
        editCustomCopyrightBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(@NonNull SelectionEvent e) {
                // Prefilled from the preview, not from the stored preference, so repeated edits
                // build on the last one before apply; no input validator is passed.
                InputDialog dialog = new InputDialog(localCustomCopyrightPreview.getShell(), Messages.get().MexPreferenceHelper_CustomHeaderLabel,
                        Messages.get().MexPreferenceHelper_CustomHeaderEditMessage, localCustomCopyrightPreview.getText(), null) {
                    @Override
                    protected int getInputTextStyle() {
                        // Replaces the dialog's default input style with a multi-line, scrollable
                        // one so multi-line headers can be entered.
                        return SWT.MULTI | SWT.BORDER | SWT.V_SCROLL;
                    }

                    @Override
                    protected Control createDialogArea(Composite parent) {
                        Control control = super.createDialogArea(parent);

                        // Lets the input grow with the resizable dialog, never smaller than the
                        // preview's current size.
                        GridDataFactory.fillDefaults().grab(true, true).minSize(localCustomCopyrightPreview.getSize()).applyTo(getText());
                        return control;
                    }

                    @Override
                    protected boolean isResizable() {
                        return true;
                    };
                };
                dialog.setBlockOnOpen(true);
                int res = dialog.open();
                if (res == Window.OK) {
                    // A null dialog value is made safe and line endings are converted to "\n"
                    // before the text reaches the preview and, through apply, the preferences.
                    String newCustomValue = UtilsText.convertLineEndings(UtilsText.safeString(dialog.getValue()), "\n"); //$NON-NLS-1$
                    localCustomCopyrightPreview.setText(newCustomValue);
                    localCustomCopyrightPreview.setToolTipText(Messages.get().MexPreferenceHelper_CustomHeaderTooltip + newCustomValue);
                }
            }
        });
    }

    /**
     * Same pattern as the Clocks and security groups: one checkbox, seeded from the preferences,
     * its label text reused as tooltip.
     */
    private void createPinsConfigGroup(Composite parentComposite, StorageConfigurationPreferences preferences) {
        Group pinsConfigGroup = new Group(parentComposite, SWT.NONE);
        pinsConfigGroup.setText(Messages.get().MexPreferenceHelper_PinsConfigGroup);
        pinsConfigGroup.setLayout(new GridLayout(1, false));
        GridDataFactory.fillDefaults().grab(true, false).applyTo(pinsConfigGroup);
        extendedInformation = new Button(pinsConfigGroup, SWT.CHECK);
        extendedInformation.setText(Messages.get().MexPreferenceHelper_ExtendedInformation);
        extendedInformation.setSelection(preferences.isGenerateExtendedInformation());
        // The tooltip repeats the label, so long labels stay readable when truncated.
        extendedInformation.setToolTipText(extendedInformation.getText());

        // Set Test ID
        SWTFactoryProxy.INSTANCE.setTestId(extendedInformation, "extendedInformation");    //$NON-NLS-1$
    }

    /**
     * Creates the single Clocks checkbox field read by apply when it is not null.
     */
    private void createClocksConfigGroup(Composite parentComposite, StorageConfigurationPreferences preferences) {
        Group clockConfigGroup = new Group(parentComposite, SWT.NONE);
        clockConfigGroup.setText(Messages.get().MexPreferenceHelper_ClocksConfigGroup);
        clockConfigGroup.setLayout(new GridLayout(1, false));
        GridDataFactory.fillDefaults().grab(true, false).applyTo(clockConfigGroup);
        generateRegistersDefines = new Button(clockConfigGroup, SWT.CHECK);
        generateRegistersDefines.setText(Messages.get().MexPreferenceHelper_GenerateRegistersDefines);
        generateRegistersDefines.setSelection(preferences.isGenerateRegistersDefines());
        generateRegistersDefines.setToolTipText(generateRegistersDefines.getText());

        // Set Test ID
        SWTFactoryProxy.INSTANCE.setTestId(generateRegistersDefines, "generateRegistersDefines"); //$NON-NLS-1$
    }

    /**
     * Creates the single security checkbox field read by apply when it is not null.
     */
    private void createSecurityConfigGroup(Composite parentComposite, StorageConfigurationPreferences preferences) {
        Group securityConfigGroup = new Group(parentComposite, SWT.NONE);
        securityConfigGroup.setText(Messages.get().MexPreferenceHelper_SecurityConfigGroup);
        securityConfigGroup.setLayout(new GridLayout(1, false));
        GridDataFactory.fillDefaults().grab(true, false).applyTo(securityConfigGroup);

        generateCodeModifiedRegistersOnly = new Button(securityConfigGroup, SWT.CHECK);
        generateCodeModifiedRegistersOnly.setText(Messages.get().MexPreferenceHelper_GenerateCodeModifiedRegistersOnly);
        generateCodeModifiedRegistersOnly.setSelection(preferences.isGenerateCodeModifiedRegistersOnly());
        generateCodeModifiedRegistersOnly.setToolTipText(generateCodeModifiedRegistersOnly.getText());

        // Set Test ID
        SWTFactoryProxy.INSTANCE.setTestId(generateCodeModifiedRegistersOnly, "generateCodeModifiedRegistersOnly"); //$NON-NLS-1$
    }

    /**
     * Saves the preferences edited in the dialog in the shared configuration.
     */
    public void apply() {
        // Takes the same singleton read by createContents, so values go back to where they were
        // loaded from.
        ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
        StorageConfigurationPreferences preferences = configuration.getPreferences();

        // Null here means the control was never shown, so the stored value is kept rather than
        // overwritten.
        if (validateBootInitOnly != null) {
            preferences.setValidateBootInitOnly(validateBootInitOnly.getSelection());
        }

        // No null check: this widget is always created by createContents, which must have run
        // before apply.
        preferences.setYamlOutputEnabled(generateYaml.getSelection());
        // Text and enabled flag are saved together, so the header text is kept even when the
        // checkbox is cleared.
        preferences.setCustomCopyright(new CustomCopyright(customCopyrightPreview.getText(), customCopyrightBtn.getSelection()));
        // An empty list is stored as null; for example removing every rule in the dialog leaves no
        // override list in the preferences.
        preferences.setOutputPathOverrides(outputPathOverrides == null || outputPathOverrides.isEmpty() ? null : outputPathOverrides);

        // Only set when the security group was created; otherwise the stored value stays as it
        // was.
        if (generateCodeModifiedRegistersOnly != null) {
            preferences.setGenerateCodeModifiedRegistersOnly(generateCodeModifiedRegistersOnly.getSelection());
        }
        // Only set when the Pins group was created; otherwise the stored value stays as it was.
        if (extendedInformation != null) {
            preferences.setGenerateExtendedInformation(extendedInformation.getSelection());
        }
        // Only set when the Clocks group was created; otherwise the stored value stays as it was.
        if (generateRegistersDefines != null) {
            preferences.setGenerateRegistesDefines(generateRegistersDefines.getSelection());
        }
        // Notify preference change
        configuration.setDirty(DefaultConfigChangeContextHelper.preferencesChanged(configuration, Messages.get().MexPreferenceHelper_DialogTitle));
    }

}
