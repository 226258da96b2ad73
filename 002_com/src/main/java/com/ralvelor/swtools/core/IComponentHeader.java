package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.repositories.IComponentReference;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * This represents generic interface to component header. It can be used to access data from internal XML header representation
 * for Embedded components
 *
 */
public interface IComponentHeader {

	/**
	 * These option keys match child element names of the Options element, because BeanLoader fills
	 * the options map using those names as keys.
	 */
	@NonNull
	final String OPTION_SHARED_DRIVER_SUPPORT_STRID = "SharedDriverSupport"; //$NON-NLS-1$

	@NonNull
	final String OPTION_SHORTCUT_STRID = "Shortcut"; //$NON-NLS-1$

	@NonNull
	final String OPTION_ONE_BEAN_INSTANCE_STRID = "OneBeanInstance"; //$NON-NLS-1$

	@NonNull
	final String OPTION_PRPH_SETTINGS_FOR_CPU_STRID = "PrphSettingsForCpu"; //$NON-NLS-1$

	@NonNull
	final String OPTION_LICENCE_STRID = "Licence"; //$NON-NLS-1$

	@NonNull
	final String OPTION_TAGS_STRID = "Tags"; //$NON-NLS-1$

	/**
	 * Indication key for declaring this component dependent on processor defined through derivative_... settings
	 *
	 * @see getOptionsEntryString
	 */
	@NonNull
	final String OPTION_SUPPORTED_DERIVATIVES_DEPENDENCY_INTERFACE_STRID = "supported_derivatives_dependency_interface"; //$NON-NLS-1$

	/**
	 * Indication key to get information about required compiler for this component
	 *
	 * @see getOptionsEntryString
	 */
	@NonNull
	final String OPTION_SUPPORTED_COMPILER_STRID = "supported_compiler"; //$NON-NLS-1$

	/**
	 * Indication key to get information about ID of required processor for this component (in CDB library)
	 *
	 * @see getOptionsEntryString
	 */
	@NonNull
	final String OPTION_SUPPORTED_DERIVATIVE_PROCESSOR_COMPONENT_STRID = "supported_derivative_processor_component"; //$NON-NLS-1$

	/**
	 * BeanLoader sets CDBFlags only to CDB_MUST_BE_USED or CDB_NOT_USED, and only when
	 * DriverContainsInfoAboutSupportedProcessors is present.
	 */
	static final int CDB_USE_DEMO_DRIVER = 0; // use demo Init driver
	static final int CDB_NOT_USED = 1; // don't use CDB
	static final int CDB_MUST_BE_USED = 2; // CDB must be used

	/**
	 * This makes sense for original (external) components. Internal components have type (attribute type) = requestedType
	 *
	 * @return type associated with this component wrapper. This is component type identifier, as known in component library
	 *         (this is unique inside category !!!!).
	 */
	@NonNull
	String getType();

	/**
	 * @return Returns component UUID or null if it isn't defined.
	 */
	@Nullable
	String getUUID();

	/**
	 * @return Returns component UUID if it is defined or or type otherwise.
	 */
	@NonNull
	String getUUIDorType();

	String getType(String renderPhase);

	/**
	 *
	 * @return shared element id (in other phase than bean instantiation/creation)
	 */
	String getRequestedType();

	/**
	 * Returns type string displayed in UI. That means "Bean" string or XXX_Init name for embedded ...
	 */
	String getTypeForUI();

	/**
	 * Internal component repository reference. This info is possibly used to compile component library information for
	 * registration/remove
	 *
	 * @return
	 */
	@Nullable
	String getBaseComponentRepository();

	/**
	 * @return readable version information for this component header ... released information
	 */
	@Nullable
	String getVersion();

	/**
	 * @return description for GUI purpose (dialogbox when resource component is selected), describe purpose of this component
	 *         (task)
	 */
	@Nullable
	String getDescription();

	/**
	 * @return the originRepository is repository description name (remote or local) from which this component has been imported
	 */
	@Nullable
	String getOriginRepository();

	/**
	 * @return the sharedData is list of keys from shared data component in the same imported set of components
	 */
	@Nullable
	List<String> getSharedDataList();

	/**
	 * Declaration for CPU special bean, which represents dummy component equivalent for processor settings in component levels
	 * rule
	 *
	 * @return true if component is declared as CPU bean - it's never part of project, it just can provide some information to
	 *         other components
	 */
	boolean isCpuBean();

	/**
	 * For these components (typically CPUs or template components) Init_Bean descriptor is built. This consists of other UUIDs
	 * (of components referred by project template) instead of Codes (used for internal manager purposes)
	 */
	boolean isTemplate();

	/**
	 * @return if component supports demo driver (template components are supposed to have demo driver)
	 */
	boolean isDemoDriver();

	/**
	 * Whether this driver is intended for general initialization operation only, required context is less than or adaptation is
	 * not required.
	 */
	boolean isPeripheralInit();

	/**
	 * Returns false if driver should be applicable/filterable for supported processors (real CPU devices). If this is false,
	 * driver is still visible in any project, but it's applicable for some specific processors/devices
	 */
	boolean isFilterableByProcessor();


	/**
	 * @return true if component supports shared driver mode - this is just declaration, but generating shared driver is valid
	 *         step, driver is to be generated only for components, which are shared whether OK
	 */
	boolean isSharedDriverSupported();

	/**
	 * @return String, String, List<String>
	 */
	@Nullable
	Object getAttribute(String type);

	/**
	 * BeanLoader passes a map holding the last value of each repeated option name. The full
	 * ordered list goes to BeanHeader separately.
	 */
	void setOptions(@NonNull HashMap<String, String> optionsHashMap);

	@NonNull
	HashMap<String, String> getOptions();

	/**
	 *
	 * @return true if bean should be used for sharing data (inheritance) only, don't generate anything in RunMode
	 */
	boolean isForSharingOnly();

	/**
	 *
	 * @return String
	 */
	@Nullable
	String getName();

	/**
	 * BeanLoader fills this from the BeanLevel option text, interned, and only when that element
	 * is present.
	 */
	String getLevel();

	/**
	 * BeanLoader fills this from Header/Author, interned, and keeps the earlier value when the
	 * element is missing.
	 */
	String getAuthor();

	/**
	 *
	 * @return list of option values
	 */
	@NonNull
	List<String> getArrayOption(String optionName);

	long getLastModified();

	/**
	 * @return Shortcut identifier for notification of intended action for shortcut or empty list
	 */
	@NonNull
	String getShortcut();

	/**
	 * @return option string
	 */
	@NonNull
	String getOneBeanInstance();

	/**
	 * @return option string defining whether driver contains settings (set of scripts) for CPU peripherals - internally
	 *         supported CPU
	 */
	@NonNull
	String getContainsPrphSettingsForCpu();

	/**
	 * @return license string defining for which CPU has been driver purchased. Default license is Mongoose driver license
	 *         "none". Real license is used in case when driver can be purchased/used for CPUs with code different to Mongoose one
	 *         (internally supported CPU). External (standalone) CPU uses license number in CPU (as declared through Driver
	 *         settings).
	 */
	@NonNull
	String getDefaultLicence();

	/**
	 * @param cpuName
	 * @param cpuLevel
	 * @return license string defining for which CPU has been driver purchased. Default license is Mongoose driver license
	 *         "none/none". Real license is used in case when driver can be purchased/used for CPUs with code different to Mongoose
	 *         one (internally supported CPU). External (standalone) CPU uses license number in CPU (as declared through Driver
	 *         settings).
	 */
	@NonNull
	String getLicenceForCpu(@NonNull String cpuName, @NonNull String cpuLevel);

	/**
	 * @return Collection of all search tags used to define and search components.
	 */
	@NonNull
	Collection<String> getTags();

	/**
	 * @return Collection of tags defining what is required for the compiler to process component output
	 */
	@NonNull
	Collection<String> getSupportedDerivativeDependencyInterfaces();

	/**
	 * @return Returns names of required compiler settings for code generated from this component
	 */
	@NonNull
	Collection<String> getSupportedCompilers();

	/**
	 * @return Returns identifiers of processor components supported by this component
	 */
	@NonNull
	Collection<String> getSupportedDerivativeProcessors();

	/**
	 * @return reference to this component all data refers to, this is now used just for resource component references with custom
	 *         API driver implementation (matlab scope, for task components other component is always Bean)
	 */
	@Nullable
	IComponentReference getComponentReference();

}
