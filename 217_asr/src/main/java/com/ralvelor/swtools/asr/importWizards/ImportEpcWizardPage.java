/*
 * Lets the user pick ARXML files, loads each one as an EpcConfig, and runs EpcToPeriphConvertor to
 * write the result into the target shared configuration, either as a new configuration or merged
 * into the existing one. The multi-line text holds one path per line. Typing in it or choosing
 * files in the browse dialog goes through readEpcFiles, which rewrites the text, reloads the
 * configs through canImport, rebuilds the AR package DOM and then calls checkPageComplete. In new
 * mode the processor selection container must report a complete choice. Its finish callback checks
 * Peripherals support, which also resolves the selection, before performFinish builds and applies
 * the new configuration and converts.
 */
package com.ralvelor.swtools.asr.importWizards;

import com.ralvelor.swtools.asr.convertor.AsrImporterHelper;
import com.ralvelor.swtools.asr.convertor.EpcToPeriphConvertor;
import com.ralvelor.swtools.asr.convertor.ImportEpcResultEnum;
import com.ralvelor.swtools.asr.epc.model.EpcConfig;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedToolsByProcessor;
import com.ralvelor.swtools.framework.ui.newconfig.containers.IProcessorSelectionContainer;
import com.ralvelor.swtools.framework.ui.newconfig.containers.ProcessorSelectionContainer;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ImportEpcWizardPage extends WizardPage
{
    ///////////////////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////////////////

    private static final Logger LOGGER = LogManager.getLogger(ImportEpcWizardPage.class);

    /**
     * List containing the names of the available source file types.
     */
    private ArrayList<@NonNull String> filterName;

    /**
     * List containing the extensions of the available source file types.
     */
    private ArrayList<@NonNull String> filterExts;


    /**
     * The text view containing the files to be imported.
     */
    @Nullable
    protected Text importText = null;

    /**
     * Processor, SDK, board and kit chooser that is shown only in new mode; its two callbacks are
     * wired in the constructor.
     */
    private ProcessorSelectionContainer selectionContainer;

    /**
     * When true, performFinish first builds and applies a fresh configuration before converting;
     * when false, the files are merged into targetConfig. The constructor sets it and the radio
     * buttons change it.
     */
    boolean importAsNew = false;
    /**
     * Mirrors the check box and is handed to the convertor unchanged.
     */
    boolean checkVersion = true;
    /**
     * Set by canImport whenever at least one loaded EpcConfig reports variants.
     */
    protected boolean hasVariants = false;


    private ISharedConfiguration targetConfig;

    /**
     * Refilled by canImport each time the file list changes and consumed by performFinish, so it
     * always reflects the last successful read.
     */
    List<EpcConfig> epcConfigs;

    /**
     * Snapshot taken by resolveSelection. It stays null until then, and in new mode performFinish
     * returns FAIL while it is null.
     */
    @Nullable
    private IProcessorSelectionContainer immutableSelection;

    /**
     * Checked against every listed name through ImportHelper.checkFiles.
     */
    protected String[] allowedExts;
    /**
     * Result of the last canImport. It starts true so nothing is blocked before any file is read;
     * while false, checkPageComplete keeps the page incomplete.
     */
    protected boolean importResult = true;
    /**
     * Last canFinish value reported by the selection container, required in new mode.
     */
    protected boolean selectionContainerStatus = false;

    /**
     * Peripheral functional groups of the existing configuration, keyed by name; a later group
     * with a duplicate name replaces the earlier one. Whether the map is empty decides if merge
     * mode is offered.
     */
    private Map<String, StoragePeriphsFuncGroup> functionalGroups = new HashMap<>();

    ///////////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////////////////

    public ImportEpcWizardPage(ISharedConfiguration targetConfig)
    {
        super(Messages.get().ImportWizardTitle);
        setTitle(Messages.get().ImportWizardPageTitle);
        setMessage(Messages.get().FileDialogText);

        // Display names and dialog patterns for the browse dialog.
        filterName = new ArrayList<>(Arrays.asList("ARXML files (*.arxml)", "All Files (*.*)")); //$NON-NLS-1$ //$NON-NLS-2$
        filterExts = new ArrayList<>(Arrays.asList("*.arxml", "*.*")); //$NON-NLS-1$ //$NON-NLS-2$

        allowedExts = new String[] { ".arxml", "" }; //$NON-NLS-1$ //$NON-NLS-2$
        //////////////////////////////////////////////////////////////////////////
        this.targetConfig = targetConfig;
        // An empty target has nothing to merge into, so it defaults to new mode.
        importAsNew = targetConfig.isEmpty();

        epcConfigs = new ArrayList<>();

        // The first callback receives the container's can-finish state; the second receives
        // whether the user asked to finish from inside the container.
        selectionContainer = new ProcessorSelectionContainer(//
                //
                canFinish -> {
                    setSelectionContainerStatus(canFinish);
                    checkPageComplete();
                }, //
                finish -> {
                    checkPageComplete();
                    // Short-circuit order matters: isToolSupported resolves the selection first,
                    // so performFinish only runs with a fresh immutableSelection and only when
                    // Peripherals is supported.
                    if (finish && isToolSupported()) {
                        performFinish();
                    }
                });

        // Groups are collected only when a peripherals tool exists and is enabled; otherwise the
        // map stays empty and createControl disables merge.
        if (!targetConfig.isEmpty()) {
            final @Nullable StoragePeriphsTool stPeriphTool = targetConfig.getTools().getPeripherals();
            if (stPeriphTool != null && stPeriphTool.isEnabled()) {
                stPeriphTool.getFuncGroups().forEach(fcGr -> functionalGroups.put(fcGr.getName(), fcGr));
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Overriden methods from WizardPage
    ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void createControl(@Nullable Composite parent)
    {
        // Main composite
        @NonNull
        Composite pageComposite = new Composite(Objects.requireNonNull(parent), SWT.NONE);
        pageComposite.setLayout(new GridLayout(1, false));
        pageComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        setControl(pageComposite);

        Label importLabel = new Label(pageComposite, SWT.NONE);
        importLabel.setText(Messages.get().ImportFromFileLabel);
        importLabel.setToolTipText(Messages.get().ImportFromFileLabelTooltip);

        Text newImportText = new Text(pageComposite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        newImportText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        newImportText.setToolTipText(Messages.get().SelectedSourcesToImport);
        // Each edit rereads the list with an empty dialog name, so the lines are taken as full
        // paths without adding a folder.
        newImportText.addModifyListener(e -> readEpcFiles(getFileNames(), "")); //$NON-NLS-1$
        importText = newImportText;

        Button findButton = new Button(pageComposite, SWT.NONE);
        findButton.setText(Messages.get().ImportWizardPage_Browse);
        findButton.setToolTipText(Messages.get().SelectSourcesTooltip);

        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        findButton.setLayoutData(gridData);
        findButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(@Nullable SelectionEvent e)
            {
                // SWT.MULTI lets several files be chosen at once.
                FileDialog fd = new FileDialog(ImportEpcWizardPage.this.getShell(), SWT.OPEN | SWT.MULTI);
                fd.setText(Messages.get().FileDialogText);

                String[] exts = filterExts.toArray(new String[0]);
                String[] names = filterName.toArray(new String[0]);

                assert exts != null || names != null;
                SWTFactoryProxy.INSTANCE.setFilterExtensionNames(fd, exts, names);

                // Starts in the folder that readEpcFiles last remembered.
                SWTFactoryProxy.INSTANCE.setFilterPath(fd, KEPreferences.getLastSaveFolderPath());

                // open returns null when the dialog is cancelled, leaving the current list
                // untouched.
                String dialogFileName = fd.open();
                if (dialogFileName == null) {
                    return;
                }

                if (importText != null) {
                    // getFileNames gives the bare names of all chosen files; readEpcFiles prefixes
                    // each with the path taken from dialogFileName.
                    readEpcFiles(fd.getFileNames(), dialogFileName);
                }
            }
        });

        // Import mode buttons
        Button importNew = new Button(pageComposite, SWT.RADIO);
        importNew.setText(Messages.get().ImportAsNewButtonMessage);
        importNew.setToolTipText(Messages.get().ImportAsNewButtonTooltip);

        Button importMerge = new Button(pageComposite, SWT.RADIO);
        importMerge.setText(Messages.get().ImportMergeButtonMessage);
        importMerge.setToolTipText(Messages.get().ImportMergeButtonTooltip);

        Button checkVersionButton = new Button(pageComposite, SWT.CHECK);
        checkVersionButton.setText(Messages.get().CheckVersionButtonMessage);
        checkVersionButton.setToolTipText(Messages.get().CHeckVersionButtonTooltip);
        // Checked by default to match the initial checkVersion value of true.
        checkVersionButton.setSelection(true);
        checkVersionButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(@Nullable SelectionEvent e)
            {
                checkVersion = checkVersionButton.getSelection();
            }
        });

        // Gui Process Selection Container
        @NonNull
        Composite selContainerComposite = new Composite(pageComposite, SWT.BORDER);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(selContainerComposite);
        selContainerComposite.setLayout(new GridLayout(1, true));

        selectionContainer.createControls(selContainerComposite);

        importNew.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(@Nullable SelectionEvent e)
            {
                importAsNew = true;
                // Shows the chooser; requestLayout is needed so the changed exclude flag takes
                // effect.
                changeVisibility(selContainerComposite, true);
                pageComposite.requestLayout();
                checkPageComplete();
            }
        });

        importMerge.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(@Nullable SelectionEvent e)
            {
                importAsNew = false;
                changeVisibility(selContainerComposite, false);
                pageComposite.requestLayout();
                checkPageComplete();
            }
        });

        // Merge is preselected only when the target has peripheral functional groups, and
        // importAsNew stays false from the constructor. Otherwise new mode is forced and merge
        // cannot be chosen.
        if (!targetConfig.isEmpty() && !functionalGroups.isEmpty()) {
            importMerge.setSelection(true);
            changeVisibility(selContainerComposite, false);
        } else {
            importAsNew = true;
            importNew.setSelection(true);
            importMerge.setEnabled(false);
        }
        pageComposite.requestLayout();

        // Sets the initial page state before any file is listed, which leaves the page incomplete.
        checkPageComplete();
    }

    /**
     * Runs the import and returns the convertor's result. In new mode it returns FAIL early when
     * no selection has been resolved or the MCU or SDK is null.
     */
    public ImportEpcResultEnum performFinish()
    {
        if (importAsNew) {
            // Local copy so the null check holds for the rest of the method.
            IProcessorSelectionContainer currentSelection = immutableSelection;
            if (currentSelection == null) {
                return ImportEpcResultEnum.FAIL;
            }
            String mcu = currentSelection.getSelectedMcu();
            String sdkVersion = currentSelection.getSelectedSdk();
            String board = currentSelection.getSelectedBoard();
            String kit = currentSelection.getSelectedKit();
            String partNum = currentSelection.getSelectedPackage();

            String configName = currentSelection.getConfigurationName();
            final ProcessorCore selCore = currentSelection.getSelectedCore();
            final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                    .getSupportedDerivativesForSwTools();
            final ISharedConfiguration sharedConfig = SharedConfigurationFactory.createSharedConfiguration();

            if (mcu == null || sdkVersion == null) {
                return ImportEpcResultEnum.FAIL;
            }

            final @Nullable IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);

            final boolean success = (!UtilsText.isEmpty(mcu) || !UtilsText.isEmpty(sdkVersion)) && info != null;

            // When no package was chosen it is filled in: with neither board nor kit it takes the
            // processor's default part number, otherwise the package from the new configuration's
            // common settings.
            if (success) {
                if (UtilsText.isEmpty(partNum)) {
                    if (UtilsText.isEmpty(board) && UtilsText.isEmpty(kit)) {
                        partNum = Objects.requireNonNull(info).getDefaultPartNumber();
                    } else {
                        partNum = sharedConfig.getCommonConfig().getPackage();
                    }
                }
                if (!UtilsText.isEmpty(configName)) {
                    sharedConfig.setConfigurationName(configName);
                }

                // Identification is built from the chosen values, with board and kit passed
                // through safeString and an empty last argument.
                sharedConfig.setMcuIdentification(McuSelectionFactory.createMcuSelectionIdentification(//
                        mcu,
                        Objects.requireNonNull(partNum),
                        sdkVersion,
                        UtilsText.safeString(board),
                        UtilsText.safeString(kit),
                        ""));//$NON-NLS-1$
                // Cores are applied and unsupported tools disabled before the user's core is set
                // on the new configuration.
                SWToolsPlatform.applyCores(sharedConfig, derivatives);
                Tools.disableToolsWithUnsupportedProcessor(sharedConfig);
                if (selCore != null) {
                    sharedConfig.getCommonConfig().setSelectedCore(selCore);
                }
                // Copies the new configuration into targetConfig. If the lookup failed,
                // targetConfig is left as it was and conversion still runs below.
                SharedConfigurationFactory.applyNewConfig(sharedConfig, targetConfig, ConfigChangeReason.NEW_CONFIG);
            }
        }

        ImportEpcResultEnum result = ImportEpcResultEnum.FAIL;
        // Conversion runs in both modes on the configs loaded by the last canImport.
        EpcToPeriphConvertor epcConvertor = new EpcToPeriphConvertor(epcConfigs, this.targetConfig, this.checkVersion,
                this.importAsNew);
        result = epcConvertor.convertEpc();
        return result;
    }

    /**
     * Check the list of file names for validity.
     *
     * @param fileNamesToCheck the list of file names to be checked
     * @return {@code true} if compatible files given, {@code false} otherwise
     */
    public boolean checkFiles(String[] fileNamesToCheck)
    {
        return ImportHelper.checkFiles(fileNamesToCheck, allowedExts);
    }

    /**
     * Splits the text on the platform line separator, for example two lines "a.arxml" and
     * "b.arxml" give a two-element array. Empty text or no widget gives an empty array.
     */
    public String[] getFileNames()
    {
        @NonNull
        String[] fileNamesLoc;
        if (importText != null) {
            String text = importText.getText();
            if (!UtilsText.isEmpty(text)) {
                fileNamesLoc = text.split(UtilsText.platformEOL);
                return fileNamesLoc;
            }
        }
        return new String[0];
    }

    /**
     * Read Epc files and store them as {@link EpcConfig}
     * 
     * @param fileNamesWithExt
     */
    protected void readEpcFiles(String[] fileNamesWithExt, final String dialogFileName)
    {
        StringBuilder filesText = new StringBuilder();
        // The folder of the dialog file is remembered for the next browse; with an empty dialog
        // name the names are used as given.
        String path = UtilsFile.getFilePath(dialogFileName);
        if (!UtilsText.isEmpty(path)) {
            KEPreferences.setLastSaveFolderPath(path);
        }

        // The counter puts a separator only between entries, so three files give two separators
        // and no trailing one.
        int currLine = 1; // Used for the newline
        /* Concatenate the file names, one per line */
        for (String fileNameWithExt : fileNamesWithExt) {

            String fileName = UtilsText.isEmpty(path) ? fileNameWithExt
                    : path + File.separator + fileNameWithExt;
            if (currLine++ > 1) {
                filesText.append(UtilsText.platformEOL);
            }

            filesText.append(fileName);
        }

        final @Nullable Text importTextTmp = importText;
        // Setting the text only when the listed names differ stops the modify listener from calling
        // this method again endlessly.
        if (importTextTmp != null
                && !filesText.toString().equals(String.join(UtilsText.platformEOL, getFileNames()))) {
            importTextTmp.setText(filesText.toString());
        }

        // Check if import is allowed after adding new files
        importResult = canImport();

        // The DOM is rebuilt from the listed names even when canImport rejected them.
        AsrImporterHelper.getInstance().buildArPackageDOM(Arrays.asList(getFileNames()));

        checkPageComplete();
    }

    /**
     * Decides completeness in order: no files or a failed read keeps the page incomplete without
     * touching the message that canImport set. Otherwise the error is cleared, extensions are
     * checked, and in new mode a complete processor selection is required.
     */
    protected void checkPageComplete()
    {
        @NonNull
        String[] fileNamesLoc = getFileNames();
        if (fileNamesLoc.length == 0 || !importResult) {
            setPageComplete(false);
            return;
        } else {
            setErrorMessage(null);

            boolean filesStatus = checkFiles(fileNamesLoc);
            if (!filesStatus) {
                setErrorMessage(Messages.get().Error_FileOrInvalidExt);
                setPageComplete(filesStatus);
            } else {
                if (importAsNew && !selectionContainerStatus) {
                    setErrorMessage(Messages.get().SelectMcuErrorMessage);
                    setPageComplete(false);
                    return;
                }
                setPageComplete(true);
            }
        }
    }

    /**
     * Returns false, with an error message, when an extension is invalid or when every listed file
     * failed to load. Otherwise it returns true, with a warning when only some failed.
     */
    protected boolean canImport()
    {
        setErrorMessage(null);
        @NonNull
        String[] fileNames = getFileNames();

        if (!checkFiles(fileNames)) {
            setErrorMessage(Messages.get().Error_FileOrInvalidExt);
            return false;
        }

        List<@NonNull String> unmatchFiles = new ArrayList<>();
        List<@NonNull String> variantFiles = new ArrayList<>();

        // Cleared first so repeated reads do not add the same config twice.
        epcConfigs.clear();
        for (String fileName : fileNames) {
            File currentFile = new File(fileName);
            // Missing files are skipped and not counted as unmatched. With three names, one
            // missing and two unloadable, 2 is not equal to 3, so only a warning is shown and true
            // is returned.
            if (!currentFile.exists()) {
                LOGGER.warning("File " + fileName + " not found");
                continue;
            }

            EpcConfig epcContainer = EpcConfig.loadEpcFile(currentFile);
            if (epcContainer != null) {
                epcConfigs.add(epcContainer);
                if (epcContainer.hasVariants()) {
                    variantFiles.add(currentFile.getName());
                }
            } else if (!AsrImporterHelper.getInstance().isFileBswmdModule(fileName)) {
                unmatchFiles.add(currentFile.getName());
            }
        }
        if (!unmatchFiles.isEmpty()) {
            if (unmatchFiles.size() == fileNames.length) {
                setErrorMessage(MessageFormat.format(Messages.get().FilesCouldNotBeLoadedMessage,
                        String.join(",", unmatchFiles))); //$NON-NLS-1$
                return false;
            } else {
                setMessage(MessageFormat.format(Messages.get().FilesWillNotBeLoadedMessage,
                        String.join(",", unmatchFiles)), IMessageProvider.WARNING); //$NON-NLS-1$
            }

        } else {
            setMessage(null);
        }
        hasVariants = !variantFiles.isEmpty();
        return true;
    }

    /**
     * Hide/Show a control
     * 
     * @param control
     * @param visible
     */
    protected static void changeVisibility(Control control, boolean visible)
    {
        // Only GridData-laid-out controls change. Setting exclude removes the control from the
        // grid, so a hidden control takes no space once the parent is laid out again.
        Object data = control.getLayoutData();
        if (data instanceof GridData) {
            GridData layoutData = (GridData) data;
            layoutData.exclude = !visible;
            control.setVisible(visible);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Internal methods
    ///////////////////////////////////////////////////////////////////////////////////////

    private void setSelectionContainerStatus(boolean status)
    {
        selectionContainerStatus = status;
    }

    public void resolveSelection()
    {
        // Takes the snapshot that performFinish reads; it must run before performFinish in new
        // mode.
        immutableSelection = selectionContainer.getImmutableSelection();

    }

    /**
     * Returns true only when the selection names an MCU and SDK whose master tool info lists
     * Peripherals. A missing selection, MCU or SDK returns false without any message; an
     * unsupported tool is logged and reported in a dialog.
     */
    public boolean isToolSupported()
    {
        resolveSelection();
        IProcessorSelectionContainer currentSelection = immutableSelection;
        if (currentSelection != null) {
            String mcu = currentSelection.getSelectedMcu();
            String sdkVersion = currentSelection.getSelectedSdk();
            if (mcu != null && sdkVersion != null) {
                @Nullable
                final IProcessorMasterToolInfo info = SupportedDerivativesForSwTools
                        .getSupportedDerivativesForSwTools()
                        .getProcessorMasterToolInfo(mcu, sdkVersion);
                if (info != null && SupportedToolsByProcessor.isToolSuported(info, "Peripherals")) { //$NON-NLS-1$
                    return true;
                } else {
                    LOGGER.log(Level.SEVERE, Messages.get().ToolIsNotSupportedErrorMessage);
                    // The dialog is suppressed in silent test mode and when running headless,
                    // leaving only the log entry.
                    if (!SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode") //$NON-NLS-1$
                            && !SWToolsProperties.isHeadlessOn()) {
                        MessageDialog.openError(getContainer().getShell(),
                                Messages.get().ErrorDialogTitle, Messages.get().ToolIsNotSupportedErrorMessage);
                    }
                }
            }
        }
        return false;
    }
}
