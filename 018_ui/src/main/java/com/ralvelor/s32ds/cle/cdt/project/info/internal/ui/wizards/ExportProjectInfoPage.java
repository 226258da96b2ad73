/*
 * Builds the wizard page for exporting a project's info. The user picks a build configuration and
 * chooses default or absolute paths, and these choices are bound into a ProjectInfoExportSettings
 * object created for the project. createControl builds the combo and two radio buttons. It binds
 * both radios to the settings' defaultPaths and absolutePaths properties through one
 * SelectPathStrategy, and the combo to its configuration property. isPageComplete checks the
 * project, its CDT description, the device fields and the chosen configuration in turn, and forces
 * absolute paths when linked resources or attached SDKs exist. SelectPathStrategy rejects default
 * paths in those same cases, and the wizard reads the result through getSettings.
 */
package com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.wizards;

import com.ralvelor.s32ds.cle.cdt.project.info.core.exports.ProjectInfoExportSettings;
import com.ralvelor.s32ds.cle.cdt.project.info.core.exports.ProjectInfoExporter;
import com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.Messages;
import com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.ProjectImportUIActivator;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachDataHolder;

import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.typed.PojoProperties;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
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

public class ExportProjectInfoPage extends WizardPage {

    /**
     * Created in the constructor and returned to the wizard by getSettings; createControl also
     * hands the configuration combo viewer to it.
     */
    private final ProjectInfoExportSettings settings;
    private final IProject project;
    /**
     * The radio buttons exist only after createControl has run, and both isPageComplete and
     * SelectPathStrategy read them.
     */
    private Button defaultPaths;
    private Button absolutePaths;
    /**
     * Assigned only by createFileSelectionGroup and filled from its browse dialog.
     */
    private Text filePathText;

    /**
     * Constructor
     * @param project
     *            current project
     */
    public ExportProjectInfoPage(IProject project) {
        // The page name is the title message formatted with the project name, and setTitle below
        // reuses it through getName.
        super(String.format(Messages.ExportProjectInfoPage_generate_pi_title, project.getName()));
        this.project = project;
        setTitle(getName());
        setDescription(NLS.bind(Messages.ExportProjectInfoPage_generate_pi_description, project.getName()));

        this.settings = new ProjectInfoExportSettings(project);
    }

    @Override
    public void createControl(Composite parent) {
        initializeDialogUnits(parent);
        Composite panel = new Composite(parent, SWT.NONE);

        // One binding context holds all three bindings, so WizardPageSupport can report their
        // combined validation status.
        DataBindingContext dbc = new DataBindingContext();

        GridDataFactory.fillDefaults().applyTo(panel);
        panel.setLayout(new GridLayout(2, false));

        Label label = new Label(panel, SWT.NONE);
        label.setText(Messages.ExportProjectInfoPage_select);
        ComboViewer configs = new ComboViewer(panel, SWT.READ_ONLY);
        // The settings get the viewer before initConfigurationsCombo fills it.
        settings.setCombo(configs);
        initConfigurationsCombo(configs);

        label = new Label(panel, SWT.NONE);
        label.setText(Messages.ExportProjectInfoPage_use_default_paths);
        defaultPaths = new Button(panel, SWT.RADIO);

        label = new Label(panel, SWT.NONE);
        label.setText(Messages.ExportProjectInfoPage_use_absolute_paths);
        absolutePaths = new Button(panel, SWT.RADIO);

        setControl(panel);

        // The same strategy instance is the target-to-model strategy for both radios, so a change
        // on either one runs the same path validation; the model-to-target direction keeps the
        // default behaviour.
        SelectPathStrategy strategy = new SelectPathStrategy(dbc);
        dbc.bindValue(WidgetProperties.widgetSelection().observe(defaultPaths),
                PojoProperties.value("defaultPaths").observe(settings), strategy, null); //$NON-NLS-1$
        dbc.bindValue(WidgetProperties.widgetSelection().observe(absolutePaths),
                PojoProperties.value("absolutePaths").observe(settings), strategy, null); //$NON-NLS-1$

        // Default strategies here, so the selected ICConfigurationDescription is written straight
        // into settings; the initial sync shows the configuration preselected by
        // initConfigurationsCombo.
        dbc.bindValue(ViewerProperties.singleSelection().observe(configs),
                PojoProperties.value("configuration").observe(settings)); //$NON-NLS-1$

        // Shows the context's validation status as the page message and drives the page's complete
        // flag.
        WizardPageSupport.create(this, dbc);
    }

    @Override
    public boolean isPageComplete() {
        // The checks run in order, and the first one that fails sets an error, logs a warning and
        // returns false. A closed or non-exportable project falls through to the generic
        // not-C-project error at the end.
        if (this.project.isAccessible() && ProjectInfoExporter.canExportProject(project)) {
            ICProjectDescription prjDescription = CoreModel.getDefault().getProjectDescription(project);
            if (prjDescription == null) {
                String errorText = NLS.bind(Messages.ExportProjectInfoPage_no_project_0_config, project.getName());
                setErrorMessage(errorText);
                ProjectImportUIActivator.getDefault().logWarning(errorText);
                return false;
            }
            // Fails only when both device and device core are empty; either one alone lets the
            // check pass.
            if (settings.getDevice().isEmpty() && settings.getDeviceCore().isEmpty()) {
                String errorText = NLS.bind(Messages.ExportProjectInfoPage_no_hardware_in_project, project.getName());
                setErrorMessage(errorText);
                ProjectImportUIActivator.getDefault().logWarning(errorText);
                return false;
            }
            // initConfigurationsCombo sets a configuration only when at least one applicable
            // configuration exists.
            if (settings.getConfiguration() == null) {
                String errorText = NLS.bind(Messages.ExportProjectInfoPage_no_valid_config_in_project, project.getName());
                setErrorMessage(errorText);
                ProjectImportUIActivator.getDefault().logWarning(errorText);
                return false;
            }

            try {
                // Linked resources or attached SDKs cannot be exported with default paths, so the
                // page switches to absolute paths and shows a warning instead of an error.
                if (hasLinks(project) || hasSDK()) {
                    if (!absolutePaths.getSelection()) {
                        absolutePaths.setSelection(true);
                        defaultPaths.setSelection(false);
                        // setSelection does not fire SWT selection events, so both radios are
                        // notified by hand; the bound observables then push the new values into
                        // settings and the strategy revalidates.
                        absolutePaths.notifyListeners(SWT.Selection, new Event());
                        defaultPaths.notifyListeners(SWT.Selection, new Event());
                    }
                    defaultPaths.setEnabled(false);
                    setMessage(Messages.ExportProjectInfoPage_linker_resource_error, WARNING);
                }
            } catch (CoreException e) {
                // A failure while scanning members is only logged, and completion is still decided
                // by the superclass flag below.
                ProjectImportUIActivator.getDefault().log(e.getStatus());
            }

            // This flag is maintained by WizardPageSupport and by SelectPathStrategy's
            // setPageComplete call.
            return super.isPageComplete();
        }
        setErrorMessage(Messages.ExportProjectInfoPage_not_c_project);
        return false;
    }

    /**
     * Initializes the configurations combo.
     * 
     * @param configs
     *            a {@link ComboViewer}
     */
    private void initConfigurationsCombo(ComboViewer configs) {
        configs.setContentProvider(ArrayContentProvider.getInstance());
        configs.setLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                if (element instanceof ICConfigurationDescription) {
                    return ((ICConfigurationDescription) element).getName();
                }
                return super.getText(element);
            }
        });

        // With an empty list the viewer gets no input and the settings' configuration is left
        // untouched.
        List<ICConfigurationDescription> filteredDescriptions = settings.getApplicableConfigurations();
        if (!filteredDescriptions.isEmpty()) {
            // The first applicable configuration becomes the default choice.
            settings.setConfiguration(filteredDescriptions.get(0));
            configs.setInput(filteredDescriptions);
        }

    }

    /**
     * Creates the widgets for specifying an export file.
     * 
     * @param parent
     *            The composite to contain the group
     */
    protected void createFileSelectionGroup(Composite parent) {

        // The anonymous subclass's instance initializer sets the two-column layout, horizontal
        // fill and the parent's font while the composite is constructed.
        Composite fileSelectionGroup = new Composite(parent, SWT.NONE) {

            {
                // file selection group
                GridLayout fileGroupLayout = new GridLayout();
                fileGroupLayout.numColumns = 2;
                fileGroupLayout.makeColumnsEqualWidth = false;

                setLayout(fileGroupLayout);
                setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
                setFont(parent.getFont());
            }
        };

        Label label = new Label(fileSelectionGroup, SWT.NONE);
        label.setText(Messages.ExportProjectInfoPage_set_output);
        // The label spans both columns, so the text field and browse button share the next row.
        GridDataFactory.fillDefaults().span(2, SWT.DEFAULT).applyTo(label);

        Text file = new Text(fileSelectionGroup, SWT.SINGLE | SWT.BORDER);
        file.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        filePathText = file;

        Button browseButton = new Button(fileSelectionGroup, SWT.PUSH);
        browseButton.setText(Messages.ProjectInfoPage_browse);
        browseButton.setLayoutData(new GridData());

        browseButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                FileDialog fileDialog = new FileDialog(getShell(), SWT.SAVE);

                fileDialog.setFilterExtensions(new String[] {
                        "*.xml" //$NON-NLS-1$
                });

                // open returns null when the dialog is cancelled, which leaves the current text in
                // place.
                String filePath = fileDialog.open();
                if (filePath != null) {
                    filePathText.setText(filePath);
                }
            }
        });
    }

    public ProjectInfoExportSettings getSettings() {
        return settings;
    }

    /**
     * Runs after conversion on every radio change. When default paths is selected, the SDK check
     * comes first, so its message is shown when both an SDK and links are present.
     */
    private class SelectPathStrategy extends UpdateValueStrategy<Object, Object> {

        private final DataBindingContext dbc;

        public SelectPathStrategy(DataBindingContext dbc) {
            this.dbc = dbc;
        }

        @Override
        public IStatus validateAfterConvert(Object value) {
            try {
                // When default paths is not selected, no path check is made and validation
                // succeeds unless scanning throws.
                if (defaultPaths.getSelection()) {
                    if (hasSDK()) {
                        return ValidationStatus.error(Messages.ExportProjectInfoPage_cannot_export_sdk);
                    }
                    if (hasLinks(project)) {
                        return ValidationStatus.error(Messages.ExportProjectInfoPage_cannot_export_link);
                    }
                }
                // Every status provider in the context is reset to OK. The two radios are bound
                // separately, so an error left by one binding would otherwise stay after the other
                // binding passes.
                dbc.getValidationStatusProviders().stream().forEach(
                        vsp -> vsp.getValidationStatus().setValue(ValidationStatus.ok()));
                setPageComplete(true);
            } catch (CoreException e) {
                ProjectImportUIActivator.getDefault().log(e.getStatus());
                // A scan failure becomes a validation error carrying the exception's message.
                return ValidationStatus.error(e.getMessage());
            }
            return ValidationStatus.ok();
        }
    }

    /**
     * Walks the container depth first and returns true at the first linked resource at any depth,
     * or false when none is found or the container is empty. Exceptions from members propagate to
     * the caller.
     */
    public static boolean hasLinks(IContainer container) throws CoreException {
        for (IResource resource : container.members()) {
            if (resource.isLinked()) {
                return true;
            }
            // A linked container has already returned true above, so recursion only enters
            // non-linked containers.
            if (resource instanceof IContainer && hasLinks((IContainer) resource)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Asks the SDK attach data holder using the project's name as the key.
     */
    private boolean hasSDK() {
        return SdkAttachDataHolder.hasProjectAttachedSdks(project.getName());
    }
}
