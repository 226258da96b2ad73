/*
 * Builds and drives the Startup tab of a VLAB simulator launch configuration, which holds
 * initialization commands, image and symbol loading choices, runtime options and run commands.
 * initializeFrom copies the values held by VLABSimulatorStartupParams into the widgets and then
 * recomputes which widgets are enabled. performApply copies the widgets back into a fresh params
 * object and writes it to the working copy. Text edits schedule a delayed dialog update, while
 * check box and radio clicks update the dialog at once. isValid runs the shared validator over the
 * configuration's attributes and shows the first problem it finds.
 */
package com.ralvelor.s32ds.debug.ide.vlab.internal.ui;

import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.core.AttributeReadingUtils;
import com.ralvelor.s32ds.debug.ide.core.ErrorStatuses;
import com.ralvelor.s32ds.debug.ide.ui.SWTUtils;
import com.ralvelor.s32ds.debug.ide.vlab.validation.VLABSimulatorAttributesValidator;
import com.ralvelor.s32ds.debug.ide.vlab.validation.VLABSimulatorStartupParams;

import java.io.File;
import java.util.ArrayList;
import java.util.stream.Collectors;

import org.eclipse.cdt.debug.gdbjtag.ui.GDBJtagImages;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

/**
 * Every widget is a field so that initializeFrom, performApply and the enable-state helpers can
 * reach the controls the create methods built; all of them are null until createControl has run.
 */
@SuppressWarnings("restriction")
public class VLABSimulatorStartupTab extends AbstractLaunchConfigurationTab {

    private final static String TAB_NAME = "Startup";
    /**
     * Returned by getId, so any code that looks this tab up by id must use this exact string.
     */
    private final static String TAB_ID = "com.ralvelor.s32ds.debug.ide.vlab.ui.internal.startuptab";

    /**
     * Variable name handed to the string variable manager, so a workspace pick is stored as an
     * expression of the form ${workspace_loc:/proj/app.elf} and not as an absolute path.
     */
    private final static String WORKSPACELOC_VAR = "workspace_loc";

    /**
     * Each Group field is the frame of one section; the Text and Button fields listed after it
     * live inside that frame.
     */
    private Group initializationCommands;
    private Text initializationCommandsText;

    /**
     * Image and symbol controls mirror each other: a load check box, a radio pair choosing the
     * project binary or a file, a path field with two browse buttons, and a hex offset field.
     */
    private Group loadImageAndSymbols;
    private Button loadImage;
    private Button useProjectBinaryAsImage;
    /**
     * Shows the bare file name of the project binary, which initializeFrom fills in; performApply
     * never writes it back.
     */
    private Label projectBinaryAsImage;
    private Button useFileAsImage;
    private Text imageFilePath;
    private Button browseWorkspaceForImage;
    private Button browseFileSystemForImage;
    private Text imageOffset;
    private Button loadSymbols;
    private Button useProjectBinaryAsSymbols;
    private Label projectBinaryAsSymbols;
    private Button useFileAsSymbols;
    private Text symbolsFilePath;
    private Button browseWorkspaceForSymbols;
    private Button browseFileSystemForSymbols;
    private Text symbolsOffset;

    /**
     * Each runtime check box enables the text field beside it; resume has no field.
     */
    private Group runtimeOptions;
    private Button setPc;
    private Text setPcAt;
    private Button setBreakpoint;
    private Text setBreakpointAt;
    private Button resume;

    private Group runCommands;
    private Text runCommandsText;

    @Override
    public void createControl(Composite parent) {

        // The scrolled composite is the tab's control so the four sections can scroll when the
        // dialog is shorter than they are, and the inner composite has to be set as its content
        // for the scrolling to work.
        ScrolledComposite scrolledComposite = SWTUtils.createScrolledComposite(parent);
        setControl(scrolledComposite);
        Composite composite = new Composite(scrolledComposite, SWT.NONE);
        scrolledComposite.setContent(composite);

        GridLayout layout = new GridLayout();
        composite.setLayout(layout);

        // Sections are built top to bottom in this order, and every widget field is assigned in
        // these calls, which initializeFrom and performApply depend on.
        createInitializationCommandsGroup(composite);
        createLoadImageAndSymbolsGroup(composite);
        createRuntimeOptions(composite);
        createRunCommands(composite);
    }

    /**
     * Lets the user pick a workspace resource and writes it into text as a workspace_loc
     * expression, so the setting keeps referring to the resource through the workspace.
     */
    private void handleBrowseWorkspaceButton(String title, Text text) {
        ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(), new WorkbenchLabelProvider(),
                new BaseWorkbenchContentProvider());
        dialog.setTitle(title);
        dialog.setMessage("");
        // Rooting the tree at the workspace root with the workbench content provider is what
        // allows the first result to be cast to IResource.
        dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
        dialog.setComparator(new ResourceComparator(ResourceComparator.NAME));
        // Cancel, or OK with nothing selected, leaves the field as it was.
        if (dialog.open() == Window.OK) {
            IResource resource = (IResource) dialog.getFirstResult();
            if (resource == null) {
                return;
            }
            // The full path is relative to the workspace root, for example /proj/Debug/app.elf,
            // and it becomes the argument of the variable expression.
            String workspacePath = resource.getFullPath().toOSString();
            String fileLoc = VariablesPlugin.getDefault().getStringVariableManager()
                    .generateVariableExpression(WORKSPACELOC_VAR, workspacePath);
            text.setText(fileLoc);
        }
    }

    /**
     * Opens a native file dialog that starts in the folder of whatever path is already in text,
     * and it replaces text only when the user picks a file.
     */
    private void handleBrowseFileSystemButton(String title, Text text) {
        FileDialog dialog = new FileDialog(getShell(), SWT.NONE);
        dialog.setText(title);
        String path = text.getText().trim();
        // When the returned index marks a separator, the part before it becomes the start folder;
        // for example, index 7 in /home/u/app.elf starts the dialog in /home/u. A result of -1
        // keeps the dialog's default folder.
        int lastSeparatorIndex = DebuggerUtils.lastSeparatorIndex(path);
        if (lastSeparatorIndex != -1) {
            dialog.setFilterPath(path.substring(0, lastSeparatorIndex));
        }
        // open returns null on cancel, so the old text stays.
        path = dialog.open();
        if (path != null) {
            text.setText(path);
        }
    }

    /**
     * The path field and both browse buttons are enabled only while loading the image is on and the
     * file radio is selected.
     */
    private void useFileForImageChanged() {
        boolean isFileUsed = loadImage.getSelection() && useFileAsImage.getSelection();
        imageFilePath.setEnabled(isFileUsed);
        browseWorkspaceForImage.setEnabled(isFileUsed);
        browseFileSystemForImage.setEnabled(isFileUsed);
    }

    private void useFileForSymbolsChanged() {
        boolean isFileUsed = loadSymbols.getSelection() && useFileAsSymbols.getSelection();
        symbolsFilePath.setEnabled(isFileUsed);
        browseWorkspaceForSymbols.setEnabled(isFileUsed);
        browseFileSystemForSymbols.setEnabled(isFileUsed);
    }

    /**
     * Parameters are read from lc, not from the widgets, so this judges the attribute values the
     * configuration holds.
     */
    @Override
    public boolean isValid(ILaunchConfiguration lc) {
        // clear error and warning message
        setErrorMessage(null);
        setWarningMessage(null);

        // Get errors and warnings related to VLAB simulator attributes
        VLABSimulatorAttributesValidator validator = new VLABSimulatorAttributesValidator();
        VLABSimulatorStartupParams startupParams = VLABSimulatorStartupParams.getParams(lc);
        ArrayList<IStatus> errorsAndWarnings = validator.validateStartupParameters(startupParams);

        // Check if there are any errors
        // if yes, then retrieve the first error and provide it to the user
        ArrayList<IStatus> errors = (ArrayList<IStatus>) errorsAndWarnings.stream()
                .filter(status -> status.getSeverity() == IStatus.ERROR).collect(Collectors.toList());
        // Any error makes the tab invalid, and only the first error's message is shown; with three
        // errors, the user sees just the first.
        if (errors.size() != 0) {
            setErrorMessage(errors.get(0).getMessage());
            return false;
        }

        // Check if there are any warnings
        // if yes, then retrieve the first warning and provide it to the user
        if (errorsAndWarnings.size() != 0) {
            // Reaching this point means no status has ERROR severity, so the first status of any
            // other severity is shown as a warning and the configuration stays valid.
            setWarningMessage(errorsAndWarnings.get(0).getMessage());
            return true;
        }

        // No errors and no warnings
        return true;
    }

    private void createInitializationCommandsGroup(Composite parent) {
        initializationCommands = SWTUtils.createGroup(parent, 1,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_initialization_commands_group);
        // Multi-line box with wrapping and vertical scrolling, sized by a height hint of 60.
        initializationCommandsText = SWTUtils.createWideTextWithHeightHint(initializationCommands,
                SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP, true, 1, 60);
        initializationCommandsText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                // Typing schedules a delayed update rather than refreshing the whole dialog on
                // every keystroke.
                VLABSimulatorStartupTab.this.scheduleUpdateJob();
            }
        });
    }

    /**
     * Builds the four-column section: a load check box across the row, a nested composite with the
     * source radios, path field and browse buttons, then an offset label and field; the same
     * layout is repeated for symbols.
     */
    private void createLoadImageAndSymbolsGroup(Composite parent) {
        loadImageAndSymbols = SWTUtils.createGroup(parent, 4,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_load_symbols_and_image_group);

        // Load image button
        loadImage = SWTUtils.createButtonWithHorizontalSpan(loadImageAndSymbols,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_load_image_button, SWT.CHECK, 4);

        // Image group
        Composite composite = SWTUtils.createGridCellComposite(loadImageAndSymbols, 4, 4);
        useProjectBinaryAsImage = SWTUtils.createButton(composite,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_use_project_binary_button, SWT.RADIO);
        projectBinaryAsImage = SWTUtils.createLabelWithHorizontalSpan(composite, "", 3);
        useFileAsImage = SWTUtils.createButton(composite, VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_use_file_button,
                SWT.RADIO);
        imageFilePath = SWTUtils.createWideText(composite, SWT.BORDER | SWT.SINGLE, true, 1);
        imageFilePath.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                VLABSimulatorStartupTab.this.scheduleUpdateJob();
            }
        });
        browseWorkspaceForImage = SWTUtils.createButton(composite,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_browse_workspace_button, SWT.NONE);
        browseWorkspaceForImage.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Both browse buttons write straight into imageFilePath, and its modify listener
                // then schedules the update.
                handleBrowseWorkspaceButton("", imageFilePath);
            }
        });
        browseFileSystemForImage = SWTUtils.createButton(composite,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_browse_file_system_button, SWT.NONE);
        browseFileSystemForImage.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleBrowseFileSystemButton("", imageFilePath);
            }
        });
        // Both radios of the pair share this handler, so the path field and browse buttons are
        // recomputed whichever radio the user clicks.
        useFileAsImage.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                useFileForImageChanged();
                updateLaunchConfigurationDialog();
            }
        });
        useProjectBinaryAsImage.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                useFileForImageChanged();
                updateLaunchConfigurationDialog();
            }
        });

        // Offset group
        SWTUtils.createLabel(loadImageAndSymbols,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_image_offset_hex_label);
        // The offset field spans the three columns after its label, which completes the
        // four-column row.
        imageOffset = SWTUtils.createTextWithWidthHint(loadImageAndSymbols, SWT.SINGLE | SWT.BORDER, 100, 3);
        imageOffset.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                VLABSimulatorStartupTab.this.scheduleUpdateJob();
            }
        });
        // Keystrokes that verifyHex rejects never reach the field; typing 0x10, for example, is
        // refused at the x.
        imageOffset.addVerifyListener(new VerifyListener() {
            @Override
            public void verifyText(VerifyEvent e) {
                e.doit = verifyHex(e);
            }
        });

        // Load image button selection handler
        loadImage.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Toggling the check box enables or disables the whole image section before the
                // dialog refreshes.
                doLoadImageChanged();
                updateLaunchConfigurationDialog();
            }
        });

        // Load symbols button
        loadSymbols = SWTUtils.createButtonWithHorizontalSpan(loadImageAndSymbols,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_load_symbols_button, SWT.CHECK, 4);

        // Symbols group
        Composite composite2 = SWTUtils.createGridCellComposite(loadImageAndSymbols, 4, 4);
        useProjectBinaryAsSymbols = SWTUtils.createButton(composite2,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_use_project_binary_button, SWT.RADIO);
        projectBinaryAsSymbols = SWTUtils.createLabelWithHorizontalSpan(composite2, "", 3);
        useFileAsSymbols = SWTUtils.createButton(composite2,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_use_file_button, SWT.RADIO);
        symbolsFilePath = SWTUtils.createWideText(composite2, SWT.BORDER | SWT.SINGLE, true, 1);
        symbolsFilePath.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                VLABSimulatorStartupTab.this.scheduleUpdateJob();
            }
        });
        browseWorkspaceForSymbols = SWTUtils.createButton(composite2,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_browse_workspace_button, SWT.NONE);
        browseWorkspaceForSymbols.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Both symbol browse buttons fill symbolsFilePath, in the same way the image
                // handlers fill imageFilePath.
                handleBrowseWorkspaceButton("", symbolsFilePath);
            }
        });
        browseFileSystemForSymbols = SWTUtils.createButton(composite2,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_browse_file_system_button, SWT.NONE);
        browseFileSystemForSymbols.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleBrowseFileSystemButton("", symbolsFilePath);
            }
        });
        useFileAsSymbols.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                useFileForSymbolsChanged();
                updateLaunchConfigurationDialog();
            }
        });
        useProjectBinaryAsSymbols.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                useFileForSymbolsChanged();
                updateLaunchConfigurationDialog();
            }
        });

        // Offset group
        SWTUtils.createLabel(loadImageAndSymbols,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_symbols_offset_hex_label);
        symbolsOffset = SWTUtils.createTextWithWidthHint(loadImageAndSymbols, SWT.SINGLE | SWT.BORDER, 100, 3);
        symbolsOffset.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                VLABSimulatorStartupTab.this.scheduleUpdateJob();
            }
        });
        symbolsOffset.addVerifyListener(new VerifyListener() {
            @Override
            public void verifyText(VerifyEvent e) {
                // Same hex filter as the image offset.
                e.doit = verifyHex(e);
            }
        });

        // Load symbols button selection handler
        loadSymbols.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Toggling the check box enables or disables the whole symbols section before the
                // dialog refreshes.
                doLoadSymbolsChanged();
                updateLaunchConfigurationDialog();
            }
        });
    }

    /**
     * This enables or disables every symbols control at once; the path field and browse buttons
     * follow useFileForSymbolsChanged, which also looks at the file radio.
     */
    private void doLoadSymbolsChanged() {
        boolean doLoadSymbols = loadSymbols.getSelection();
        useProjectBinaryAsSymbols.setEnabled(doLoadSymbols);
        projectBinaryAsSymbols.setEnabled(doLoadSymbols);
        useFileAsSymbols.setEnabled(doLoadSymbols);
        symbolsOffset.setEnabled(doLoadSymbols);
        // This call comes last so that the path field ends up disabled whenever loading is off,
        // even if the file radio is still selected.
        useFileForSymbolsChanged();
    }

    /**
     * This enables or disables every image control at once; the path field and browse buttons
     * follow useFileForImageChanged, which also looks at the file radio.
     */
    private void doLoadImageChanged() {
        boolean doLoadImage = loadImage.getSelection();
        useProjectBinaryAsImage.setEnabled(doLoadImage);
        projectBinaryAsImage.setEnabled(doLoadImage);
        useFileAsImage.setEnabled(doLoadImage);
        imageOffset.setEnabled(doLoadImage);
        // The path field and browse buttons depend on the radio as well as the check box, so they
        // are delegated here rather than set from doLoadImage alone.
        useFileForImageChanged();
    }

    private void createRuntimeOptions(Composite parent) {
        // Two-column grid in which each check box sits to the left of its text; resume, which has
        // no text, takes a left cell alone.
        runtimeOptions = SWTUtils.createGroup(parent, 2,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_runtime_options_group);
        setPc = SWTUtils.createButton(runtimeOptions, VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_set_pc_button,
                SWT.CHECK);
        setPc.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // setPcAt is created further down, but this handler only runs after a click, and
                // by then the field exists.
                setPcAt.setEnabled(setPc.getSelection());
                updateLaunchConfigurationDialog();
            }
        });
        setPcAt = SWTUtils.createTextWithWidthHint(runtimeOptions, SWT.BORDER | SWT.SINGLE, 100, 1);
        setPcAt.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                VLABSimulatorStartupTab.this.scheduleUpdateJob();
            }
        });
        setPcAt.addVerifyListener(new VerifyListener() {
            @Override
            public void verifyText(VerifyEvent e) {
                // The PC value is limited to hex characters as it is typed.
                e.doit = verifyHex(e);
            }
        });
        setBreakpoint = SWTUtils.createButton(runtimeOptions,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_set_breakpoint_button, SWT.CHECK);
        setBreakpoint.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The breakpoint field is enabled only while its check box is on.
                setBreakpointAt.setEnabled(setBreakpoint.getSelection());
                updateLaunchConfigurationDialog();
            }
        });
        setBreakpointAt = SWTUtils.createTextWithWidthHint(runtimeOptions, SWT.BORDER | SWT.SINGLE, 100, 1);
        setBreakpointAt.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                VLABSimulatorStartupTab.this.scheduleUpdateJob();
            }
        });
        resume = SWTUtils.createButton(runtimeOptions, VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_resume_button,
                SWT.CHECK);
        resume.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Resume has no field to enable, so a click only refreshes the dialog.
                updateLaunchConfigurationDialog();
            }
        });
    }

    private void createRunCommands(Composite parent) {
        runCommands = SWTUtils.createGroup(parent, 1,
                VLABSimulatorStartupTabMessages.VLABSimulatorStartupTab_run_commands_group);
        // Built the same way as the initialization commands box: wrapping, vertical scrolling and
        // a height hint of 60.
        runCommandsText = SWTUtils.createWideTextWithHeightHint(runCommands,
                SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP, true, 1, 60);
        runCommandsText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                VLABSimulatorStartupTab.this.scheduleUpdateJob();
            }
        });
    }

    /**
     * Judges only the single typed character: digits, control characters, and a to f in either
     * case pass. For example, F lowers to f and passes, g and x fail, and Backspace passes as a
     * control character.
     */
    private boolean verifyHex(VerifyEvent e) {
        // Allows navigating through the text using arrow keys and also
        // deleting the text
        if (Character.isDigit(e.character) || Character.isISOControl(e.character)) {
            return true;
        }

        // Allows hexadecimal characters
        if ("abcdef".contains(String.valueOf(e.character).toLowerCase())) {
            return true;
        }

        return false;
    }

    @Override
    public String getId() {
        return TAB_ID;
    }

    @Override
    public String getName() {
        return TAB_NAME;
    }

    @Override
    public Image getImage() {
        // Reuses the startup tab icon from the GDB JTAG UI plug-in.
        return GDBJtagImages.getStartupTabImage();
    }

    @Override
    public void initializeFrom(ILaunchConfiguration lc) {
        // The order of steps matters here: the widgets get their stored values first, and
        // enablement is recomputed afterwards, because setSelection on a button does not fire the
        // selection listeners that would otherwise update it.
        VLABSimulatorStartupParams startupParams = VLABSimulatorStartupParams.getParams(lc);

        initializationCommandsText.setText(startupParams.getInitializationCommands());
        loadImage.setSelection(startupParams.isDoLoadImage());
        useProjectBinaryAsImage.setSelection(startupParams.isUseProjectBinaryForImage());
        useFileAsImage.setSelection(startupParams.isUseFileForImage());
        imageFilePath.setText(startupParams.getImageFileName());
        imageOffset.setText(startupParams.getImageOffset());
        loadSymbols.setSelection(startupParams.isDoLoadSymbols());
        useProjectBinaryAsSymbols.setSelection(startupParams.isUseProjectBinaryForSymbols());
        useFileAsSymbols.setSelection(startupParams.isUseFileForSymbols());
        symbolsFilePath.setText(startupParams.getSymbolsFileName());
        symbolsOffset.setText(startupParams.getSymbolsOffset());
        setPc.setSelection(startupParams.isDoSetPcRegister());
        setPcAt.setText(startupParams.getPcRegisterValue());
        setBreakpoint.setSelection(startupParams.isDoSetStopAt());
        setBreakpointAt.setText(startupParams.getStopAt());
        resume.setSelection(startupParams.isDoResume());
        runCommandsText.setText(startupParams.getRunCommands());

        // Read attribute containing the project binary name
        ArrayList<IStatus> readErrors = new ArrayList<>();
        // The project binary comes from the CDT launch program-name attribute, with an empty
        // default; a failed read is recorded in readErrors.
        String programName = (String) AttributeReadingUtils.readAttribute(readErrors,
                "org.eclipse.cdt.launch.PROGRAM_NAME", "", lc);
        // Both separators are stripped in turn so Windows and Unix paths reduce to the bare name;
        // for example, Debug\sub/app.elf becomes sub/app.elf after the first cut and app.elf after
        // the second.
        if (programName != null) {
            int lastSlash = programName.lastIndexOf('\\');
            if (lastSlash >= 0) {
                programName = programName.substring(lastSlash + 1);
            }
            lastSlash = programName.lastIndexOf('/');
            if (lastSlash >= 0) {
                programName = programName.substring(lastSlash + 1);
            }

            // Update labels which contain binary name
            projectBinaryAsImage.setText(programName);
            projectBinaryAsSymbols.setText(programName);
        }

        // Synchronize the state of enable/disable on some widgets
        updateStartupTab();

        // Handle potential attribute reading errors
        readErrors.addAll(startupParams.getReadErrors());
        // Errors from the program-name read and from the params are reported together as one
        // failure status, and only after the widgets are filled, so the tab still shows whatever
        // could be read.
        if (!readErrors.isEmpty()) {
            AttributeReadingUtils.handleAttributeReadingFailure(ErrorStatuses.getAttributesReadingFailedStatus(readErrors));
        }
    }

    /**
     * Each doLoad call enables or disables its whole section, the path field and browse buttons
     * also following the radio selection.
     */
    private void updateStartupTab() {
        doLoadImageChanged();
        doLoadSymbolsChanged();
        // The two address fields follow their check boxes directly, with no radio involved.
        setBreakpointAt.setEnabled(setBreakpoint.getSelection());
        setPcAt.setEnabled(setPc.getSelection());
    }

    @Override
    public void performApply(ILaunchConfigurationWorkingCopy lc) {
        VLABSimulatorStartupParams startupParams = new VLABSimulatorStartupParams();

        // Set params from widgets
        startupParams.setInitializationCommands(initializationCommandsText.getText());
        startupParams.setDoLoadImage(loadImage.getSelection());
        startupParams.setUseProjectBinaryForImage(useProjectBinaryAsImage.getSelection());
        startupParams.setUseFileForImage(useFileAsImage.getSelection());
        // A workspace_loc expression chosen through the workspace browser is stored unexpanded,
        // just as it appears in the field.
        startupParams.setImageFileName(imageFilePath.getText().trim());
        startupParams.setImageOffset(imageOffset.getText().trim());
        startupParams.setDoLoadSymbols(loadSymbols.getSelection());
        startupParams.setUseProjectBinaryForSymbols(useProjectBinaryAsSymbols.getSelection());
        startupParams.setUseFileForSymbols(useFileAsSymbols.getSelection());
        startupParams.setSymbolsFileName(symbolsFilePath.getText().trim());
        startupParams.setSymbolsOffset(symbolsOffset.getText().trim());
        startupParams.setDoSetPcRegister(setPc.getSelection());
        startupParams.setPcRegisterValue(setPcAt.getText().trim());
        startupParams.setDoSetStopAt(setBreakpoint.getSelection());
        startupParams.setStopAt(setBreakpointAt.getText().trim());
        startupParams.setDoResume(resume.getSelection());
        startupParams.setRunCommands(runCommandsText.getText());

        // Apply params
        startupParams.applyParams(lc);
    }

    @Override
    public void setDefaults(ILaunchConfigurationWorkingCopy lc) {
        // Defaults come from the params class, the same class initializeFrom reads through, so the
        // tab itself holds no default values.
        VLABSimulatorStartupParams.applyDefaults(lc);
    }
}
