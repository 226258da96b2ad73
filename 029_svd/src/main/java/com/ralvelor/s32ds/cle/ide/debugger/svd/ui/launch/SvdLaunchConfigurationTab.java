/*
 * Provides a launch configuration tab that edits SVD settings held in an SvdLaunchParams object.
 * These settings are whether to clear the watch registers view (optionally asking first), whether
 * to use the default SVD source or a user-given path or URL, and whether to merge the extra
 * default sources of ARM, SPR, CSR and CSR_SIM types. createControl builds the widgets, and
 * initializeFrom loads the params from a configuration and pushes them into the widgets under the
 * initialization flag. isValid checks the user path after variable substitution, and performApply
 * writes widget state back into the params and then the working copy. Default sources are looked
 * up through the stored configuration, so initializeFrom must run before any code that reads them.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd.ui.launch;

import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSource;
import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSourceType;
import com.ralvelor.s32ds.cle.ide.debugger.svd.internal.ui.Messages;
import com.ralvelor.s32ds.cle.ide.debugger.svd.internal.ui.SvdTreeSelectionDialog;
import com.ralvelor.s32ds.cle.ide.debugger.svd.internal.ui.SvdUiActivator;
import com.ralvelor.s32ds.cle.ide.debugger.svd.internal.ui.SvdViewerFilterByExistence;
import com.ralvelor.s32ds.cle.ide.debugger.svd.launch.SvdLaunchConfigurations;
import com.ralvelor.s32ds.cle.ide.debugger.svd.launch.SvdLaunchParams;
import com.ralvelor.s32ds.cle.runtime.svd.registry.SvdDescriptor;
import com.ralvelor.s32ds.ext.ide.resources.WorkspaceResources;
import com.ralvelor.s32ds.ext.ide.ui.dialogs.FilteringElementTreeSelectionDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.StringVariableSelectionDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

@SuppressWarnings("restriction")
public class SvdLaunchConfigurationTab extends AbstractLaunchConfigurationTab {
    public static final String TAB_ID = "com.ralvelor.s32ds.cle.ide.debugger.svd.ui"; //$NON-NLS-1$
    /**
     * Extensions accepted by both browse dialogs; the file system dialog joins them into one
     * pattern and the workspace dialog passes them to WorkspaceResources.collectFiles.
     */
    private static final String[] EXTENSIONS = { "xml", "spr", "svd" };

    private Button cleanButton;
    private Button askBeforeCleanButton;
    private Text svdFilePathField;
    /**
     * Shows the UIDs of the extra default sources joined with semicolons; it is disabled at
     * creation and never enabled by this class.
     */
    private Text armFilePathField;
    private Button deviceButton;
    private Button workspaceButton;
    private Button filesystemButton;
    private Button variablesButton;
    /**
     * When applied, a checked box stores merge strategy ALL and an unchecked box stores NONE.
     */
    private Button armMergeStrategyButton;
    private Label svdFilePathLabel;
    private Label armFilePathLabel;
    private Button useDefaultSvdFilePathButton;
    /**
     * Last loaded or applied user path. It is kept while the default checkbox is on so that
     * unchecking it can restore the text, and only performApply overwrites it, when the default is
     * off.
     */
    private String svdFilePath;

    /**
     * One listener is shared by the four push buttons and dispatches on the event source.
     */
    protected WidgetListener widgetListener = new WidgetListener();
    /**
     * True while initializeFrom pushes saved values into the widgets, so listeners do not schedule
     * dialog updates for these programmatic changes.
     */
    protected boolean initialization;
    /**
     * Created anew in each initializeFrom; performApply changes it and copies it into the working
     * copy, so it relies on initializeFrom having run.
     */
    protected SvdLaunchParams svdLaunchParams;
    protected ILaunchConfiguration configuration; // LaunchConfiguration to process

    protected class WidgetListener extends SelectionAdapter {

        @Override
        public void widgetSelected(SelectionEvent e) {
            Object source = e.getSource();

            if (source == workspaceButton) {
                handleBrowseWorkspaceFileSelected();
            } else if (source == filesystemButton) {
                handleFileSystemButtonSelected();
            } else if (source == variablesButton) {
                handleVariablesButtonSelected();
            } else if (source == deviceButton) {
                handleSelectDeviceButtonSelected();
            }
        }
    }

    /**
     * Stacks the three groups in one column with 15-pixel margins, in the same top-to-bottom order
     * they are created.
     */
    @Override
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        setControl(composite);
        composite.setFont(parent.getFont());
        GridDataFactory.swtDefaults().align(SWT.FILL, GridData.CENTER).grab(true, false).applyTo(composite);
        GridLayoutFactory.swtDefaults().numColumns(1).margins(15, 15).applyTo(composite);
        createCleanGroup(composite);
        createSvdFilePathGroup(composite);
        createSvdMergeSettingsGroup(composite);
    }

    private void createCleanGroup(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setFont(parent.getFont());
        GridDataFactory.swtDefaults().align(SWT.FILL, GridData.CENTER).grab(true, false).applyTo(composite);
        GridLayoutFactory.swtDefaults().numColumns(2).margins(0, 0).applyTo(composite);

        cleanButton = new Button(composite, SWT.CHECK);
        cleanButton.setText(Messages.SvdLaunchConfigurationTab_clear_content_of_watch_registers_view);
        GridDataFactory.swtDefaults().align(SWT.BEGINNING, GridData.CENTER).applyTo(cleanButton);
        cleanButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Asking before clearing only matters when clearing is on, so that option is
                // enabled to follow the clean checkbox; initialize applies the same rule on load.
                if (!initialization) {
                    askBeforeCleanButton.setEnabled(cleanButton.getSelection());
                    scheduleUpdateJob();
                }
            }
        });

        askBeforeCleanButton = new Button(composite, SWT.CHECK);
        askBeforeCleanButton.setText(Messages.SvdLaunchConfigurationTab_ask_before_clear);
        GridDataFactory.swtDefaults().align(SWT.BEGINNING, GridData.CENTER).applyTo(askBeforeCleanButton);
        askBeforeCleanButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (!initialization) {
                    scheduleUpdateJob();
                }
            }
        });
    }

    private void createSvdFilePathGroup(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setFont(parent.getFont());
        GridDataFactory.swtDefaults().align(SWT.FILL, GridData.CENTER).grab(true, false).applyTo(composite);
        GridLayoutFactory.swtDefaults().numColumns(2).margins(0, 0).applyTo(composite);

        useDefaultSvdFilePathButton = new Button(composite, SWT.CHECK);
        useDefaultSvdFilePathButton.setText(Messages.SvdLaunchConfigurationTab_use_default_svd_file);
        GridDataFactory.swtDefaults().span(2, 1).align(SWT.BEGINNING, GridData.CENTER).applyTo(useDefaultSvdFilePathButton);

        svdFilePathLabel = new Label(composite, SWT.NONE);
        GridDataFactory.swtDefaults().indent(18, 0).applyTo(svdFilePathLabel);
        svdFilePathLabel.setText(Messages.SvdLaunchConfigurationTab_svd_source);

        svdFilePathField = new Text(composite, SWT.BORDER);
        GridDataFactory.swtDefaults().align(SWT.FILL, GridData.CENTER).grab(true, false).hint(200, SWT.DEFAULT).applyTo(svdFilePathField);
        // Every edit reschedules the dialog update so isValid re-checks the path, except for text
        // set during initialization.
        svdFilePathField.addModifyListener(event -> {
            if (!initialization) {
                scheduleUpdateJob();
            }
        });

        // Four-column row holding the browse buttons, spanning both columns of the group and
        // aligned to the end.
        Composite buttonComposite = new Composite(composite, SWT.NONE);
        GridLayoutFactory.swtDefaults().numColumns(4).margins(0, 0).applyTo(buttonComposite);
        GridDataFactory.swtDefaults().span(2, 1).align(GridData.END, GridData.CENTER).applyTo(buttonComposite);
        buttonComposite.setFont(composite.getFont());

        deviceButton = createPushButton(buttonComposite, Messages.SvdLaunchConfigurationTab_select_device, null);
        deviceButton.addSelectionListener(widgetListener);
        workspaceButton = createPushButton(buttonComposite, Messages.SvdLaunchConfigurationTab_browse_workspace, null);
        workspaceButton.addSelectionListener(widgetListener);
        filesystemButton = createPushButton(buttonComposite, Messages.SvdLaunchConfigurationTab_browse_file_system, null);
        filesystemButton.addSelectionListener(widgetListener);
        variablesButton = createPushButton(buttonComposite, Messages.SvdLaunchConfigurationTab_variables, null);
        variablesButton.addSelectionListener(widgetListener);

        useDefaultSvdFilePathButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                boolean useDefault = useDefaultSvdFilePathButton.getSelection();
                enableSvdFilePathGroup(!useDefault);
                if (!initialization) {
                    // Checking the box shows the default SVD source, and unchecking it restores
                    // svdFilePath, the last loaded or applied user path, so unapplied typing is
                    // lost.
                    updateSvdFilePathField();
                    scheduleUpdateJob();
                }
            }
        });
    }

    private void createSvdMergeSettingsGroup(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setFont(parent.getFont());
        GridLayoutFactory.swtDefaults().numColumns(2).margins(0, 0).applyTo(composite);
        GridDataFactory.swtDefaults().align(SWT.FILL, GridData.CENTER).grab(true, false).applyTo(composite);

        armMergeStrategyButton = new Button(composite, SWT.CHECK);
        armMergeStrategyButton.setText(Messages.SvdLaunchConfigurationTab_support_arm_registers);
        armMergeStrategyButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (!initialization) {
                    // Only the label follows the checkbox; the path field stays disabled.
                    armFilePathLabel.setEnabled(armMergeStrategyButton.getSelection());
                    scheduleUpdateJob();
                }
            }
        });
        GridDataFactory.swtDefaults().span(2, 1).applyTo(armMergeStrategyButton);

        armFilePathLabel = new Label(composite, SWT.NONE);
        GridDataFactory.swtDefaults().indent(18, 0).applyTo(armFilePathLabel);
        armFilePathLabel.setText(Messages.SvdLaunchConfigurationTab_arm_svd_source);

        armFilePathField = new Text(composite, SWT.BORDER);
        GridDataFactory.swtDefaults().align(SWT.FILL, GridData.CENTER).grab(true, false).hint(200, SWT.DEFAULT).applyTo(armFilePathField);
        // Display only: the field is never enabled, and performApply does not read it.
        armFilePathField.setEnabled(false);
    }

    /**
     * Toggles every widget used to enter a custom path; callers pass the negated state of the
     * default checkbox.
     */
    private void enableSvdFilePathGroup(boolean enabled) {
        svdFilePathLabel.setEnabled(enabled);
        svdFilePathField.setEnabled(enabled);
        deviceButton.setEnabled(enabled);
        workspaceButton.setEnabled(enabled);
        filesystemButton.setEnabled(enabled);
        variablesButton.setEnabled(enabled);
    }

    @Override
    public void setDefaults(ILaunchConfigurationWorkingCopy config) {
        // Defaults are written straight to the working copy by SvdLaunchParams, not through the
        // widgets.
        SvdLaunchParams.applyDefaults(config);
    }

    @Override
    public void initializeFrom(ILaunchConfiguration config) {
        // Stored before parsing because initialize reads the default sources through this
        // configuration.
        this.configuration = config;
        try {
            // Set before any widget is touched and cleared in finally, so a CoreException cannot
            // leave the listeners muted.
            initialization = true;
            svdLaunchParams = new SvdLaunchParams(config);
            initialize();
        } catch (CoreException e) {
            // On failure the error is only logged and the widgets keep their current state.
            SvdUiActivator.getInstance().log(e.getStatus());
        } finally {
            initialization = false;
        }
        // Loading saved values is not a user change, so the tab is marked clean afterwards.
        setDirty(false);
    }

    protected void initialize() {
        boolean cleanWatchView = svdLaunchParams.isCleanWatchView();
        cleanButton.setSelection(cleanWatchView);
        askBeforeCleanButton.setSelection(svdLaunchParams.isAskBeforeClean());
        askBeforeCleanButton.setEnabled(cleanWatchView);

        boolean useDefault = svdLaunchParams.isUseDefault();
        useDefaultSvdFilePathButton.setSelection(useDefault);
        enableSvdFilePathGroup(!useDefault);
        // The stored path is kept in svdFilePath even when the default is in use, so the field can
        // show it when the default is turned off.
        svdFilePath = svdLaunchParams.getSvdPath();
        updateSvdFilePathField();

        updateArmFilelds();
    }

    private void updateArmFilelds() {
        // Collects the UIDs of every default source of the four extra types, in the order
        // getSources returns them.
        List<String> svdSources = getSourcesStream(SvdSourceType.ARM, SvdSourceType.SPR, SvdSourceType.CSR,
                SvdSourceType.CSR_SIM).map(s -> s.getUID()).collect(Collectors.toList());
        // With no extra sources the merge option is forced off and disabled, so a later
        // performApply stores NONE whatever was saved.
        if (svdSources.isEmpty()) { // no file found
            armFilePathField.setText(Messages.SvdLaunchConfigurationTab_svd_file_not_found);
            armMergeStrategyButton.setEnabled(false);
            armMergeStrategyButton.setSelection(false);
        } else {
            armMergeStrategyButton.setEnabled(true);
            String mergeStrategy = svdLaunchParams.getMergeStrategy();
            // Any stored strategy other than the name of ALL, including null, leaves the box
            // unchecked.
            if (SvdLaunchParams.MERGE_STRATEGY.ALL.name().equals(mergeStrategy)) {
                armMergeStrategyButton.setSelection(true);
            } else {
                armMergeStrategyButton.setSelection(false);
            }
            // Two sources with UIDs a and b appear as a;b.
            armFilePathField.setText(String.join(";", svdSources));
        }
        // The label follows the final checkbox state set in either branch.
        armFilePathLabel.setEnabled(armMergeStrategyButton.getSelection());
    }

    /**
     * Returns the first default source whose type equals the given one, or empty.
     */
    private Optional<SvdSource> getSource(SvdSourceType type) {
        return getSourcesStream(s -> s.getType() == type).findFirst();
    }

    private Stream<SvdSource> getSourcesStream(SvdSourceType... types) {
        // The varargs are copied into a set for the membership test, so repeated types in the
        // argument are harmless.
        Set<SvdSourceType> typesSet = new HashSet<>(Arrays.asList(types));
        return getSourcesStream(s -> typesSet.contains(s.getType()));
    }

    private Stream<SvdSource> getSourcesStream(Predicate<? super SvdSource> predicate) {
        // Each call asks SvdLaunchConfigurations afresh for the configuration's default sources;
        // nothing is cached in the tab.
        return SvdLaunchConfigurations.getDefaultSvdSources(configuration).getSources()
                                                  .stream()
                                                  .filter(predicate);
    }

    private void updateSvdFilePathField() {
        if (useDefaultSvdFilePathButton.getSelection()) {
            setDefaultSvdPath();
        } else {
            svdFilePathField.setText(svdFilePath);
        }
    }

    private void setDefaultSvdPath() {
        // take the default .svd file
        Optional<SvdSource> svdSource = getSource(SvdSourceType.SVD);
        if (svdSource.isPresent()) {
            svdFilePathField.setText(svdSource.get().getUID()); // path to the default .svd file
        } else {
            // The not-found message becomes the field text. isValid and performApply ignore the
            // field while the default is on, so this text is never validated or saved.
            svdFilePathField.setText(Messages.SvdLaunchConfigurationTab_svd_file_not_found);
        }
    }

    @Override
    public void performApply(ILaunchConfigurationWorkingCopy config) {
        svdLaunchParams.setCleanWatchView(cleanButton.getSelection());
        svdLaunchParams.setAskBeforeClean(askBeforeCleanButton.getSelection());
        boolean useDefault = useDefaultSvdFilePathButton.getSelection();
        svdLaunchParams.setUseDefault(useDefault);
        if (!useDefault) { // save path only if the user-defined path used
            svdFilePath = getSvdFilePathFieldText();
        }
        // svdFilePath is always written, so with the default on, the previously stored user path
        // is saved unchanged.
        svdLaunchParams.setSvdPath(svdFilePath);

        if (armMergeStrategyButton.getSelection()) {
            svdLaunchParams.setMergeStrategy(SvdLaunchParams.MERGE_STRATEGY.ALL);
        } else {
            svdLaunchParams.setMergeStrategy(SvdLaunchParams.MERGE_STRATEGY.NONE);
        }

        // The params collected above are copied into the working copy by this call.
        svdLaunchParams.apply(config);
    }

    private String getSvdFilePathFieldText() {
        // Surrounding whitespace is dropped for validation, browsing and saving alike, so "
        // chip.svd " is stored as "chip.svd".
        return svdFilePathField.getText()
                               .trim();
    }

    @Override
    public boolean isValid(ILaunchConfiguration config) {
        // Messages are cleared first so that a message from an earlier check does not linger once
        // the input becomes valid.
        setErrorMessage(null);
        setWarningMessage(null);

        // The default source is not checked here, so even a missing default passes.
        if (useDefaultSvdFilePathButton.getSelection()) {
            return true;
        }

        String text = getSvdFilePathFieldText();
        // Because the text is trimmed, a whitespace-only field also counts as undefined.
        if (text.isEmpty()) {
            setErrorMessage(Messages.SvdLaunchConfigurationTab_svd_path_is_undefined);
            return false;
        }
        try {
            // Variables are expanded before the checks, so ${workspace_loc:proj}/chip.svd is
            // tested as an absolute location; an undefined variable raises CoreException, and its
            // message is shown.
            text = performStringSubstitution(text);
        } catch (CoreException e) {
            SvdUiActivator.getInstance().log(e.getStatus());
            setErrorMessage(e.getStatus().getMessage());
            return false;
        }
        if (isUrl(text)) {
            return true;
        }
        // Text that is not a URL is treated as a local path that must name an existing regular
        // file; a directory fails with its own message.
        if (isPath(text)) {
            Path path = Paths.get(text);
            if (!Files.exists(path)) {
                setErrorMessage(NLS.bind(Messages.SvdLaunchConfigurationTab_file_does_not_exist_0, path.toString()));
                return false;
            } else if (!Files.isRegularFile(path)) {
                setErrorMessage(NLS.bind(Messages.SvdLaunchConfigurationTab_path_is_not_a_file_0, path.toString()));
                return false;
            }
            return true;
        }
        // Reached only when Paths.get rejects the text, which depends on the platform's path
        // syntax.
        setErrorMessage(Messages.SvdLaunchConfigurationTab_svd_source_should_be_valid_url_or_path_to_file);
        return false;
    }

    /**
     * True when Paths.get can build a Path from the text; it says nothing about whether the file
     * exists.
     */
    private static boolean isPath(String text) {
        try {
            Paths.get(text);
        } catch (InvalidPathException ex) {
            return false;
        }
        return true;
    }

    /**
     * True when java.net.URL accepts the text, which needs a known protocol; C:\chip.svd fails
     * here because "c" is not a known protocol, and isValid then tries it as a path.
     */
    private static boolean isUrl(String text) {
        try {
            new URL(text);
        } catch (MalformedURLException ex) {
            return false;
        }
        return true;
    }

    /**
     * Expands ${...} expressions through the Eclipse string variable manager and throws
     * CoreException for undefined variables.
     */
    private static String performStringSubstitution(String text) throws CoreException {
        return VariablesPlugin.getDefault()
                              .getStringVariableManager()
                              .performStringSubstitution(text);
    }

    @Override
    public String getName() {
        return Messages.SvdLaunchConfigurationTab_svd_support;
    }

    @Override
    public Image getImage() {
        return SvdUiActivator.getInstance()
                             .getImage("icon_svd_view");
    }

    @Override
    public String getId() {
        return TAB_ID;
    }

    private void handleFileSystemButtonSelected() {
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
        dialog.setText(Messages.SvdLaunchConfigurationTab_select_file);
        Path parent = null;
        try {
            // The dialog opens beside the file the field currently names: for /data/svd/chip.svd
            // it starts in /data/svd.
            String resolved = performStringSubstitution(getSvdFilePathFieldText());
            parent = Paths.get(resolved)
                          .getParent();
        } catch (CoreException e) {
            SvdUiActivator.getInstance()
                          .log(e.getStatus());
        } catch (InvalidPathException ex) {
            // ignore;
        }
        // An empty field gives a Path with no parent, and a failed substitution or invalid path
        // leaves parent null too, so the dialog falls back to the workspace root's location on
        // disk.
        if (parent == null) {
            dialog.setFilterPath(ResourcesPlugin.getWorkspace()
                                                .getRoot()
                                                .getLocation()
                                                .toString());
        } else {
            dialog.setFilterPath(parent.toString());
        }
        // toFilter yields one combined pattern, which pairs with the single filter name set below.
        dialog.setFilterExtensions(toFilter(EXTENSIONS));
        dialog.setFilterNames(new String[] { Messages.SvdLaunchConfigurationTab_svd_file });
        String result = dialog.open();
        // Null means the dialog was cancelled, and the field is then left as it is.
        if (result != null) {
            svdFilePathField.setText(result);
        }
    }

    /**
     * Builds a single filter entry from all extensions: {xml, spr, svd} gives *.xml;*.spr;*.svd,
     * so all three kinds show at once.
     */
    private static String[] toFilter(String[] extensions) {
        return new String[] { Arrays.stream(extensions)
                                    .map(e -> "*." + e)
                                    .collect(Collectors.joining(";")) };
    }

    private void handleVariablesButtonSelected() {
        StringVariableSelectionDialog dialog = new StringVariableSelectionDialog(getShell());
        // The return code of open is not checked; only a non-null expression is used.
        dialog.open();
        String result = dialog.getVariableExpression();
        if (result != null) {
            // Inserted at the caret, replacing any selected text, so a variable can be combined
            // with text already typed.
            svdFilePathField.insert(result);
        }
    }

    private void handleSelectDeviceButtonSelected() {
        // Stays empty if the launch type cannot be read, and the dialog and its filter then
        // receive an empty identifier.
        String launchId = "";
        try {
            launchId = configuration.getType()
                                    .getIdentifier();
        } catch (CoreException ex) {
            SvdUiActivator.getInstance()
                          .log(ex.getStatus());
        }
        SvdTreeSelectionDialog dialog = new SvdTreeSelectionDialog(getShell(),
                                                                   new SvdViewerFilterByExistence(launchId),
                                                                   Messages.SvdLaunchConfigurationTab_select_core_type_by_device,
                                                                   launchId);

        if (dialog.open() != Window.OK) {
            return;
        }
        SvdDescriptor descriptor = dialog.getSvdDescriptor();
        // If OK is pressed without a resolved descriptor, this is logged and the field is left
        // unchanged.
        if (descriptor == null) {
            SvdUiActivator.getInstance()
                          .logError(Messages.SvdLaunchConfigurationTab_no_svd_descriptor);
            return;
        }
        // The descriptor's SVD path replaces the field text, and isValid checks it like any typed
        // path.
        svdFilePathField.setText(descriptor.getSvdPath());
    }

    private void handleBrowseWorkspaceFileSelected() {
        ElementTreeSelectionDialog dialog = new FilteringElementTreeSelectionDialog(getShell(),
                                                                                    new WorkbenchLabelProvider(),
                                                                                    new WorkbenchContentProvider(),
                                                                                    true);
        dialog.setTitle(Messages.SvdLaunchConfigurationTab_select_file);
        dialog.setMessage(Messages.SvdLaunchConfigurationTab_select_svd_file);
        dialog.setEmptyListMessage(Messages.SvdLaunchConfigurationTab_there_is_no_svd_file);

        dialog.setInput(ResourcesPlugin.getWorkspace()
                                       .getRoot());
        // Sorts the tree by resource name.
        dialog.setComparator(new ResourceComparator(ResourceComparator.NAME));

        // Starts empty, so if collecting fails, the filter below hides every element and the
        // dialog shows the error as its message.
        List<IFile> collectFiles = Collections.emptyList();
        try {
            collectFiles = WorkspaceResources.collectFiles(EXTENSIONS);
        } catch (CoreException e) {
            IStatus status = e.getStatus();
            dialog.setMessage(status.getMessage());
            SvdUiActivator.getInstance()
                          .log(status);
        }

        Set<IResource> resources = new HashSet<>();
        // Each matching file is added with all its ancestors up to its project, so the tree filter
        // keeps the folders that lead to a file: proj/svd/chip.svd adds the file, folder svd and
        // project proj.
        for (IFile file : collectFiles) {
            resources.addAll(collect(file));
        }

        dialog.setAllowMultiple(false);
        dialog.setInitialSelection(null);
        dialog.setValidator(new ISelectionStatusValidator() {
            @Override
            public IStatus validate(Object[] selection) {
                // OK is enabled only when the first selected element is a file; a folder, a
                // project or an empty selection yields an error status.
                if (selection == null || selection.length == 0 || !(selection[0] instanceof IFile)) {
                    var ui = SvdUiActivator.getInstance();
                    return ui.createStatus(IStatus.ERROR, null);
                }
                return Status.OK_STATUS;
            }
        });
        dialog.addFilter(new ViewerFilter() {
            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element) {
                // Elements outside the collected set are hidden, which is why the ancestors were
                // added above.
                return resources.contains(element);
            }
        });

        int buttonId = dialog.open();
        if (buttonId == Window.OK) {
            // The validator has already ensured the result is a file, so the cast holds.
            IResource resource = (IResource) dialog.getFirstResult();
            if (resource != null) {
                // The choice is stored as a workspace variable expression rather than an absolute
                // path.
                svdFilePathField.setText(getWorkspaceRelative(resource));
            }
        }
    }

    /**
     * Walks up through getParent and stops after adding the project, so the workspace root, which
     * is the dialog's input, is never included; a null parent also ends the loop.
     */
    private static Collection<IResource> collect(IFile file) {
        List<IResource> result = new ArrayList<>();
        IResource r = file;
        while (r != null) {
            result.add(r);
            if (r instanceof IProject) {
                break;
            }
            r = r.getParent();
        }
        return result;
    }

    /**
     * Builds a workspace_loc expression for the resource's project and appends the
     * project-relative path: svd/chip.svd in project proj gives
     * ${workspace_loc:proj}/svd/chip.svd, which isValid later expands.
     */
    private static String getWorkspaceRelative(IResource resource) {
        final String expression = VariablesPlugin.getDefault()
                                                 .getStringVariableManager()
                                                 .generateVariableExpression("workspace_loc", resource.getProject()
                                                                                                      .getName());
        return expression + "/" + resource.getProjectRelativePath();
    }
}
