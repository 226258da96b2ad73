package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.utils.storage.StorageHelper;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Helper for storing of collapsible, that means expanded/collapsed state of controls.
 */
public class CollapsibleSettingsStorageHelper {

    /**
     * Logger
     */
    @NonNull
    private final static Logger LOGGER = LogManager.getLogger(CollapsibleSettingsStorageHelper.class);

    /**
     * Name of root element for states.
     */
    private static final String STATES_ELEMENT_NAME = "states";

    /**
     * Name of the element for XML storage. Containing state of one control.
     */
    private static final String STATE_ELEMENT_NAME = "state";

    /**
     * Name of the attribute for XML storage. Containing identifier of the given element.
     */
    private static final String ID_ATTRIBUTE_NAME = "id";

    /**
     * Name of the attribute for XML storage. Containing serialized value.
     */
    private static final String VALUE_ATTRIBUTE_NAME = "value";

    /**
     * Serialized value of collapsed state.
     */
    private static final boolean COLLAPSED_VALUE = false;

    /**
     * Serialized value of expanded state.
     */
    private static final boolean EXPANDED_VALUE = true;

    /**
     * Key for storing collapsible settings to storage.
     */
    @NonNull
    public static final String COLLAPSIBLE_SETTINGS_KEY = "collapsible_settings_";

    /**
     * Storage of the settings.
     */
    @NonNull
    StorageHelper storageHelper = new StorageHelper(5);

    /**
     * Container of the collapsible states of controls.
     */
    @NonNull
    private Map<@NonNull String, @NonNull Boolean> collapsibleSettingsState;

    /**
     * Path to the MEX file.
     */
    @NonNull
    private String mexFileLocation;

    /**
     * Returns singleton instance of this class.
     * 
     * @return singleton instance
     */
    public static @NonNull CollapsibleSettingsStorageHelper getInstance() {
        try {
            return SWTFactoryProxy.INSTANCE.getSingletonInstance(
                    CollapsibleSettingsStorageHelper.class);
        } catch (@NonNull InstantiationException | IllegalAccessException e) {
            // The checked reflection exceptions are wrapped because callers of getInstance()
            // cannot recover without an instance.
            throw new IllegalStateException("Cannot obtain instance of a component editor helper", e);
        }
    }

    /**
     * Constructor. Initialize the instance.
     */
    public CollapsibleSettingsStorageHelper() {
        collapsibleSettingsState = new HashMap<>();
        mexFileLocation = "";
        // While mexFileLocation is empty, saveStates() writes under the bare prefix key. Each
        // construction resets that entry to an empty string, which loadStates() treats as nothing
        // stored.
        storageHelper.saveString(COLLAPSIBLE_SETTINGS_KEY, "");

        SharedConfigurationFactory.getSharedConfigurationSingleton().addListener(
                new SharedConfigurationAdapter() {
                    @Override
                    public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig,
                            @NonNull ConfigChangeReason reason) {
                        switch (reason) {
                        case LOAD_CONFIG:
                            // The path must be updated before loadStates(), which builds its
                            // storage key from it.
                            mexFileLocation = getMexFilePath();
                            // The previous file's states are dropped first, so if nothing is stored
                            // for this file, loadStates() returns early and the map stays empty.
                            collapsibleSettingsState.clear();
                            loadStates();
                            break;
                        case NEW_CONFIG:
                            // Save before switching the path, so the current states go under the
                            // old MEX file's key. Saving after the assignment would write them
                            // under the new file's key.
                            saveStates();
                            mexFileLocation = getMexFilePath();
                            collapsibleSettingsState.clear();
                            break;
                        default:
                            // Do nothing
                        }
                    }
                });
    }

    /**
     * Sets the given control to collapsed state.
     * 
     * @param control
     *            control to set the state to
     */
    public void collapseControl(@NonNull IChildControl control) {
        // COLLAPSED_VALUE is false, matching isExpanded(), which returns the stored value
        // directly.
        boolean result = setCollapsedState(control, COLLAPSED_VALUE);
        if (!result) {
            LOGGER.log(Level.FINE, "[TOOL] Given control \"{0}\" does not contain full path to the root and was not saved", 
                    control.getChild().getId());
        }
    }

    /**
     * Sets the given control to expanded state.
     * 
     * @param control
     *            control to set the state on
     */
    public void expandControl(@NonNull IChildControl control) {
        boolean result = setCollapsedState(control, EXPANDED_VALUE);
        if (!result) {
            LOGGER.log(Level.FINE, "[TOOL] Given control \"{0}\" does not contain full path to the root and was not saved", 
                    control.getChild().getId());
        }
    }

    /**
     * Sets the internal element of states and returns if it was successful.
     * 
     * @param control
     *            given control
     * @param state collapsed/expanded state (true expands)
     * @return true if successful; false means the full id creation failed (not proper top-path and therefore not saved)
     */
    private boolean setCollapsedState(IChildControl control, boolean state) {
        String fullSettingId = getFullId(control);
        if (fullSettingId == null) {
            return false;
        }
        collapsibleSettingsState.put(fullSettingId, state);
        // Every change rewrites the whole map to storage, so the persisted state matches memory
        // after each call.
        saveStates();
        return true;
    }

    /**
     * Gets the full global-unique ID containing path to the root settings page.
     * 
     * @param control
     *            control to get the ID from
     * @return the specific full ID for a control or NULL if the given control contains invalid content
     *  (control always has to have top-path)
     */
    private static @Nullable String getFullId(IChildControl control) {
        IChild child = control.getChild();
        ChildContext childContext = child.getChildContext();
        StringBuilder builder = new StringBuilder(100);
        IFunctionalGroup functionalGroup = childContext.getFunctionalGroup();
        // Without a functional group or component instance there is no unique ID.
        // setCollapsedState() then returns false, isExpanded() reports expanded and isStored()
        // reports not stored.
        if (functionalGroup == null) {
            return null;
        }
        // The ID is "group.instance.childId", for example group "G", instance "I", child "x" gives
        // "G.I.x". A dot inside a name is not escaped.
        builder.append(functionalGroup.getName()).append(".");
        IComponentInstanceConfig instance = childContext.getComponentInstanceConfig();
        if (instance == null) {
            return null;
        }
        builder.append(instance.getName()).append(".");
        builder.append(child.getId());
        return builder.toString();
    }

    /**
     * Checks if the element is expanded or not.
     * 
     * @param control
     *            control to check
     * @return TRUE if the given element is expanded; otherwise FALSE
     */
    public boolean isExpanded(@NonNull IChildControl control) {
        String fullId = getFullId(control);
        if (fullId == null) {
            // Controls that cannot be identified are always shown expanded.
            return true;
        }
        Boolean expanded = collapsibleSettingsState.get(fullId);
        if (expanded == null) {
            // Controls with no stored state default to expanded.
            return true;
        }
        return expanded;
    }

    /**
     * Returns if the state of expanded/collapsed of the control is already stored.
     * 
     * @param control
     *            control to state is related to
     * @return true if state is stored; otherwise false
     */
    public boolean isStored(@NonNull IChildControl control) {
        String fullId = getFullId(control);
        if (fullId == null) {
            return false;
        }
        Boolean expanded = collapsibleSettingsState.get(fullId);
        if (expanded != null) {
            return true;
        }
        return false;
    }

    /**
     * Saves the states.
     */
    private void saveStates() {
        StringWriter writer = new StringWriter();
        try {
            IMemento memento;

            XMLMemento xmlMemento = XMLMemento.createWriteRoot(STATES_ELEMENT_NAME);
            for (Map.Entry<@NonNull String, @NonNull Boolean> entry : collapsibleSettingsState.entrySet()) {
                memento = xmlMemento.createChild(STATE_ELEMENT_NAME);
                memento.putString(ID_ATTRIBUTE_NAME, entry.getKey());
                memento.putBoolean(VALUE_ATTRIBUTE_NAME, entry.getValue());
            }
            xmlMemento.save(writer);
            // The key is the prefix plus the OS path of the MEX file, so each file keeps its own
            // set of states.
            storageHelper.saveString(COLLAPSIBLE_SETTINGS_KEY + mexFileLocation, UtilsText.safeString(writer.toString()));
            
        } catch (IOException e) {
            // On failure the storage entry keeps its previous content and the in-memory map is
            // unchanged.
            LOGGER.log(Level.INFO, "[TOOL] File exception occured. Detail: {0}", e.getMessage());
        }
    }

    /**
     * Loads the states.
     */
    private void loadStates() {
        try {
            // Without a MEX file location there is no per-file key to read from.
            if (UtilsText.isEmpty(mexFileLocation)) {
                return;
            }
            String mementoStrContent = storageHelper.loadString(COLLAPSIBLE_SETTINGS_KEY + mexFileLocation, "");
            if ("".equals(mementoStrContent)) {
                return;
            }
            StringReader reader = new StringReader(mementoStrContent);
            XMLMemento xmlMemento = XMLMemento.createReadRoot(reader);
            IMemento[] children = xmlMemento.getChildren();
            // Clear only after the XML has been parsed, so a malformed stored string leaves the
            // current states in place.
            collapsibleSettingsState.clear();
            for (IMemento child : children) {
                String id = UtilsText.safeString(child.getString(ID_ATTRIBUTE_NAME));
                Boolean value = child.getBoolean(VALUE_ATTRIBUTE_NAME);
                // A state without a value attribute is read back as collapsed.
                value = value != null ? value : COLLAPSED_VALUE;
                collapsibleSettingsState.put(id, value);
            }

        } catch (WorkbenchException e) {
            LOGGER.log(Level.SEVERE, "[TOOL] XMLMemento exception occured. Detail: {0}", e.getMessage());
        }
    }

    /**
     * Returns the path to the project location.
     * 
     * @return the path to MEX file
     */
    private static @NonNull String getMexFilePath() {
        @Nullable IPath locationPath = SharedConfigurationFactory.getSharedConfigurationSingleton().
                getLocationPath();
        String projectLocation;
        if (locationPath == null) {
            // No location yields an empty path, which makes loadStates() skip loading.
            projectLocation = "";
        } else {
            projectLocation = locationPath.toOSString();
        }
        return projectLocation;
    }

    /**
     * Performs necessary actions at shutdown, saves collapsible settings.
     */
    public void onShutdown() {
        // Saves under the MEX location that is current at shutdown.
        saveStates();
    }

    /**
     * Removes entries whose full ID contains the given pattern.
     * 
     * @param matchingPattern the pattern to match
     */
    public void removeSettingStateEntries(String matchingPattern) {
        // This is a substring match anywhere in the full ID, not a prefix match. The pattern "I."
        // removes every entry whose ID contains "I." in any position.
        collapsibleSettingsState.keySet().removeIf(fullId -> fullId.contains(matchingPattern));
        saveStates();
    }
}
