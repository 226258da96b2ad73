/*
 * Provides an import wizard page that reads a ProjectInfo.xml file chosen by the user and turns it
 * into project settings. The location text is bound through a strategy that parses the file into a
 * PIReader stored in a shared ProjectInfoImportSettings, and a project name is derived from the
 * file's folder. A second binding watches the settings' updater value: when the reader object
 * changes, it reloads matching project types into the project type combo. Selecting a type then
 * fills the build configuration and launch configuration combos, and each choice is written back
 * into the same settings object. The page is marked complete only once a project type and an
 * option processor for its toolchain are both found.
 */
package com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.wizards;

import com.ralvelor.s32ds.cle.cdt.core.imports.ImportExportConfigurationUtil;
import com.ralvelor.s32ds.cle.cdt.project.info.core.imports.PIReader;
import com.ralvelor.s32ds.cle.cdt.project.info.core.imports.ProjectInfoImportSettings;
import com.ralvelor.s32ds.cle.cdt.project.info.core.imports.processors.IOptionProcessor;
import com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.Messages;
import com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.ProjectImportUIActivator;
import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry.HardwareReservationDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry.core.HardwareReservationDescriptors;
import com.ralvelor.s32ds.ext.rcp.databinding.ValidationDescriptors;
import com.ralvelor.s32ds.ext.rcp.databinding.validation.CompositeValidator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.JAXBException;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.typed.PojoProperties;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.AbstractObservableValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationSupport;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.WizardDataTransferPage;

public class ImportProjectInfoPage extends WizardDataTransferPage {
    /**
     * Preference key under which the last chosen ProjectInfo.xml path is stored and later reused
     * as the file dialog's starting directory.
     */
    private static final String KEY_PATH = "keyPE_path"; //$NON-NLS-1$

    private static final String FILTER_NAMES[] = { "ProjectInfo.xml Files (ProjectInfo.xml)" }; //$NON-NLS-1$

    private static final String FILTER_EXTS[]  = { "ProjectInfo.xml" }; //$NON-NLS-1$

    /**
     * Reservation type used to load the descriptors whose build object ids are removed from the
     * offered project types.
     */
    private static final String PI_RESERVATION_TYPE_PROJECT_TYPES = "s32ds.project.info.restricted.project.types"; //$NON-NLS-1$

    private Composite composite;
    private Label lblLProjectType;
    private Label lblConfiguration;

    private CCombo cmbProjectType;
    private CCombo cmbBuildCfg;
    private CCombo cmbLConfig;
    private Button btnLConfig;

    /**
     * Kept index-aligned with the items of cmbProjectType, so a combo selection index can be used
     * directly with get(index); both are cleared and refilled together.
     */
    private List<IProjectType> piProjectTypes;

    /**
     * Maps each launch configuration creator to the name shown in cmbLConfig; lookups from the
     * combo go backwards by comparing those names.
     */
    private final Map<LaunchConfigurationCreator, String> lcCreator2lcUIName;

    private final DataBindingContext dbc;
    private final ProjectInfoImportSettings settings;

    private CompositeValidator compositeNameValidator;
    private CompositeValidator compositePathValidator;

    private List<HardwareReservationDescriptor> reservationTypes;

    /**
     * The reader for which project types were last loaded; it is compared by identity with the
     * settings' reader to decide whether a reload is needed.
     */
    private PIReader currentReader;

    /**
     * Model-to-target target of the project type binding: it reads the settings' updater value and
     * ignores writes. Its only purpose is to make the binding's after-get validator run whenever
     * that value changes.
     */
    private IObservableValue<Long> dummyObserver = new AbstractObservableValue<Long>() {
        @Override
        public Object getValueType() {
            return Object.class;
        }

        @Override
        protected Long doGetValue() {
            return settings.getObservableUpdaterValue().doGetValue();
        }

        @Override
        protected void doSetValue(Long value) {
            return;
        }
    };

    /**
     * The validators are built before the binding context and settings exist, because they depend
     * only on registered descriptor groups.
     */
    public ImportProjectInfoPage() {
        super(Messages.ImportProjectInfoPage_create_project_title);
        initValidators();
        setTitle(Messages.ImportProjectInfoPage_create_project_title);
        setDescription(Messages.ImportProjectInfoPage_create_project_description);
        dbc = new DataBindingContext();
        settings = new ProjectInfoImportSettings();

        piProjectTypes = new ArrayList<>();

        lcCreator2lcUIName = new HashMap<>();
        currentReader = null;

        reservationTypes = HardwareReservationDescriptors.getHardwareReservationDescriptorByType(PI_RESERVATION_TYPE_PROJECT_TYPES);
    }

    private void initValidators() {
        // Both validator lists come from descriptor groups; each composite runs its whole list
        // against one value.
        List<IValidator<String>> nameValidators = ValidationDescriptors.getValidatorDescriptorByGroupId("project.name.validators"); //$NON-NLS-1$
        List<IValidator<String>> pathValidators = ValidationDescriptors.getValidatorDescriptorByGroupId("project.path.validators"); //$NON-NLS-1$

        compositeNameValidator = new CompositeValidator(nameValidators);
        compositePathValidator = new CompositeValidator(pathValidators);
    }

    public PIReader getPIReader() {
        return currentReader;
    }

    @Override
    public void createControl(final Composite parent) {
        composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        createProjectPanel(composite);

        Label lblSeparator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        lblSeparator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        createDebugConfigurationPanel(composite);

        setControl(composite);

        UpdateValueStrategy<Long, Long> ptStrategy = createProjectTypeUpdateStrategy();
        // No target-to-model strategy is needed because dummyObserver discards writes; ptStrategy
        // does all of its work in its validator, not by transferring the value.
        dbc.bindValue(dummyObserver, settings.getObservableUpdaterValue(), null, ptStrategy);

        WizardPageSupport.create(this, dbc);

        setPageComplete(false);
    }

    /**
     * Lays out three rows on a six-column grid: a label plus a combo that spans the other five
     * columns. Each combo gets its own GridData instance, because SWT layout data must not be
     * shared between controls.
     */
    private void createDebugConfigurationPanel(final Composite parent) {
        Composite base = new Composite(parent, SWT.NONE);
        base.setLayout(new GridLayout(6, false));
        base.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        GridData cmbGridData = new GridData(SWT.FILL, SWT.BOTTOM, true, false, 5, 1);

        lblLProjectType = new Label(base, SWT.NONE);
        lblLProjectType.setText(Messages.ImportProjectInfoPage_select_pt);

        cmbProjectType = new CCombo(base, SWT.BORDER | SWT.READ_ONLY);
        cmbProjectType.setLayoutData(cmbGridData);
        cmbProjectType.setEnabled(false);
        cmbProjectType.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // The selection index matches piProjectTypes because both are filled in the same
                // order in updateProjectTypes.
                int index = cmbProjectType.getSelectionIndex();

                updateUIOnNewPI(index);
                updateBuildConfiguration(index);

                settings.setPiReader(currentReader);
            }
        });

        lblConfiguration = new Label(base, SWT.NONE);
        lblConfiguration.setText(Messages.ImportProjectInfoPage_select_bc);

        cmbBuildCfg = new CCombo(base, SWT.BORDER | SWT.READ_ONLY);
        cmbGridData = new GridData(SWT.FILL, SWT.BOTTOM, true, false, 5, 1);
        cmbGridData.verticalIndent = 3;
        cmbBuildCfg.setLayoutData(cmbGridData);
        cmbBuildCfg.setEnabled(false);
        cmbBuildCfg.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                setCBuildConfiguration();
            }
        });

        btnLConfig = new Button(base, SWT.CHECK);
        btnLConfig.setText(Messages.ImportProjectInfoPage_create_lc);
        btnLConfig.setSelection(false);
        btnLConfig.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // The launch configuration combo is usable only while the checkbox is ticked, and
                // the settings hold a creator only in that case.
                boolean selected = btnLConfig.getSelection();

                cmbLConfig.setEnabled(selected);

                if (selected) {
                    setCreatorForSelectedLCId();
                } else {
                    settings.setLCCreator(null);
                }
            }
        });
        cmbLConfig = new CCombo(base, SWT.BORDER | SWT.READ_ONLY);
        cmbGridData = new GridData(SWT.FILL, SWT.BOTTOM, true, false, 5, 1);
        cmbGridData.verticalIndent = 3;
        cmbLConfig.setLayoutData(cmbGridData);
        cmbLConfig.setEnabled(false);
        cmbLConfig.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                setCreatorForSelectedLCId();
            }
        });
    }

    /**
     * Looks up the creator whose display name equals the combo text and takes the first match. If
     * two creators share a name, the map's iteration order decides which one wins. When nothing
     * matches, the settings keep their current creator.
     */
    private void setCreatorForSelectedLCId() {
        Map.Entry<LaunchConfigurationCreator, String> lcEntry = lcCreator2lcUIName.entrySet().stream()
                .filter(entry -> entry.getValue().equals(cmbLConfig.getText())).findFirst().orElse(null);

        if (lcEntry != null) {
            settings.setLCCreator(lcEntry.getKey());
        }
    }

    /**
     * Resolves the selected build configuration by name among the supported configurations of the
     * selected project type. For example, with supported configurations [Debug, Release] and combo
     * text "Release", Release is stored. If the text matches none of them, the first configuration
     * is used, and null is stored only when no configuration is supported.
     */
    private void setCBuildConfiguration() {
        IProjectType projectType = piProjectTypes.get(cmbProjectType.getSelectionIndex());
        String selectedConfigurationName = cmbBuildCfg.getText();

        IConfiguration selectedConfiguration = null;
        IConfiguration[] projectTypeConfigurations = getSupportedBuildConfigurationFrom(projectType.getConfigurations());

        if (projectTypeConfigurations.length > 0) {
            Optional<IConfiguration> optional = Arrays.stream(projectTypeConfigurations).filter(configuration -> selectedConfigurationName.equals(configuration.getName())).findFirst();

            selectedConfiguration = optional.isPresent() ? optional.get() : projectTypeConfigurations[0];
        }
        settings.setBuildConfiguration(selectedConfiguration);
    }

    /**
     * Refills the build configuration combo and preselects index 0. If one of the configurations
     * has the name the reader reports as selected, that one is selected instead. The closing
     * notifyListeners fires the combo's selection listener, so setCBuildConfiguration pushes the
     * choice into the settings even though nothing was clicked.
     */
    private void updateBuildConfiguration(final int index) {
        cmbBuildCfg.removeAll();
        cmbBuildCfg.setEnabled(true);

        IProjectType pt = piProjectTypes.get(index);

        IConfiguration[] configuration = getSupportedBuildConfigurationFrom(pt.getConfigurations());

        Stream.of(configuration).forEach(p -> cmbBuildCfg.add(p.getName()));
        cmbBuildCfg.select(0);
        List<IConfiguration> listConfiguration = Arrays.asList(configuration);
        listConfiguration.stream().filter(c -> c.getName().equals(settings.getPiReader().getSelectedBuildConfiguration())).forEach(c -> cmbBuildCfg.select(cmbBuildCfg.indexOf(c.getName())));
        cmbBuildCfg.notifyListeners(SWT.Selection,new Event());
    }

    private void createProjectPanel(final Composite parent) {
        Composite projectPanel = new Composite(parent, SWT.NONE);
        projectPanel.setLayout(new GridLayout(3, false));
        projectPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        Label label = new Label(projectPanel, SWT.NONE);
        label.setText(Messages.ImportProjectInfoPage_xml_file);

        Text location = new Text(projectPanel, SWT.BORDER);
        location.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        location.setEnabled(false);
        location.setText(" "); //$NON-NLS-1$

        Button browse = new Button(projectPanel, SWT.NONE);
        browse.setText(Messages.ProjectInfoPage_browse);
        browse.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));

        // File chooser field
        dbc.bindValue(WidgetProperties.text(SWT.Modify).observe(location), PojoProperties.value("piReader").observe(settings), createFilePathValidationPolicy(), null); //$NON-NLS-1$

        // The browse button writes into the location text, and its Modify event drives both
        // bindings attached to that text.
        bindFileSelectorHook(location, browse);

        // New project name
        label = new Label(projectPanel, SWT.NONE);
        label.setText(Messages.ImportProjectInfoPage_new_project_title);

        Text projectName = new Text(projectPanel, SWT.BORDER);
        projectName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

        // Bind name with location
        ControlDecorationSupport.create(dbc.bindValue(WidgetProperties.text(SWT.Modify).observe(location), WidgetProperties.text().observe(projectName), createProjectNameFromPathStrategy(), null), SWT.TOP | SWT.LEFT);
        // Bind name with project name
        ControlDecorationSupport.create(dbc.bindValue(WidgetProperties.text(SWT.Modify).observe(projectName), PojoProperties.value("projectName").observe(settings), createProjectNameStrategy(), null), SWT.TOP | SWT.LEFT); //$NON-NLS-1$
    }

    private void bindFileSelectorHook(final Text location, final Button browse) {
        browse.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The dialog opens in the folder of the last accepted file, read from preferences;
                // an empty stored value leaves the choice to the dialog.
                FileDialog dialog = new FileDialog(composite.getShell(), SWT.OPEN);
                dialog.setFilterNames(FILTER_NAMES);
                dialog.setFilterExtensions(FILTER_EXTS);
                dialog.setFileName(FILTER_EXTS[0]);
                dialog.setText(Messages.ImportProjectInfoPage_select_file);
                dialog.setFilterPath(loadSettings(KEY_PATH));

                String fileName = dialog.open();

                // A cancelled dialog returns null, which leaves both the location and the stored
                // preference unchanged.
                if (fileName != null) {
                    location.setText(fileName);
                    saveSettings(KEY_PATH, fileName);
                }
            }
        });
    }

    /**
     * Any text that Double.parseDouble accepts counts as numeric, so "3" and "10" pass while "gcc"
     * does not.
     */
    private static boolean isNumeric(String strings) {
        try {
            Double.parseDouble(strings);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Turns the dotted parts of a string into one integer for ordering. The string is split on
     * dots, the numeric parts are appended to a leading "0", and the result is parsed. For
     * example, "tc.10.3" splits into "tc", "10" and "3", giving "0103", which parses to 103. When
     * no part is numeric, the result is 0.
     */
    private int getVersionToolchain(String toolchainItem) {
        String[] toolchainVersion = toolchainItem.split("[.]"); //$NON-NLS-1$
        String versionNumber = "0"; //$NON-NLS-1$

        for (int i = 0; i < toolchainVersion.length; i++) {
            if (isNumeric(toolchainVersion[i])) {
                versionNumber = versionNumber.concat(toolchainVersion[i]);
            }
        }
        return Integer.parseInt(versionNumber);
    }

    /**
     * This function will filter the projectType List and return a list
     * of all the toolchain contain the gccIdentification string
     */
    public static List<IProjectType> getStringList(List<IProjectType> projectTypes, String gccIdentification) {

        // The input order is kept, so a list that was sorted before filtering stays sorted.
        List<IProjectType> filteredList = new ArrayList<>();
        for (IProjectType toolchainItem : projectTypes) {
            if (toolchainItem.toString().contains(gccIdentification)) {
                filteredList.add(toolchainItem);
            }
        }

        return filteredList;
    }

    /**
     * This function will filter the projectType List and return a list
     * of all the toolchain that did not contain the gccIdentification string
     */
    public static List<IProjectType> getDiffStringList(List<IProjectType> projectTypes, String gccIdentification) {

        // This is the complement of getStringList: the two together split the input list with no
        // overlap, each preserving the input order.
        List<IProjectType> filteredList = new ArrayList<>();
        for (IProjectType toolchainItem : projectTypes) {
            if (!toolchainItem.toString().contains(gccIdentification)) {
                filteredList.add(toolchainItem);
            }
        }

        return filteredList;
    }

    /**
     * Rebuilds the project type list for a newly read file. The previous data is cleared first, so
     * a failed lookup leaves the combo empty and no type selected. In that case the validator
     * reports that no project type was found.
     */
    private void updateProjectTypes(final Object value) {
        if (value == null) {
            return;
        }

        clearPreviousPIData();
        // A set is used so that a type returned more than once is listed only once before sorting.
        Collection<IProjectType> pts = new HashSet<>();

        ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
        try {
            // The runnable is forked to a worker thread and can be cancelled. It touches only the
            // settings and the collected set, never widgets, because SWT widgets must be used from
            // the UI thread. The core id is preferred, and the device id is used only when the
            // core id is null or empty.
            dialog.run(true, true, monitor -> {
                monitor.beginTask(Messages.ImportProjectInfoPage_analyzing, 1);
                String deviceCoreId = settings.getPiReader().getCoreId();
                if (deviceCoreId != null && !deviceCoreId.isEmpty()) {
                    pts.addAll(ImportExportConfigurationUtil.getS32ProjectTypesByDeviceCoreId(deviceCoreId));
                } else {
                    String deviceId = settings.getPiReader().getDeviceId();
                    if (deviceId != null && !deviceId.isEmpty()) {
                        pts.addAll(ImportExportConfigurationUtil.getS32ProjectTypesByDeviceId(deviceId));
                    }
                }
                monitor.worked(1);
                monitor.done();
            });
        } catch (InvocationTargetException | InterruptedException e) {
            ProjectImportUIActivator.getDefault().logError(e.getMessage());
            // The interrupt flag is restored when the run was interrupted. The page then continues
            // with whatever the worker collected.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }

        if (!pts.isEmpty()) {

            // remove from retrieved list the items that are in reservation list
            List<IProjectType> matchedList = new ArrayList<>();
            for (IProjectType type : pts) {
                for (HardwareReservationDescriptor descriptor : reservationTypes) {
                    if (descriptor.getBuildObject().equals(type.getId())) {
                        matchedList.add(type);
                    }
                }
            }
            pts.removeAll(matchedList);

            // Sorting by name here gives a stable base order for the grouping step below.
            piProjectTypes.addAll(pts.stream().sorted((pt1, pt2) -> pt1.getName().compareTo(pt2.getName())).collect(Collectors.toList()));
        }

        //Sort the list by toolchain version
        Comparator<IProjectType> customComparator = new Comparator<IProjectType>() {
            @Override
            public int compare(IProjectType obj1, IProjectType obj2) {
                int versionString1 = getVersionToolchain(obj1.toString());
                int versionString2 = getVersionToolchain(obj2.toString());
                return Integer.compare(versionString2, versionString1); // Reverse order
            }
        };

        // Project types containing "bare" come first, sorted by version
        List<IProjectType> gccToolchainList = getStringList(piProjectTypes, "bare");
        // List.sort is stable, so types with the same version number keep their name order, while
        // higher versions come first.
        gccToolchainList.sort(customComparator);
        List<IProjectType> remainToolchainList = getDiffStringList(piProjectTypes, "bare");
        // The list is rebuilt in place rather than replaced, so the field keeps the same list
        // instance.
        piProjectTypes.clear();
        piProjectTypes.addAll(gccToolchainList);
        piProjectTypes.addAll(remainToolchainList);

        //Show each project type together with its toolchain name
        piProjectTypes.stream().forEach(pt -> cmbProjectType.add(pt.getName() + " -> " + pt.getConfigurations()[0].getToolChain().getName()));
        // Selects the first type whose toolchain name contains the toolchain named by the reader.
        // If none matches, the combo shows no selection and the settings hold no project type.
        for (int i = 0; i < piProjectTypes.size(); i++) {
            if (piProjectTypes.get(i).getConfigurations()[0].getToolChain().getName().contains(settings.getPiReader().getToolchain())) {
                updateUIOnNewPI(i);
                break;
            }
        }

        // The shell is resized because the combo contents may be wider than before.
        composite.getShell().pack(true);
    }

    /**
     * Resets everything that depends on the previous file, so that stale project types or launch
     * creators cannot outlive a change of reader.
     */
    private void clearPreviousPIData() {
        piProjectTypes.clear();

        settings.setSelectedProjectType(null);
        settings.setLCCreator(null);

        cmbProjectType.removeAll();

        btnLConfig.setEnabled(false);

        cmbLConfig.removeAll();
    }

    /**
     * Makes the type at index the current one: it selects it in the combo, reloads the build
     * configurations, stores it in the settings and rebuilds the launch configuration choices. For
     * a type that isImportExportConfigurationUtil.isLibrarySelected reports as a library, launch
     * configuration creation is switched off. The same happens when no launch configuration types
     * are found for the device and toolchain.
     */
    private void updateUIOnNewPI(final int index) {
        IProjectType pt = piProjectTypes.get(index);

        cmbProjectType.select(index);
        cmbProjectType.setEnabled(true);
        updateBuildConfiguration(index);

        settings.setSelectedProjectType(pt);
        // The previous creator belongs to the previous type, so it is cleared before the new
        // choices are loaded.
        settings.setLCCreator(null);
        lcCreator2lcUIName.clear();
        cmbLConfig.removeAll();
        boolean canCreateLC = !ImportExportConfigurationUtil.isLibrarySelected(pt);
        btnLConfig.setEnabled(canCreateLC);
        if (btnLConfig.getSelection() && !canCreateLC) {
            btnLConfig.setSelection(false);
        }
        cmbLConfig.setEnabled(canCreateLC && btnLConfig.getSelection());
        if (canCreateLC) {
            String deviceCoreId = settings.getPiReader().getCoreId();
            IToolChain toolchain = pt.getConfigurations()[0].getToolChain();
            String toolchainId = toolchain.getSuperClass() != null ? toolchain.getSuperClass().getId() : toolchain.getId();
            if (deviceCoreId != null && !deviceCoreId.isEmpty()) {
                // Launch configuration types are looked up by the toolchain's superclass id, or by
                // the toolchain's own id when it has none. The core id is preferred whenever it is
                // non-empty.
                lcCreator2lcUIName.putAll(ImportExportConfigurationUtil.getLaunchConfigurationTypesForDeviceCore(deviceCoreId, toolchainId));
            } else {
                lcCreator2lcUIName.putAll(ImportExportConfigurationUtil.getLaunchConfigurationTypesForDevice(settings.getPiReader().getDeviceId(), toolchainId));
            }
            if (!lcCreator2lcUIName.isEmpty()) {
                // Combo items are the display names in alphabetical order. The map's iteration
                // order is not used, so the list is stable between reloads.
                lcCreator2lcUIName.entrySet().stream().map(entry -> entry.getValue()).sorted().forEach(id -> cmbLConfig.add(id));
                cmbLConfig.select(0);
                // A creator is stored right away only if the checkbox is already ticked; otherwise
                // the checkbox listener stores it when ticked.
                if (btnLConfig.getSelection()) {
                    setCreatorForSelectedLCId();
                }
            } else {
                btnLConfig.setSelection(false);
                btnLConfig.setEnabled(false);
            }
        }
    }

    @Override
    public void handleEvent(final Event event) {
        // do nothing
    }

    @Override
    protected boolean allowNewContainerName() {
        return true;
    }

    /**
     * Runs on every change of the settings' updater value. It reloads project types when the
     * reader object changed, then checks that a project type is selected and that an option
     * processor exists for its toolchain. The superclass toolchain is used when there is one. The
     * page is set incomplete first, and it becomes complete only when every check passes. Each
     * failure returns an error status that WizardPageSupport displays.
     */
    private UpdateValueStrategy<Long, Long> createProjectTypeUpdateStrategy() {
        UpdateValueStrategy<Long, Long> ptStrategy = new UpdateValueStrategy<>();
        ptStrategy.setAfterGetValidator(value -> {
            // Do not perform validations on initial state.
            if (settings.isInitialState()) {
                return ValidationStatus.ok();
            }

            setPageComplete(false);

            // Identity comparison: re-reading the same file produces a new reader object and
            // therefore a reload, while other updates that keep the same reader do not reload.
            if (currentReader != settings.getPiReader()) {
                currentReader = settings.getPiReader();

                updateProjectTypes(currentReader);
            }

            IProjectType pt = settings.getSelectedProjectType();
            if (pt == null) {
                return ValidationStatus.error(Messages.ImportProjectInfoPage_no_project_type_found);
            }

            IConfiguration[] icfgs = settings.getSelectedProjectType().getConfigurations();

            AtomicReference<IOptionProcessor> optionProcessor = new AtomicReference<>();

            IToolChain toolchain = icfgs[0].getToolChain();
            if (toolchain.getSuperClass() != null) {
                toolchain = toolchain.getSuperClass();
            }

            optionProcessor.set(settings.getSelectedToolChainOptionProcessor(toolchain));
            if (optionProcessor.get() == null) {
                return ValidationStatus.error(NLS.bind(Messages.ImportProjectInfoPage_no_processor_pt_0, toolchain.getId()));
            }

            setPageComplete(true);

            return ValidationStatus.ok();
        });

        return ptStrategy;
    }

    /**
     * With a null or empty list of supported names, all configurations are returned. Otherwise
     * only configurations whose name is in the list are kept. For example, all [Debug, Release,
     * Test] with supported [Debug, Test] gives [Debug, Test], in the original order.
     */
    private IConfiguration[] getSupportedBuildConfigurationFrom(IConfiguration[] allConfiguration) {
        IConfiguration[] result;
        List<String> supportedConfigurationIDs = settings.getPiReader().getSupportedBuildConfiguration();

        if (supportedConfigurationIDs == null || supportedConfigurationIDs.isEmpty()) {
            result = allConfiguration;
        } else {
            result = Stream.of(allConfiguration).filter(c -> supportedConfigurationIDs.contains(c.getName())).toArray(i -> new IConfiguration[i]);
        }

        return result;
    }

    private UpdateValueStrategy<String, String> createProjectNameStrategy() {
        UpdateValueStrategy<String, String> strategy = new UpdateValueStrategy<>();
        // Before-set validation: the first failing status wins, so a bad name is reported before
        // any path problem is checked.
        strategy.setBeforeSetValidator(value -> {
            // Do not perform validations on initial state.
            if (settings.isInitialState()) {
                return ValidationStatus.ok();
            }

            IStatus result = validateName(value);
            if (!result.isOK()) {
                return result;
            }

            result = validatePath(value);
            if (!result.isOK()) {
                return result;
            }

            return ValidationStatus.ok();
        });

        return strategy;
    }

    private IStatus validateName(final String value) {
        return compositeNameValidator.validate(value);
    }

    private IStatus validatePath(final Object value) {
        // The candidate project location is the workspace root plus a separator and the proposed
        // name, which is then checked by the path validators.
        String path = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
        String strPath = path + File.separator + value;

        return compositePathValidator.validate(strPath);
    }

    /**
     * Converts the location text into a proposed project name. Any exception thrown by
     * generateProjectName is logged and turned into an empty name, so the binding itself never
     * fails.
     */
    private UpdateValueStrategy<String, String> createProjectNameFromPathStrategy() {
        UpdateValueStrategy<String, String> strategy = new UpdateValueStrategy<>();
        strategy.setConverter(new IConverter<String, String>() {

            @Override
            public Object getToType() {
                return String.class;
            }

            @Override
            public Object getFromType() {
                return String.class;
            }

            @Override
            public String convert(final String fromObject) {
                try {
                    return generateProjectName(fromObject);
                } catch (Exception e) {
                    ProjectImportUIActivator.getDefault().logError(e.getMessage());
                    return ""; //$NON-NLS-1$
                }

            }
        });

        return strategy;
    }

    /**
     * The validator and converter share one AtomicReference. The after-get validator parses the
     * file and stores the resulting reader, and the converter, which runs after a successful
     * validation, just returns the stored reader. This way the file is parsed once per change, and
     * each error path clears the reference so no stale reader is converted.
     */
    private static UpdateValueStrategy<String, PIReader> createFilePathValidationPolicy() {
        AtomicReference<PIReader> piReader = new AtomicReference<>(null);

        UpdateValueStrategy<String, PIReader> updateStrategy = new UpdateValueStrategy<String, PIReader>();
        updateStrategy.setAfterGetValidator(valueStr -> {
            if (valueStr == null) {
                return ValidationStatus.error(Messages.ImportProjectInfoPage_wrong_value_type);
            }

            if (valueStr.isEmpty()) {
                piReader.set(null);
                return ValidationStatus.error(Messages.ImportProjectInfoPage_provide_file);
            }

            try {
                PIReader reader = new PIReader(valueStr);
                piReader.set(reader);

                return ValidationStatus.ok();
            } catch (IOException ioe) {
                piReader.set(null);
                final String err = ioe.getMessage();
                ProjectImportUIActivator.getDefault().logError(err);
                return ValidationStatus.error(err);
            } catch (JAXBException jaxbe) {
                piReader.set(null);
                String err = jaxbe.getMessage();

                // Some JAXB exceptions carry their message only on the linked exception, so that
                // message is used when the outer one has none.
                if (err == null) {
                    err = jaxbe.getLinkedException().getMessage();
                }

                if (err != null) {
                    ProjectImportUIActivator.getDefault().logError(err);
                    return ValidationStatus.error(NLS.bind(Messages.ImportProjectInfoPage_xml_format_broken, err));
                }

                return ValidationStatus.error(Messages.ImportProjectInfoPage_xml_format_error_unknown);
            }
        });

        updateStrategy.setConverter(new IConverter<String, PIReader>() {

            @Override
            public Object getToType() {
                return PIReader.class;
            }

            @Override
            public Object getFromType() {
                return String.class;
            }

            @Override
            public PIReader convert(final String fromObject) {
                return piReader.get();
            }
        });
        return updateStrategy;
    }

    public ProjectInfoImportSettings getSettings() {
        return settings;
    }

    /**
     * Uses the name of the file's parent folder, so "/work/demo/ProjectInfo.xml" gives "demo". A
     * bare file name has no parent, so the folder of the reader's own ProjectInfo path is used
     * instead, and failing that the text itself.
     */
    private String generateProjectName(final Object fromObject) {
        Path xml = Paths.get((String) fromObject);

        if (xml.getNameCount() > 1) {
            return xml.getParent().getFileName().toString();
        }

        if (settings.getPiReader() != null) {
            String piPath = settings.getPiReader().getProjectInfoPath();
            if (piPath != null) {
                return Paths.get(piPath).getParent().getFileName().toString();
            }
        }

        return String.valueOf(fromObject);
    }

    /**
     * Reads from this bundle's instance-scope preference node; an unset key yields the empty
     * default.
     */
    public static String loadSettings(final String key) {
        return InstanceScope.INSTANCE.getNode(ProjectImportUIActivator.getDefault().getBundleId()).get(key, ""); //$NON-NLS-1$
    }

    /**
     * Writes to the same node read by loadSettings and flushes at once so that the value is
     * persisted. A flush failure is only logged, and the value stays in the in-memory node.
     */
    public static void saveSettings(final String key, final String path) {
        IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(ProjectImportUIActivator.getDefault().getBundleId());
        prefs.put(key, path);

        try {
            prefs.flush();
        } catch (Exception e) {
            ProjectImportUIActivator.getDefault().logError(e.getMessage());
        }
    }
}
