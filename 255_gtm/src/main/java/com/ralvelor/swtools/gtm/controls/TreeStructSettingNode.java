/*
 * Builds a three-level JavaFX tree from a TreeStructSetting and connects it to the GTM controller.
 * create copies the setting's items into TreeItems whose Label ids equal the setting ids. The cell
 * factory later uses those ids to find each setting again and adds its icon, a context menu for
 * documentation and use cases, and a disabled binding. Selecting an item runs that item's action,
 * and the problem listener registered with the controller selects the item whose setVisible action
 * matches a problem's enclosing panel. dispose removes the listeners that create and the cells
 * attached.
 */
package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.TreeItemSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.TreeStructSetting;
import com.ralvelor.swtools.common.uct.utils.EventTypes;
import com.ralvelor.swtools.common.uct.utils.UctXmlSettingsUtils;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.controller.Messages;
import com.ralvelor.swtools.gtm.controller.validation.GtmProblem;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.gui.GtmTreeCell;
import com.ralvelor.swtools.gtm.gui.utils.GtmLayoutUtils;
import com.ralvelor.swtools.gtm.gui.utils.GtmToolActions;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.gtm.model.utils.GtmUtils;
import com.ralvelor.swtools.gtm.model.utils.GtmXmlSettingsUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.gtml.controller.utils.StorageGtmUtils;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.gtm.StorageGtmConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.gtm.StorageGtmTool;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;
import com.ralvelor.swtools.utils.resources.IToolsImages;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.util.Callback;
import javafx.util.Duration;

import org.eclipse.ui.services.IDisposable;

/**
 * Special tree view node(tree tab) created upon the {@link TreeStructSetting}.
 * This implementation contains 3 levels.
 * This class implements {@link IDisposable}; call {@link #dispose()} to detach its listeners.
 */
public class TreeStructSettingNode extends TreeView<Label> implements IBaseControl, IDisposable {

    /**
     * Used only to log an exception raised while a use-case file is loaded and applied.
     */
    private static final Logger LOGGER = LogManager.getLogger(TreeStructSettingNode.class);

    /**
     * Model the tree is built from. create and getTreeItemSettingById both walk it to the same
     * three levels, so each cell's Label id can be mapped back to its setting.
     */
    private TreeStructSetting treeStruct;

    /**
     * Kept in a field so that dispose can remove the same instance that create added to the
     * selection property.
     */
    private ChangeListener<TreeItem<Label>> selectionListener;
    
    /**
     * Instantiates a new tree struct setting node.
     *
     * @param treeStruct
     *            the tree struct
     */
    public TreeStructSettingNode(TreeStructSetting treeStruct) {
        // treeStruct and selectionListener must be set before create, which reads both.
        // showProblemListener is a field initializer, which Java runs before this constructor
        // body, so it is already non-null when create registers it.
        this.treeStruct = treeStruct;
        this.selectionListener = createSelectionListener();
        create();
    }
    
    public void create() {
        // The root comes from the struct itself and is hidden below, so the struct's own items
        // appear as the top-level rows.
        Label rootLabel = new Label(treeStruct.getLabel());
        rootLabel.setId(treeStruct.getId());
        TreeItem<Label> rootItem = new TreeItem<Label>(rootLabel);

        // Three nested loops mirror the three levels: struct items, their children, and
        // grandchildren. The first two levels are expanded.
        for (TreeItemSetting treeItemSettingInStruct : treeStruct.getTreeItems()) {
            Label treeItemInStructLabel = new Label(treeItemSettingInStruct.getLabel());
            treeItemInStructLabel.setId(treeItemSettingInStruct.getId());
            TreeItem<Label> treeItemInStruct = new TreeItem<Label>(treeItemInStructLabel);
            treeItemInStruct.setExpanded(true);

            for (TreeItemSetting childTreeItemSetting1 : treeItemSettingInStruct.getTreeItems()) {
                Label childTreeItemSetting1Label = new Label(childTreeItemSetting1.getLabel());
                childTreeItemSetting1Label.setId(childTreeItemSetting1.getId());
                TreeItem<Label> childTreeItem1 = new TreeItem<Label>(childTreeItemSetting1Label);
                childTreeItem1.setExpanded(true);

                for (TreeItemSetting childTreeItemSetting2 : childTreeItemSetting1.getTreeItems()) {
                    Label childTreeItemSetting2Label = new Label(childTreeItemSetting2.getLabel());
                    childTreeItemSetting2Label.setId(childTreeItemSetting2.getId());
                    TreeItem<Label> childTreeItem2 = new TreeItem<Label>(childTreeItemSetting2Label);
                    // Grandchildren are added as leaves; any TreeItemSetting below this third
                    // level gets no tree item.
                    childTreeItem1.getChildren().add(childTreeItem2);
                }
                treeItemInStruct.getChildren().add(childTreeItem1);
            }
            rootItem.getChildren().add(treeItemInStruct);
        }

        // The root must be set before setShowRoot and getRoot().setExpanded, because getRoot()
        // returns null until then.
        this.setRoot(rootItem);
        this.setShowRoot(false);
        this.getRoot().setExpanded(true);
        this.setCellFactory(createTreeViewCellFactory());
        this.getSelectionModel().selectedItemProperty().addListener(selectionListener);
        // Registers for event type 1024. This is the same type that showProblemListener later
        // fires again once a problem node appears.
        GtmController.getInstance().addListener(1024, showProblemListener);
    }

    /**
     * Creates the tree view factory to set a custom TreeCell on tree items.
     *
     * @return the callback
     */
    private Callback<TreeView<Label>, TreeCell<Label>> createTreeViewCellFactory() {
        // JavaFX reuses each cell for different items, so updateItem rebuilds the text, icon, menu
        // and binding every time the cell's item changes.
        return new Callback<TreeView<Label>, TreeCell<Label>>() {
            @Override
            public TreeCell<Label> call(TreeView<Label> param) {
                TreeCell<Label> cell = new GtmTreeCell<Label>() {
                    @Override
                    protected void updateItem(Label label, boolean empty) {
                        super.updateItem(label, empty);

                        // Clears a reused cell so it keeps no text or icon from the item it showed
                        // before.
                        if (empty) {
                            setText(null);
                            setGraphic(null);
                        } else {
                            setText(label.getText());
                            // The Label id was copied from the setting id in create. A null result
                            // (an id not found within three levels) leaves the cell with text
                            // only.
                            TreeItemSetting treeItemSetting = getTreeItemSettingById(label.getId());
                            if (treeItemSetting != null) {
                                createTreeItemIcon(treeItemSetting, this);
                                // A new menu is built on each update. The documentation entry is
                                // added first and the use-case submenu after it, which fixes their
                                // order in the menu.
                                ContextMenu contextMenu = new ContextMenu();
                                createOpenDocumentationMenuItem(treeItemSetting, contextMenu);
                                createOpenUseCasesMenuItem(treeItemSetting, contextMenu);
                                setOnContextMenuRequested(
                                        event -> contextMenu.show(this, event.getScreenX(), event.getScreenY()));

                                // Binds this TreeCell with the state value of its TreeItemSetting
                                disableProperty().bind(treeItemSetting.getDisabledProperty());
                                // The pseudo-class takes the value of isDisabled() at the moment
                                // of this update, right after the bind above.
                                pseudoClassStateChanged(PseudoClass.getPseudoClass("disabled-tree-item"), isDisabled());

                                // Pairs the setting's disabled property with a listener from
                                // createDisableListener, which passes a new disabled value on to
                                // the nested struct setting of the item's setVisible target.
                                ListenerHandle<Boolean> disableStateHandle = 
                                        new ListenerHandle<Boolean>(treeItemSetting.getDisabledProperty(),
                                                createDisableListener(treeItemSetting));

                                // Stored on the cell so that dispose can find it through lookupAll
                                // and call detach.
                                setListenerHandle(disableStateHandle);
                            }
                        }
                    }
                };
                return cell;
            }
        };
    }

    /**
     * Gets the {@link TreeItemSetting} by specified ID.
     *
     * @param id
     *            the id
     * @return the {@link TreeItemSetting} by specified ID
     */
    protected @Nullable TreeItemSetting getTreeItemSettingById(String id) {
        // Walks the struct depth-first, in the same order and to the same depth as create, and
        // returns the first id match. The struct's own id is not compared, so the root label's id
        // yields null.
        for (TreeItemSetting treeItemSettingInStruct : treeStruct.getTreeItems()) {
            if (treeItemSettingInStruct.getId().equals(id)) {
                return treeItemSettingInStruct;
            }
            for (TreeItemSetting childTreeItemSetting1 : treeItemSettingInStruct.getTreeItems()) {
                if (childTreeItemSetting1.getId().equals(id)) {
                    return childTreeItemSetting1;
                }
                for (TreeItemSetting childTreeItemSetting2 : childTreeItemSetting1.getTreeItems()) {
                    if (childTreeItemSetting2.getId().equals(id)) {
                        return childTreeItemSetting2;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gets the tree item setting by action attribute.
     *
     * @param treeItemSetting
     *            the tree item setting list
     * @param action
     *            the action attribute value to search for
     * @return the {@link TreeItemSetting}, null if not found
     */
    protected static @Nullable TreeItemSetting getTreeItemSettingByAction(
            List<TreeItemSetting> treeItemSetting, String action) {

        // The search text is lowercased once, and this lowercased value is what the recursive
        // calls receive. The match is a case-insensitive substring test, so "setvisible(panela)"
        // matches an action "setVisible(PanelA)" but not "setVisible(PanelA1)".
        TreeItemSetting treeItemSettingResult = null;
        action = action.toLowerCase();
        for (TreeItemSetting treeItemSettingInStruct : treeItemSetting) {
            // Items with an empty or non-matching action still have their children searched. The
            // recursion has no depth limit and returns the first pre-order match.
            if (!treeItemSettingInStruct.getAction().isEmpty()
                    && treeItemSettingInStruct.getAction().toLowerCase().contains(action)) {
                return treeItemSettingInStruct;
            } else {
                treeItemSettingResult = getTreeItemSettingByAction(treeItemSettingInStruct.getTreeItems(), action);
                if (treeItemSettingResult != null) {
                    return treeItemSettingResult;
                }
            }

        }
        return null;
    }

    /**
     * Gets the tree item by label.
     *
     * @param treeItem
     *            the tree item to search
     * @param label
     *            the label to search for
     * @return the {@link TreeItem}, null if not found
     */
    protected static @Nullable TreeItem<@NonNull Label> getTreeItemByLabel(TreeItem<@NonNull Label> treeItem, String label) {
        // Compares only the children and their descendants, not the item passed in. The
        // case-insensitive equalsIgnoreCase test returns the first depth-first match, so two rows
        // with the same text resolve to the earlier one.
        TreeItem<Label> treeItemResult = null;
        for (TreeItem<Label> treeItemInTree : treeItem.getChildren()) {
            if (label.equalsIgnoreCase(treeItemInTree.getValue().getText())) {
                return treeItemInTree;
            } else {
                treeItemResult = getTreeItemByLabel(treeItemInTree, label);
                if (treeItemResult != null) {
                    return treeItemResult;
                }
            }
        }
        return null;
    }

    /**
     * Creates the tree item icon for the {@link TreeCell}, if available.
     *
     * @param treeItemSetting
     *            the {@link TreeItemSetting} to set the icon on
     * @param treeCell
     *            the parent tree cell
     */
    protected static void createTreeItemIcon(TreeItemSetting treeItemSetting, TreeCell<Label> treeCell) {
        // An empty icon name sets no graphic. Otherwise the name is resolved to a URL through
        // IToolsImages.getIconUrl.
        String treeItemIcon = treeItemSetting.getIcon();
        if (!treeItemIcon.isEmpty()) {
            Image showContentImage = new Image(IToolsImages.getIconUrl(treeItemIcon).toExternalForm());
            treeCell.setGraphic(new ImageView(showContentImage));
        }
    }

    /**
     * Create menu item to open the associated UseCases available for this Tree item.
     *
     * @param treeItemSetting
     *            the {@link TreeItemSetting} to check for UseCases
     * @param contextMenu
     *            the {@link ContextMenu} used to add the menu item on
     */
    protected static void createOpenUseCasesMenuItem(TreeItemSetting treeItemSetting, ContextMenu contextMenu) {
        // Expects comma-separated "label=relativePath" pairs. An entry that does not split into
        // exactly two parts is skipped, so "Basic=uc/basic.mex,Bad" gives a single item "Basic".
        // Any non-empty value still adds the submenu, even one with no items.
        String useCases = treeItemSetting.getUseCases();

        if (!useCases.isEmpty()) {
            Menu menu = new Menu(Messages.ApplyUseCase);

            String[] useCasesArr = useCases.split(",");
            for (int i = 0; i < useCasesArr.length; i++) {
                String[] useCaseComponents = useCasesArr[i].split("=");
                if (useCaseComponents.length == 2) {
                    String useCaseLabel = useCaseComponents[0];
                    String useCaseMexRelPath = useCaseComponents[1];
                    MenuItem menuItem = new MenuItem(useCaseLabel);
                    // The path is resolved when the item is clicked, using the MCU the controller
                    // holds at that moment rather than when the menu was built.
                    menuItem.setOnAction(e -> {
                        /* Position ourselves into the mex selected UseCase file directory */
                        IGtmMcu mcu = GtmController.getInstance().getGtmMcu();
                        String dataDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(mcu.getMcu(), mcu.getSdkVersion(), "GTM");
                        String gtmModelFolder = DataDirectoryUtils.getDbFile(mcu, "gtm_model");
                        // Full path is dataDir/gtmModelFolder/relativePath. String.valueOf turns a
                        // null data directory into the text "null", and such a path then fails the
                        // exists check.
                        String useCaseMexFullPath = new StringBuilder(String.valueOf(dataDir)).append(File.separator).append(gtmModelFolder).append(File.separator).append(useCaseMexRelPath).toString();
                                
                        File mexFile = new File(useCaseMexFullPath);
                        // A missing file ends the action without any message or log.
                        if (mexFile.exists() && mexFile.isFile()) {
                            try (InputStream is = new FileInputStream(mexFile)) {
                                // Applies the loaded configuration in a fixed order: it loads the
                                // settings into the controller, updates the storage containers,
                                // validates, refreshes the UI and then requests code regeneration.
                                // Validation follows loading so that it checks the new values.
                                ISharedConfiguration sharedCfg = SharedConfigurationFactory.loadSharedConfigurationFromXml(is);
                                StorageGtmTool stGtmTool = sharedCfg.getTools().getGtmTool();
                                if (stGtmTool != null) {
                                    StorageGtmConfiguration stGtmConfiguration = stGtmTool.getGtmConfiguration();
                                    if (stGtmConfiguration != null) {

                                        /* Load the GTM settings from the stored containers */
                                        GtmController.getInstance().loadGtmSettingsFromContainers(stGtmConfiguration.getContainers());
                                        
                                        /* Update the storage containers */
                                        StorageGtmUtils.updateStorageContainers(stGtmConfiguration.getContainers());					
                                        
                                        /* Validate the settings */
                                        GtmController.getInstance().validate();
                                        GtmController.getInstance().handleSettingChange(EventTypes.REFRESH_UI,
                                                sharedCfg, null, null);
                                        GtmController.getInstance().requestRegenerateCode();
                                    }
                                }
                            } catch (Exception ex) {
                                // Any failure is logged as a warning only. Steps that already ran
                                // before the exception are not undone.
                                LOGGER.warning(ex.getLocalizedMessage());
                            }
                        }

                    });

                    menu.getItems().add(menuItem);
                }
            }

            contextMenu.getItems().add(menu);
        }
    }

    /**
     * Creates the open documentation menu item for the {@link TreeCell}, if available.
     * Only one documentation can be opened per menu item at a time.
     *
     * @param treeItemSetting
     *            the {@link TreeItemSetting} to set action on
     * @param contextMenu
     *            the {@link ContextMenu} used to add the menu item on
     */
    protected static void createOpenDocumentationMenuItem(TreeItemSetting treeItemSetting, ContextMenu contextMenu) {
        // The matcher is created when the menu is built and captured by the handler, so group 2 is
        // read from this same match when the item is clicked.
        Matcher openDocumentationMatcher = GtmToolActions.OPEN_DOCUMENTATION_REGEX
                .matcher(treeItemSetting.getAction());

        // find must succeed so that group() is valid later. groupCount counts the groups in the
        // pattern itself, so that part of the test depends on the regex, not on the action text.
        if (openDocumentationMatcher.find() && openDocumentationMatcher.groupCount() == 2) {
            MenuItem openDocMenuItem = new MenuItem(Messages.OpenDocumentationInBrowser);
            openDocMenuItem.setOnAction(e -> {
                openDocumentation(openDocumentationMatcher);
            });
            contextMenu.getItems().add(openDocMenuItem);
        }
    }

    /**
     * Opens the requested documentation file path.
     *
     * @param openDocumentationMatcher
     *            the open documentation matcher to get the parameters from
     */
    private static void openDocumentation(Matcher openDocumentationMatcher) {
        // Group 2 must have exactly two comma-separated parts, and only the second is used as a
        // path. For example "x,docs/a.pdf" opens dataDir/gtmModelFolder/docs/a.pdf.
        String documentationToOpen = openDocumentationMatcher.group(2);
        
        if(documentationToOpen != null) {
        
            String[] components = documentationToOpen.split(",");
    
            if (components.length == 2) {
                /* Position ourselves into the selected documentation directory */
                IGtmMcu mcu = GtmController.getInstance().getGtmMcu();
                String docRelPath = components[1];
                
                String dataDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(mcu.getMcu(), mcu.getSdkVersion(), "GTM");
                String gtmModelFolder = DataDirectoryUtils.getDbFile(mcu, "gtm_model");
                String docFullPath = new StringBuilder(String.valueOf(dataDir)).append(File.separator).append(gtmModelFolder).append(File.separator).append(docRelPath).toString();			
                        
                // A path that does not exist is ignored silently.
                if (new File(docFullPath).exists()) {
                    SWTFactoryProxy.INSTANCE.openFileInExternalApp(docFullPath);
                }
            }
        }
    }

    /**
     * Creates the selection listener handle when a tree item is pressed.
     *
     * @return the selection listener handle
     */
    private ChangeListener<TreeItem<Label>> createSelectionListener() {
        // Runs in this order: it notifies the controller of the tree change, removes refresh
        // listeners for the old item's action, resets the struct settings and runs the new item's
        // action, then updates the constraints deque. Settings are found by the row's label text,
        // not by its id.
        return (observable, oldValue, newValue) -> {
            GtmController.getInstance().changeInTreePane();
            if (oldValue != null) {
                TreeItemSetting oldItemSetting = UctXmlSettingsUtils.getTreeItemByLabel(getTreeStruct(),
                        oldValue.getValue().getText());

                if (oldItemSetting != null) {
                    if(!oldItemSetting.getAction().isEmpty()) {
                        GtmToolActions.removeRefreshListeners(oldItemSetting.getAction());				
                    }							
                }
            }

            if (newValue != null) {
                TreeItemSetting newItemSetting = UctXmlSettingsUtils.getTreeItemByLabel(getTreeStruct(),
                        newValue.getValue().getText());

                if (newItemSetting != null) {
                    /* Reset the state of all struct settings */
                    GtmLayoutUtils.resetAllStructSettingsState();
                    /* Call the action to be executed */
                    if(!newItemSetting.getAction().isEmpty()) {
                        GtmToolActions.executeAction(newItemSetting.getAction());
                    }						
                }
            }

            /* Update the constraints deque */
            GtmController.getInstance().updateConstraintsDeque();

        };
    }

    /**
     * Gets the selection listener.
     *
     * @return the selection listener
     */
    public ChangeListener<TreeItem<Label>> getSelectionListener() {
        // Returns the same instance that create added and dispose removes.
        return this.selectionListener;
    }

    /**
     * Refreshes the UI if the tree is present in the scene graph.
     */
    protected void refreshScene() {
        // A tree that is not attached to a scene has a null scene, and then nothing is refreshed.
        Scene scene = this.getScene();
        if (scene != null) {
            GtmLayoutUtils.refreshUI(scene);
        }
    }

    @Override
    public void dispose() {

        // Removes the selection listener first, so no action runs while the tree is being torn
        // down.
        MultipleSelectionModel<TreeItem<Label>> selectionModel = getSelectionModel();
        if(selectionModel != null) {
            selectionModel.selectedItemProperty().removeListener(selectionListener);
        }		
        
        // Finds only the GtmTreeCell nodes currently present under this tree. Their handles are
        // the ones set in updateItem.
        List<GtmTreeCell<?>> list = this.lookupAll(".tree-cell").stream()
                                    .filter(GtmTreeCell.class::isInstance)
                                    .map(node -> (GtmTreeCell<?>) node)
                                    .collect(Collectors.toList());

        list.forEach(cell -> {
            ListenerHandle<?> listenerHandle = cell.getListenerHandle();
            if (listenerHandle != null) {
                listenerHandle.detach();
            }
        });

        // Unregisters the listener that create added to the controller, and then clears the tree's
        // child nodes.
        GtmController.getInstance().removeListener(showProblemListener);
        getChildren().clear();
    }

    /**
     * Maps a GtmProblem to the tree row that shows its panel. With a known container it walks the
     * container and its parents, trying each non-empty id as "setVisible(id)" against the tree
     * actions, and the nearest ancestor with a match wins. Without a container it tries the parent
     * ids of the problem source from the GTM layout, in the order returned.
     */
    protected final IEventListener showProblemListener = event -> {
        if (event.originator instanceof GtmProblem) {
            GtmProblem gtmProblem = (GtmProblem) event.originator;
            IProblemUIContainer problemSourceContainer = gtmProblem.getSourceContainer();
            // The problem source is cast to ABaseUIComponentSetting, and its id is used both for
            // the layout parent lookup and for the scene lookup below.
            ABaseUIComponentSetting problemSource = (ABaseUIComponentSetting) gtmProblem.getProblemSource();
            TreeItemSetting actionTreeItemSetting = null;

            if (problemSourceContainer != null) {
                // The container is cast to Node so that its id and getParent chain can be walked.
                Node currentNode = (Node) problemSourceContainer;
                while (currentNode != null) {
                    if (currentNode.getId() != null && !currentNode.getId().isEmpty()) {
                        actionTreeItemSetting = getTreeItemSettingByAction(treeStruct.getTreeItems(),
                                String.format("setVisible(%s)", currentNode.getId()));

                        if (actionTreeItemSetting != null) {
                            break;
                        }
                    }
                    currentNode = currentNode.getParent();
                }
            } else {
                List<String> parents = GtmXmlSettingsUtils
                        .getParentIds(GtmController.getInstance().getGtmMcu().getGtmLayoutContent(), problemSource.getId());

                for (String parentId : parents) {
                    actionTreeItemSetting = getTreeItemSettingByAction(treeStruct.getTreeItems(),
                            String.format("setVisible(%s)", parentId));

                    if (actionTreeItemSetting != null) {
                        break;
                    }
                }
            }
            if (actionTreeItemSetting != null && getRoot() != null) {
                TreeItem<@NonNull Label> treeRoot = getRoot();
                if (treeRoot != null) {
                    // Finds the row by the setting's label, which matches because create built
                    // each Label from getLabel. Rows with the same text resolve to the first one.
                    TreeItem<Label> treeItem = getTreeItemByLabel(treeRoot,
                            actionTreeItemSetting.getLabel());
                    if (treeItem != null) {
                        // Selecting the row fires selectionListener, which runs the row's action.
                        this.getSelectionModel().select(treeItem);
                        // A problem that already had a container needs nothing more. Otherwise its
                        // node may not exist yet, so the code polls for it.
                        if (problemSourceContainer == null) {
                            // poll until the problem node exists in the scene graph
                            Timeline timeline = new Timeline();
                            // Checks every 100 ms for a scene node whose id equals the problem
                            // source id. The cycle count is INDEFINITE, so polling stops only when
                            // the node is found.
                            timeline.getKeyFrames().add(new KeyFrame(Duration.millis(100), (__)-> {
                                Node problemNode = GtmSceneCreator.getNodeById(problemSource.getId());
                                if (problemNode != null) {
                                    // Stores the found node as the problem's container, stops
                                    // polling and fires an event of type 1024 again, with this
                                    // problem as originator and the tree root as object.
                                    // Platform.runLater defers that event until after this
                                    // key-frame handler returns.
                                    gtmProblem.setSourceContainer((IProblemUIContainer)problemNode);
                                    timeline.stop();
                                    // set focus on problem
                                    Platform.runLater(()->
                                        GtmController.getInstance().handleEvent(
                                                new ToolEvent.Builder(1024)
                                                    .setOriginator(gtmProblem)
                                                    .setObject(treeRoot).build()));
                                }
                            }));
                            timeline.setCycleCount(Timeline.INDEFINITE);
                            timeline.play();
                        }
                    }
                }
            }
            
        }
    };
    
    
    /**
     * Gets the {@link TreeStructSetting}.
     *
     * @return the {@link TreeStructSetting}
     */
    public TreeStructSetting getTreeStruct() {
        // Also used by selectionListener to look settings up by label.
        return treeStruct;
    }

    /**
     * Returns a listener for a setting's disabled property. On a change, when the action matches
     * SET_VISIBLE_REGEX, group 2 is taken as a panel id. If that id resolves to a
     * GtmStructSetting, its nested integer disable state is set to the new value. Empty or
     * non-matching actions and other component types are ignored.
     */
    private static ChangeListener<Boolean> createDisableListener(TreeItemSetting treeSetting) {

        ChangeListener<Boolean> disableListener = (__, prevValue, newValue) -> {
            String treeAction = treeSetting.getAction();

            if (!treeAction.isEmpty()) {
                Matcher panelMatcher = GtmToolActions.SET_VISIBLE_REGEX.matcher(treeAction);
                if (panelMatcher.find() && panelMatcher.groupCount() == 2) {
                    String panelID = panelMatcher.group(2);
                    // The assert is checked only when the JVM runs with assertions enabled.
                    assert panelID != null;
                    ABaseUIComponentSetting componentSetting = GtmUtils
                            .getUIComponentSettingById(GtmController.getInstance().getGtmMcu(), panelID);

                    if (componentSetting instanceof GtmStructSetting) {
                        GtmLayoutUtils.setAllNestedIntegerDisableState((GtmStructSetting) componentSetting, newValue);
                    }
                }
            }
        };
        return disableListener;
    }
}
