/*
 * Shows the dialog that lets the user pick which tools write their generated source files into the
 * toolchain project. Each tool gets a checkbox and an indented list of its generated files. Each
 * file shows an action, or a link that shows its differences in a compare view next to the list.
 * createDialogArea builds the tool rows in two passes: tools that can generate come first, and
 * tools with a problem come after them, disabled, with the reason on a decorator. The fields
 * diffContainer and scrollContent are set there and later read by showFileDiff. Checkbox choices
 * are kept in toolUpdateProjectCode and the option values in two nullable fields; open() writes
 * all of them back only when the dialog ends with OK.
 */
package com.ralvelor.swtools.sdkproject.updateprojectcode;

import com.ralvelor.swtools.common.ui.utils.editors.EditorHelper;
import com.ralvelor.swtools.common.ui.utils.swt.CompareContentProvider;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.LinkSelectionAdapter;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.IDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper.ISourceGenerateResult;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.Messages;
import com.ralvelor.swtools.sdkproject.ToolSourceFileProvider;
import com.ralvelor.swtools.sdkproject.ToolchainProjectDestinationPathProvider;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.Tools;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/**
 * UI to prompt the user for tools to be configured.
 */
public class UpdateProjectCodeDialog extends Dialog
{

    static final long serialVersionUID = 1L;

    /**
     * Prepended to every file label and action label, so a file row reads for example "-
     * src/main.c" and its action reads "- " followed by the action text.
     */
    @NonNull
    static final String FILE_ITEM_PREFIX = "- "; //$NON-NLS-1$

    /**
     * Minimal hint size for diff control
     */
    private final static int HINT_DIFF_WIDHT = 800;
    /**
     * Lower bounds for the scrolled area's minimum size once a diff is shown; for example a
     * container computed at 760x350 gives a minimum of 800x600, and one computed at 900x700 keeps
     * 900x700.
     */
    private final static int HINT_DIFF_HEIGHT = 600;

    /**
     * Container for the diff UI.
     */
    @Nullable
    Composite diffContainer;

    /**
     * Content composite of the dialog's ScrolledComposite, assigned in createDialogArea;
     * showFileDiff casts its parent to ScrolledComposite, so it must remain the direct content of
     * one.
     */
    @Nullable
    Composite scrollContent;

    /**
     * Logger
     */
    @NonNull
    protected final static Logger LOGGER = LogManager.getLogger(UpdateProjectCodeDialog.class);

    /**
     * True, if OPEN_PROJECT dialog option should be shown
     */
    final boolean showOpenDialogOption;
    
    /**
     * Chosen value for the OPEN_PROJECT dialog option.
     */
    @Nullable
    Boolean showOpenDialogOptionValue = null;

    /**
     * Chosen value for the return to develop after update project option.
     */
    @Nullable
    Boolean returnToDevelop = null;

    /**
     * For each of the tools store Boolean.TRUE if the tool should update project
     */
    @NonNull
    Map<@NonNull StorageTool,@NonNull Boolean> toolUpdateProjectCode = new HashMap<>();

    /**
     * Constructor
     *
     * @param parentShell
     *            the parent shell
     * @param showOpenDialogOption To show the option
     */
    public UpdateProjectCodeDialog(@NonNull final Shell parentShell, boolean showOpenDialogOption)
    {
        super(parentShell);
        this.showOpenDialogOption = showOpenDialogOption;
    }

    /**
     * Create composite container desinged to host file items
     * @param parent Parent composite
     * @return Newly created filesContainer
     */
    @NonNull
    private static Composite createFilesContainer(@NonNull Composite parent) {
        // A single-column grid whose left margin is 20 pixels larger than the default, so file
        // rows sit indented under their tool checkbox. Top and height margins are zero, so only
        // the 3 pixel bottom margin separates the list from the next tool. It fills the width but
        // takes no extra vertical space.
        Composite filesContainer = new Composite(parent, SWT.NONE);
        GridLayout filesGridLayout = new GridLayout(1, false);
        filesGridLayout.marginLeft += 20;
        filesGridLayout.marginBottom = 3;
        filesGridLayout.marginTop = 0;
        filesGridLayout.marginHeight = 0;
        filesContainer.setLayout(filesGridLayout);
        filesContainer.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        return filesContainer;
    }

    /**
     * Create a row with a disabled checked checkbox with plain text
     * @param parent Parent container
     * @param text Text of the row
     * @return Row composite
     */
    @NonNull
    private static Composite createDisabledCheckBoxWithNormalText(@NonNull Composite parent, @Nullable String text) {
        // All margins are zero so the checkbox lines up with the tool checkboxes in the same
        // parent. The checkbox is checked and disabled, so the row always reads as included and
        // the user cannot change it.
        Composite row = new Composite(parent, SWT.NONE);
        row.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false));
        GridLayout rowGridLayout = new GridLayout(2, false);
        rowGridLayout.marginLeft = 0;
        rowGridLayout.marginWidth = 0;
        rowGridLayout.marginTop = 0;
        rowGridLayout.marginBottom = 0;
        rowGridLayout.marginHeight = 0;
        row.setLayout(rowGridLayout);

        Button checkBox = new Button(row, SWT.CHECK);
        checkBox.setEnabled(false);
        checkBox.setSelection(true);

        Label label = new Label(row, SWT.NONE);
        label.setText(text);

        return row;
    }

    /**
     * Enables/Disables files labels
     * @param toolCheckBox Tool checkbox
     */
    void enableDisableToolFileLabels(@NonNull Button toolCheckBox) {
        // The unchecked cast relies on createControlsForTheTool having replaced the checkbox data,
        // which starts as the source file provider, with the labels collection; calling this
        // before that swap would throw a ClassCastException.
        Collection<@NonNull Object> controls = (Collection<@NonNull Object>)toolCheckBox.getData();
        assert(controls != null);
        if (controls != null) {
            for (Object obj: controls) {
                if (obj instanceof Label) {
                    // A Label whose data is Boolean.TRUE stays disabled even when the tool is
                    // checked: true && !true gives false. Labels without data follow the checkbox,
                    // since Boolean.TRUE.equals(null) is false.
                    boolean isFileSameAsOnDisk = Boolean.TRUE.equals(((Label)obj).getData());
                    ((Label)obj).setEnabled(toolCheckBox.getSelection() && !isFileSameAsOnDisk);
                } else if (obj instanceof ControlDecoration) {
                    // Show decorator as an indicator of an error only if the tool is not checked
                    ((ControlDecoration) obj).setShowOnlyOnFocus(!toolCheckBox.getSelection());
                }
            }
        }
    }

    /**
     * Show DIFF view for the update file
     */
    void showFileDiff(@NonNull Path cmpPrjFilePath, @NonNull String newFileContent) {
        // Reads the project's copy of the file from the toolchain project's cached sources and
        // compares it with the generated content; the toolchain project is only asserted, not
        // checked, before use.
        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        IToolchainProjectProvider projectProvider = shrdConfig.getToolchainProjectProvider();
        IToolchainProjectWithSdk toolchainProject = projectProvider!=null ? projectProvider.getToolchainProject():null;
        assert(toolchainProject!=null);
        String prjContent = toolchainProject.getSourceFileAsCachedString(cmpPrjFilePath);
        final Composite container = diffContainer;
        final Composite curScrollContent = scrollContent;
        // Nothing is shown when the project copy cannot be read or the dialog area has not built
        // its containers yet.
        if (prjContent != null && container != null && curScrollContent != null) {
            // Both sides use the same charset, so characters outside ASCII are kept and compared
            // consistently on both sides.
            byte[] newContArr = newFileContent.getBytes(StandardCharsets.UTF_8);
            byte[] prjContArr = prjContent.getBytes(StandardCharsets.UTF_8);
            // The path string names the compare input; the generated bytes are passed before the
            // project bytes.
            CompareContentProvider contProvider = new CompareContentProvider(cmpPrjFilePath.toString(), newContArr, prjContArr);

            // resizeDlg stays true only for the first diff. When an earlier compare control exists
            // it is removed and the dialog keeps its current size and position. Removing child
            // zero each time works because dispose drops the control from getChildren().
            boolean resizeDlg = true;
            while (container.getChildren().length > 0) {
                container.getChildren()[0].dispose();
                resizeDlg = false;
            }
            // When no compare control is returned, the container stays empty and no sizes change.
            Control diffCtrl = EditorHelper.createCompareControl(container, contProvider, new NullProgressMonitor());
            if (diffCtrl != null) {
                diffCtrl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
                // Computes the container size with 750x300 hints, then raises each side to the
                // minimum hint. For example a result of 900x400 gives a scroll minimum of 900x600.
                container.setSize(container.computeSize(750, 300));
                final int minWdt = Integer.max(HINT_DIFF_WIDHT, container.getSize().x);
                final int minHigh = Integer.max(HINT_DIFF_HEIGHT, container.getSize().y);
                final Rectangle dispRect = container.getDisplay().getClientArea();
                ((ScrolledComposite) curScrollContent.getParent()).setMinSize(minWdt, minHigh);
                container.layout();
                // Hints two thirds of the display client area; on a 1920x1080 client area the
                // hints are 1280x720.
                curScrollContent.setSize(curScrollContent.computeSize(dispRect.width * 2 / 3, dispRect.height * 2 / 3));
                curScrollContent.layout(true, true);

                // Only the first diff repacks the shell and centres it again through
                // getNewLocation, so the dialog grows once to fit the compare view.
                if (resizeDlg) {
                    UpdateProjectCodeDialog dlg = this;
                    Shell dlgShell = dlg.getShell();
                    dlgShell.pack(true);
                    dlgShell.setLocation(dlg.getNewLocation());
                }
            }
        }
    }

    /**
     * Create files data for the tool
     *
     * @param toolId Tool id
     * @param srcFileProvider Tool source file provider
     * @param filesContainer Container designed for file components
     * @param labels All lables will be added here
     * @return Error message for the tool. Null means tool is fine
     */
    @Nullable
    protected String createFileControlsForTheTool(@NonNull String toolId, @NonNull ISourceFileProviderWrapper srcFileProvider,
                           @NonNull Composite filesContainer, @NonNull Collection<@NonNull Object> labels) {
        // Filled from the generation result: relative file name mapped to generated content.
        Map<@NonNull String, @NonNull String> generatedFiles = new HashMap<>();

        // Builds one row per generated file under filesContainer and returns the first reason the
        // tool cannot generate, or null. Action labels and decorators go into the caller's labels
        // collection so the tool checkbox can enable or disable them.
        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        ProcessorCore selCore = shrdConfig.getCommonConfig().getSelectedCore();
        IToolchainProjectProvider projectProvider = shrdConfig.getToolchainProjectProvider();
        IToolchainProjectWithSdk toolchainProject = projectProvider!=null ? projectProvider.getToolchainProject():null;
        IGeneratedFilesStatusProvider genStatusProvider = projectProvider!=null ? projectProvider.getGeneratedFilesStatusProvider():null;
        // A message is returned instead of an exception, so the caller shows the tool as disabled
        // when the shared configuration lacks a project, status provider or core.
        if (toolchainProject == null || genStatusProvider==null || selCore == null) {
            LOGGER.severe("toolchainProject or genStatusProvider or selCore is null"); //$NON-NLS-1$
            assert false : "toolchainProject or genStatusProvider or selCore is null"; //$NON-NLS-1$
            return "Unexpected failure"; //$NON-NLS-1$
        }

        String errorWhyCannotGenerateTool = null;
        // Reasons are tried in order: unsupported processor, tool missing or disabled in storage,
        // blocking generation issue, and finally no generated files. Only the first that applies
        // is returned.
        ITool tool = Tools.getTool(toolId);
        assert(tool!=null); //Tool for the toolId is always known
        if (!tool.isProcessorSupported(shrdConfig)) {
            errorWhyCannotGenerateTool = Messages.get().UpdPrjCode_ErrProcessorNotSupported;
        } else {
            StorageTool storageTool = shrdConfig.getTools().getTool(tool.getToolId());
            if (storageTool == null || !storageTool.isEnabled()) {
                // Tool is not configured or disabled
                String toolName = tool.getToolId();
                // A registered product name replaces the raw tool id in the message.
                SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(toolName);
                if (product != null) {
                    toolName = product.getProductName();
                }
                errorWhyCannotGenerateTool = String.format(Messages.get().UpdPrjCode_ToolIsDisabledTooltip, toolName);
            } else {
                // A blocking (FATAL) status gives its message as the reason; otherwise the map is filled.
                ISourceGenerateResult genResult = srcFileProvider.generate(selCore.getID(), true);
                if (genResult.hasBlockingIssue()) {
                    errorWhyCannotGenerateTool = genResult.getMessage();
                } else {
                    // Keys are relative names, so a repeated name keeps only its last content and
                    // gets one row. HashMap iteration gives the rows no defined order.
                    genResult.getAllGeneratedFiles().forEach(f -> generatedFiles.put(f.getRelFileName(), f.getAsString()));
                }
            }
        }

        if (errorWhyCannotGenerateTool == null) {
            if (!generatedFiles.isEmpty()) {
                // Used only for files that the project does not already contain, to show where
                // they would be written.
                IDestinationPathProvider destPathProvider = new ToolchainProjectDestinationPathProvider(toolchainProject);
                for (Map.Entry<@NonNull String, @NonNull String> entry : generatedFiles.entrySet()) {
                    String fileName = entry.getKey();

                    // Files item
                    String fileAction = "";

                    // Three columns: the file label, then either a separator and a diff link for
                    // modified files, or a single action label.
                    Composite fileRow = new Composite(filesContainer, SWT.NONE);
                    fileRow.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
                    GridLayout fileRowLayout = new GridLayout(3, false);
                    fileRow.setLayout(fileRowLayout);

                    Label fileLbl = new Label(fileRow, SWT.NONE);
                    fileLbl.setData(Boolean.FALSE /*is up to date file?*/);
                    Path relPath;

                    ControlDecoration errDecorator = null;

                    // A file already found in the project shows its project-relative path.
                    // Otherwise the destination path is shown, relative to the project root when
                    // it lies under it, and a decorator with a description is attached to the
                    // label.
                    relPath = toolchainProject.findSourceFileRelPath(Path.of(fileName));
                    if (relPath == null) {
                        relPath = destPathProvider.getDestinationPath(fileName);
                        if (relPath.startsWith(toolchainProject.getProjectRoot())) {
                            relPath = toolchainProject.getProjectRoot().relativize(relPath);
                        }
                        // Add status decorator
                        errDecorator = new ControlDecoration(fileLbl, SWT.TOP | SWT.RIGHT);
                        // The decorator image index depends on whether isRunningInEclipseIde
                        // reports true.
                        if (SWToolsPlatform.isRunningInEclipseIde()) {
                            errDecorator.setImage(ToolsImages.getStatusDecoratorImg(1));
                        } else {
                            errDecorator.setImage(ToolsImages.getStatusDecoratorImg(2));
                        }
                        errDecorator.setDescriptionText(Messages.get().UpdPrjCode_ErrTheSourceFileNotInProject);
                        labels.add(errDecorator);
                        // The column spacing is widened to at least the decorator image width, so
                        // the decorator drawn at the label's top right does not cover the next
                        // column.
                        fileRowLayout.horizontalSpacing = Integer.max(fileRowLayout.horizontalSpacing, errDecorator.getImage().getBounds().width);
                    }
                    fileLbl.setText(FILE_ITEM_PREFIX + relPath.toString());

                    // A null status is asserted against and shown as "???" when assertions are
                    // off.
                    IGeneratedFilesStatusProvider.GeneratedFileStatus status = genStatusProvider.getGeneratedFileProjectStatus(fileName, true);
                    if (status == null) {
                        assert(false);
                        fileAction = "???"; //$NON-NLS-1$
                    } else {
                        switch (status.statusInfo) {
                        case NOT_EXIST:
                            fileAction = Messages.get().UpdPrjCode_FileAction_Create;
                            break;
                        case MODIFIED:

                            // Separator is shown only when there is no decorator
                            {
                                // No action label for modified files; the separator and link take
                                // the second and third columns instead.
                                fileAction=""; //$NON-NLS-1$
                                Label separatorLbl = new Label(fileRow, SWT.NONE);
                                separatorLbl.setText(errDecorator==null ? "-" : ""); //$NON-NLS-1$ //$NON-NLS-2$

                                Link diffLink = new Link(fileRow, SWT.NONE);
                                String linkText = UtilsText.safeString(Messages.get().UpdPrjCode_ShowDifferencesLink);
                                LinkSelectionAdapter.setSimpleHrefText(diffLink, linkText, linkText);
                                SWTFactoryProxy.INSTANCE.setHtmlTooltip(diffLink, Messages.get().UpdPrjCode_ShowDifferencesTooltip);
                                // Convert line endings to \r\n
                                final String fileContent = UtilsText.convertLineEndings(entry.getValue(), "\r\n"); //$NON-NLS-1$
                                // relPath is reassigned in the loop, so each listener captures its
                                // own final copy of the path and of the converted content.
                                final Path cmpPrjFilePath = relPath;
                                diffLink.addSelectionListener(new SelectionAdapter() {
                                    @Override public void widgetSelected(SelectionEvent e) {
                                        showFileDiff(cmpPrjFilePath, fileContent);
                                    }
                                });
                                break;
                            }
                        // The file label's data is set to TRUE to mark the file as already
                        // matching the project.
                        case UP_TO_DATE:
                            assert(!genStatusProvider.isNeededUpdateProjectCode(status));
                            fileAction = Messages.get().UpdPrjCode_FileAction_Same;
                            fileLbl.setData(Boolean.TRUE /*is up to date file?*/);
                            break;
                        // Any other status leaves fileAction empty, so no action label is added.
                        default:
                            break;
                        }
                    }
                    // Empty for modified and unhandled statuses; only a non-empty action gets a
                    // label, which is then added to the labels collection.
                    if (!fileAction.isEmpty()) {
                        Label actionLbl = new Label(fileRow, SWT.NONE);
                        actionLbl.setText(FILE_ITEM_PREFIX + fileAction);
                        labels.add(actionLbl);
                    }

                }
            } else {
                // Generation without a blocking issue but with no files still counts as a reason
                // the tool cannot generate.
                errorWhyCannotGenerateTool = Messages.get().UpdPrjCode_ErrNoFileGenerated;
            }
        }

        // Packs even when a reason is returned, so the container is sized to whatever rows were
        // added.
        filesContainer.pack();
        return errorWhyCannotGenerateTool;
    }

    /**
     *
     * @return New dialog location
     */
    protected @NonNull Point getNewLocation() {
        // Uses the JFace initial location for the shell's current size, which lets showFileDiff
        // centre the dialog again after packing.
        return getInitialLocation(getShell().getSize());
    }

    /**
     * Create controls for the tool. Controlled by withoutProblems boolean value
     * @param toolSrcFileProvider Tool source file provider
     * @param parent Parent container, where the data will be added
     * @param withoutProblems If true then creates controls for the tool only if it does not contains an error
     * @return If withoutProblems then true is returned if the tool was accepted (if it does not contain an error that would prevent to generate files into the project for the tool).
     */
    protected boolean createControlsForTheTool(@NonNull ToolSourceFileProvider toolSrcFileProvider, @NonNull Composite parent, boolean withoutProblems) {
        // Creates the checkbox and file rows for one tool. With withoutProblems true, a tool that
        // has a reason is removed again and false is returned, so the caller can add it later.
        StorageTool storageTool = toolSrcFileProvider.getStorageTool();
        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        IToolchainProjectWithSdk toolchainProject = shrdConfig.getToolchainProject();
        assert(toolchainProject!=null); //If can perform update project then there always get an instance
        ProcessorCore selCore = shrdConfig.getCommonConfig().getSelectedCore();
        ISourceFileProviderWrapper srcFileProvider = toolSrcFileProvider.getSourceFileProvider();
        assert(selCore!=null); //If can perform update project then there always is some core

        // The checkbox data starts as the source file provider and is replaced by the labels
        // collection only when the tool has no reason.
        Button toolBut = new Button(parent, SWT.CHECK);
        toolBut.setText(toolSrcFileProvider.getTool().getProductName());
        toolBut.setData(srcFileProvider);
        toolBut.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false));
        toolBut.setToolTipText(Messages.get().UpdPrjCode_ToolCheckboxTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(toolBut, toolSrcFileProvider.getToolId());
        Collection<@NonNull Object> labels = new ArrayList<>();
        Composite filesContainer = createFilesContainer(parent);

        // Rows are built before acceptance is known; a rejected first-pass tool has its checkbox
        // and file container disposed, so none of its controls remain.
        String reasonWhyToolCannotGenerate = createFileControlsForTheTool(toolSrcFileProvider.getToolId(), srcFileProvider, filesContainer, labels);
        if (withoutProblems && reasonWhyToolCannotGenerate != null) {
            toolBut.dispose();
            filesContainer.dispose();
            return false;
        }

        // The checkbox takes the stored flag, and the map is filled at once, so open() has an
        // entry even if the user never clicks. The listener keeps the map and the file labels in
        // step with later clicks.
        if (storageTool != null) {
            // Store configured tools updateProjectCode
            toolBut.setSelection(storageTool.getUpdateProjectCode());
            toolUpdateProjectCode.put(storageTool, toolBut.getSelection());

            toolBut.addSelectionListener(new SelectionAdapter() {
                @Override public void widgetSelected(SelectionEvent e) {
                    enableDisableToolFileLabels(toolBut);
                    toolUpdateProjectCode.put(storageTool, toolBut.getSelection());
                }
            });
        } else if (reasonWhyToolCannotGenerate == null) {
            // A missing storage tool without another reason is asserted against and given a
            // fallback reason.
            assert(false);
            reasonWhyToolCannotGenerate = "Tool not configured"; //$NON-NLS-1$
        }

        // Tool without a problem is enabled, otherwise it is disabled with an error decorator
        if (reasonWhyToolCannotGenerate == null) {
            FontFactory.changeStyle(toolBut, SWT.BOLD);
            // The data swap must come before enableDisableToolFileLabels, which casts the checkbox
            // data to the labels collection.
            toolBut.setData(labels);
            enableDisableToolFileLabels(toolBut);
        } else {
            // A tool with a reason is shown unchecked and disabled, and the decorator's
            // description text carries the reason.
            toolBut.setEnabled(false);
            toolBut.setSelection(false);
            ControlDecoration errDecorator = new ControlDecoration(toolBut, SWT.TOP | SWT.RIGHT);
            errDecorator.setImage(ToolsImages.getStatusDecoratorImg(1));
            errDecorator.setDescriptionText(reasonWhyToolCannotGenerate);
        }

        // Reached whenever the tool was not rejected by the first pass, which is why the second
        // pass can assert a true result.
        return true;
    }

    @Override
    protected Control createDialogArea(final Composite parent) {

        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        Composite mainContainer = (Composite)super.createDialogArea(parent);

        Label label = new Label(mainContainer, SWT.NONE);
        label.setText(Messages.get().UpdPrjCode_SelectToolsLabel);

        // Expands in both directions and shows scroll bars only when the content exceeds the
        // visible area.
        final ScrolledComposite scrollContainer = new ScrolledComposite(mainContainer, SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL); //size is usually bigger than dlg
        scrollContainer.setExpandHorizontal(true);
        scrollContainer.setExpandVertical(true);
        scrollContainer.setAlwaysShowScrollBars(false);
        final Composite newScrollContent = new Composite(scrollContainer, SWT.NONE);
        scrollContent = newScrollContent;
        scrollContainer.setContent(newScrollContent);

        GridLayout scrollGridLayout = new GridLayout(2, false);
        // Moves the default vertical margin to the top only; with GridLayout's default
        // marginHeight of 5 the top margin becomes 5 larger and the bottom margin becomes 0.
        scrollGridLayout.marginTop += scrollGridLayout.marginHeight;
        scrollGridLayout.marginHeight = 0;
        newScrollContent.setLayout(scrollGridLayout);
        scrollContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Lays the content out again on every resize, so the children follow the sizes that
        // showFileDiff sets.
        newScrollContent.addControlListener(new ControlAdapter() {
            @Override public void controlResized(ControlEvent e) {
                newScrollContent.layout(true, true);
            }
        });

        // Left column of the two-column content: tool rows and the configuration entry; the right
        // column is the diff container.
        Composite filesContent = new Composite(newScrollContent, SWT.NONE);
        filesContent.setLayout(new GridLayout(1, false));
        filesContent.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, false));

        // Files information
        List<@NonNull ToolSourceFileProvider> disabledToolProviers = new ArrayList<>();
        // First pass adds only tools that can generate; the others are collected for the second
        // pass.
        for (ToolSourceFileProvider toolSrcFileProvider: ToolSourceFileProvider.getToolSourceFileProviders()) {
            if (!createControlsForTheTool(toolSrcFileProvider, filesContent, true /*add only if correct*/)) {
                disabledToolProviers.add(toolSrcFileProvider);
            }
        }

        // Second pass adds the collected tools disabled and decorated, below all tools that can
        // generate.
        for (ToolSourceFileProvider toolSrcFileProvider: disabledToolProviers) {
            boolean result = createControlsForTheTool(toolSrcFileProvider, filesContent, false /*add also with problems*/);
            assert(result);
        }

        // Configuration file description box
        Composite confCheckBox = createDisabledCheckBoxWithNormalText(filesContent, Messages.get().UpdPrjCode_Configuration);
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(confCheckBox, Messages.get().UpdPrjCode_ConfigurationTooltip);
        // Configuration files
        Composite bigFile = createFilesContainer(filesContent);
        Label fileLbl = new Label(bigFile, SWT.NONE);
        // The entry shows the configuration file's name and whether it is modified or saved, based
        // on isDirty.
        String mexStatus = shrdConfig.isDirty() ? Messages.get().UpdPrjCode_MexModified : Messages.get().UpdPrjCode_MexSaved;
        fileLbl.setText(FILE_ITEM_PREFIX + UtilsFile.getFileNameWithExtension(UtilsText.safeString(shrdConfig.getLocationOnDisk())) + " - " + mexStatus); //$NON-NLS-1$

        //Diff container
        Composite newDiffContainer = new Composite(newScrollContent, SWT.NONE);
        newDiffContainer.setLayout(new GridLayout(1, false));
        newDiffContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        diffContainer = newDiffContainer;

        scrollContainer.layout();
        // -1 is SWT.DEFAULT, so the content takes its preferred size before the dialog is first
        // sized.
        newScrollContent.setSize(newScrollContent.computeSize(-1, -1));

        return mainContainer;
    }

    private void createOptions(@NonNull Composite bottomGrp)
    {
        // No options group is created when neither option applies. The open-project option depends
        // on the constructor flag; the return-to-develop option depends on
        // isRunningInMCUXpressoIde.
        if (showOpenDialogOption == false && !SWToolsPlatform.isRunningInMCUXpressoIde())
        {
            return;
        }
        
        Group optionsGrp = new Group(bottomGrp, SWT.SHADOW_IN);
        optionsGrp.setText(Messages.get().UpdPrjCode_OptionsGrpTitle);
        GridLayout layout = new GridLayout(1, false);
        optionsGrp.setLayout(layout);
        GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        gridData.horizontalIndent = convertHorizontalDLUsToPixels(7);
        optionsGrp.setLayoutData(gridData);
        if (showOpenDialogOption)
        {
            Button opt = new Button(optionsGrp, SWT.CHECK);
            opt.setText(com.ralvelor.swtools.utils.Messages.get().KEPreferenceHelper_ShowUpdProjectDialog);
            // The checkbox starts from the stored preference, but a value is recorded only when
            // the user toggles it; a null field means untouched, and open() then leaves the
            // preference as it is.
            opt.setSelection(KEPreferences.showOpenProjectDialog());
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(opt, com.ralvelor.swtools.utils.Messages.get().KEPreferenceHelper_ShowUpdProjectDialogTooltip);
            opt.addSelectionListener(new SelectionAdapter() {
                @Override public void widgetSelected(SelectionEvent e) {
                    showOpenDialogOptionValue = opt.getSelection();
                }
            });
        }
        if (SWToolsPlatform.isRunningInMCUXpressoIde())
        {
            Button opt = new Button(optionsGrp, SWT.CHECK);
            opt.setText(com.ralvelor.swtools.utils.Messages.get().KEPreferenceHelper_ReturnToDevelopAfterUpdateProject);
            // Same pattern: the initial state comes from the preference, and returnToDevelop stays
            // null unless toggled.
            opt.setSelection(KEPreferences.returnToDevelopAfterUpdateProject());
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(opt, com.ralvelor.swtools.utils.Messages.get().KEPreferenceHelper_ReturnToDevelopAfterUpdateProjectTooltip);
            opt.addSelectionListener(new SelectionAdapter() {
                @Override public void widgetSelected(SelectionEvent e) {
                    returnToDevelop = opt.getSelection();
                }
            });
        }
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        Composite bottomGrp = new Composite(parent, SWT.NONE);

        // Two columns: the options group, when created, sits in the first column and the standard
        // button bar in the second.
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.horizontalSpacing=0;
        layout.verticalSpacing=0;
        bottomGrp.setLayout(layout);
        GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        bottomGrp.setLayoutData(gridData);
        bottomGrp.setFont(parent.getFont());

        createOptions(bottomGrp);
        
        // The standard buttons are built inside bottomGrp, so the returned control is the button
        // bar, not bottomGrp.
        return super.createButtonBar(bottomGrp);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.get().UpdPrjCode_DlgTitle);
        // The test id gives tests a fixed handle on the shell.
        SWTFactoryProxy.INSTANCE.setTestId(newShell, "UpdateProjectCodeDialog"); //$NON-NLS-1$
    }

    @Override
    protected Point getInitialSize() {
        // Preferred size of the whole shell, also set as its minimum, so resizing cannot shrink
        // the dialog below its packed size.
        final Point size = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        getShell().setMinimumSize(size); //Not to smaller than a pack
        return size;
    }

    @Override
    protected boolean isResizable() {
        // Resizing is allowed so the user can enlarge the area for the compare view.
        return true;
    }

    @Override
    public int open() {
        // A JFace Dialog blocks in open by default, so the choices in the fields are final when
        // this returns; nothing is stored for Cancel or close.
        int result = super.open();
        if (result == Window.OK) {
            //Store new data into the project
            for (Map.Entry<StorageTool, Boolean> entry: toolUpdateProjectCode.entrySet()) {
                final StorageTool storageTool = entry.getKey();
                boolean newValue = entry.getValue();
                // Only changed flags are written; for example a tool stored as true and still
                // checked is skipped.
                if (newValue != storageTool.getUpdateProjectCode()) {
                    StorageTool.setToolUpdateCode(storageTool, newValue);
                }
            }
            
            // Each preference is written only when its option was toggled during this dialog.
            if (showOpenDialogOptionValue != null)
            {
                KEPreferences.setShowOpenProjectDialog(showOpenDialogOptionValue);
            }
            
            if (returnToDevelop != null)
            {
                KEPreferences.setReturnToDevelopAfterUpdateProject(returnToDevelop);
            }
        }
        return result;
    }
}
