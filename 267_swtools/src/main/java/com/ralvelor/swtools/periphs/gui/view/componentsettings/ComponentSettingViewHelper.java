package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.IdentitySet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl.UpdateType;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.storage.StorageHelper;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Help class helps for adding, removing and saving component editor information
 * Axamples of use can be found in view component settings, Eg. removing when view is closed.
 *
 */
public class ComponentSettingViewHelper {
    // ------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ComponentSettingViewHelper.class);
    // ------------------------------------------------------------------------
    // Variables
    // ------------------------------------------------------------------------
    @NonNull
    private CollectionMap<@NonNull String, @NonNull AStoragePeriphsComponent> editors = new CollectionMap<>(
            IdentityHashMap.class, IdentitySet.class);
    /**
     * Attribute and node names of the XML memento; saveEditors and restoreEditors must use the
     * same keys or stored editors can no longer be read back.
     */
    @NonNull
    public final static String TYPE = "type";//$NON-NLS-1$
    @NonNull
    public final static String NAME = "name";//$NON-NLS-1$
    @NonNull
    public final static String GLOBAL = "global";//$NON-NLS-1$
    @NonNull
    public final static String GROUP = "group";//$NON-NLS-1$
    @NonNull
    public final static String EDITOR = "editor";//$NON-NLS-1$
    @NonNull
    public final static String EDITORS = "editors";//$NON-NLS-1$
    /**
     * Prefix of the storage key; the MEX path is appended, e.g. "/p/a.mex" gives
     * "editors_/p/a.mex".
     */
    @NonNull
    public final static String EDITORS_UNDERSCORE = EDITORS + "_";//$NON-NLS-1$
    @NonNull
    public final static String EMPTY_EDITOR_ID = "org.eclipse.ui.internal.emptyEditorTab";//$NON-NLS-1$
    public static final boolean REMOVE_DISABLED = true;
    public static final boolean REMOVE_ENABLED = false;
    @NonNull
    StorageHelper storageHelper = new StorageHelper(5);
    @NonNull
    IMcuIdentification mcuIdentification = Controller.getInstance().getMcu().getMcuIdentification();
    @NonNull
    StoragePeriphsFuncGroup functionalGroupReference = Controller.getInstance().getFunctionalGroup()
            .getStorageFuncGroup();
    /** Buffered hash code of this functional group reference */
    int functionalGroupReferenceHash = functionalGroupReference.hashCode();
    /**
     * Indicates that whole tab bunch is under exchange process - removal
     * events are ignored in this state.
     */
    boolean removeState = false;
    /**
     * Occurrences of the component setting view that may be open for each secondary id base (see
     * {@link #createSecondaryId(ComponentSettingViewInput)}). Occurrence 0 is always permitted.
     */
    @NonNull
    private final Map<@NonNull String, @NonNull Set<@NonNull Integer>> permittedOccurrences = new HashMap<>();

    /**
     * Get instance of a component editor helper. Uses singleton proxy.
     * 
     * @return singleton instance of the helper
     */
    @NonNull
    public static ComponentSettingViewHelper getInstance() {
        // The helper is a singleton held by SWTFactoryProxy; reflective creation failures are
        // turned into an unchecked exception, so callers never get null.
        try {
            return SWTFactoryProxy.INSTANCE
                    .getSingletonInstance(ComponentSettingViewHelper.class);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot obtain instance of a component editor helper", e);//$NON-NLS-1$
        }
    }

    /**
     * Switcher of a remove state. Disables processing of a delete events in
     * this state. Used when restoring the editor bunch under new functional
     * group.
     */
    public void switchRemoveState() {
        // Toggles, so two calls restore the previous state; setRemoveState is the way to force a
        // known value.
        removeState = !removeState;
    }

    /**
     * Sets remove state to given value. Allows to disable {@link #removeEditor(ComponentSettingViewInput, String)} event processing.
     * Used when restoring the editor bunch.
     * 
     * @param newRemoveState new value of the remove state
     */
    public void setRemoveState(boolean newRemoveState) {
        // REMOVE_DISABLED (true) makes removeEditor ignore every call until the state is set back
        // to REMOVE_ENABLED.
        this.removeState = newRemoveState;
    }

    /**
     * Constructor clears the stored editors for the initial file and registers
     * a listener that reopens component editors on change of MCU or
     * functional group
     */
    public ComponentSettingViewHelper() {
        // Use clear empty editors list for initial file
        storageHelper.saveString(EDITORS_UNDERSCORE, "");
        // ---------------------------------------------------------------
        // Add controller potential change listener
        // ---------------------------------------------------------------
        Controller.getInstance().addListener(EventTypes.CHANGE, new IEventListener() {
            @Override
            public void handle(@NonNull ToolEvent event) {
                // Editors are only reopened while the peripherals perspective is active; events in
                // other perspectives leave the view state alone.
                @Nullable
                String currentPerspectiveId = PerspectivesHelper.getActivePerspectiveId();
                if (currentPerspectiveId == null) {
                    return;
                }
                if (!currentPerspectiveId.equals("com.ralvelor.swtools.periphs.gui.perspective")) {//$NON-NLS-1$
                    return;
                }
                // Any instantiated view is enough here, because it only supplies the view site
                // used to reopen the component views.
                IViewPart view = getViewPart();
                if (view == null) {
                    return;
                }
                IViewSite viewSite = view.getViewSite();
                if (viewSite == null) {
                    return;
                }
                IMcuIdentification mcuIdentificationNew = Controller.getInstance().getMcu().getMcuIdentification();
                // An MCU change invalidates every open editor; the work is posted with asyncExec
                // so it runs on the UI thread after the current event has finished.
                if (!mcuIdentification.equals(mcuIdentificationNew)) {
                    mcuIdentification = mcuIdentificationNew;
                    // MCU changed - drop all opened editors and restore the saved ones
                    Display.getCurrent().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            // The group reference and its hash are refreshed first, so later
                            // events compare against the new group rather than the one from before
                            // the MCU change.
                            functionalGroupReference = Controller.getInstance().getFunctionalGroup()
                                    .getStorageFuncGroup();
                            functionalGroupReferenceHash = functionalGroupReference.hashCode();
                            // Close opened editors and close them
                            removeState = true;
                            closeOpenedEditors();
                            removeState = false;
                            clearEditors();
                            restoreEditors();
                            showOpenedEditors(viewSite);
                        }
                    });
                } else {
                    // Update functional group reference pointer - BUT KEEP
                    // group in case of save of editors
                    StoragePeriphsFuncGroup functionalGroupNew = Controller.getInstance().getFunctionalGroup()
                            .getStorageFuncGroup();
                    // Groups are compared by UUID, not by reference, so a new storage object for
                    // the same group is not treated as a group switch.
                    if (!functionalGroupReference.getUUID().equals(functionalGroupNew.getUUID())) {
                        functionalGroupReference = functionalGroupNew;
                        functionalGroupReferenceHash = functionalGroupReference.hashCode();
                        // Close opened editors and close them - this page looks
                        // like for user
                        // we are configuring the new functional group
                        Display.getCurrent().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                // Closing the views fires removeEditor; the flag makes those calls
                                // return early, so the entries survive in the map and reappear
                                // when the user switches back to that group.
                                removeState = true;
                                closeOpenedEditors();
                                showOpenedEditors(viewSite);
                                removeState = false;
                            }
                        });
                    } else if (functionalGroupReferenceHash != functionalGroupReference.hashCode()) {
                        saveEditors();
                    }
                }
            }
        });
    }

    // ------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------
    /**
     * Method takes the first available view part from the list of available
     * references
     * 
     * @return null if cannot obtain view
     */
    @Nullable
    public static IViewPart getViewPart() {
        // getView(false) does not restore views that were never created, so only already
        // instantiated parts are returned, and of those only the first.
        IViewReference[] viewReferences = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                .getActivePage().getViewReferences();
        for (IViewReference reference : viewReferences) {
            IViewPart view = reference.getView(false);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Selects the controls on the path from the given control down to the control of the child
     * with the given id: every control on the path selects (and shows the tab of) its next control
     * and is updated with the given update type. Nothing happens when no such child is found.
     *
     * @param control the control where the path starts
     * @param childId id of the child to select
     * @param updateType the update type used for the controls on the path
     */
    public static void selectChildrenOnPath(@NonNull IChildControl control, @NonNull String childId,
            @NonNull UpdateType updateType) {
        selectChildrenOnPath(control, childId, null, updateType);
    }

    /**
     * Like {@link #selectChildrenOnPath(IChildControl, String, UpdateType)}; when the control that
     * holds the starting control is given, the starting control is selected in it first.
     *
     * @param control the control where the path starts
     * @param childId id of the child to select
     * @param parentControl the control holding {@code control}, or null
     * @param updateType the update type used for the controls on the path
     */
    public static void selectChildrenOnPath(@NonNull IChildControl control, @NonNull String childId,
            @Nullable IChildControl parentControl, @NonNull UpdateType updateType) {
        List<@NonNull IChildControl> path = new ArrayList<>();
        if (!findPathToChild(control, childId, path)) {
            return;
        }
        IChildControl previous = parentControl;
        for (IChildControl current : path) {
            if (previous instanceof ChildProvidableControlBase) {
                ChildProvidableControlBase providableControl = (ChildProvidableControlBase) previous;
                providableControl.setSelectedChild(current);
                providableControl.selectChildTab(current);
                providableControl.update(updateType);
            }
            previous = current;
        }
        path.get(path.size() - 1).update(updateType);
    }

    /**
     * Fills the given list with the controls from {@code control} down to the control of the child
     * with the given id (both included), searching depth first.
     *
     * @return true if the child was found
     */
    private static boolean findPathToChild(@NonNull IChildControl control, @NonNull String childId,
            @NonNull List<@NonNull IChildControl> path) {
        path.add(control);
        if (childId.equals(control.getChild().getId())) {
            return true;
        }
        if (control instanceof ChildProvidableControlBase) {
            for (IChildControl childControl : ((ChildProvidableControlBase) control).getChildren()) {
                if (findPathToChild(childControl, childId, path)) {
                    return true;
                }
            }
        }
        path.remove(path.size() - 1);
        return false;
    }

    /**
     * Method clear all opened objects.
     */
    public void clearEditors() {
        editors.clear();
    }

    /**
     * Method to remove editor from list of opened editors. Editor settings are
     * removed for functional group provided
     * 
     * @param input input of the closed editor
     * @param funcGroupUuid UUID of the functional group
     */
    public void removeEditor(@NonNull ComponentSettingViewInput input, @NonNull String funcGroupUuid) {
        // While the remove state is set, closing a view must not drop its entry.
        if (removeState) {
            return;
        }
        // Try to find the functional group for input 
        IdentitySet<@NonNull AStoragePeriphsComponent> originalSet = (IdentitySet<@NonNull AStoragePeriphsComponent>) editors.get(funcGroupUuid);
        // Prepare operational set
        IdentitySet<@NonNull AStoragePeriphsComponent> funcGroupEditors;
        // A copy is used so that adding global components below never changes the set stored in
        // the map.
        if (originalSet == null) {
            funcGroupEditors = new IdentitySet<>();
        } else {
            funcGroupEditors = new IdentitySet<>(originalSet);
        }
        // A global editor may be stored under any group, so all groups are searched and
        // funcGroupUuid is replaced by the group that holds it; with several matches the last one
        // found wins.
        if (input.isGlobalConfig()) {
            for (Map.@NonNull Entry<String, AStoragePeriphsComponent> entry : editors.flatEntrySet()) {
                @NonNull
                AStoragePeriphsComponent component = entry.getValue();
                if ((component instanceof StoragePeriphsComponent) && component.getName().equals(input.getComponentType())) {
                    // We are removing this one - store as operational
                    funcGroupUuid = UtilsText.safeString(entry.getKey());
                    // Add the global component to the operational set
                    funcGroupEditors.add(component);
                }
            }
        }
        if (funcGroupEditors.isEmpty()) {
            // Nothing to remove
            return;
        }
        //(NOTE: Should be exactly 1)
        @Nullable AStoragePeriphsComponent editorToBeRemoved = CollectionsUtils.nullableOptionalGet(
                funcGroupEditors.stream().filter(x -> {
                    // Global inputs match a component config by component type; instance inputs
                    // match a component instance by instance name. Any other kind never matches.
                    if (input.isGlobalConfig()) {
                        if (x instanceof StoragePeriphsComponent) {
                            return x.getName().equals(input.getComponentType());
                        }
                    } else {
                        if (x instanceof StoragePeriphsComponentInstance) {
                            return x.getName().equals(input.getComponent());
                        }
                    }
                    return false;
                }).findAny());
        // Check that we have found editor to be removed
        if (editorToBeRemoved == null) {
            return;
        }
        // Finally save removal
        if (editors.removeItem(funcGroupUuid, editorToBeRemoved)) {
            saveEditors();
        }
    }

    /**
     * Method adds editor to opened editors and stores editors for given
     * functional group
     * 
     * @param funcGroup functional group of the editor
     * @param component component edited by the editor
     */
    public void addEditor(@NonNull StoragePeriphsFuncGroup funcGroup, @NonNull AStoragePeriphsComponent component) {
        // Global component config may be present only once - do not touch
        // component instance settings here
        if (component instanceof StoragePeriphsComponent) {
            // A global component config is kept once overall, no matter which group it was opened
            // from.
            if (editors.containsValue(component)) {
                // only 1 global config - for identical components
                return;
            }
        } 
        // Component instance - only we must prevent different component
        // instance with same name under the same functional group 
        if (CollectionsUtils.findAny(editors.flatEntrySet(), entry -> {
            // Instances are deduplicated per (group UUID, component) pair; the list is saved even
            // when nothing was added.
            return funcGroup.getUUID().equals(entry.getKey()) && component.equals(entry.getValue());
        }) == null) { //if there is no object of this combination
            // Add to editors
            editors.add(funcGroup.getUUID(), component);
        }
        // Save editors after add
        saveEditors();
    }

    /**
     * Get file path of current or opened MEX file
     * 
     * @return String path of opened MEX file
     */
    private static String getMexFilePath() {
        @Nullable
        IPath locationPath = SharedConfigurationFactory.getSharedConfigurationSingleton().getLocationPath();
        String projectLocation;
        // Without a location the path is empty; restoreEditors then skips restoring, and
        // saveEditors writes under the bare prefix key that the constructor resets.
        if (locationPath == null) {
            projectLocation = "";
        } else {
            projectLocation = locationPath.toOSString();
        }
        return projectLocation;
    }

    /**
     * Shows editors that are add during load or current session
     */
    public void showOpenedEditors(@NonNull IViewSite viewSite) {
        Iterator<Map.Entry<@NonNull String, @NonNull AStoragePeriphsComponent>> iterator = editors
                .flatEntrySet().stream().filter(editorEntry -> {
                    // get funcGroup
                    Controller controller = Controller.getInstance();
                    String fgUuid = editorEntry.getKey();
                    // Only editors of the current functional group are shown, plus all global
                    // editors, whichever group they were stored under.
                    if (fgUuid.equals(controller.getFunctionalGroup().getStorageFuncGroup().getUUID())) {
                        return true;
                    }
                    if (editorEntry.getValue() instanceof StoragePeriphsComponent) {
                        return true;
                    }
                    return false;
                }).iterator();
        while (iterator.hasNext()) {
            Map.Entry<@NonNull String, @NonNull AStoragePeriphsComponent> next = iterator.next();
            AStoragePeriphsComponent config = next.getValue();
            boolean global = false;
            // Stays empty if the entry is neither an instance nor a component config.
            String name = "";//$NON-NLS-1$
            String type = "";//$NON-NLS-1$
            if (config instanceof StoragePeriphsComponentInstance) {
                name = ((StoragePeriphsComponentInstance) config).getName();
                type = ((StoragePeriphsComponentInstance) config).getType();
            } else if (config instanceof StoragePeriphsComponent) {
                name = ((StoragePeriphsComponent) config).getName();
                // For a global config the component name serves as both type and name, matching
                // what saveEditors writes.
                type = ((StoragePeriphsComponent) config).getName();
                global = true;
            }
            // open view in desired perspective
            if (global) {
                GlobalComponentSettingView.open(viewSite, type, false);
            } else {
                ComponentSettingView.open(viewSite, type, name, false);
            }
        }
    }

    /**
     * Restores and shows saved editors (if available) from mex file
     * 
     * @return true if file specific configuration is found and restored.
     * @category Call to this method should be wrapped with disabled tab and
     *           wrapped with setting restore state to true/false (in this
     *           case).
     */
    public boolean restoreEditors() {
        try {
            String mexFilePath = getMexFilePath();
            if (UtilsText.isEmpty(mexFilePath)) {
                LOGGER.info("Empty MEX file path, not restoring editors");
                return false;
            }
            // The record is keyed by the MEX file path, so each file restores only its own
            // editors.
            String mementoStrContent = storageHelper.loadString(EDITORS_UNDERSCORE + mexFilePath, "");
            if ("".equals(mementoStrContent)) {
                LOGGER.info("No editors saved for MEX file, not restoring editors");
                return false;
            }
            StringReader reader = new StringReader(mementoStrContent);
            XMLMemento xmlMemento = XMLMemento.createReadRoot(reader);
            // Load components - find functional group and component, we MUST
            // have both to be able to load the editor
            for (IMemento child : xmlMemento.getChildren()) {
                String funcGroupUuid = UtilsText.safeString(child.getString(GROUP));
                IFunctionalGroup functionalGroup = Controller.getInstance().getProfile().getFunctionalGroupWithUUID(funcGroupUuid);
                // Entries of a group that no longer exists are skipped rather than failing the
                // whole restore.
                if (functionalGroup == null) { // Must actually happen if we
                                               // delete the functional group - after
                                               // this we lose all the mex
                                               // settings
                    LOGGER.warning("Functional group with given id was not found in current profile");
                    continue;
                }
                String type = UtilsText.safeString(child.getString(TYPE));
                String name = UtilsText.safeString(child.getString(NAME));

                // Entries without the global attribute cannot be resolved and are skipped.
                Boolean globalBoolean = child.getBoolean(GLOBAL);
                if (globalBoolean == null) {
                    LOGGER.warning("Global is not set in XML memento");
                    continue;
                }
                boolean global = globalBoolean.booleanValue();
                AStoragePeriphsComponent storageComponent;
                if (global) {
                    // Global configs are looked up by type across the controller; instances are
                    // looked up by name inside their own group.
                    IComponentConfig configuredComponent = Controller.getInstance().getConfiguredComponent(type);
                    if (configuredComponent == null) {
                        LOGGER.warning("Trying to save null component config");
                        continue;
                    }
                    storageComponent = configuredComponent.getStorageComponent();

                } else {
                    IComponentInstanceConfig instance = functionalGroup.getInstance(name);
                    if (instance == null) {
                        LOGGER.warning("Trying to save null component instance config");
                        continue;
                    }
                    storageComponent = instance.getStorageComponent();
                }
                // addEditor saves after every entry, so the stored record is rewritten while
                // restoring.
                addEditor(functionalGroup.getStorageFuncGroup(), storageComponent);
            }
            // True once the memento was parsed, even if every entry was skipped.
            return true;
        } catch (WorkbenchException e) {
            LOGGER.severe("XMLMemento exception occured. Detail: " + e.getMessage());
        }
        return false;
    }

    /**
     * Method to save editors that are opened for certain functional group. All
     * component editors that are opened are in only one file. This saved file
     * is restored on show or load of new mex file. Stored data is bound to the
     * MEX file path.
     * 
     * @return true if editors were saved
     */
    public boolean saveEditors() {
        StringWriter writer = new StringWriter();
        try {
            // Structure from the file
            XMLMemento xmlMemento = XMLMemento.createWriteRoot(EDITORS);
            for (Map.Entry<@NonNull String, @NonNull AStoragePeriphsComponent> editorSettings : editors
                    .flatEntrySet()) {
                String funcGroupUuid = editorSettings.getKey();
                AStoragePeriphsComponent component = editorSettings.getValue();
                IMemento node = xmlMemento.createChild(EDITOR);

                node.putString(NAME, component.getName());
                String global = "";//$NON-NLS-1$
                // For instances the type is the instance type; for global configs the name is
                // written as type and global is "true".
                if (component instanceof StoragePeriphsComponentInstance) {
                    node.putString(TYPE, ((StoragePeriphsComponentInstance) component).getType());
                    global = String.valueOf(false);
                } else if (component instanceof StoragePeriphsComponent) {
                    node.putString(TYPE, ((StoragePeriphsComponent) component).getName());
                    global = String.valueOf(true);
                } else {
                    // Entries of any other kind are left out of the saved record.
                    LOGGER.severe("Editor given for save is not instance or component config editor");
                    continue;
                }

                node.putString(GLOBAL, global);
                node.putString(GROUP, funcGroupUuid);
            }
            xmlMemento.save(writer);
            // save String composed from memento
            storageHelper.saveString(EDITORS_UNDERSCORE + getMexFilePath(), UtilsText.safeString(writer.toString()));
            return true;
        } catch (IOException e) {
            // On a write failure nothing is stored and false is returned.
            LOGGER.info("File exception occured. Detail: " + e.getMessage());
        }
        return false;
    }

    /**
     * Method closes all opened views (Component setting view in this case) on
     * active workbench window of active page
     * 
     * @categoty SWT
     */
    public void closeOpenedEditors() {
        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench == null) {
            return;
        }
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        if (window == null) {
            return;
        }
        IWorkbenchPage activePage = workbench.getActiveWorkbenchWindow().getActivePage();
        if (activePage == null) {
            return;
        }
        // Only component setting views are hidden; other views on the page stay open.
        for (IViewReference viewRef : activePage.getViewReferences()) {
            String id = viewRef.getId();
            if (id.equals("com.ralvelor.swtools.periphs.gui.view.componentsettings")) {//$NON-NLS-1$
                activePage.hideView(viewRef);
            }
        }
    }

    /**
     * Method to remove editors of given functional group.
     * 
     * @param group functional group whose editors are removed
     */
    public void removeEditorsOfGroup(@NonNull StoragePeriphsFuncGroup group) {
        // The set is emptied and its key removed; nothing is saved here, so storage still holds
        // the old entries until the next save.
        if (editors.get(group.getUUID()) != null) {
            editors.get(group.getUUID()).clear();
            editors.remove(group.getUUID());
        }
    }

    /**
     * Reopen all problem views which are open for wrong functional group.
     */
    public void reopenInvalidViews() {
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchPage activePage = workbench.getActiveWorkbenchWindow().getActivePage();
        for (IViewReference viewRef : activePage.getViewReferences()) {
            String primaryID = viewRef.getId();
            String secondaryID = UtilsText.safeString(viewRef.getSecondaryId());
            if (primaryID.equals("com.ralvelor.swtools.periphs.gui.view.componentsettings")) {//$NON-NLS-1$
                ComponentSettingView view = (ComponentSettingView) viewRef.getView(false);
                if (view == null) {
                    continue;
                }
                ComponentSettingViewInput componentInput = view.componentInput;
                if (componentInput == null) {
                    continue;
                }
                // A view whose secondary id no longer matches its input is hidden and reopened, so
                // the secondary id matches the input again.
                if (!secondaryID.equals(createSecondaryId(componentInput))) {
                    activePage.hideView(view);
                    if (componentInput.isGlobalConfig()) {
                        GlobalComponentSettingView.open(activePage, componentInput.getComponentType(), null);
                    } else {
                        ComponentSettingView.open(activePage, componentInput.getComponentType(), componentInput.getComponent(),
                                false, null);
                    }
                }
            }
        }
    }

    /**
     * Gets the occurrences of the view that may be open for the given secondary id base, in
     * increasing order.
     *
     * @param identificationBase secondary id base of the view
     * @return copy of the permitted occurrences, at least occurrence 0
     */
    @NonNull
    public Set<@NonNull Integer> getPermittedOccurrences(@NonNull String identificationBase) {
        Set<@NonNull Integer> result = new TreeSet<>();
        result.add(Integer.valueOf(0));
        Set<@NonNull Integer> occurrences = permittedOccurrences.get(identificationBase);
        if (occurrences != null) {
            result.addAll(occurrences);
        }
        return result;
    }

    /**
     * Permits one more occurrence of the view for the given secondary id base, so that the next open
     * shows it in a new view instead of focusing the open one.
     *
     * @param identificationBase secondary id base of the view
     */
    public void addPermittedOccurrence(@NonNull String identificationBase) {
        Set<@NonNull Integer> occurrences = getPermittedOccurrences(identificationBase);
        // The new occurrence follows the highest permitted one.
        occurrences.add(Integer.valueOf(Collections.max(occurrences).intValue() + 1));
        permittedOccurrences.put(identificationBase, occurrences);
    }

    /**
     * Withdraws the occurrence of a closed view. Occurrence 0 stays permitted.
     *
     * @param identificationBase secondary id base of the view
     * @param occurrence occurrence of the closed view
     */
    public void removePermittedOccurrence(@NonNull String identificationBase, int occurrence) {
        Set<@NonNull Integer> occurrences = permittedOccurrences.get(identificationBase);
        if (occurrences == null || occurrence == 0) {
            return;
        }
        occurrences.remove(Integer.valueOf(occurrence));
        if (occurrences.size() <= 1) {
            permittedOccurrences.remove(identificationBase);
        }
    }

    /**
     * Create secondary ID String of given inputs.
     * 
     * @param componentInput input of the component setting view
     * 
     * @return secondary ID
     */
    @NonNull
    public static String createSecondaryId(@NonNull ComponentSettingViewInput componentInput) {
        // The UUID when the input has one (ComponentSettingView.init reads it back as the uuid
        // group), else type and component joined by a slash, e.g. type "T" and component "C" give
        // "T/C".
        if (!componentInput.getUUID().isEmpty()) {
            return componentInput.getUUID();
        }
        return componentInput.getComponentType() + "/" + componentInput.getComponent();
    }
}
