package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;

import java.util.List;

/**
 * The methods available for component object model. In this interface are declared all methods which can be used for
 * communication with the component model.
 */
public interface IComponent {
		
	/** Clock enable option ID. */
	@NonNull public static final String OPTION_ID_ENABLE_CLOCK = "enableClock";
	
	/** Function name prefix option ID. */
	@NonNull public static final String OPTION_ID_FUNCTION_PREFIX = "prefix";
	
	/** Core ID option ID. */
	@NonNull public static final String OPTION_ID_CORE_ID = "coreID";
	
	/** Comments option ID. */
	@NonNull public static final String OPTION_ID_COMMENTS = "comments";
	
	/** Enable call from Init_Boot option ID. */
	@NonNull public static final String OPTION_ID_CALL_FROM_INIT_BOOT = "callFromInitBoot";

	/**
	 * If true, component is not supported by utility.
	 * @return {@code true} when component is not supported by utility.
	 */
	public boolean isUnsupported();

	/**
	 * Returns properties of the component.
	 * @return properties of the component.
	 */
	@NonNull
	InspList getProperties();

	/**
	 * Gets unique identification of component.
	 * @return unique identification of the component.
	 */
	@NonNull String getID();

	/**
	 * Gets unique identification of component as a number.
	 * @see #getID()
	 */
	public int getIDInt();

	/**
	 * Enabled state of the component. Configuration keeps it in componentEnabled, loaded from the
	 * CnfgEnabled element.
	 */
	boolean isComponentEnabled();

	/**
	 * Gets name of the component.
	 * @return name of the component.
	 */
	public String getName();

	/**
	 * Gets tooltip of the component.
	 * @return tooltip text.
	 */
	public String getTooltip();

	/**
	 * Waits until the component is updated.
	 * @param useProgressMonitor - whether progress monitor is used.
	 * @param timeout - time to wait.
	 */
	void waitForUpdated(boolean useProgressMonitor, int timeout);

	/**
	 * Tells whether component is up to date. Does not perform waiting.
	 * @return true when this component is updated.
	 */
	public boolean isUpdated();

	/**
	 * Gets value of an option of the component.
	 * @param variableName - name of the attribute looked for.
	 * @return value of the option.
	 */
	@Nullable Object getOptionsEntry(String variableName);

	/**
	 * Gets value of an option of the component as a string.
	 * @param variableName - name of the attribute looked for.
	 * @return value of the option as a string.
	 */
	@Nullable
	String getOptionsEntryString(String variableName);

	/**
	 * Sets value of an option of the component.
	 * @param variableName - name of the attribute looked for.
	 * @param data - data for setting it to the options entry.
	 * @return true when the entry was found and text value is written as a new value of option.
	 */
	public boolean setOptionsEntryString(@NonNull String variableName, @Nullable String data);

	/**
	 * Retrieve ID of core selected for the component.
	 * @return ID of the selected core.
	 */
	@NonNull String getSelectedCoreID();

	/**
	 * Retrieves reference to the shared component.
	 * @return reference to the shared component or null.
	 */
	@Nullable IComponentReference getSharedComponentReference();

	/**
	 * Retrieves the Inspector item according to symbolic name.
	 * @param symbolicName - symbolic name of the item.
	 * @return the inspector item or null.
	 */
	public @Nullable InspItem findBySymbol(@NonNull String symbolicName);

	/**
	 * Returns pin settings of the component.
	 * @return list of pin settings group items.
	 */
	public @NonNull List<@NonNull IPEInspectorGroupItem> getPinSettings();

	/**
	 * Returns project of the component.
	 * @return the project if exist, or null.
	 */
	public @Nullable IPEProject getProject();

	/**
	 * Returns type of the component.
	 * @return type of the component.
	 * @see #getID()
	 */
	@Nullable
	String getType();

	/**
	 * Returns type of the component to be displayed in UI.
	 * @return type for UI.
	 */
	public String getTypeForUI();

	/**
	 * Returns whether the component has an error.
	 * @return {@code true} if the component has an error.
	 */
	boolean hasError(boolean objectsOnly);

	/**
	 * @return whether the component supports light errors.
	 */
	public boolean isLightErrorSupport();

	/**
	 * @return true if the component has light errors ignored.
	 */
	public boolean isLightErrorsIgnored();

	/**
	 * @return true if the component is ready to be edited.
	 */
	public boolean isReadyToEdit();

	/**
	 * @return true if the component is called from Init_Boot.
	 */
	public boolean isCalledFromInitBoot();

	/**
	 * Stores data under given key.
	 */
	public void setData(@NonNull String key, Object value);

	/**
	 * Returns data stored under given key.
	 */
	public @Nullable Object getData(String key);

	/**
	 * The header data structure associated with.
	 * @return the header data structure used for definition of the component attributes.
	 */
	BeanHeader getHeader();

	/**
	 * Retrieves if the component was deleted.
	 * @return true when the component was deleted.
	 */
	public boolean isComponentDeleted();

	/**
	 * Returns comment of the component.
	 * @return array of lines of the comment.
	 */
	public String @Nullable [] getComment();

	/**
	 * Sets comment of the component.
	 * @param newComment - array of lines of the comment.
	 */
	public void setComment(@NonNull String @NonNull [] newComment);

	/**
	 * @return unique ID of the component.
	 */
	@NonNull String getUniqueId();

	/**
	 * @return function name of the component.
	 */
	public @NonNull String getFunctionName();

	/**
	 * @return status of the component.
	 */
	byte getStatus();

	/**
	 * Loads configuration of the component from the given pins function storage.
	 */
	public boolean loadConfiguration(@NonNull StoragePinsTool prph, @NonNull StoragePinsFunction function, @NonNull StringBuffer logLine);

	/**
	 * Updates the given pins function storage with configuration of the component.
	 */
	public void updateConfiguration(@NonNull StoragePinsFunction function);
}
