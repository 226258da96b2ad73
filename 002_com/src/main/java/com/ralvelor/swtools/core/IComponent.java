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
 * A component instance in a project, with its inspector properties, option values and code
 * generation flags.
 */
public interface IComponent {

	@NonNull String OPTION_ID_ENABLE_CLOCK = "enableClock";

	@NonNull String OPTION_ID_FULL_INIT = "fullInit";

	@NonNull String OPTION_ID_CREATE_DE_INIT = "createDeInit";

	@NonNull String OPTION_ID_CUSTON_DE_INIT_NAME = "customDeInitName";

	/**
	 * Full init and deinit both default to off.
	 */
	boolean OPTION_ID_FULL_INIT_DEFAULT_VALUE = false;

	boolean OPTION_ID_DE_INIT_DEFAULT_VALUE = false;

	/**
	 * Option identifier of prefix used as function prefix
	 */
	@NonNull
	String OPTION_ID_FUNCTION_PREFIX = "prefix";

	@NonNull
	String OPTION_ID_CORE_ID = "coreID";

	@NonNull
	String OPTION_ID_COMMENTS = "comments";

	@NonNull
	String OPTION_ID_CALL_FROM_INIT_BOOT = "callFromInitBoot";

	/**
	 * if component type is not supported
	 */
	boolean isUnsupported();

	/**
	 * Gets the configuration options list. Each developed component should have properties list containing at least one InspectorItem
	 * item, otherwise component is not accessible (to inspect or delete or change it's enable status). For more details see
	 * {@link InspList} .
	 *
	 * @return
	 */
	@NonNull
	InspList getProperties();

	/**
	 * get component uniq Id. Id is uniq within a project in which component is distributed.
	 *
	 * @return
	 */
	@NonNull
	String getID();

	/**
	 * @return Returns integer id.
	 */
	int getIDInt();

	/**
	 * If this component is enabled or disabled? Disabled component does not generate C header and C source.
	 *
	 * @return
	 */
	boolean isComponentEnabled();

	/**
	 * get component name
	 *
	 * @return
	 */
	String getName();

	/**
	 * get tooltip text
	 *
	 * @return
	 */
	String getTooltip();

	/**
	 * Let caller wait for result. For example code generation should not be invoked during component is still being updated.
	 *
	 * @param testWarnings whether warnings have to be considered for dirty flag
	 */
	void waitForUpdated(boolean testWarnings, int timeout);

	/**
	 * @return true if this component is in valid and data are fully printed out. After inserting into Processor Expert, UI fully
	 *         update all data from model. If something crash during this process, this is replaced here through saving non-valid
	 *         information to false value.
	 */
	boolean isUpdated();

	/**
	 * Retrieve Object value of specified configuration option (previously received from Linker)
	 *
	 * @param optionKey
	 * @return
	 */
	@Nullable
	Object getOptionsEntry(String optionKey);

	/**
	 * Retrieve String value of specified configuration option
	 *
	 * @param optionKey
	 * @return
	 */
	@Nullable
	String getOptionsEntryString(String optionKey);

	/**
	 * Store String value as result of specific configuration option entry value. If value is null and option has not null default
	 * value then default option value is stored.
	 *
	 * @param key option key identifier
	 * @param value configuration option value, null if should store default value
	 * @return true if cofiguration option has been stored
	 */
	boolean setOptionsEntryString(@NonNull String key, @Nullable String value);

	/**
	 * @return Selected core ID or null if not relevant
	 */
	@NonNull
	String getSelectedCoreID();

	/**
	 * @return the sharedComponentReference
	 */
	@Nullable
	IComponentReference getSharedComponentReference();

	/**
	 * The result may be null.
	 */
	@Nullable
	InspItem findBySymbol(@NonNull String symbol);

	/**
	 * Never null and holds no null entries, as its annotations declare.
	 */
	@NonNull
	List<@NonNull IPEInspectorGroupItem> getPinSettings();

	/**
	 * @return project object where this component is included
	 */
	@Nullable
	IPEProject getProject();

	/**
	 *
	 * @return type od component (type is unique record in categories and types description)
	 */
	@Nullable
	String getType();

    /**
     *
     * @return type of component (ie. "Bean")
     */
    String getTypeForUI();


	boolean hasError(boolean evalWarnings);


	boolean isLightErrorSupport();
	boolean isLightErrorsIgnored();
	boolean isReadyToEdit();

	/**
	 * @return true if Component is initialized on Init call from boot file
	 */
	boolean isCalledFromInitBoot();

	/**
	 * @return true if Full init is generated for this component
	 */
	boolean isFullInit();

	/**
	 * @return true if DeInit is generated for this component (call in DeInit function)
	 */
	boolean isDeInitComponent();

	// Setting additional data in component for UI purpose
	void setData(@NonNull String key, Object data);

	/**
	 * May return null. setData requires a non-null key but accepts a null value.
	 */
	@Nullable
	Object getData(String key);

	BeanHeader getHeader();

	/**
	 * @return true if component has been deleted from project, but we still hold it for Undo/Redo
	 */
	boolean isComponentDeleted();

	/**
	 * @return component comment lines or null
	 */
	String @Nullable [] getComment();

	/**
	 * @param comments component comment lines
	 */
	void setComment(@NonNull String @NonNull [] comments);

	/**
	 * @return ID of the component which is already used in the project, and we have project configuration file. This function
	 *         provide that ID. Do not use this function for PE general purposes. Used just for internal project management and UI
	 *         based on projectConfiguration.
	 */
	@NonNull
	String getUniqueId();

	/**
	 * @return component function name
	 */
	@NonNull
	String getFunctionName();

	/**
	 * @return component status
	 */
	byte getStatus();


	/**
	 * The caller supplies customErrors; none of the three arguments may be null.
	 */
	boolean loadConfiguration(@NonNull StoragePinsTool tool, @NonNull StoragePinsFunction function, @NonNull StringBuffer customErrors);

	/**
	 * After pins configuration has been changed, external tool modified storage, which has to be updated in internal component data
	 *
	 * @param storageFunction
	 */
	void updateConfiguration(@NonNull StoragePinsFunction storageFunction);

}
