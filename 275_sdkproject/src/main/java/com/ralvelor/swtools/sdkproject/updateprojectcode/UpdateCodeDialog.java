/*
 * Builds a resizable dialog that lists, per tool, the files an update of project code would
 * create, change, delete or leave as they are, in a checkbox tree with a status column.
 * createDialogArea drives the build: each tool provider goes through createControlsForTheTool,
 * then createFileControlsForTheTool (generation), createFileControlsForTheFiles (paths and
 * sorting), createTreeItemDataForFile (status) and createTreeItem (placement). The `folders` cache
 * is shared between these and is cleared between tools. Clicking a status cell with an action
 * calls showFileDiff, which switches the dialog into diff mode; diffMode then selects the settings
 * section, and the splitter position is stored on close. After OK, open() writes the checkbox
 * states back to the storage tools and saves the changed options.
 */
package com.ralvelor.swtools.sdkproject.updateprojectcode;

import com.ralvelor.swtools.common.ui.utils.GcUtils;
import com.ralvelor.swtools.common.ui.utils.editors.EditorHelper;
import com.ralvelor.swtools.common.ui.utils.swt.CompareContentProvider;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.HardReferenceNonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ErrorLevels;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext.ConfigChangeType;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper.ISourceGenerateResult;
import com.ralvelor.swtools.provider.configuration.storage.GeneratedProjectFile;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider.GeneratedFileInfo;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider.GeneratedFileStatus;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectInfo;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.Activator;
import com.ralvelor.swtools.sdkproject.Messages;
import com.ralvelor.swtools.sdkproject.ToolSourceFileProvider;
import com.ralvelor.swtools.sdkproject.ToolchainProjectDestinationPathProvider;
import com.ralvelor.swtools.sdkproject.ToolchainProjectOutputDestinationPathProvider;
import com.ralvelor.swtools.sdkproject.opencmsis.cgen.OpenCMSISCgenFactory;
import com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.GeneratorPackDescriptionFactory;
import com.ralvelor.swtools.sdkproject.swt.StyledLabelProviderAdapter;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.validation.engine.FilteredProblems;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IToolTipProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.jface.window.Window;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.DefaultCellRenderer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog for project update.
 * Dialog that show options what files change and what not.
 */
public class UpdateCodeDialog extends Dialog {
    static final long serialVersionUID = 1L;

    /** Default size of the diff view */
    private static final int HINT_DIFF_WIDHT = 800;
    /** Default size of the diff view */
    private static final int HINT_DIFF_HEIGHT = 600;

    /**
     * Logger.
     */
    protected static final @NonNull Logger LOGGER = LogManager.getLogger(UpdateCodeDialog.class);

    /**
     * Settings section used for the window bounds in normal mode; the diff-mode section name is
     * derived from it, so renaming the class renames both sections and drops the saved sizes.
     */
    private static final String SETTING_SECTION_NAME =  UpdateCodeDialog.class.getSimpleName();
    /** when we are in diff mode we have to save/restore a diffrent layout of the window. */
    private static final String SETTING_SECTION_DIFF_MODE_NAME =  SETTING_SECTION_NAME + "_DIFF_MODE";
    /**
     * Key inside the current bounds section under which storeSplitterLayout saves, and
     * restoreSplitterLayout reads, the three numbers of the splitter's left attachment.
     */
    private static final String SETTING_SPLITTER_LEFT_LAYOUT = "SPLITTER_LEFT_LAYOUT";

    /**
     * Becomes true on the first diff shown and never goes back to false; getDialogBoundsSettings
     * and close() read it, so it must be set before those run.
     */
    boolean diffMode = false;
    /** The dialog shows the options hide/show UpdateCodeDialog and return back to development */
    protected final boolean showOpenDialogOption;

    /** The value of KEPreferences::setShowUpdateCodeDialog(boolean). */
    protected @Nullable Boolean showOpenDialogOptionValue = null;

    /** The value of getReturnToDevelop::(boolean). */
    protected @Nullable Boolean returnToDevelop = null;

    /** The value of updateCdtIncludePaths::(boolean). */
    protected @Nullable Boolean updateCdtIncludePaths = null;
    /** diff view container when in diff mode */
    protected @Nullable Composite diffContainer;
    /**
     * The Composite placed inside the ScrolledComposite, holding the tree, the splitter and the
     * diff container in a FormLayout; showFileDiff reaches the ScrolledComposite through its
     * parent.
     */
    protected @Nullable Composite scrollContent;
    /**
     * Root items in display order; the same list object is the viewer input, and open() walks it
     * after OK.
     */
    protected @NonNull List<@NonNull TreeItemData> treeItems = new ArrayList<>();
    /**
     * Kept so that showFileDiff can reattach the tree's right edge to the splitter.
     */
    protected @Nullable Grid filesTree;
    /**
     * Vertical sash between the tree and the diff view; it stays hidden until the first diff is
     * shown.
     */
    protected @Nullable Sash splitter;
    /** The bold font for tree items. */
    protected @Nullable Font treeBoldFont;
    /**
     * Hand cursor shown over clickable status cells; it is created in createDialogArea and
     * disposed with the scroll content.
     */
    protected @Nullable Cursor treeHandCursor;
    /**
     * Cache of folder items keyed by the cumulative relative path prefix, for example "src" and
     * then "src/drivers"; it is not keyed by parent, so callers clear it whenever a new root item
     * starts its own folder chain.
     */
    protected @NonNull Map<@NonNull Path, TreeItemData> folders =  new HashMap<>();

    /**
     * @param parent    see base class
     * @param showOpenDialogOption the dialog shows the option to hide or show it
     */
    public UpdateCodeDialog(@NonNull Shell parent, boolean showOpenDialogOption) {
        // Only the parent shell is given to the base Dialog; no controls exist until open() calls
        // createDialogArea.
        super(parent);
        // Decides whether createOptions adds the checkbox for showing this dialog again.
        this.showOpenDialogOption = showOpenDialogOption;
    }

    /**
     * Switches the dialog into diff mode and fills diffContainer with a compare control that sets
     * newFileContent against the project's cached copy of cmpPrjFilePath. It returns without
     * change if the project has no cached content or createDialogArea has not created the controls
     * yet. The first call restores the saved splitter position and may resize the shell; later
     * calls dispose the previous compare control and keep the size the user has. It is reached
     * through the Runnable stored on tree items for MODIFIED files and through showMexDiff.
     */
    void showFileDiff(@NonNull Path cmpPrjFilePath, @NonNull String newFileContent) {
        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

        IToolchainProjectProvider projectProvider = shrdConfig.getToolchainProjectProvider();
        IToolchainProjectWithSdk toolchainProject = (projectProvider != null) ? projectProvider.getToolchainProject() : null;
        // A project is expected whenever a file could be listed; the assert documents that
        // precondition.
        assert toolchainProject != null;

        // The project-relative path is used here, not the output-relative path shown in the tree,
        // so the cached content comes from the file's real location.
        String prjContent = toolchainProject.getSourceFileAsCachedString(cmpPrjFilePath);

        // The nullable fields are copied into locals so that the null check below still holds for
        // the rest of the method.
        Composite container = diffContainer;
        Composite curScrollContent = scrollContent;
        Grid tree = filesTree;
        Sash theSplitter = splitter;
        if ((prjContent == null) || (container == null) || (curScrollContent == null) || (tree == null) || (theSplitter == null))
            return;

        /* we show a diff of the selected file, so set whole dialog bigger */
        theSplitter.setVisible(true);
        // Set before restoreSplitterLayout and before any later bounds lookup, so both use the
        // _DIFF_MODE settings section.
        diffMode = true;
        {
            // In createDialogArea the tree's right edge is attached to 100% of the container;
            // reattaching it to the splitter makes the tree end where the splitter starts, leaving
            // room for diffContainer, which is attached to the splitter's right side.
            FormData fdata = (FormData)tree.getLayoutData();
            if (fdata != null)
                fdata.right = new FormAttachment(theSplitter, 0); // remove attach of right side to the right side of the container
        }

        // Both texts are encoded as UTF-8 bytes for the compare provider, the new content before
        // the project content, with the path string as the name of the comparison.
        byte[] newContArr = newFileContent.getBytes(StandardCharsets.UTF_8);
        byte[] prjContArr = prjContent.getBytes(StandardCharsets.UTF_8);
        CompareContentProvider contProvider = new CompareContentProvider(cmpPrjFilePath.toString(), newContArr, prjContArr);

        Shell shell = getShell();
        // The dialog is resized only when the shell is not maximized; a null shell counts as
        // resizable here, but the shell check further down then skips the resize.
        boolean resizeDlg = (shell == null) || !shell.getMaximized();
        // An empty container means this is the first diff of the dialog, so the saved splitter
        // position is applied.
        if (container.getChildren().length == 0) {
            restoreSplitterLayout(theSplitter);
        } else {
            // Index 0 is disposed each time because a disposed child leaves getChildren, so the
            // loop ends once every old compare control is gone.
            while (container.getChildren().length > 0) {
                container.getChildren()[0].dispose();
            }
            // On later diffs the dialog keeps whatever size it reached after the first diff.
            resizeDlg = false;
        }

        Control diffCtrl = EditorHelper.createCompareControl(container, contProvider, new NullProgressMonitor());
        if (diffCtrl == null)
            return;
        // Matches the one-column GridLayout given to the container in createDialogArea, so the
        // compare control takes all of its space.
        diffCtrl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // The container is given its preferred size for a 750x300 hint, and that size feeds the
        // minimum values below; for example a computed 700x900 gives minWdt = max(800, 700) = 800
        // and minHigh = max(600, 900) = 900.
        container.setSize(container.computeSize(750, 300));

        // -- change dialog and tool size
        int minWdt = Integer.max(HINT_DIFF_WIDHT, container.getSize().x);
        int minHigh = Integer.max(HINT_DIFF_HEIGHT, container.getSize().y);

        // The display's client area sets the scroll content hint to two thirds of the screen, for
        // example 1280x720 on a 1920x1080 area.
        Rectangle dispRect = container.getDisplay().getClientArea();

        // The parent is the ScrolledComposite from createDialogArea; raising its minimum size
        // brings up scrollbars when the window is smaller than the diff needs, instead of
        // squeezing the compare control.
        ScrolledComposite par = (ScrolledComposite)curScrollContent.getParent();
        if (par != null) {
            par.setMinSize(minWdt, minHigh);
        }

        container.layout();

        // Scroll content is sized again and laid out recursively so that the tree, splitter and
        // diff container take up their new FormData attachments.
        curScrollContent.setSize(curScrollContent.computeSize(dispRect.width * 2 / 3, dispRect.height * 2 / 3));
        curScrollContent.layout(true, true);

        // getInitialSize is computed again from the larger content, and it also updates the
        // shell's minimum size; the location is then recomputed for the new size.
        if (resizeDlg) {
            UpdateCodeDialog dlg = this;
            Shell dlgShell = dlg.getShell();
            if (dlgShell != null) {
                Point size = dlg.getInitialSize();
                dlgShell.setSize(size);
                dlgShell.setLocation(dlg.getInitialLocation(size));
            }
        }
    }

    /**
     * Sets or clears deferred layout on the composite and on every nested composite, depth first;
     * a null composite does nothing.
     */
    void setLayoutDefferedRecursively(@Nullable Composite composite, boolean layoutDeffered) {
        if (composite != null) {
            composite.setLayoutDeferred(layoutDeffered);

            for (Control control: composite.getChildren()) {
                if (control instanceof Composite)
                    setLayoutDefferedRecursively((Composite)control, layoutDeffered);
            }
        }
    }

    /**
     * Walks relPath one name at a time from an empty path and returns the folder item for the
     * whole path, creating each missing folder under the previous level. Each folder is looked up
     * in `folders` by its cumulative prefix, so files sharing a prefix share the folder item until
     * the cache is cleared. Example with an empty cache: "src/drivers" creates "src/" under
     * treeParent keyed "src", then "drivers/" under it keyed "src/drivers"; a later "src/board.c"
     * with parent "src" reuses "src/". A cached item is returned even when treeParent differs,
     * which is why callers clear the cache between roots.
     */
    @NonNull
    TreeItemData findTreeItemFolder(@NonNull TreeItemData treeParent, @NonNull Path relPath) {
        TreeItemData result = treeParent;

        int index = -1;
        Path curPath = Paths.get("");
        while (++index < relPath.getNameCount()) {
            curPath = curPath.resolve(relPath.getName(index));

            TreeItemData newFolder = folders.get(curPath);
            if (newFolder == null) {
                // Folder text ends with the platform separator, so folders read differently from
                // file names in the tree.
                String folderText = relPath.getName(index).toString() + File.separator;
                newFolder = TreeItemData.newItem(result, TreeItemData.ItemType.FOLDER, folderText, Messages.get().UpdPrjCode_Tooltip_ProjectSubFolder);

                folders.put(curPath, newFolder);
            }

            result = newFolder;
        }

        return result;
    }

    /**
     * Returns relFilePath relative to the project root when it lies under it, and unchanged
     * otherwise. With root /w/prj, /w/prj/board/pin.c becomes board/pin.c; an already relative
     * board/pin.c does not start with the absolute root and is returned as it is.
     */
    @NonNull
    public static Path getDefaultDestPathForGeneratedFile(@NonNull Path relFilePath, @NonNull IToolchainProjectInfo toolchainProject) {
        if(relFilePath.startsWith(toolchainProject.getProjectRoot()))
        {
            relFilePath = toolchainProject.getProjectRoot().relativize(relFilePath);
        }
        return relFilePath;
    }

    /**
     * Shortcut for tool files: it resolves the storage tool by id and passes
     * ensureCleanCachedTreeItem as false, so all files of one tool share folder items. The last
     * two parameters appear in the opposite order in the overload it calls.
     */
    protected void createTreeItemDataForFile(@NonNull String toolId, @NonNull Path relFilePath, @Nullable String fileRawContent,
            @NonNull TreeItemData treeParent, @Nullable GeneratedFileStatus status, boolean derivedSource, @Nullable String additionalInformation) {
        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        StorageTool storageTool = shrdConfig.getTools().getTool(toolId);
        // Tool ids reaching here come from providers whose storage tool was already found enabled
        // in createFileControlsForTheTool.
        assert storageTool != null;

        createTreeItemDataForFile(storageTool, relFilePath, fileRawContent, treeParent, false, status, additionalInformation, derivedSource);
    }

    /**
     * Derives the status label, tooltip, icon, problem decorator level and optional diff action
     * from status, then creates the item at a path relative to the output directory. The decorator
     * stays -1 for a plain icon, becomes 1 when a detected project outside the Eclipse IDE does
     * not contain the file, and otherwise becomes 0 when additional information is given. Only
     * MODIFIED files get a diff action.
     */
    protected void createTreeItemDataForFile(@Nullable StorageTool storageTool, @NonNull Path relFilePath,
            @Nullable String fileRawContent, @NonNull TreeItemData treeParent, boolean ensureCleanCachedTreeItem,
            @Nullable GeneratedFileStatus status, @Nullable String additionalInformation, boolean derivedSource) {
        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        IToolchainProjectProvider projectProvider = shrdConfig.getToolchainProjectProvider();
        IToolchainProjectWithSdk toolchainProject = (projectProvider != null)? projectProvider.getToolchainProject() : null;
        IGeneratedFilesStatusProvider genStatusProvider = (projectProvider != null)? projectProvider.getGeneratedFilesStatusProvider() : null;
        // Both objects come from the same provider; the assert states that the project and the
        // status provider exist together whenever files are listed.
        assert (toolchainProject != null) && (genStatusProvider != null);

        int statusDecorator = -1;
        String statusTooltip = null;
        String statusSuffix = "";

        // The project's own relative path is compared with the root-relative default destination.
        // If the project cannot find the file, or finds it at another path, the default
        // destination is used instead.
        Path relPath = toolchainProject.findSourceFileRelPath(relFilePath);
        Path overriddenPath = getDefaultDestPathForGeneratedFile(relFilePath, toolchainProject);
        if ((relPath == null) || !overriddenPath.equals(relPath)) {
            relPath = overriddenPath;
            // The "not in project" marking applies only to a detected project outside the Eclipse
            // IDE; otherwise the path is replaced without any warning.
            if (toolchainProject.wasProjectDetected() && !SWToolsPlatform.isRunningInEclipseIde()) {
                statusDecorator = 1;
                statusTooltip =  ErrorLevels.levelToText(statusDecorator) + ": " + Messages.get().UpdPrjCode_ErrTheSourceFileNotInProject;
                statusSuffix = Messages.get().UpdPrjCode_FileStatus_NotInProject;
            }
        }

        // Extra information is added after any existing status tooltip, separated by CRLF.
        if (additionalInformation != null) {
            if (UtilsText.isEmpty(statusTooltip))
                statusTooltip = additionalInformation;
            else
                statusTooltip += "\r\n" + additionalInformation;

            // The level is raised to 0 only if nothing set it yet, so an existing level 1 is never
            // lowered.
            if (statusDecorator < 0)
                statusDecorator = 0;
        }

        String fileStatus;
        String fileTooltip;
        String icon;

        // Stays null for every status but MODIFIED, so the hand cursor, link colour, underline and
        // click handling in the status column only apply to changed files.
        Runnable showDiff = null;
        if (status == null) {
            // A missing status is treated as unexpected; with assertions off the item still
            // appears as "???" with the disabled icon.
            assert false;
            fileStatus = "???";
            fileTooltip = "";
            icon = "icons/updateProjectCode_Disabled.png";

        } else switch (status.statusInfo) {
        case NOT_EXIST:
            fileStatus = Messages.get().UpdPrjCode_FileStatus_Create+statusSuffix;
            fileTooltip = Messages.get().UpdPrjCode_FileStatus_Create_Tooltip;
            icon = "icons/updateProjectCode_Dirty.png";
            break;

        case USER_TEMPLATE:
            fileStatus = Messages.get().UpdPrjCode_FileStatus_UserFile+statusSuffix;
            fileTooltip = Messages.get().UpdPrjCode_FileStatus_UserFile_Tooltip;
            icon = "icons/userTemplateProjectCode.png";
            break;

        case DELETE:
            // Unlike the other statuses, DELETE gets no "not in project" suffix.
            fileStatus = Messages.get().UpdPrjCode_FileStatus_Delete;
            fileTooltip = Messages.get().UpdPrjCode_FileStatus_Delete_Tooltip;
            icon = "icons/updateProjectCode_Delete.png";
            break;

        case UP_TO_DATE:
            // UP_TO_DATE is expected to agree with the status provider's own check that no project
            // update is needed.
            assert !genStatusProvider.isNeededUpdateProjectCode(status);
            fileStatus = Messages.get().UpdPrjCode_FileStatus_Same+statusSuffix;
            fileTooltip = Messages.get().UpdPrjCode_FileStatus_Same_Tooltip;
            icon = "icons/updateProjectCode_Updated.png";
            break;

        case MODIFIED:
          {
              fileStatus = Messages.get().UpdPrjCode_FileStatus_Changed+statusSuffix;
              fileTooltip = Messages.get().UpdPrjCode_FileStatus_Changed_Tooltip;
              icon = "icons/updateProjectCode_Dirty.png";
              // MODIFIED requires new content; requireNonNull throws on null. Line endings are
              // converted to CRLF so that the diff does not flag line-ending differences alone.
              String fileContent = UtilsText.convertLineEndings(Objects.requireNonNull(fileRawContent), "\r\n");
              // A separate local is needed because relPath is reassigned after the switch and a
              // lambda can only capture effectively final locals; the diff therefore uses the
              // project-relative path, not the displayed output-relative one.
              Path cmpPrjFilePath = relPath;
              showDiff = () -> showFileDiff(cmpPrjFilePath, fileContent);
              break;
          }

        default:
            assert false;
            fileStatus = Messages.get().UpdPrjCode_FileStatus_Create+statusSuffix;
            fileTooltip = Messages.get().UpdPrjCode_FileStatus_Create_Tooltip;
            icon = "icons/updateProjectCode_Dirty.png";
            break;
        }

        // Problem text comes first and the generic status explanation follows on a new line.
        if (statusTooltip != null)
            fileTooltip = statusTooltip + "\r\n" + fileTooltip;

        // The output-relative path is only for display and folder grouping; the diff action
        // already holds the project-relative path.
        relPath = relativizeToOutputPath(toolchainProject, relPath);
        createTreeItem(storageTool, relPath, treeParent, ensureCleanCachedTreeItem, derivedSource, icon, fileStatus, fileTooltip, statusDecorator, showDiff);
    }

    /**
     * Adds a file item, named by the last element of relPath, under the folder chain for its
     * parent path, and sets its check behaviour and status cell. The check mode is chosen in this
     * order: the user-template icon gives CANNOT_SELECT; with a storage tool, the item is
     * UNSELECTED only when the tool does not allow updating that file name; without a storage
     * tool, as for the generator and configuration roots, it is ALWAYS_SELECTED. The delete icon
     * marks the item for removal, which the name column shows in red.
     */
    void createTreeItem(@Nullable StorageTool storageTool, @NonNull Path relPath, @NonNull TreeItemData treeParent,
            boolean ensureCleanCachedTreeItem, boolean derivedSource, String fileIcon, @NonNull String fileStatus,
            String fileTooltip, int statusDecorator, Runnable showDiff) {
        Path relPathWithoutFileName = relPath.getParent();

        // Clearing first means this call builds its own folder chain, so the generator and
        // configuration entries do not reuse folder items left by earlier calls.
        if (ensureCleanCachedTreeItem)
            folders.clear();

        @NonNull TreeItemData fldr;
        // A file directly in the output directory has no parent path and goes straight under
        // treeParent.
        if (relPathWithoutFileName == null)
            fldr = treeParent;
        else
            fldr = findTreeItemFolder(treeParent, relPathWithoutFileName);

        TreeItemData fileItem = TreeItemData.newItem(fldr, TreeItemData.ItemType.FILE, Objects.requireNonNull(relPath.getFileName()).toString(), fileTooltip);
        fileItem.setDerived(derivedSource);

        // The icon path doubles as the status marker here, so changing an icon path in
        // createTreeItemDataForFile also changes check handling and removal marking.
        if (fileIcon.contentEquals("icons/userTemplateProjectCode.png")) {
            fileItem.setSelection(TreeItemData.Selection.CANNOT_SELECT);
        } else if (storageTool != null) {
            // Mark the item as deselected if such file cannot be modified by the update operation
            if (!storageTool.isProjectFileUpdateEnabled(fileItem.getText())) {
                fileItem.setSelection(TreeItemData.Selection.UNSELECTED);
            }
        } else {
            fileItem.setSelection(TreeItemData.Selection.ALWAYS_SELECTED);
        }
        if (fileIcon.contentEquals("icons/updateProjectCode_Delete.png")) {
            fileItem.setForRemoval(true);
        }

        // An empty status leaves the status cell without an icon, text or action.
        if (!fileStatus.isEmpty()) {
            Image decoratedIcon;
            // A negative level gives the plain icon; 0 or more gives the icon overlaid with a
            // problem decorator of that level.
            if (statusDecorator < 0)
                decoratedIcon = ToolsImages.getLocalImage(fileIcon);
            else {
                decoratedIcon = ToolsImages.getImageWithProblemDecorator(fileIcon, statusDecorator, 0);
            }
            fileItem.setFileStatus(decoratedIcon, fileStatus, showDiff);
        }
    }

    /**
     * Builds a map from project-relative destination path to new content, adds an empty content
     * for each file the status provider lists for deletion, and creates the items in sorted path
     * order. When several entries reach the same key, the last put wins, so a deletion path equal
     * to a generated path ends up with empty content. For each path, the project status is tried
     * first; for files the project lacks, a derived source's own path and content give the status
     * instead.
     */
    protected void createFileControlsForTheFiles(@NonNull final String toolId, Collection<@NonNull ISourceFile> generatedFiles, ISourceGenerateResult genResult, @NonNull final TreeItemData treeParent) {
        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        final String selectedPkgId = "board";
        IToolchainProjectProvider projectProvider = shrdConfig.getToolchainProjectProvider();
        assert projectProvider != null;
        IToolchainProjectWithSdk toolchainProject = projectProvider.getToolchainProject();
        assert toolchainProject != null;
        IGeneratedFilesStatusProvider genStatusProvider = projectProvider.getGeneratedFilesStatusProvider();
        assert genStatusProvider != null;
        ITool tool = Tools.getTool(toolId);
        assert tool != null;

        // Destination paths take account of the output path overrides from the preferences; the
        // overridden paths are relativized the same way below so that contains() matches the map
        // keys.
        ToolchainProjectDestinationPathProvider pathProvider =
                new ToolchainProjectOutputDestinationPathProvider(toolchainProject,
                        selectedPkgId,
                        shrdConfig.getPreferences().getOutputPathOverrides());

        Path prjRoot = toolchainProject.getProjectRoot();
        Map<@NonNull Path, @NonNull String> generatedFilePaths = new HashMap<>();
        generatedFiles.forEach(source ->
        {
            // Destinations under the project root, or under one of its ancestors, become relative
            // paths; see relativizePath.
            Path path = relativizePath(prjRoot, pathProvider.getDestinationPath(source.getRelFileName()));
            generatedFilePaths.put(path, source.getAsString());
        });

        List<@NonNull Path> overridenPaths = pathProvider.getOverridenPath().stream()
                                                .map(p -> relativizePath(prjRoot, p))
                                                .collect(Collectors.toList());

        // Deletion paths are used as the status provider returns them, without relativizePath, and
        // the empty string stands for "no new content".
        Collection<@NonNull Path> pathsToRemove = genStatusProvider.getGeneratedRelPathsToDelete(false, toolId).collect(Collectors.toList());
        pathsToRemove.forEach(relFilePath -> generatedFilePaths.put(relFilePath, ""));

        if (generatedFilePaths.isEmpty()) {
            if (genResult.getStatus() == ISourceFileGenerationStatus.GenerationStatus.OK) {
                genResult = new SourceGenerateBlocker(ISourceFileGenerationStatus.GenerationStatus.WARNING, Messages.get().UpdPrjCode_ErrNoFileGenerated);
            } else {
                genResult = new SourceGenerateBlocker(genResult.getStatus(), genResult.getMessage());
            }
        } else {
            ISourceGenerateResult result = genResult;
            // Sorting by Path's natural order makes files and their folder items appear in a
            // stable, ordered sequence; HashMap iteration alone gives no order.
            generatedFilePaths.entrySet().stream()
                .sorted((a, b) -> Objects.requireNonNull(a.getKey()).compareTo(b.getKey()))
                .forEach(k -> {
                    Path relFilePath = Objects.requireNonNull(k.getKey());
                    GeneratedFileStatus status = genStatusProvider.getGeneratedFileProjectStatus(relFilePath, true); // returns non-null only for files that exist in the project
                    boolean derivedSource = false;
                    if (status == null) { // the project doesn't have the file, now check the derived sources
                        // The derived-source check and lookup use the path's string form, so
                        // separators must match how the generation result names its sources.
                        derivedSource = result.isDerivedSource(relFilePath.toString());
                        ISourceFile sourceFile = derivedSource ? result.findSourceByName(relFilePath.toString()) : null;
                        if (sourceFile != null) {
                            // The status provider receives the derived source's own relative path,
                            // wrapped, together with its content, so the status reflects the
                            // derived file rather than the listed destination.
                            HardReferenceNonNull<Path> foundPath = new HardReferenceNonNull<>(sourceFile.getRelFilePath());
                            status = genStatusProvider.getProjectFileStatus(toolId, foundPath, sourceFile.getAsString());
                        }
                    }
                    // Paths that have an output override get extra information text, which
                    // createTreeItemDataForFile turns into a level-0 decorator on the status icon.
                    createTreeItemDataForFile(toolId, relFilePath, k.getValue(), treeParent, status, derivedSource, overridenPaths.contains(relFilePath) ? Messages.get().UpdateCodeDialog_FileStatus_PathOverriden_infoDecorator : null);
                });
        }
    }

    /**
     * Runs code generation for one tool on the selected core and adds its file items under
     * treeParent; the returned result is what createControlsForTheTool judges. No generation is
     * run and no item is added, and a SourceGenerateBlocker is returned instead, when the project,
     * status provider or selected core is missing (FATAL), when the tool does not support the
     * processor (WARNING), or when its storage tool is missing or disabled (WARNING, naming the
     * registered product name if any, else the tool id).
     */
    protected ISourceGenerateResult createFileControlsForTheTool(@NonNull String toolId, @NonNull ISourceFileProviderWrapper srcFileProvider, @NonNull TreeItemData treeParent) {
        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        ProcessorCore selCore = shrdConfig.getCommonConfig().getSelectedCore();
        IToolchainProjectProvider projectProvider = shrdConfig.getToolchainProjectProvider();
        IToolchainProjectWithSdk toolchainProject = (projectProvider != null)? projectProvider.getToolchainProject() : null;
        IGeneratedFilesStatusProvider genStatusProvider = (projectProvider != null)? projectProvider.getGeneratedFilesStatusProvider() : null;

        ITool tool = Tools.getTool(toolId);
        assert tool != null;

        if ((toolchainProject == null) || (genStatusProvider == null) || (selCore == null)) {
            LOGGER.severe("toolchainProject or genStatusProvider or selCore is null");
            assert false : "toolchainProject or genStatusProvider or selCore is null";
            return new SourceGenerateBlocker(ISourceFileGenerationStatus.GenerationStatus.FATAL, "Unexpected failure");
        }

        if (!tool.isProcessorSupported(shrdConfig)) {
            return new SourceGenerateBlocker(ISourceFileGenerationStatus.GenerationStatus.WARNING, Messages.get().UpdPrjCode_ErrProcessorNotSupported);
        }

        StorageTool storageTool = shrdConfig.getTools().getTool(toolId);
        if (storageTool == null || !storageTool.isEnabled()) {
            String toolName = tool.getToolId();
            // The registered product's name replaces the raw tool id in the message only when a
            // product is registered for that id.
            SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(toolName);
            if (product != null) {
                toolName = product.getProductName();
            }
            return new SourceGenerateBlocker(ISourceFileGenerationStatus.GenerationStatus.WARNING,  String.format(Messages.get().UpdPrjCode_ToolIsDisabledTooltip, toolName));
        }

        Collection<@NonNull ISourceFile> generatedFiles = new ArrayList<>();
        genStatusProvider.getGeneratedRelFiles(true, toolId);

        // Generation runs for the selected core's id; the collection copy below holds every file
        // of the result, including any that will later be marked as derived sources.
        ISourceGenerateResult genResult = srcFileProvider.generate(selCore.getID(), true /* withCodeLinkFileGeneration */ );
        generatedFiles.addAll(genResult.getAllGeneratedFiles());

        // A FATAL result is wrapped again in a blocker with the same message, and none of its
        // files are listed.
        if(genResult.getStatus() == ISourceFileGenerationStatus.GenerationStatus.FATAL) {
            genResult = new SourceGenerateBlocker(ISourceFileGenerationStatus.GenerationStatus.FATAL, genResult.getMessage());
        } else {
            createFileControlsForTheFiles(toolId, generatedFiles, genResult, treeParent);
        }
        // Clearing here keeps folder items from one tool from being reused under the next tool's
        // root.
        folders.clear();

        return genResult;
    }

    /**
     * Returns the location the base Dialog would choose for the shell at its current size, or (0,
     * 0) while no shell exists.
     */
    protected @NonNull Point getNewLocation() {
        Shell shell = getShell();
        if (shell == null)
            return new Point(0, 0);
        else {
            Point result = getInitialLocation(Objects.requireNonNull(shell.getSize()));
            assert result != null;
            return result;
        }
    }

    /**
     * Create controls for a tool.
     * @param toolSrcFileProvider   the tool
     * @param withoutProblems       skip generation or adding controls if the tool generate problems
     * @return true if the tool was no problems and generated files for a update, otherswice false
     */
    protected boolean createControlsForTheTool(@NonNull ToolSourceFileProvider toolSrcFileProvider, boolean withoutProblems) {
        // BEGIN tool
        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        // Project and core are asserted here; createFileControlsForTheTool also checks them and
        // returns a FATAL blocker when either is missing.
        IToolchainProjectWithSdk toolchainProject = shrdConfig.getToolchainProject();
        assert toolchainProject != null;
        ProcessorCore selCore = shrdConfig.getCommonConfig().getSelectedCore();
        ISourceFileProviderWrapper srcFileProvider = toolSrcFileProvider.getSourceFileProvider();
        assert selCore != null;
        ITool tool = Tools.getTool(toolSrcFileProvider.getToolId());
        assert tool != null;

        // The root item is created before generation so that file items attach to it; when
        // withoutProblems is set and the result blocks, the root is dropped without being added to
        // treeItems, and createDialogArea calls again later with withoutProblems false, which runs
        // generation a second time.
        TreeItemData toolItem = TreeItemData.newRootItem(toolSrcFileProvider.getTool().getProductName(), toolSrcFileProvider, Messages.get().UpdPrjCode_ToolCheckboxTooltip);
        ISourceGenerateResult srcGenResult = createFileControlsForTheTool(toolSrcFileProvider.getToolId(), srcFileProvider, toolItem);
        if (withoutProblems && srcGenResult.hasBlockingIssue()) {
            return false;
        }

        // Adding only after the filter above makes treeItems order the display order: tools
        // without blocking issues first.
        treeItems.add(toolItem);
        StorageTool storageTool = toolSrcFileProvider.getStorageTool();
        // A tool whose stored update flag is off starts unchecked; updateTool writes the flag back
        // after OK.
        if (storageTool != null && !storageTool.getUpdateCode()) {
            toolItem.setSelection(TreeItemData.Selection.UNSELECTED);
        }
        // Configuration problems of the tool are counted separately from the generation result;
        // either one makes the root show a tooltip and a status icon.
        FilteredProblems guiProblems = FilteredProblems.countNumberOfProblemsForTool(Objects.requireNonNull(Tools.getTool(toolSrcFileProvider.getToolId())));
        if ((srcGenResult.getStatus() != ISourceFileGenerationStatus.GenerationStatus.OK) || guiProblems.getHighestLevel() > 0) {
            // FATAL or blocking tools can never be checked, so updateTool still sees their root as
            // something other than UNSELECTED.
            if (srcGenResult.getStatus() == ISourceFileGenerationStatus.GenerationStatus.FATAL || srcGenResult.hasBlockingIssue()) {
                toolItem.setSelection(TreeItemData.Selection.NEVER_SELECTED);
            }
            StringBuilder tooltip = new StringBuilder();
            if (srcGenResult.getStatus() != ISourceFileGenerationStatus.GenerationStatus.OK) {
                tooltip.append(Messages.get().UpdPrjCode_Tooltip_ToolPrblmInCodeGen);
                tooltip.append(": ");
                tooltip.append(srcGenResult.getMessage());
            }
            if (guiProblems.getHighestLevel() > 0) {
                // The two problem texts are separated by CRLF only when both are present.
                if (tooltip.length() > 0)
                    tooltip.append("\r\n");
                tooltip.append(Messages.get().UpdPrjCode_Tooltip_ToolPrblmInConfig);
                tooltip.append(": ");
                tooltip.append(Objects.requireNonNull(guiProblems.getProblemsCount(1)));
            }
            toolItem.setTooltip(tooltip.toString());

            // Error rather than warning when generation is FATAL or ERRORS or the configuration
            // has a problem level of 2 or more; for example WARNING with level 1 gives the warning
            // icon, while OK with level 2 gives the error icon.
            boolean error = srcGenResult.getStatus() == ISourceFileGenerationStatus.GenerationStatus.FATAL
                    || srcGenResult.getStatus() == ISourceFileGenerationStatus.GenerationStatus.ERRORS
                    || guiProblems.getHighestLevel() >= 2;

            Image icon = PlatformUI.getWorkbench().getSharedImages().getImage(error ? ISharedImages.IMG_OBJS_ERROR_TSK : ISharedImages.IMG_OBJS_WARN_TSK);
            assert icon != null;
            // The root's status cell gets no action, so the status text of tool roots is never
            // clickable.
            if (error) {
                toolItem.setFileStatus(icon, UtilsText.safeString(Messages.get().UpdPrjCode_FileStatus_Error), null);
            } else {
                toolItem.setFileStatus(icon, UtilsText.safeString(Messages.get().UpdPrjCode_FileStatus_Warn), null);
            }
        }
        // END tool
        return true;
    }

    /**
     * Adds a wrapping label that says where the update goes: the detected project's name (with its
     * output directory, or root if there is none, when running as RCP), the normalized project
     * root when a custom link path is set, or otherwise the folder of the mex file. With none of
     * these and no mex location it logs and returns, leaving the label already added but empty.
     */
    private static void createProjectInfoLabel(Composite parent) {
        // ##########################################################################
        // ##################### BEGIN project info ##################################
        // Record the project info to the label.
        Label projectInfoLbl = new Label(parent, SWT.WRAP);
        // The label spans the full width above the scroll area and keeps its natural height.
        projectInfoLbl.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        // ##################### END project info ####################################
        // ##########################################################################

        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        IToolchainProjectWithSdk prj = shrdConfig.getToolchainProject();

        String prjInfoMsg;
        // A detected project takes priority; the custom link path is only considered when no
        // project was detected.
        if ((prj != null) && prj.wasProjectDetected()) {
            prjInfoMsg = MessageFormat.format(Messages.get().UpdateCodeDialog_ProjectInfoLabel, prj.getProjectName());
            if (SWToolsPlatform.isRunningAsRcp()) {
                Path outputDir = prj.getProjectOutputDir();
                if (outputDir != null)
                    prjInfoMsg += "(" + outputDir.toString() + ")";
                else
                    prjInfoMsg += "(" + prj.getProjectRoot().toString() + ")";
            }
        } else {

            String customProjectLinkPath = shrdConfig.getPreferences().getProjectLinkPath();
            if ((customProjectLinkPath != null) && (prj != null)) {
                String rootPath = prj.getProjectRoot().normalize().toString();
                prjInfoMsg = MessageFormat.format(Messages.get().UpdateCodeDialog_ProjectInfoLabelNoProjectCustom, rootPath);
            } else {
                String mexPath = shrdConfig.getLocationOnDisk();
                if (mexPath == null) {
                    LOGGER.severe("[TOOL] Location of .mex file is not specified. Configuration has to be saved.");
                    return;
                }
                prjInfoMsg = MessageFormat.format(Messages.get().UpdateCodeDialog_ProjectInfoLabelNoProjectMex, UtilsFile.getFilePath(mexPath));
            }
        }
        projectInfoLbl.setText(prjInfoMsg);
    }

    /**
     * Builds the dialog body in this order: info label, scroll area with tree and columns, tool
     * items in two passes, generator and configuration items, the splitter and diff container, and
     * finally the viewer input and column widths. The input is set only after treeItems is
     * complete, and the columns are packed after it so that their widths fit the real content.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        //JFACE DIALOG TEMPLATE - Dialog layout rules found in the superclass(org.eclipse.jface.dialogs.Dialog) as as below:
        //the dialog's help banner (when banner is used), the dialog's help separator (when banner is used) and the dialog bar area.
        //Establish the dialog area's layout data.
        Composite mainContainer = (Composite)super.createDialogArea(parent);

        createProjectInfoLabel(mainContainer);

        // ##########################################################################
        // ######################### BEGIN content ##################################

        ScrolledComposite scrollContainer = new ScrolledComposite(mainContainer, SWT.H_SCROLL | SWT.V_SCROLL);
        scrollContainer.setExpandHorizontal(true);
        scrollContainer.setExpandVertical(true);
        scrollContainer.setAlwaysShowScrollBars(false);

        Composite newScrollContent = new Composite(scrollContainer, SWT.NONE);
        scrollContent = newScrollContent;

        scrollContainer.setContent(newScrollContent);
        FormLayout dlgAreaFormLayout = new FormLayout();
        newScrollContent.setLayout(dlgAreaFormLayout);
        scrollContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Every resize lays out all nested children again, so the FormData attachments of tree,
        // splitter and diff container follow the new size.
        newScrollContent.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                newScrollContent.layout(true, true);
            }
        });

        CheckboxTreeViewerWithRows filesTreeViewer = new CheckboxTreeViewerWithRows(newScrollContent);
        // Expands four levels on input, enough for a tool root, a few folder levels and their
        // files without the user opening them.
        filesTreeViewer.setAutoExpandLevel(4);

        Grid tree = filesTreeViewer.getGrid();
        tree.setLinesVisible(false);
        filesTree = tree;
        tree.setHeaderVisible(true);
        // Width hint 100 and height hint 300 for the tree; its right edge is later attached to the
        // splitter by showFileDiff.
        FormData fd = new FormData(100, 300);
        fd.left = new FormAttachment(0, 0);
        fd.top = new FormAttachment(0, 0);
        fd.bottom = new FormAttachment(100, 0);
        fd.right = new FormAttachment(100, 0);    // Change with splitter it never connects to right side
        tree.setLayoutData(fd);
        SWTFactoryProxy.INSTANCE.setTestId(tree, "UpdateProjectFilesWindowTree");

        // Tooltips come from the label providers' getToolTipText; NO_RECREATE reuses the tooltip
        // while it stays on the same cell.
        ColumnViewerToolTipSupport.enableFor(filesTreeViewer, ToolTip.NO_RECREATE);

        // set content provider and label providers
        filesTreeViewer.setContentProvider(new TreeItemDataContentProvider());

        // BEGIN column1
        GridColumn firstColumn = createNameColumn(filesTreeViewer);
        // END column1

        // BEGIN column2
        GridColumn statusColumn = createStatusColumn(filesTreeViewer);
        // END column2

        // #################################################################
        // ###### handles of events only for the file status column ########
        tree.addListener(SWT.Selection, event -> {
            if (event.detail == SWT.CHECK && event.item instanceof GridItem) {
                GridItem treeItem = (GridItem) event.item;
                Object itmObj = treeItem.getData();
                if (itmObj instanceof TreeItemData) {
                    TreeItemData item = (TreeItemData)itmObj;
                    item.toggleSelection();
                    filesTreeViewer.refresh();
                }
            }
        });

        // Created once and handed to the tree only while the pointer is over a clickable status
        // cell; disposed in the dispose listener below.
        treeHandCursor = new Cursor(tree.getDisplay(), SWT.CURSOR_HAND);
        tree.addMouseMoveListener(event -> {
            // getCell relies on CheckboxTreeViewerWithRows, which finds the row from the point's y
            // alone, so the column index here shows whether the pointer is in the status column.
            ViewerCell cell = filesTreeViewer.getCell(new Point(event.x, event.y));

            if (cell != null && cell.getColumnIndex() == 1) {
                TreeItemData itemData = filesTreeViewer.getItemData(cell);
                if (itemData != null && itemData.getFileStatusAction() != null) {
                    tree.setCursor(treeHandCursor);
                } else {
                    tree.setCursor(null);
                }
            } else {
                tree.setCursor(null);
            }

        });

        // A mouse-down on a status cell runs its action, for example showFileDiff for a modified
        // file or showMexDiff for the configuration.
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(MouseEvent event) {
                ViewerCell cell = filesTreeViewer.getCell(new Point(event.x, event.y));
                if (cell != null && cell.getColumnIndex() == 1) {
                    TreeItemData itemData = filesTreeViewer.getItemData(cell);
                    Runnable runnable = itemData != null? itemData.getFileStatusAction(): null;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        });
        // ###### handles of events only for the file status column ########
        // #################################################################

        // tools without blocking issues are listed first, the others after them
        List<@NonNull ToolSourceFileProvider> disabledToolProviers = new ArrayList<>();

        // First pass: tools with a blocking issue return false and are collected instead of being
        // added.
        for (ToolSourceFileProvider toolSrcFileProvider: ToolSourceFileProvider.getToolSourceFileProviders()) {
            // generate changed/new files
            // list removed files
            if (!createControlsForTheTool(toolSrcFileProvider, true)) {
                disabledToolProviers.add(toolSrcFileProvider);
            }
        }
        for (ToolSourceFileProvider toolSrcFileProvider: disabledToolProviers) {
            // With withoutProblems false, createControlsForTheTool always returns true, which the
            // assert records.
            boolean result = createControlsForTheTool(toolSrcFileProvider, false);
            assert result;
        }

        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        IToolchainProjectWithSdk prj = shrdConfig.getToolchainProject();
        if (prj != null) {
            // BEGIN 1 cgen and gpdsc
            Path gpdscFile = GeneratorPackDescriptionFactory.getGpdscPath();
            Path cGenFile = OpenCMSISCgenFactory.getFilePath();
            TreeItemData generatorCheckBox = null;
            if ((cGenFile != null) || (gpdscFile != null)) {
                String generatorTooltip = Messages.get().UpdPrjCode_OpenCmsisGenrator_Tooltip;
                generatorCheckBox = TreeItemData.newRootItem(Messages.get().UpdPrjCode_OpenCmsisGenrator_Label, null, generatorTooltip);
                treeItems.add(generatorCheckBox);
            }

            if ((cGenFile != null) && (generatorCheckBox != null)) {
                String newContent = getNewlyGeneratedCgen();
                Path relFilePath = prj.getProjectRoot().relativize(cGenFile);
                // The fixed id is stored in the status; createTreeItemDataForFile is given a null
                // storage tool here, so the item is ALWAYS_SELECTED.
                GeneratedFileStatus status = getFileStatus("Toolchain/IDE project", relFilePath, newContent, prj);
                createTreeItemDataForFile(null, relFilePath, newContent, generatorCheckBox, /*ensureCleanCachedTreeItem*/true, status, null, diffMode);
            }

            if ((gpdscFile != null) && (generatorCheckBox != null)) {
                String newContent = getNewlyGeneratedGpdsc();
                Path relFilePath = prj.getProjectRoot().relativize(gpdscFile);
                GeneratedFileStatus status = getFileStatus("Toolchain/IDE project", relFilePath, newContent, prj);
                createTreeItemDataForFile(null, relFilePath, newContent, generatorCheckBox, /*ensureCleanCachedTreeItem*/true, status, null, diffMode);
            }
            // END 1 cgen and gpdsc

            // BEGIN 2 mex file
            String mexLocation = shrdConfig.getLocationOnDisk();
            if (mexLocation != null) {
                // As RCP the mex path is relativized directly to the project root; otherwise the
                // project's own lookup is used, which gives null when the project does not contain
                // the file.
                Path mexRelPath = SWToolsPlatform.isRunningAsRcp() ? prj.getProjectRoot().relativize(Paths.get(mexLocation)) :  prj.findSourceFileRelPath(Paths.get(mexLocation));
                if(mexRelPath != null) {
                    TreeItemData confCheckBox = TreeItemData.newRootItem(UtilsText.safeString(Messages.get().UpdPrjCode_Configuration), null, Messages.get().UpdPrjCode_ConfigurationTooltip);
                    treeItems.add(confCheckBox);

                    // The dirty flag picks both the status text and the icon; the text also serves
                    // as the tooltip.
                    String mexStatus = shrdConfig.isDirty() ? Messages.get().UpdPrjCode_MexModified : Messages.get().UpdPrjCode_MexSaved;
                    assert mexStatus != null;

                    String mexIcon = shrdConfig.isDirty() ? "icons/updateProjectCode_Dirty.png" : "icons/updateProjectCode_Updated.png";

                    mexRelPath = relativizeToOutputPath(prj, mexRelPath);
                    // The configuration entry always gets a diff action, so its status cell is
                    // clickable whether it is saved or modified.
                    createTreeItem(null, mexRelPath, confCheckBox, true, false, mexIcon, mexStatus, mexStatus, -1, () -> showMexDiff(shrdConfig));
                } else {
                    LOGGER.severe("Failed to get project relative path to mex file, probably mex file does not exist yet!");
                    assert false : "Failed to get project relative path to mex file, probably mex file does not exist yet!";
                }
            } else {
                LOGGER.severe("Path to mex file is not defiend in the configuration yet!");
                assert false : "Path to mex file is not defiend in the configuration yet!";
            }
            // END 2 mex file
        }

        final Sash theSplitter = new Sash(newScrollContent, SWT.VERTICAL | SWT.BORDER);
        // Dragging clamps the splitter's left edge between 150 px and 300 px short of the right
        // side; with a client width of 1000, 100 becomes 150, 900 becomes 700 and 400 stays. The
        // new offset is stored as FormAttachment(0, left), which storeSplitterLayout later saves.
        theSplitter.addListener(SWT.Selection, e -> {
            Rectangle parentRect = newScrollContent.getClientArea();

            int left = e.x;
            if (left < 150)
                left = 150;
            else if (left > (parentRect.width - 300))
                left = parentRect.width - 300;

            FormData fdata = (FormData)theSplitter.getLayoutData();
            if (fdata != null) {
                fdata.left = new FormAttachment(0, left);
                newScrollContent.layout();
            }
        });
        theSplitter.setVisible(false);  // hidden until a diff is shown
        splitter = theSplitter;

        // The diff container fills the space between the splitter and the right edge; showFileDiff
        // puts the compare control into it.
        final Composite newDiffContainer  = new Composite(newScrollContent, SWT.NONE);
        newDiffContainer.setLayout(new GridLayout(1, false));
        fd = new FormData(0, 100);
        fd.left = new FormAttachment(theSplitter, 0);
        fd.right = new FormAttachment(100, 0);
        fd.top = new FormAttachment(0, 0);
        fd.bottom = new FormAttachment(100, 0);
        newDiffContainer.setLayoutData(fd);
        diffContainer = newDiffContainer;

        // The splitter starts 2 px wide at 40% of the width; restoreSplitterLayout may replace
        // this left attachment when the first diff is shown.
        fd = new FormData(2, 2);
        fd.left = new FormAttachment(40, 0);
        fd.top = new FormAttachment(0, 0);
        fd.bottom = new FormAttachment(100, 0);
        theSplitter.setLayoutData(fd);

        scrollContainer.layout();
        // Initial content size is its preferred size; showFileDiff enlarges it later.
        newScrollContent.setSize(newScrollContent.computeSize(-1, -1));

        // The bold font and the hand cursor are owned by the dialog and are disposed with the
        // scroll content.
        newScrollContent.addDisposeListener(e -> {
            if (treeBoldFont != null)
                treeBoldFont.dispose();

            if (treeHandCursor != null)
                treeHandCursor.dispose();
        });

        {
            // treeItems is passed as the input itself; the content provider reads the roots from
            // it.
            filesTreeViewer.setInput(treeItems);

            DefaultColorSchemeSetter.setDefaultColorScheme(tree);
        }

        // Both columns fit their content first and then get 10 px of margin.
        firstColumn.pack();
        firstColumn.setWidth(firstColumn.getWidth() + 10);

        statusColumn.pack();
        statusColumn.setWidth(statusColumn.getWidth() + 10);
        // ######################### END content ####################################
        // ##########################################################################

        return mainContainer;
    }

    /**
     * Makes a project relative path relative to the project output directory, if there is one.
     * @param toolchainPrj  the toolchain project
     * @param srcFile       project relative path
     * @return the path relative to the output directory, or the given path
     */
    @NonNull
    Path relativizeToOutputPath(@NonNull IToolchainProjectWithSdk toolchainPrj, @NonNull Path srcFile) {
        // Turns the project-relative srcFile into a path relative to the output directory when one
        // is set. With root /w/prj, output /w/prj/out and board/pin.c, the absolute
        // /w/prj/board/pin.c becomes ../board/pin.c. If relativize throws
        // IllegalArgumentException, for example when the two paths have different roots, the error
        // is logged and the project-relative path is returned.
        Path outputDir = toolchainPrj.getProjectOutputDir();

        assert !srcFile.isAbsolute() : "Is expacted project relative path not absolute:" + srcFile; //$NON-NLS-1$

        Path path = srcFile;
        if (outputDir != null) {
            Path absSrcPath = toolchainPrj.getProjectRoot().resolve(srcFile);

            try {
                path = outputDir.relativize(absSrcPath);
            } catch (IllegalArgumentException e) {
                LOGGER.log(Level.SEVERE, MessageFormat.format("Unable to relativize {0} againts {1}", absSrcPath, outputDir)); //$NON-NLS-1$
            }
        }
        return path;
    }

    /**
     * Shows the difference between the configuration stored in the project and the current one.
     * @param sharedConfig  the current configuration
     */
    private void showMexDiff(ISharedConfiguration sharedConfig) {
        // Serializes the current configuration to XML in memory, converts it to CRLF line endings
        // plus one trailing CRLF, and shows it against the project's copy of the mex file. The
        // project path here always comes from the project's own lookup, even when running as RCP.
        IToolchainProjectWithSdk toolchainProject = sharedConfig.getToolchainProject();
        if (toolchainProject == null)
            return;

        String mexLocation = sharedConfig.getLocationOnDisk();
        if (mexLocation != null) {
            Path path = toolchainProject.findSourceFileRelPath(Path.of(mexLocation));
            if (path != null) {
                // Any exception during serialization is logged and no diff is shown.
                try (ByteArrayOutputStream out = new ByteArrayOutputStream()) { // throws exception
                    SharedConfigurationFactory.saveSharedConfigurationToXml(sharedConfig, out);
                    String content = out.toString(StandardCharsets.UTF_8);
                    if (content != null) {
                        String newlyGenerated = UtilsText.convertLineEndings(content, "\r\n").concat("\r\n");
                        showFileDiff(path, newlyGenerated);
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "The newly generated configuration to compare cannot be serialized", e);
                }
            } else {
                LOGGER.warning("Configuration file could not be found in the project");
            }
        }
    }

    /**
     * Compares the new content of a file with the content in the project.
     * @param toolId            id stored in the status
     * @param path              project relative path of the file
     * @param newContent        new content, or <code>null</code> if the file is to be deleted
     * @param toolchainProject  the toolchain project
     * @return status of the file
     */
    private static GeneratedFileStatus getFileStatus(@NonNull String toolId, Path path, @Nullable String newContent, IToolchainProjectInfo toolchainProject) {
        // Derives the status from a plain string comparison: null new content gives DELETE, a file
        // the project has not cached gives NOT_EXIST, equal text gives UP_TO_DATE and any
        // difference gives MODIFIED. Because the comparison is exact, the callers convert the new
        // content to CRLF first.
        GeneratedFileInfo stat = null;
        if (newContent != null) {
            String oldContent = toolchainProject.getSourceFileAsCachedString(path);
            if (oldContent == null) {
                stat = GeneratedFileInfo.NOT_EXIST;
            } else {
                stat = oldContent.equals(newContent) ? GeneratedFileInfo.UP_TO_DATE : GeneratedFileInfo.MODIFIED;
            }
        } else {
            stat = GeneratedFileInfo.DELETE;
        }
        return new GeneratedFileStatus(stat, false, toolId);
    }

    /**
     * @return  The GPDSC file or <code>null</code> if it cannot be generated
     */
    private static @Nullable String getNewlyGeneratedGpdsc() {
        // The generated description is converted to CRLF and gets one extra trailing CRLF; on any
        // exception it is logged and null is returned.
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) { // throws exception
            GeneratorPackDescriptionFactory.saveGpdscToXml(out);
            String content = out.toString(StandardCharsets.UTF_8);
            if (content != null)
                return UtilsText.convertLineEndings(content, "\r\n").concat("\r\n");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "The newly generated GPDSC file to compare cannot be serialized", e);
        }
        return null;
    }

    /**
     * @return  The OpenCMSIS CGEN file or <code>null</code> if it cannot be generated
     */
    @SuppressWarnings("null")
    private static @Nullable String getNewlyGeneratedCgen() {
        // Unlike the gpdsc text, the cgen text gets no extra trailing CRLF, only the CRLF
        // conversion.
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) { // throws exception
            OpenCMSISCgenFactory.saveFile(out);
            String content = out.toString(StandardCharsets.UTF_8);
            if (content != null)
                return UtilsText.convertLineEndings(content, "\r\n");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "The newly generated cgen file to compare cannot be serialized", e);
        }
        return null;
    }

    /**
     * Creates name column for the tree viewer.
     * @param treeViewer    the parent viewer of the column
     * @return new column instance
     */
    @NonNull
    GridColumn createNameColumn(@NonNull CheckboxTreeViewerWithRows treeViewer) {
        // Column 0 carries the checkboxes (SWT.CHECK) and is passed to setTree so that it shows
        // the tree structure; its starting width of 300 is replaced after packing in
        // createDialogArea.
        GridViewerColumn firstColumnViewer = new GridViewerColumn(treeViewer, SWT.CHECK, 0);
        GridColumn firstColumn = firstColumnViewer.getColumn();
        firstColumn.setWidth(300);
        firstColumn.setText(UtilsText.safeString(Messages.get().UpdPrjCode_ColumnTitle_GeneratedFile));
        SWTFactoryProxy.INSTANCE.setTree(firstColumn, true);

        firstColumnViewer.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                 if (element instanceof TreeItemData)
                     return ((TreeItemData)element).getText();

                 return null;
            }

            @Override
            public Image getImage(Object element) {
                if (element instanceof TreeItemData) {
                    return ((TreeItemData)element).getIcon();
                 }

                 return null;
            }

            @Override
            public String getToolTipText(Object element) {
                if (element instanceof TreeItemData) {
                    return ((TreeItemData)element).getTooltip();
                 }

                 return null;
            }

            // Tool roots are shown in bold, using the cached bold font.
            @Override
            public Font getFont(Object element) {
                if (element instanceof TreeItemData) {
                    TreeItemData item = (TreeItemData)element;
                    if (item.getItemType().equals(TreeItemData.ItemType.TOOL))
                        return getTreeBoldFont(treeViewer.getGrid());
                }

                return null;
            }

            // Read-only items are greyed out; items marked for removal are red; other items use
            // the default colour.
            @Override
            public Color getForeground(Object element) {
                if (element instanceof TreeItemData) {
                    TreeItemData item =
                            (TreeItemData)element;
                    if(item.getSelection().isReadOnly()) {
                        return treeViewer.getGrid().getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW);
                    } else if (item.isForRemoval()) {
                        return treeViewer.getGrid().getDisplay().getSystemColor(SWT.COLOR_RED);
                    }
                }

                return super.getForeground(element);
            }

            // The base update sets text, image and colours; the grid's check state is then set
            // from the model so that grayed, checked and checkable always match the TreeItemData
            // after each refresh.
            @Override
            public void update(@NonNull ViewerCell cell) {
                super.update(cell);
                // for checboxes
                Object element = cell.getElement();
                if (element instanceof TreeItemData) {
                    TreeItemData data = (TreeItemData)element;
                    Widget item = cell.getViewerRow().getItem();
                    if (item instanceof GridItem) {
                        GridItem gridItem = (GridItem)item;
                        gridItem.setGrayed(data.getSelection().isGrayed());
                        gridItem.setChecked(data.getSelection().isChecked());
                        gridItem.setCheckable(0, !data.getSelection().isReadOnly());
                    }
                }
            }
        });

        return firstColumn;
    }

    /**
     * Creates status column for the tree viewer.
     * @param treeViewer    the parent viewer of the column
     * @return new column instance
     */
    public GridColumn createStatusColumn(@NonNull CheckboxTreeViewerWithRows treeViewer) {
        // Column 1 shows the status icon and label; mouse handling in createDialogArea relies on
        // this index 1.
        GridViewerColumn statusColumnViewer = new GridViewerColumn(treeViewer, SWT.NONE, 1);
        GridColumn statusColumn = statusColumnViewer.getColumn();
        statusColumn.setWidth(100);
        statusColumn.setMoveable(false);
        statusColumn.setText(UtilsText.safeString(Messages.get().UpdPrjCode_ColumnTitle_Status));
        statusColumnViewer.setLabelProvider(new ColumnLabelProvider() {

            // Clickable cells, those whose item has a status action, use the link colour; the
            // renderer below adds the underline.
            @Override
            public @Nullable Color getForeground(@NonNull Object element) {
                if (isClickable(element)) {
                    return statusColumn.getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND);
                }
                return super.getForeground(element);
            }

            @Override
            public @Nullable Image getImage(@NonNull Object element) {
                if (element instanceof TreeItemData) {
                    TreeItemData data = (TreeItemData)element;
                    return data.getFileStatusIcon();
                }
                return null;
            }

            @Override
            public @Nullable String getToolTipText(@NonNull Object element) {
                if (element instanceof TreeItemData) {
                    TreeItemData data = (TreeItemData)element;
                    return data.getTooltip();
                }
                return null;
            }

            @Override
            public @Nullable String getText(@NonNull Object element) {
                if (element instanceof TreeItemData) {
                    TreeItemData data = (TreeItemData)element;
                    return data.getFileStatusLabel();
                }
                return "";
            }

            private boolean isClickable(@Nullable Object element) {
                if (element instanceof TreeItemData && ((TreeItemData) element).getFileStatusAction() != null) {
                    return true;
                }
                return false;
            }
        });

        // Draws an underline under the status text of clickable items after the default painting.
        // The text position is the cell bounds moved by the renderer's text offset, and the line
        // runs the text width at the bottom of the text. Example: a cell at (300, 40), offset (22,
        // 3) and text extent 60x15 give a line from x 322 to 382 at y 57.
        statusColumn.setCellRenderer(new DefaultCellRenderer() {
            @Override
            public void paint(GC gc, Object value) {
                super.paint(gc, value);

                // underline the status text of clickable items
                GridItem item = (GridItem) value;
                Object data = item.getData();
                if (data instanceof TreeItemData && ((TreeItemData) data).getFileStatusAction() != null) {
                     Rectangle cellBounds = getBounds();
                    String text = item.getText(getColumn());
                    if (cellBounds != null && text != null) {
                        Rectangle textOffset = getTextBounds(item, true);
                        Rectangle textBounds = GcUtils.move(cellBounds, textOffset.x, textOffset.y);
                        Point textExtent = gc.textExtent(text);
                        int lineStartX = textBounds.x;
                        int lineEndX = textBounds.x + textExtent.x;
                        int lineY = textBounds.y + textExtent.y - 1;
                        gc.drawLine(lineStartX, lineY, lineEndX, lineY);
                    }
                }
            }
        });
        return statusColumn;
    }

    /**
     * Get the bold font for the tree items.
     *
     * @param tree  the tree whose font is used as a base
     * @return the bold font, created once and cached
     */
    @NonNull
    Font getTreeBoldFont(@Nullable Grid tree) {
        // The bold font is built once from the tree's font and cached; later calls ignore the
        // argument, and it is disposed with the scroll content.
        if (treeBoldFont != null)
            return treeBoldFont;

        assert tree != null;

        Font font = tree.getFont();
        assert font != null;

        font = FontFactory.changeStyle(font, SWT.BOLD);
        treeBoldFont = font;
        return font;
    }

    /**
     * Adds a group of option checkboxes when the dialog should offer showing itself again or when
     * running inside that specific IDE; otherwise it adds nothing. Each checkbox only writes its
     * field when toggled, so fields left null tell open() that the user did not change that
     * option.
     */
    private  void createOptions(@NonNull Composite bottomGrp) {
        if (!(showOpenDialogOption || SWToolsPlatform.isRunningInMCUXpressoIde())) {
            // we can avoid the group if we don't use any option.
            return;
        }
        // ##########################################################################
        // ########################## BEGIN options #################################
        Group optionsGrp = new Group(bottomGrp, SWT.SHADOW_IN);
        optionsGrp.setText(Messages.get().UpdPrjCode_OptionsGrpTitle);

        {
            GridLayout layout = new GridLayout(1, /*makeColumnsEqualWidth*/false);
            optionsGrp.setLayout(layout);
            GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
            // Indents the group by 7 horizontal dialog units so that it lines up with dialog
            // content.
            gridData.horizontalIndent = convertHorizontalDLUsToPixels(7);
            optionsGrp.setLayoutData(gridData);
        }

        if (showOpenDialogOption) {
            Button opt = new Button(optionsGrp, SWT.CHECK);
            opt.setText(com.ralvelor.swtools.utils.Messages.get().KEPreferenceHelper_ShowUpdProjectDialog);
            opt.setSelection(KEPreferences.showUpdateCodeDialog());
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(opt,com.ralvelor.swtools.utils.Messages.get().KEPreferenceHelper_ShowUpdProjectDialogTooltip);
            SWTFactoryProxy.INSTANCE.setTestId(opt, "PreferenceShowUpdateProjectDialog");
            opt.addSelectionListener(new SelectionAdapter() {
                /** {@inheritDoc} */
                @Override
                public void widgetSelected(SelectionEvent e) {
                    showOpenDialogOptionValue = opt.getSelection();
                }
            });
        }

        if (SWToolsPlatform.isRunningInMCUXpressoIde()) {
            Button opt = new Button(optionsGrp, SWT.CHECK);
            opt.setText(com.ralvelor.swtools.utils.Messages.get().KEPreferenceHelper_ReturnToDevelopAfterUpdateProject);
            opt.setSelection(KEPreferences.returnToDevelopAfterUpdateProject());
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(opt, com.ralvelor.swtools.utils.Messages.get().KEPreferenceHelper_ReturnToDevelopAfterUpdateProjectTooltip);
            opt.addSelectionListener(new SelectionAdapter() {
                /** {@inheritDoc} */
                @Override
                public void widgetSelected(SelectionEvent e) {
                    returnToDevelop = opt.getSelection();
                }
            });
            ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

            Button cbUpdateCdt = new Button(optionsGrp, SWT.CHECK);
            cbUpdateCdt.setText(com.ralvelor.swtools.utils.Messages.get().UpdateCodeDialog_UpdateCdtIncludePaths);
            cbUpdateCdt.setSelection(shrdConfig.getPreferences().isUpdateCDTIncludePaths());
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(cbUpdateCdt, com.ralvelor.swtools.utils.Messages.get().UpdateCodeDialog_UpdateCdtIncludePathsTooltip);
            // The CDT include-path choice is kept in updateCdtIncludePaths and applied to the
            // shared preferences only after OK.
            cbUpdateCdt.addListener(SWT.Selection, event -> updateCdtIncludePaths = cbUpdateCdt.getSelection());
        }
        // ########################## END options ###################################
        // ##########################################################################
    }


    //LAYOUT OF THE DIALOG BAR AREA
    @Override
    protected Control createButtonBar(Composite parent) {
        // Wraps the base button bar in a two-column composite, so that the options group sits on
        // the left and the standard buttons on the right.
        assert parent != null;
        Composite bottomGrp = new Composite(parent, SWT.NONE);
        // create a layout with spacing and margins appropriate for the font size.
        {
            GridLayout layout = new GridLayout(/*numColumns*/2, /*makeColumnsEqualWidth*/false);
            layout.marginWidth = 0;
            layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
            layout.horizontalSpacing = 0;
            layout.verticalSpacing = 0;
            bottomGrp.setLayout(layout);
            GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, /*grabExcessVertSpace*/false);
            bottomGrp.setLayoutData(gridData);
            bottomGrp.setFont(parent.getFont());
        }

        // Options are created before the buttons so that they take the first column.
        createOptions(bottomGrp);
        return super.createButtonBar(bottomGrp);
    }

    /**
     * Sets the title and a test id on the shell, after the base configuration.
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.get().UpdPrjCode_DlgTitle); // dialog title
        SWTFactoryProxy.INSTANCE.setTestId(newShell, "UpdateProjectCodeDialog");
    }

    /**
     * Normal and diff mode use separate sections, so the larger size saved after a diff is not
     * applied when the dialog next opens without one; a missing section is created on first use.
     */
    @Override
    protected IDialogSettings getDialogBoundsSettings() {
        // save layout to another section name and use diffrent codes to restore the layout on open.
        String name =  diffMode ? SETTING_SECTION_DIFF_MODE_NAME : SETTING_SECTION_NAME;

        IDialogSettings settings = Activator.getDefault().getDialogSettings();
        IDialogSettings section = settings.getSection(name);
        if (section == null)
            section = settings.addNewSection(name);
        return section;
    }

    /**
     * Only the size is restored from settings, not the location; getInitialSize keeps the minimum
     * size reliable.
     */
    @Override
    protected int getDialogBoundsStrategy() {
        // we let SWT restore the version to allow resize for the user
        // but we do some addition magic to be sure that dialog has a minimal reliable size on open
        return DIALOG_PERSISTSIZE;
    }

    /**
     * Sets the shell's minimum size to the smaller of the base size and the shell's computed
     * preferred size in each direction; for example base 900x700 and computed 850x760 give a
     * minimum of 850x700. The base size itself is returned unchanged.
     */
    @Override
    protected Point getInitialSize() {
        // we handle a situation of too biggly tool and set a correct size in begin
        Point size = super.getInitialSize();
        Shell shell = getShell();
        if (shell != null) {
            // super.getInitialSize() is not reliable for small margins but computeSize() is
            Point computeSize = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
            shell.setMinimumSize(Math.min(size.x, computeSize.x),
                                 Math.min(size.y, computeSize.y));
        }

         return size;
    }

    /**
     * The splitter position is stored only after a diff was shown, and before the base close()
     * disposes the controls.
     */
    @Override
    public boolean close() {
        if (diffMode)
            storeSplitterLayout(splitter);
        return super.close();
    }

    /**
     * Saves the numerator, denominator and offset of the splitter's left attachment as three
     * strings. A drag stores FormAttachment(0, left), which gives "0", "100" and the pixel offset;
     * the initial FormAttachment(40, 0) gives "40", "100", "0". An attachment to a control cannot
     * be expressed this way, which the assert below records.
     */
    void storeSplitterLayout(@Nullable Sash theSplitter) {
        IDialogSettings setting = getDialogBoundsSettings();

        if ((setting != null) && (theSplitter != null) && (theSplitter.getLayoutData() instanceof FormData)) {
            FormData data = (FormData)theSplitter.getLayoutData();
            assert data != null;
            FormAttachment left = data.left;
            assert left != null;
            String[] layout = new String[] {
                    Integer.toString(left.numerator),
                    Integer.toString(left.denominator),
                    Integer.toString(left.offset) };
            setting.put(SETTING_SPLITTER_LEFT_LAYOUT, layout);
            assert left.control == null : MessageFormat.format("Control({0}) is can't be saved in settings!", left.control); //$NON-NLS-1$
        }
    }

    /**
     * Reads the three saved numbers back into a new left attachment for the splitter; when nothing
     * is saved the layout stays unchanged, and numbers that do not parse are logged and ignored.
     */
    public void restoreSplitterLayout(@NonNull Sash theSplitter) {
        IDialogSettings setting = getDialogBoundsSettings();
        FormData data = (FormData)theSplitter.getLayoutData();

        if ((setting != null) && (data != null)) {
            try {
                String[] arr = setting.getArray(SETTING_SPLITTER_LEFT_LAYOUT);
                if (arr != null)
                    data.left = new FormAttachment(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]) , Integer.parseInt(arr[2]));
            } catch(NumberFormatException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    /**
     * Retrieve recursively the files from the tree.
     *
     * We need the generation in a flat structure as the presentation
     * tree disappears after the dialog is closed.
     *
     * @param tree   items to search
     * @param files  collection the found file items are added to
     */
    private static void retrieveFiles(@NonNull Collection<@NonNull TreeItemData> tree, @NonNull Collection<@NonNull TreeItemData> files) {
        // Collects FILE items in depth-first order; folders are only descended into, never added.
        for (TreeItemData item : tree) {
            if (TreeItemData.ItemType.FILE.equals(item.getItemType()))
                files.add(item);
            retrieveFiles(item.getChildren(), files);
        }
    }

    /**
     * Makes path relative to projectRoot when path lies under the root or under one of the root's
     * ancestors, and returns it unchanged otherwise. With root /w/prj, /w/prj/src/a.c becomes
     * src/a.c and /w/lib/a.c becomes ../lib/a.c, because /w is an ancestor; a path on another
     * root, or an already relative path, is returned as it is.
     */
    @NonNull
    private static Path relativizePath(@NonNull Path projectRoot, @NonNull Path path) {
        if(!path.startsWith(projectRoot))
        {
            for (Path prjRootParent = projectRoot.getParent(); prjRootParent != null; prjRootParent = prjRootParent.getParent()) {
                if (path.startsWith(prjRootParent)) {
                    return path = projectRoot.relativize(path);
                }
            }
        }
        else
        {
            return path = projectRoot.relativize(path);
        }
        return path;
    }

    /**
     * Writes one tool root back to its storage tool: the update flag from the root's checkbox and
     * the generated project file data of every file item under it. The configuration is marked
     * dirty, naming the tool, only when the flag or the file list actually changed. A missing
     * storage tool is logged and skipped.
     */
    private static void updateTool(TreeItemData tool) {
        ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        ToolSourceFileProvider toolSrcProvider = tool.getToolSourceFileProvider();
        assert toolSrcProvider != null;

        StorageTool storageTool = shrdConfig.getTools().getTool(toolSrcProvider.getToolId());
        if (storageTool == null) {
            LOGGER.warning(new StringBuilder("Failed to update code for ")
                    .append(toolSrcProvider.getToolId())
                    .append(". This tool is null for the current configuration.")
                    .toString());
        } else {
            boolean strgToolChanged = false;
            // Any selection state other than UNSELECTED counts as "update this tool".
            boolean toolUpdated = !tool.getSelection().equals(TreeItemData.Selection.UNSELECTED);
            if (toolUpdated != storageTool.getUpdateCode()) {
                StorageTool.setToolUpdateCode(storageTool, toolUpdated);
                strgToolChanged = true;
            }
            ArrayList<@NonNull TreeItemData> files = new ArrayList<>();
            retrieveFiles(tool.getChildren(), files);
            // Files are converted from the flat list, because the tree items are no longer shown
            // once the dialog has closed.
            Collection<@NonNull GeneratedProjectFile> genFiles = new ArrayList<>();
            for(TreeItemData file : files) {
                genFiles.add(file.toGeneratedProjectFile());
            }
            if (storageTool.setGeneratedProjectFiles(genFiles)) {
                strgToolChanged = true;
            }
            if (strgToolChanged) {
                shrdConfig.setDirty(
                        new DefaultConfigChangeContext(ConfigChangeType.UNKNOWN,
                                toolSrcProvider.getToolId(), storageTool, Messages.get().UpdPrjCode_SetDirty_UpdPrjGenFiles));
            }
        }
    }

    /**
     * Runs the dialog, blocking until it closes, and on OK applies the choices: tool roots with a
     * provider are written back through updateTool, while generator and configuration roots, which
     * have none, are skipped. Option values are saved only when the user toggled them. Cancel or
     * closing the window leaves configuration and preferences untouched.
     */
    @Override
    public int open() {
        int result = super.open();
        if (result == Window.OK) {
            // We need to store the information when the user clicks OK button.
            for(TreeItemData tool : treeItems) {
                ToolSourceFileProvider toolSrcProvider = tool.getToolSourceFileProvider();
                if (TreeItemData.ItemType.TOOL.equals(tool.getItemType()) && toolSrcProvider != null) {
                    updateTool(tool);
                }
            }
            if (showOpenDialogOptionValue != null) { //hide dialog button
                KEPreferences.setShowUpdateCodeDialog(showOpenDialogOptionValue);
            }

            if (returnToDevelop != null) {
                KEPreferences.setReturnToDevelopAfterUpdateProject(returnToDevelop);
            }

            if (updateCdtIncludePaths != null) {
                ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
                shrdConfig.getPreferences().setUpdateCDTIncludePaths(Objects.requireNonNull(updateCdtIncludePaths));
            }

            return result;
        }
        return result;
    }

    /**
     * Joins the styled label adapter with tooltip support in one type; it adds no members of its
     * own.
     */
    abstract static class StyledLabelProviderAdapterWithTooltip extends StyledLabelProviderAdapter implements IToolTipProvider {}

    /** Grid tree viewer that finds rows by probing within the first column. */
    static class CheckboxTreeViewerWithRows extends GridTreeViewer {
        /**
         * Constructor.
         * @param parent    the parent composite
         */
        public CheckboxTreeViewerWithRows(@NonNull Composite parent) {
            // Only the parent is passed on; columns and providers are added by createNameColumn
            // and createStatusColumn.
            super(parent);
        }

        /**
         * Ignores the given x and probes from just inside the first column's right edge leftwards
         * in 8 px steps until a row is found or x reaches zero, then restores x because the point
         * is changed in place. With a 300 px column this probes 298, 290, and so on down to 2, at
         * most 38 tries. Rows are therefore found by y alone, so hovering or clicking in the
         * status column still finds its row.
         */
        @Override
        protected ViewerRow getViewerRow(Point point) {
            GridColumn[] treeCols = getGrid().getColumns();
            if (treeCols == null || treeCols.length == 0) {
                assert false;
                return null;
            }

            int wasPointX = point.x;
            // avoid scrollbar margin. - 2 for not exact hit
            point.x = treeCols[0].getWidth() - 2;
            ViewerRow result;
            do {
                result = super.getViewerRow(point);
                point.x -= 8;
            } while (result == null && point.x > 0);
            point.x = wasPointX;
            return result;
        }

        /**
         * Returns the model object of the cell's row, or null when the row's widget holds
         * something other than TreeItemData.
         */
        @Nullable
        TreeItemData getItemData(@NonNull ViewerCell cell) {
            Object data = cell.getViewerRow().getItem().getData();
            return (data instanceof TreeItemData )? ((TreeItemData)data): null;
        }
    }
}
