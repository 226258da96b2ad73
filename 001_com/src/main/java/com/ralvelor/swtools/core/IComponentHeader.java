package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.repositories.IComponentReference;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Header of a component providing its definition attributes and options.
 */
public interface IComponentHeader {
	/**
	 * Default category name.
	 * @value = Software-User Components
	 */
	@NonNull public static final String DEFAULT_CATEGORY = "Software-User Components";

	/**
	 * Option enabling shared driver support in the component.
	 */
	@NonNull public static final String OPTION_SHARED_DRIVER_SUPPORT_STRID = "SharedDriverSupport";

	/**
	 * Option with shortcut name of the component.
	 */
	@NonNull public static final String OPTION_SHORTCUT_STRID = "Shortcut";

	/**
	 * Indicate that only one instance of the component can exist in the project.
	 */
	@NonNull public static final String OPTION_ONE_BEAN_INSTANCE_STRID = "OneBeanInstance";

	/**
	 * Option with peripheral settings for CPU.
	 */
	@NonNull public static final String OPTION_PRPH_SETTINGS_FOR_CPU_STRID = "PrphSettingsForCpu";

	/**
	 * This option contains licence info for component.
	 */
	@NonNull public static final String OPTION_LICENCE_STRID = "Licence";
	/**
	 * This option contains list of keywords.
	 */
	@NonNull public static final String OPTION_TAGS_STRID = "Tags";

	/**
	 * Option with supported derivatives dependency interfaces.
	 */
	@NonNull public static final String OPTION_SUPPORTED_DERIVATIVES_DEPENDENCY_INTERFACE_STRID = "supported_derivatives_dependency_interface";

	/**
	 * Option with compilers supported by the component.
	 * @value = supported_compiler
	 */
	@NonNull public static final String OPTION_SUPPORTED_COMPILER_STRID = "supported_compiler";

	/**
	 * Option with supported derivative processor components.
	 */
	@NonNull public static final String OPTION_SUPPORTED_DERIVATIVE_PROCESSOR_COMPONENT_STRID = "supported_derivative_processor_component";

	/** Component database requirement: use demo driver. */
	public static final int CDB_USE_DEMO_DRIVER = 0;

	/** Component database requirement: not used. */
	public static final int CDB_NOT_USED = 1;

	/** Component database requirement: must be used. */
	public static final int CDB_MUST_BE_USED = 2;

	/**
	 * Retrieves type of the component.
	 * @return the type of the component.
	 */
	@NonNull
	String getType();

	/**
	 * @return uuid
	 */
	@Nullable
	String getUUID();

	/**
	 * @return uuid or if missing getType
	 */
	@NonNull
	public String getUUIDorType();

	/**
	 * Returns type of the component for given owner file.
	 * @return type of the component.
	 */
	String getType(String ownerFileName);

	/**
	 * Returns requested type of the component.
	 * @return requested type of the component.
	 */
	String getRequestedType();

	/**
	 * Get the type for UI.
	 * @see #getType()
	 * @return the type for component in UI
	 */
	String getTypeForUI();

	/**
	 * Get base component repository ({@link CommonStrings#KWD_TEMPLATE_BASE_COMPONENT_REPOSITORY}).
	 * @return base component repository or null.
	 */
	public @Nullable String getBaseComponentRepository();

	/**
	 * Gets the version of the component.
	 * @return the version.
	 */
	public @Nullable String getVersion();

	/**
	 * Returns description of the component.
	 * @return the description.
	 */
	public @Nullable String getDescription();

	/**
	 * @return the origin repository of the component or null.
	 */
	@Nullable
	String getOriginRepository();

	/**
	 * @return shared data list
	 */
	public @Nullable List<String> getSharedDataList();

	/**
	 * @return true if the component is a CPU bean.
	 */
	boolean isCpuBean();

	/**
	 * Returns attribute of the component.
	 * @param optionName - attribute name.
	 * @return the attribute value.
	 */
	@Nullable
	Object getAttribute(String optionName);

	/**
	 * @return the category of the component.
	 */
	@NonNull String getCategory();

	/**
	 * @return path to component icon.
	 */
	public String getIcon();

	/**
	 * Sets the options of the component.
	 * @param mapOptions - map of options.
	 */
	void setOptions(@NonNull final HashMap<String, String> mapOptions);

	/**
	 * @return the map of all options of the component.
	 */
	@NonNull
	HashMap<String, String> getOptions();

	/**
	 * @return true if the component is only for sharing.
	 */
	boolean isForSharingOnly();

	/**
	 * @return name of the component.
	 */
	@Nullable String getName();

	/**
	 * @return level of the component.
	 */
	String getLevel();

	/**
	 * @return author of the component.
	 */
	String getAuthor();

	/**
	 * Returns option as a list of values.
	 * @param optionName - name of the option.
	 * @return list of values.
	 */
	@NonNull List<String> getArrayOption(String optionName);

	/**
	 * @return time of last modification.
	 */
	long getLastModified();

	/**
	 * @return value of {@link #OPTION_SHORTCUT_STRID}.
	 */
	@NonNull String getShortcut();

	/**
	 * @return value of {@link #OPTION_ONE_BEAN_INSTANCE_STRID}.
	 */
	@NonNull String getOneBeanInstance();

	/**
	 * @return value of {@link #OPTION_PRPH_SETTINGS_FOR_CPU_STRID}.
	 */
	@NonNull String getContainsPrphSettingsForCpu();

	/**
	 * @return default licence of the component.
	 */
	@NonNull String getDefaultLicence();

	/**
	 * Returns licence for given CPU.
	 * @return licence of the component.
	 */
	@NonNull String getLicenceForCpu(@NonNull String cpuName, @NonNull String coreId);

	/**
	 * Returns flag indicating if this is template or real project bean.
	 * @return bool indicator of instance or template to be instantiated
	 */
	public boolean isTemplate();

	/**
	 * @return true when this is a demo driver.
	 */
	public boolean isDemoDriver();

	/**
	 * @return true if this is peripheral initialization component.
	 */
	public boolean isPeripheralInit();

	/**
	 * @return true if the component can be filtered by processor.
	 */
	public boolean isFilterableByProcessor();

	/**
	 * Sharing mechanism is enabled by option {@link #OPTION_SHARED_DRIVER_SUPPORT_STRID}.
	 * @return shared mechanism supported &#10141; {@code true}.
	 */
	public boolean isSharedDriverSupported();

	/**
	 * @return categories of the component.
	 */
	@NonNull Collection<String> getCategories();

	/**
	 * @return tags of the component.
	 */
	@NonNull Collection<String> getTags();

	/**
	 * @return supported derivative dependency interfaces.
	 */
	@NonNull Collection<String> getSupportedDerivativeDependencyInterfaces();

	/**
	 * @return supported compilers.
	 */
	@NonNull Collection<String> getSupportedCompilers();

	/**
	 * @return supported derivative processor components.
	 */
	@NonNull Collection<String> getSupportedDerivativeProcessors();

	/**
	 * Retrieves reference of the component.
	 * @return the component reference or null.
	 */
	@Nullable IComponentReference getComponentReference();
}
