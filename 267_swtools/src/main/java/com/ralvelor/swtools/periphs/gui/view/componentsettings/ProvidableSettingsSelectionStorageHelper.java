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

/** Helper class to store which children of certain configurations were chosen in case there are several options
 * of which only one can be enabled */
public class ProvidableSettingsSelectionStorageHelper {
	/**
	 * Creates the per-mex-file memory of which option was chosen for settings where only one of
	 * several children can be enabled. Selections are kept in memory and written to storage under
	 * a key built from SETTING_SELECTIONS_KEY plus the mex file path.
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ProvidableSettingsSelectionStorageHelper.class);

	/** The name of the element we use to save selections */
	private static final String SELECTIONS_ELEMENT_NAME = "selections"; //$NON-NLS-1$
	/** The name of the element we use to save single selection */
	private static final String SELECTION_ELEMENT_NAME = "selection"; //$NON-NLS-1$
	// the name of the id attribute
	private static final String ID_ATTRIBUTE_NAME = "id"; //$NON-NLS-1$
	// the name of the value attribute
	private static final String VALUE_ATTRIBUTE_NAME = "value"; //$NON-NLS-1$

	/** The key prefix that is used to store all selections of children */
	@NonNull
	public static final String SETTING_SELECTIONS_KEY = "setting_selections_";

	/** Helper to handle storing of persistent data for selections */
	@NonNull
	StorageHelper storageHelper = new StorageHelper(5);

	/** The data from all children, this maps the full setting ID to the selected child ID */
	@NonNull
	private Map<@NonNull String, @Nullable String> collapsibleSettingsState = new HashMap<>();

	/** The full path to mex file. Used to save selected providable settings per mex file */
	@NonNull
	private String mexFileLocation = "";

	/**
	 * Returns the shared instance held by SWTFactoryProxy. Instantiation failures become an
	 * IllegalStateException, so callers always get an instance or an exception.
	 */
	public static @NonNull ProvidableSettingsSelectionStorageHelper getInstance() {
		try {
			return SWTFactoryProxy.INSTANCE.getSingletonInstance(ProvidableSettingsSelectionStorageHelper.class);
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot obtain instance of a providable setting selection helper", e);
		}
	}

	public ProvidableSettingsSelectionStorageHelper() {
		// Resets the entry used while no mex file location is known, because that key is just the
		// bare prefix. Selections saved without a location do not carry over to a new helper.
		this.storageHelper.saveString(SETTING_SELECTIONS_KEY, ""); //$NON-NLS-1$
		SharedConfigurationFactory.getSharedConfigurationSingleton().addListener(new SharedConfigurationAdapter() {
			@Override
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig, @NonNull ConfigChangeReason reason) {
				switch (reason) {
				case NEW_CONFIG:
					// before new config - save selections
					saveSelections();
					mexFileLocation = getMexFilePath();
					// and clear the stored selections
					collapsibleSettingsState.clear();
					break;
				case LOAD_CONFIG:
					// The location must be set first, because loadSelections builds its storage
					// key from it.
					mexFileLocation = getMexFilePath();
					loadSelections();
					break;
				default:
					break;
				}
			}
		});
	}

	/** Notified to set a selected ID of a given child control (selected children id) */
	public boolean setSelectedChild(@NonNull IChildControl control,@Nullable String selectedChildId) {
		final String fullSettingId = getFullId(control);
		if(fullSettingId == null) {
			return false;
		}
		// A null selectedChildId is kept as an entry with a null value. isStored reports it as not
		// stored, and it is saved without a value attribute.
		this.collapsibleSettingsState.put(fullSettingId, selectedChildId);
		saveSelections();
		return true;
	}


	/** Gets a full ID that can be used for tracking children */
	private static @Nullable String getFullId(@NonNull IChildControl control) {
		final IChild child = control.getChild();
		final ChildContext childContext = child.getChildContext();
		StringBuilder builder = new StringBuilder(100);
		final IFunctionalGroup functionalGroup = childContext.getFunctionalGroup();
		if (functionalGroup == null) {
			return null;
		}
		// Builds "<functional group>.<instance>.<child id>", for example "fg.inst.child". Returns
		// null if the context has no functional group or no component instance.
		builder.append(functionalGroup.getName()).append("."); //$NON-NLS-1$
		final IComponentInstanceConfig instance = childContext.getComponentInstanceConfig();
		if (instance == null) {
			return null;
		}
		builder.append(instance.getName()).append("."); //$NON-NLS-1$
		builder.append(child.getId());
		return builder.toString();
	}

	/** Gets the selected child (selected children id) for the given control */
	public @Nullable String getSelectedChild(@NonNull IChildControl control) {
		String fullId = getFullId(control);
		if (fullId == null) {
			return null;
		}
		return collapsibleSettingsState.get(fullId);
	}

	public boolean isStored(@NonNull IChildControl control) {
		String fullId = getFullId(control);
		if (fullId == null) {
			return false;
		}

		// Only a non-null selected child id counts, so explicitly cleared entries report false.
		final String selectedChildId = collapsibleSettingsState.get(fullId);
		if (selectedChildId != null) {
			return true;
		} else {
			return false;
		}
	}


	/** Save selections to memento. */
	private void saveSelections() {
		final StringWriter writer = new StringWriter();
		try {
			final XMLMemento xmlMemento = XMLMemento.createWriteRoot(SELECTIONS_ELEMENT_NAME);
			// The whole map is written on every save, replacing the previous stored string for
			// this location.
			for (Map.Entry<@NonNull String, @Nullable String> entry : collapsibleSettingsState.entrySet()) {
				final IMemento child = xmlMemento.createChild(SELECTION_ELEMENT_NAME);
				child.putString(ID_ATTRIBUTE_NAME, entry.getKey());
				String value = entry.getValue();
				if (value != null) {
					child.putString(VALUE_ATTRIBUTE_NAME, value);
				}
			}
			xmlMemento.save(writer);
			this.storageHelper.saveString(SETTING_SELECTIONS_KEY + mexFileLocation,UtilsText.safeString(writer.toString()));
		}
		catch (IOException e) {
			// On failure the stored string is left unchanged and only an INFO entry is logged.
			LOGGER.log(Level.INFO, "[TOOL] File exception occured. Detail: {0}", e.getMessage());
		}
	}

	/** Load selections from memento. */
	private void loadSelections() {
		try {
			// If there is no location or no stored content, the in-memory map is left as it is.
			if(UtilsText.isEmpty(this.mexFileLocation)) {
				return;
			}
			final String mementoStrContent = this.storageHelper.loadString(SETTING_SELECTIONS_KEY + mexFileLocation, "");
			if("".equals(mementoStrContent))
			{
				return;
			}
			final StringReader reader = new StringReader(mementoStrContent);
			final XMLMemento xmlMemento = XMLMemento.createReadRoot(reader);

			IMemento[] children = xmlMemento.getChildren();
			// to make sure we do not have leftovers, clear
			collapsibleSettingsState.clear();

			for (IMemento child : children) {
				// A missing id attribute becomes an empty string key. A missing value attribute
				// becomes null.
				String id = UtilsText.safeString(child.getString(ID_ATTRIBUTE_NAME));
				String value = child.getString(VALUE_ATTRIBUTE_NAME);
				collapsibleSettingsState.put(id, value);
			}
		} catch (WorkbenchException e) {
			LOGGER.log(Level.SEVERE, "[TOOL] XMLMemento exception occured. Detail: {0}", e.getMessage());
		}
	}

	/**
	 * Gets the MEX file full path
	 *
	 * @return - the file location, or an empty string if it cannot be determined
	 */
	private static String getMexFilePath() {
		@Nullable
		IPath locationPath = SharedConfigurationFactory.getSharedConfigurationSingleton().getLocationPath();
		String projectLocation;
		if (locationPath == null) {
			projectLocation = "";
		} else {
			// Uses the platform's path separators, so the storage key differs between operating
			// systems for the same project.
			projectLocation = locationPath.toOSString();
		}
		return projectLocation;
	}


	/** Call on shutdown to persist the settings */
	public void onShutdown() {
		saveSelections();
	}

	/** Remove all saved settings with the specified infix */
	public void removeSettingStateEntries(String infix) {
		// Matches the infix anywhere in the full id. For example, "inst" removes both "fg.inst.a"
		// and "fg.inst2.b".
		collapsibleSettingsState.keySet().removeIf(fullId -> fullId.contains(infix));
		saveSelections();
	}


}
