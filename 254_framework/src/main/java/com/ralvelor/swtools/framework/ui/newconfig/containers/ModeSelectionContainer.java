/*
 * Builds the first page of a new-configuration wizard as a column of radio options, each choosing
 * how the configuration is started. Every click, text edit or browse result writes the mode and
 * path into the shared WizardData and then runs the settings callback so the host can react.
 * createControls decides which options appear, from the installed bundles, the product and the
 * wizard type, and which one starts selected. The two options that take a path get a browse row
 * whose controls are enabled only while their radio is selected. createControls must run before
 * setMode or validatePage, because setMode reads the path fields that the browse rows assign.
 */
package com.ralvelor.swtools.framework.ui.newconfig.containers;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.framework.ui.newconfig.WizardData;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.wizards.WizardUtils;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * An UI component for a <i>mode selection</i>.<br/>
 * It is used in a New configuration wizard body.
 */
public class ModeSelectionContainer
{
    /**
     * Model shared with the rest of the wizard; the listeners here write mode and path into it,
     * and validatePage reads them back.
     */
    @NonNull
    WizardData wizardData;

    /**
     * Runs after every mode or path change made by this class, from setMode, the Modify listeners
     * and both browse methods.
     */
    @NonNull
    private Runnable settingsChangedCallback;

    /**
     * Only stores the two references; no widgets exist until createControls is called.
     */
    public ModeSelectionContainer(@NonNull final WizardData wizardData, @NonNull final Runnable settingsChangedCallback)
    {
        this.wizardData = wizardData;
        this.settingsChangedCallback = settingsChangedCallback;
    }

    /**
     * Offset for the label/description rows in this page
     * in combination with radio buttons or checkbox.
     */
    private static final int LABEL_HORIZ_OFFSET = 24;

    /**
     * Assigned in createBrowsePrevConfigurationComposite and stays null when the open-existing
     * option is not shown, which is why setMode asserts it before use.
     */
    @Nullable
    CCombo openMexPath;
    /**
     * Assigned in createBrowseToolchainPrjComposite and stays null when the toolchain import
     * option is hidden; setMode asserts it for that mode.
     */
    @Nullable
    Text importPrjPath;

    /**
     * Each radio gets its own bold font, one size step taller than the widget default; SWT fonts
     * are operating-system resources, so the font is freed when the button is disposed.
     */
    private static @NonNull Button newRadioModeOption(@NonNull Composite parent, @Nullable String caption)
    {
        Button result = new Button(parent, SWT.RADIO);
        final FontDescriptor boldDescriptor = FontDescriptor.createFrom(result.getFont()).setStyle(SWT.BOLD).increaseHeight(1);
        
        final Font boldFont = boldDescriptor.createFont(result.getDisplay());
        result.setFont(boldFont);
        result.addListener(SWT.Dispose, e -> boldFont.dispose());

        // Falls back to a fixed error caption when UtilsText.isEmpty reports the caption as empty,
        // so a missing translation is visible instead of a blank radio.
        String text = UtilsText.isEmpty(caption) ? "ERROR: Missing localized description" : caption;
        assert text != null;
        result.setText(text);        
        return result;
    }

    /**
     * Options are added top to bottom in a fixed order. The initial selection is chosen along the
     * way: clone example if shown; open existing if recent files exist, which overrides clone;
     * otherwise create new.
     */
    public void createControls(@NonNull Composite composite)
    {
        Composite mainComposite = new Composite(composite, SWT.NONE);
        GridLayoutFactory.swtDefaults().numColumns(2).margins(0, 0).applyTo(mainComposite);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(mainComposite);

        Button defaultRadioButton = null;        
        
        // estimate wizard window width
        final int longLabelWithdHint = ShellProvider.getAnyShellParent().getBounds().width * 3 / 5;

        // The binding contexts are collected here so that their targets are refreshed only after
        // every option and binding exists.
        final List<DataBindingContext> dataBindingContexts = new ArrayList<>();

        // getBundle returns null when the bundle is not installed, so the clone option appears
        // only when it is present.
        if (null != Platform.getBundle("com.ralvelor.swtools.projectcloner.rcp"))
        {
            Button radioCloneExam = newRadioModeOption(mainComposite, WizardData.Mode.CLONE_EXAMPLE.getUiCaption());
            SWTFactoryProxy.INSTANCE.setTestId(radioCloneExam, "NewConfig_CreateNewCfgForClonedExample_Radio");
            // The mode is written to the model directly because setSelection on a button does not
            // fire the Selection listener.
            defaultRadioButton = radioCloneExam;
            radioCloneExam.setSelection(true);
            wizardData.setMode(WizardData.Mode.CLONE_EXAMPLE);
            radioCloneExam.addListener(SWT.Selection, e -> setMode(WizardData.Mode.CLONE_EXAMPLE));

            GridDataFactory.swtDefaults().span(2, 1).applyTo(radioCloneExam);

            // The description sits in its own single-column composite, indented 20 px under the
            // radio and spanning both grid columns.
            Composite cloneLabelComposite = new Composite(mainComposite, SWT.NONE);
            GridLayoutFactory.swtDefaults().numColumns(1).applyTo(cloneLabelComposite);
            GridDataFactory.fillDefaults().grab(true, false).indent(20, 0).span(2, 1).applyTo(cloneLabelComposite);
            Label label = new Label(cloneLabelComposite, SWT.WRAP);
            label.setText(Messages.get().NewConfigurationModeSelectionPage_RadioCloneExample_ExtraText);

            GridDataFactory.swtDefaults().align(SWT.LEFT, SWT.TOP).hint(longLabelWithdHint, -1).grab(true, false).applyTo(label);

            // Adding tooltip text.
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(radioCloneExam, Messages.get().NewConfigurationModeSelectionPage_RadioCloneExample_ExtraText);
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, Messages.get().NewConfigurationModeSelectionPage_RadioCloneExample_ExtraText);            
        }

        // Toolchain project import is offered for every product except the one isImxProduct
        // detects.
        if (!SwToolsProduct.isImxProduct())
        {
            // Starts unselected; the mode and path are written only when the user picks it,
            // through setMode.
            Button newCfgInToolchainPrj = newRadioModeOption(mainComposite, WizardData.Mode.IMPORT_TOOLCHAIN_PROJECT.getUiCaption());
            SWTFactoryProxy.INSTANCE.setTestId(newCfgInToolchainPrj, "NewConfig_ImportToolchainProject_Radio");

            newCfgInToolchainPrj.setSelection(false);
            newCfgInToolchainPrj.addListener(SWT.Selection, e -> setMode(WizardData.Mode.IMPORT_TOOLCHAIN_PROJECT));

            Composite group = new Composite(mainComposite, SWT.NONE);

            // The browse row is the group's first child, so it sits above the description label
            // added below.
            Composite browseToolchainParent = createBrowseToolchainPrjComposite(group);

            GridLayoutFactory.swtDefaults().numColumns(1).applyTo(group);

            GridDataFactory.fillDefaults().grab(true, false).indent(20, 0).span(2, 1).applyTo(group);

            GridDataFactory.fillDefaults().grab(true, false).applyTo(browseToolchainParent);

            DataBindingContext ctx = new DataBindingContext();

            dataBindingContexts.add(ctx);            
            
            // enable the browse controls only while this radio is selected
            ISWTObservableValue radioNewCfgInToolchainPrjSelection = WidgetProperties.widgetSelection().observe(newCfgInToolchainPrj);
            // Binds the enabled state of each child of the browse row (label, text field, Browse
            // button) to the radio's selection, so the row greys out when another option is
            // picked.
            for (Control ctrl : browseToolchainParent.getChildren())
            {
                ISWTObservableValue ctrlObservable = WidgetProperties.enabled().observe(ctrl);
                ctx.bindValue((IObservableValue) ctrlObservable, (IObservableValue) radioNewCfgInToolchainPrjSelection);
            }

            // With assertions enabled, this path fails when running inside the Eclipse IDE.
            assert !SWToolsPlatform.isRunningInEclipseIde();
            
            {
                Label descriptionLabel = new Label(group, SWT.WRAP);
                descriptionLabel.setText(Messages.get().DlgModeSelection_RadioImportToolchainPrj_ExtraText);

                // Large labels are word wrapped and do not grab the grid data horizontalAlignment at first, until enough rows are available.
                // To avoid fillDefaults always limit the hint size of these labels.
                GridDataFactory.swtDefaults().align(SWT.LEFT, SWT.TOP).hint(longLabelWithdHint, -1).grab(true, false).applyTo(descriptionLabel);
                // Adding tooltip text.
                SWTFactoryProxy.INSTANCE.setHtmlTooltip(newCfgInToolchainPrj, Messages.get().DlgModeSelection_RadioImportToolchainPrj_ExtraText);
                SWTFactoryProxy.INSTANCE.setHtmlTooltip(descriptionLabel, Messages.get().DlgModeSelection_RadioImportToolchainPrj_ExtraText);

            }
        }
        
        // Opening an existing configuration is offered only in the STARTUP wizard type.
        if (wizardData.wizardType.equals(WizardData.WizardType.STARTUP))
        {
            Button radioOpenMex = newRadioModeOption(mainComposite, WizardData.Mode.OPEN_EXISTING_CFG.getUiCaption());
            SWTFactoryProxy.INSTANCE.setTestId(radioOpenMex, "NewConfig_OpenExistingMexFile_Radio");
            radioOpenMex.setSelection(false);
            radioOpenMex.addListener(SWT.Selection, e -> setMode(WizardData.Mode.OPEN_EXISTING_CFG));

            GridDataFactory.swtDefaults().span(2, 1).applyTo(radioOpenMex);

            Composite group = new Composite(mainComposite, SWT.NONE);
            
            // Label.
            {
                Label descriptionLabel = new Label(group, SWT.WRAP);
                descriptionLabel.setText(Messages.get().DlgModeSelection_RadioOpenExistingMex_ExtraText);

                // Large labels are word wrapped and do not grab the grid data horizontalAlignment at first, until enough rows are available.
                // To avoid fillDefaults always limit the hint size of these labels.
                GridDataFactory.swtDefaults().align(SWT.LEFT, SWT.TOP).hint(longLabelWithdHint, -1).grab(true, false).applyTo(descriptionLabel);

                // Adding tooltip text.
                SWTFactoryProxy.INSTANCE.setHtmlTooltip(radioOpenMex, Messages.get().DlgModeSelection_RadioOpenExistingMex_ExtraText);
                SWTFactoryProxy.INSTANCE.setHtmlTooltip(descriptionLabel, Messages.get().DlgModeSelection_RadioOpenExistingMex_ExtraText);
            }

            // Creating this row can select radioOpenMex and set the mode to OPEN_EXISTING_CFG when
            // the recent-file list is non-empty, which the check below reacts to.
            Composite browseParent = createBrowsePrevConfigurationComposite(group, radioOpenMex);

            // Calling setSelection on an SWT radio does not clear its siblings, so the earlier
            // default has to be cleared by hand to leave a single radio selected.
            if (radioOpenMex.getSelection())
            {
                if(defaultRadioButton != null) 
                {
                    // reset the original radio selection as radioOpenMex was preselected as it has valid Recent name of MeX      
                    defaultRadioButton.setSelection(false);
                }
                defaultRadioButton = radioOpenMex;
            }
            
            GridLayoutFactory.swtDefaults().numColumns(1).applyTo(group);
            GridDataFactory.fillDefaults().grab(true, false).indent(20, 0).span(2, 1).applyTo(group);
            GridDataFactory.fillDefaults().grab(true, false).applyTo(browseParent);

            DataBindingContext ctx = new DataBindingContext();

            dataBindingContexts.add(ctx);            
            
            // Despite its name, this observes radioOpenMex; the combo, Browse button and checkbox
            // in the row follow that radio's selection.
            ISWTObservableValue radioNewCfgInToolchainPrjSelection = WidgetProperties.widgetSelection().observe(radioOpenMex);
            for (Control ctrl : browseParent.getChildren())
            {
                ISWTObservableValue ctrlObservable = WidgetProperties.enabled().observe(ctrl);
                ctx.bindValue((IObservableValue) ctrlObservable, (IObservableValue) radioNewCfgInToolchainPrjSelection);
            }
        }

        // Create new configuration for Zephyr
        if (!SwToolsProduct.isImxProduct() && !SwToolsProduct.isUctProduct())
        {
            Button radioNewCfgNoPrj = newRadioModeOption(mainComposite, WizardData.Mode.CREATE_NEW_ZEPHYR.getUiCaption());
            SWTFactoryProxy.INSTANCE.setTestId(radioNewCfgNoPrj, "NewConfig_CreateNewCfgForZeph_Radio");
            radioNewCfgNoPrj.setSelection(false);
            radioNewCfgNoPrj.addListener(SWT.Selection, e -> setMode(WizardData.Mode.CREATE_NEW_ZEPHYR));

            GridDataFactory.swtDefaults().span(2, 1).applyTo(radioNewCfgNoPrj);

            // Unlike the grouped options, this label is placed directly in the main grid and
            // indented by LABEL_HORIZ_OFFSET so it lines up under the radio text.
            Label label = new Label(mainComposite, SWT.WRAP);
            label.setText(Messages.get().NewConfigurationModeSelectionPage_RadioNewCfg_Zephyr_ExtraText);

            GridDataFactory.swtDefaults()
                .indent(LABEL_HORIZ_OFFSET, 0)
                .span(2, 1)
                .align(SWT.LEFT, SWT.TOP)
                .hint(longLabelWithdHint, -1)
                .grab(true, false)
                .applyTo(label);

            // Adding tooltip text.
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(radioNewCfgNoPrj, Messages.get().NewConfigurationModeSelectionPage_RadioNewCfg_Zephyr_ExtraText);
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, Messages.get().NewConfigurationModeSelectionPage_RadioNewCfg_Zephyr_ExtraText);            
        }
        
        {
            // Always shown; it starts selected only when no earlier option claimed the default,
            // for example when the clone bundle is missing and there are no recent files.
            Button radioNewCfgNoPrj = newRadioModeOption(mainComposite, WizardData.Mode.CREATE_NEW_CFG.getUiCaption());
            SWTFactoryProxy.INSTANCE.setTestId(radioNewCfgNoPrj, "NewConfig_CreateNewCfgForMcuBoard_Radio");
            radioNewCfgNoPrj.setSelection(defaultRadioButton == null);
            radioNewCfgNoPrj.addListener(SWT.Selection, e -> setMode(WizardData.Mode.CREATE_NEW_CFG));

            GridDataFactory.swtDefaults().span(2, 1).applyTo(radioNewCfgNoPrj);

            Label label = new Label(mainComposite, SWT.WRAP);
            label.setText(Messages.get().NewConfigurationModeSelectionPage_RadioNewCfg_ExtraText);

            // Large labels are word wrapped and do not grab the grid data horizontalAlignment at first, until enough rows are available.
            // To avoid fillDefaults always limit the hint size of these labels.
            GridDataFactory.swtDefaults().indent(LABEL_HORIZ_OFFSET, 0).span(2, 1).align(SWT.LEFT, SWT.TOP).hint(longLabelWithdHint, -1).grab(true, false)
                    .applyTo(label);

            // Adding tooltip text.
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(radioNewCfgNoPrj, Messages.get().NewConfigurationModeSelectionPage_RadioNewCfg_ExtraText);
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, Messages.get().NewConfigurationModeSelectionPage_RadioNewCfg_ExtraText);
        }

        // we need to update enabled()/selection() after all bindings are created
        for (DataBindingContext ctx : dataBindingContexts)
        {
            ctx.updateTargets();
        }
        
        // On macOS, one layout pass of the parent composite is queued on the display thread to run
        // after the current event finishes.
        if (OSDetect.isMac())
        {
            mainComposite.getDisplay().asyncExec(composite::layout); // call layout only once in display thread
        }
    }

    /**
     * Creates the Dialog mode part with a toolchain project path selection.
     *
     * @param parent
     * @return Fully laid out composite.
     * */
    @NonNull
    Composite createBrowseToolchainPrjComposite(@NonNull Composite parent)
    {
        // Three-column row: caption label, path text that fills the spare width, then a Browse
        // button.
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayoutFactory.swtDefaults().numColumns(3).margins(0, 0).applyTo(composite);

        // LABEL
        Label label = new Label(composite, SWT.NONE);
        label.setText(Messages.get().DlgModeSelection_LblSelectToolchainProject);

        // FIELD
        Text text = new Text(composite, SWT.BORDER | SWT.SINGLE);
        SWTFactoryProxy.INSTANCE.setTestId(text, "NewConfig_ImportToolchainProjectPath_Text");
        // Kept in a field so setMode can copy the current text into the model when this option is
        // chosen.
        importPrjPath = text;
        // Every keystroke writes the path and runs the callback, so validation follows the typed
        // text; safeString is applied to the text before it is stored.
        text.addListener(SWT.Modify, e ->
        {
            wizardData.setPath(UtilsText.safeString(text.getText()));
            settingsChangedCallback.run();
        });

        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).minSize(100, -1).applyTo(text);

        // BUTTON
        Button button = new Button(composite, SWT.PUSH);
        button.setText(Messages.get().NewConfigurationSdkSelectionPage_BrowseButton);
        button.addListener(SWT.Selection, e ->
        {
            // The dialog result goes back through the same text field, so the Modify listener
            // above sees it as well.
            browseForToolchainProjectDir(text);
        });

        return composite;
    }

    /**
     * Builds the open-existing row and, as a side effect, preselects the given radio and seeds the
     * model from the most recent configuration file.
     */
    @NonNull
    Composite createBrowsePrevConfigurationComposite(@NonNull Composite parent, @NonNull Button radio)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(3).applyTo(composite);

        // LABEL
        Label label = new Label(composite, SWT.NONE);
        label.setText(Messages.get().DlgModeSelection_LblSelectExistingMEX);

        // FIELD
        Composite comboComposite = new Composite(composite, SWT.BORDER);
        FillLayout fillLayout = new FillLayout();
        comboComposite.setLayout(fillLayout);

        CCombo combo = new CCombo(comboComposite, SWT.NONE);
        SWTFactoryProxy.INSTANCE.setTestId(combo, "NewConfig_OpenExistingMexFilePath_Combo");

        // Recent configuration file names from the preferences; the first entry is used as the
        // initial choice.
        final List<@NonNull String> recentConfigs = KEPreferences.getRecentConfigFileNames();
        radio.setSelection(!recentConfigs.isEmpty());

        combo.setItems(recentConfigs.toArray(new String[0]));

        openMexPath = combo;

        // When the list is non-empty, mode and path are written straight to the model; for
        // example, with recent entries a.mex and b.mex, the combo shows a.mex and the path becomes
        // a.mex.
        if (!recentConfigs.isEmpty())
        {
            radio.setSelection(true);
            wizardData.setMode(WizardData.Mode.OPEN_EXISTING_CFG);
            combo.setText(recentConfigs.get(0));
            wizardData.setPath(recentConfigs.get(0));
        }
        else
        {
            radio.setSelection(false);
        }
        // Added after the initial setText, so seeding the combo does not run the settings callback
        // during construction.
        combo.addListener(SWT.Modify, e ->
        {
            wizardData.setPath(UtilsText.safeString(combo.getText()));
            settingsChangedCallback.run();
        });

        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).minSize(100, -1).applyTo(comboComposite);

        // BUTTON
        Button button = new Button(composite, SWT.PUSH);
        button.setText(Messages.get().NewConfigurationSdkSelectionPage_BrowseButton);
        button.addListener(SWT.Selection, e ->
        {
            browseForExistingConfiguration(combo);
        });

        // Empty spacer in the first column, so the checkbox starts under the combo and spans the
        // last two columns.
        Label dummyLbl = new Label(composite, SWT.NONE);
        dummyLbl.setText("");

        Button check = new Button(composite, SWT.CHECK);
        check.setText(Messages.get().DlgModeSelection_CheckAlwaysOpenLastConfiguration);
        check.setToolTipText(com.ralvelor.swtools.utils.Messages.get().KEPreferenceHelper_AskForLoadPreviousMexTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(check, "NewConfig_AlwaysOpenExistingMexFile_Checkbox");

        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).span(2, 1).applyTo(check);
        // Each toggle is saved to the preferences at once, separately from the wizard's own model.
        check.addListener(SWT.Selection, e -> KEPreferences.setAutoLoadPreviousMexPreference(check.getSelection()));
        return composite;
    }

    /**
     * A cancelled dialog returns null and leaves the text and model unchanged; otherwise the
     * chosen folder becomes the path.
     */
    void browseForToolchainProjectDir(@NonNull Text text)
    {
        DirectoryDialog dd = new DirectoryDialog(text.getShell(), SWT.OPEN);
        dd.setText("Select toolchain project folder");
        // The current text is used as the starting folder, so a second browse opens where the user
        // left off.
        dd.setFilterPath(text.getText()); // sets initial directory
        String selectedDir = dd.open();
        if (selectedDir != null)
        {
            text.setText(selectedDir); // this will trigger Modify listener which will update wizard data accordingly
            wizardData.setPath(selectedDir);
            settingsChangedCallback.run();
        }
    }

    void browseForExistingConfiguration(@NonNull CCombo combo)
    {
        // Opens a file chooser in the combo's shell and writes the chosen file back only when the
        // user confirms.
        FileDialog fdlg = new FileDialog(combo.getShell(), SWT.OPEN);
        fdlg.setText("Select MEX configuration");
        String mexFileName = UtilsText.safeString(combo.getText());
        // The current combo text is passed as the default file name only when it is non-empty.
        if (!mexFileName.isEmpty())
        {
            fdlg.setFileName(mexFileName);
        }
        // Restricts the dialog to the configuration file types defined in WizardUtils.
        SWTFactoryProxy.INSTANCE.setFilterExtensionNames(fdlg, WizardUtils.CONFIGURATION_FILTER_EXTS, WizardUtils.CONFIGURATION_FILTER_NAMES);
        String selectedPath = fdlg.open();
        if (selectedPath != null)
        {
            combo.setText(selectedPath); // this will trigger Modify listener which will update wizard data accordingly
            wizardData.setPath(selectedPath);
            settingsChangedCallback.run();
        }
    }

    /**
     * Writes the mode and then the path that belongs to it, taken from that option's field or
     * cleared; for example, switching from open-existing with a.mex to create-new clears the path,
     * and switching back restores a.mex from the combo.
     */
    void setMode(WizardData.@NonNull Mode mode)
    {
        wizardData.setMode(mode);
        switch (mode)
        {
            case IMPORT_TOOLCHAIN_PROJECT:
                // Reading the field when the mode is chosen keeps any text typed while another
                // option was active.
                Text t = importPrjPath;
                assert t != null;
                wizardData.setPath(UtilsText.safeString(t.getText()));
                break;
            case OPEN_EXISTING_CFG:
                CCombo c = openMexPath;
                assert c != null;
                wizardData.setPath(UtilsText.safeString(c.getText()));
                break;
            // CLONE_EXAMPLE, CREATE_NEW_CFG and SWITCH_PROCESSOR fall through to the Zephyr case,
            // so all four modes clear the path.
            case CLONE_EXAMPLE:
                // no implementation required to fulfil this mode
                // intentionally fall through
            case CREATE_NEW_CFG:
                // no implementation required to fulfil this mode
                // intentionally fall through
            case SWITCH_PROCESSOR:
                // no implementation required to fulfil this mode
                // intentionally fall through
            case CREATE_NEW_ZEPHYR:
                // no implementation required to fulfil this mode
                // create new configuration for Zephyr is without existing configuration(.mex)                
                wizardData.setPath(""); 
                break; // otherwise no path
            default:
                break;
        }
        // Runs for every mode, including those that matched no case, so the host always
        // revalidates after a mode change.
        settingsChangedCallback.run();
    }

    /**
     * Checks if current configuration for mode selection is valid
     *
     * @return null in case of valid settings or string error message otherwise
     */
    public String validatePage()
    {
        // Returns the first failing check for the current mode; a null mode would make this switch
        // throw NullPointerException.
        switch (wizardData.getMode())
        {
            case CLONE_EXAMPLE:
                return null;

            // Checks run in order: empty, then not parseable as a path, then not an existing
            // directory; for example, a well-formed path to a missing folder reaches the third
            // check and returns ErrPathDoesNotExist.
            case IMPORT_TOOLCHAIN_PROJECT:
                if (wizardData.getPath().isEmpty())
                {
                    return Messages.get().DlgModeSelection_ErrNoPathSelected;
                }
                else
                {
                    try 
                    {
                        // Paths.get is called only for its InvalidPathException, thrown for
                        // strings the platform cannot parse as a path; its result is not used.
                        Paths.get(wizardData.getPath());
                    }
                    catch (InvalidPathException e)
                    {
                        return Messages.get().DlgModeSelection_ErrPathIsInavalid;
                    }
                }
                if (!new File(wizardData.getPath()).isDirectory())
                {
                    return Messages.get().DlgModeSelection_ErrPathDoesNotExist;
                }
                break;

            // The extension test is case-sensitive, so proj.MEX fails with the extension message
            // before the file's existence is checked.
            case OPEN_EXISTING_CFG:
                if (wizardData.getPath().isEmpty())
                {
                    return Messages.get().DlgModeSelection_ErrMexFileNotSelected;
                }
                else if (!wizardData.getPath().endsWith(".mex"))
                {
                    // The expected extension is appended to the message, so the text shows the
                    // suffix it requires.
                    return Messages.get().DlgModeSelection_ErrInvalidMexFileExtension + ".mex";
                }
                else if (!new File(wizardData.getPath()).isFile())
                {
                    return Messages.get().DlgModeSelection_ErrSelectedMexDoesNotExist;
                }
                break;
            // These modes take no path, so nothing is checked and the method returns null.
            case SWITCH_PROCESSOR:
            case CREATE_NEW_CFG:
            case CREATE_NEW_ZEPHYR:
                break;

            default:
                break;
        }
        return null;
    }
}
