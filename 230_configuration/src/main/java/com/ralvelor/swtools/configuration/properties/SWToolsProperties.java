package com.ralvelor.swtools.configuration.properties;

import com.ralvelor.swtools.common.ui.utils.swt.HeadlessSingleton;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.core.runtime.preferences.BundleDefaultsScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

/**
 * The tools is configured with system properties
 */
@NonNullByDefault
public class SWToolsProperties {

	/**
	 * Data version for versions of json files and also for rest interface definitions 
	 */
	public static final String REST_API_DATA_VERSION = "15.0";
	/**
	 * Property to override rest api data version
	 */
	public static final String REST_API_DATA_VERSION_PROPERTY = "com.ralvelor.restapi.version";

	/**
	 * Preferences API version, note this is different from REST_API_DATA_VERSION 
	 */
	public static final String PREFERENCES_API_VERSION = "15.0";
	
	/** Bundle name for IDE specific property setting */
	public static final String IDE_PREFERENCES_BUNDLE = "com.ralvelor.swtools.eclipse";

	/**
	 * When set, headless mode is on
	 */
	public static final String HEADLESS_PROPERTY = "com.ralvelor.swtools.core.console";
	/**
	 * Used to test some test code scenarios 
	 */
	public static final String TEST_SILENT_MODE = "com.swtools.test.silentMode";
	/**
	 * Test mode is on/off 
	 */
	public static final String TEST_MODE = "com.swtools.testMode";
	/**
	 * These verification and power-down flags are not backed by any property. They start false and
	 * change only through the setters below, and they hold for the whole class, not per
	 * configuration.
	 */
	private static boolean mIsVerificationOn = false;
	private static boolean mIsDetailedVerificationOn = false;
	private static boolean mIsPowerDownModesOn = false;

	/**
	 * When set measure operations and log them
	 */
	public static final String MEASURE_PERFORMANCE_MODE = "com.swtools.measure.performance.log";
	public static final String NEW_CONFIG_DIALOG_HIDE_VERSION = "com.ralvelor.swtools.framework.hide.sdk.version";

	/**
	 * Development with recently generated static data, don't update static data
	 */
	public static final String DEVELOPMENT_NO_UPDATE = "com.ralvelor.devel.local.data";
	/**
	 * Product directory name
	 */
	static final String PRODUCT_DIR_NAME = "com.ralvelor.product.dirname";
	/**
	 * Product name
	 */
	static final String PRODUCT_NAME = "com.ralvelor.product.name";
	/**
	 * Development with RAP username
	 */
	public static final String DEVELOPMENT_RAP_USER = "com.ralvelor.devel.rap.user";
	/**
	 * When set. analytics is not used
	 */
	public static final String ANALYTICS_DISABLE = "com.ralvelor.analytics.disable";
	/**
	 * When set the fixed columns in pins view are disabled
	 */
	public static final String PINS_VIEW_FIXED_COLUMNS_DISABLE = "com.ralvelor.swtools.pins.fixed.columns.disable";
	
	/**
	 * Don't update some component's data files
	 */
	public static final String COMPONENTS_SMART_UPDATE_DISABLE = "com.ralvelor.components.smartupdate.disable";
	
	/**
	 * When set disables Pins model caching in Pins Manager
	 */
	public static final String PINS_CACHE_MODEL_DISABLE = "com.ralvelor.swtools.pins.cache.model.disable";
	
	/**
	 * When set disables Pins code generation script caching in Pins Manager
	 */
	public static final String PINS_CACHE_CODE_GEN_SCRIPT_DISABLE = "com.ralvelor.swtools.pins.cache.codegenscript.disable";
	
	/**
	 * When set disables Pins code generation script timeout check.
	 */
	public static final String PINS_CODE_GEN_SCRIPT_TIMEOUT_DISABLE = "com.ralvelor.swtools.pins.codegenscript.timeout.disable";

	/**
	 * When set, enables logging of profiler events.
	 */
	public static final String PROFILER_ENABLE_LOGGING = "com.ralvelor.swtools.profiler";

	/**
	 * When set disables DDR code generation script caching
	 */
	public static final String DDR_CACHE_CODE_GEN_SCRIPT_DISABLE = "com.ralvelor.swtools.ddr.cache.codegenscript.disable"; //$NON-NLS-1$


	/**
	 * Set code generation script timeout.
	 */
	public static final String CODE_GEN_TIMEOUT = "com.ralvelor.swtools.codegenscript.timeout";

	/**
	 * When set, force to use new mechanism of loading Peripherals components, where peripheral definition may consist of several *.per files
	 */
	public static final String PERIPH_COMPONENTS_LOADING_NEW_MECHANISM = "com.ralvelor.swtools.periph.components.loading.new"; //$NON-NLS-1$

		/**
	 * SWT REST API server port. When set, value is used as default port instead of standard default port 11001
	 */
	public static final String RESTAPI_PORT_PROPERTY_NAME = "com.ralvelor.swtools.restapi.server.port"; //$NON-NLS-1$
	
	/**
	 * SWT REST API server default port.
	 */
	public static final int RESTAPI_DEFAULT_PORT = 11001;
	
	/**
	 * Test the static test settings used to assure PERIPHERALS VERIFY INIT CONFIG procedure works properly. 
	 * Finds invalid records in *.periph.config.data or *.periph.config.static.data of this kind:<br> 
	 * : Invalid power_initMode of AIPSTZ_SUBMODULE_0 in CCM_STOP_CFG_CPULPM_AND_AIPSTZ01_AND_SC: true<br>
	 * For complete list of modes verification use {@link #PERIPH_VERIFY_PERIPHERALS_COVERAGE_BY_COMPONENTS}
	 */
	public static final String PERIPH_VERIFY_TYPEID_TYPE_MATCH_CHECK = "com.ralvelor.swtools.periph.verify.ignore_typeid_type_match_check.disable"; //$NON-NLS-1$
	
	/**
	 * Test to assure that static pairs of <code>typeId/typeInstanceId->component</code> (see Peripheral::mPeriphComponentIdentity) cover all peripherals with init modes. 
	 * Finds peripherals with init modes and missing components.
	 * Set only if you want to verify such coverage (some more data are printed out)
	 */
	public static final String PERIPH_VERIFY_PERIPHERALS_COVERAGE_BY_COMPONENTS = "com.ralvelor.swtools.periph.verify.peripherals_coverage_by_components.enable"; //$NON-NLS-1$
	
	/**
	 * Main window title prefix preceding default title with Revision and product info. Use it together with headless
	 * for testing purposes.
	 */
	public static final String MAIN_WINDOW_TITLE_PREFIX = "com.ralvelor.swtools.title.prefix";
	
	/**
	 * Disables removal of temporary files reused by code generation script in next runs
	 */
	public static final String DISABLE_REMOVAL_OF_TEMPORARY_PLU_FILES = "com.ralvelor.swtools.plu.optimization.temproraryfiles.removal.disable";

	/**
	 * Specifies binary executing file displayed with Filemanager
	 */
	public static final String FILE_MANAGER = "com.ralvelor.swtools.file_manager";
	
	/**
	 * Answers <code>true</code> if system property <code>propertyKey</code> is true
	 * @param propertyKey - property key
	 * @return <code>true</code> if the system property is "true"
	 */
	public static boolean isPropertyTrue(final String propertyKey) {
		// Boolean.getBoolean reads system properties only and matches "true" without regard to
		// case. Any other value, or no value, gives false. Flags checked this way ignore the
		// bundle defaults that getProperty also consults.
		return Boolean.getBoolean(propertyKey);
	}
	
	/**
	 * Tells whether test mode property is true
	 * @return <code>true</code> if test mode is on
	 */
	public static boolean isTestOn() {
		// Only a system property equal to "true", in any case, turns test mode on. Bundle defaults
		// are never consulted here.
		return isPropertyTrue(TEST_MODE);
	}

	public static void setVerificationMode(boolean enabled) {
		mIsVerificationOn = enabled;
	}

	public static boolean isVerificationOn() {
		return mIsVerificationOn;
	}

	public static void setDetailedVerificationMode(boolean enabled) {
		mIsDetailedVerificationOn = enabled;
	}

	public static boolean isDetailedVerificationOn() {
		return mIsDetailedVerificationOn;
	}
	
	/**
	 * Enables or disables power down modes
	 * @param enabled
	 */
	public static void enablePowerDownModes(boolean enabled) {
		mIsPowerDownModesOn = enabled;
	}

	public static boolean isPowerDownModesEnabled() {
		return mIsPowerDownModesOn;
	}

	/**
	 * While doing some development, don't update generated static content 
	 * @return <code>true</code> if static data should not be updated
	 */
	public static boolean isDevelopmentWithNoDataUpdateOn() {
		return isPropertyTrue(DEVELOPMENT_NO_UPDATE);
	}
	
	/**
	 * Provides property value with <code>propertyName</code>, first search for 'system' properties then for
	 * bundle defaults preferences of {@link #IDE_PREFERENCES_BUNDLE}.
	 * @param propertyName - property key
	 * @param defaultValue - default value that is returned when property specified with <code>propertyName</code> is not found
	 * @return {@link String} property value or <code>defaultValue</code>
	 */
	public static @Nullable String getProperty(String propertyName, @Nullable String defaultValue) {
		 // System properties are looked up first so that a value given on the command line always
		 // wins over the bundle defaults. A system property set to an empty string counts as set
		 // and is returned as is.
		 String value = System.getProperty(propertyName);
		 if(value != null) {
			 return value;
		 }

		 // The bundle defaults node of the IDE bundle is the second source. If there is no node,
		 // the default value is used.
		 IEclipsePreferences node = BundleDefaultsScope.INSTANCE.getNode(IDE_PREFERENCES_BUNDLE);
		 if( node != null) { 
			 // A null fallback lets a missing key be told apart from a stored value, so
			 // defaultValue is applied in one place only.
			 value = node.get(propertyName, null);
			 if(value != null) {
				 return value;
			 } 
		 }
		 
		 return defaultValue;
	}
	
	/**
	 * This returns null when neither system properties nor bundle defaults hold the key.
	 */
	public static @Nullable String getProperty(String propertyKey) {
		return getProperty(propertyKey, null);
	}

	/**
	 * Tells that headless mode is on as property <code>HEADLESS_PROPERTY</code> is 'true' 
	 * or singleton provider {@link HeadlessSingleton} is set
	 * @return <code>true</code> if headless mode is on
	 */
	@SuppressWarnings("all")
	public static boolean isHeadlessOn() {
		// Either source is enough to turn headless mode on. The property cannot switch it off once
		// a singleton provider is set.
		if (isPropertyTrue(HEADLESS_PROPERTY) || HeadlessSingleton.isSingletonProviderSet()) {
			return true;
		}
		return false;
	}

	/**
	 * Product name
	 * @return String
	 */
	public static String getProductName() {
		String value = getProperty(PRODUCT_NAME, "swtools");
		// The non-null default is returned whenever both lookups miss, so value can be null only
		// if a source itself yields null.
		assert value != null;
		return value;
	}
	
	/**
	 * Product directory name
	 * @return String
	 */
	public static String getProductDirName() {
		String value = getProperty(PRODUCT_DIR_NAME, "swtools");
		assert value != null;
		return value;
	}
	
	/**
	 * get code generation timeout, see also {@link SWToolsProperties#CODE_GEN_TIMEOUT} 
	 * @return timeout value as string
	 */
	public static String getCodeGenTimeout() {
		// The value is passed on as an unparsed string. A non-numeric override reaches callers
		// unchanged, so they must handle parse failures.
		String value = getProperty(CODE_GEN_TIMEOUT, "15000");
		assert value != null;
		return value;
	}

	/**
	 * Provides REST API port used by the REST API server in the SWT, see {@link SWToolsProperties#RESTAPI_PORT_PROPERTY_NAME}<br>
	 * Default {@link SWToolsProperties#RESTAPI_DEFAULT_PORT}
	 * @return int port number to be used for REST API server on localhost
	 */
	public static int getRestApiServerPort() {
		int port = RESTAPI_DEFAULT_PORT;
		try {
			// An unset property gives parseInt a null argument, which throws NumberFormatException
			// just like a non-numeric value, so both cases fall back to 11001. A parsed value is
			// returned as is, with no range check.
			port = Integer.parseInt(getProperty(RESTAPI_PORT_PROPERTY_NAME));
		} catch (NumberFormatException ignore) {
			// port is not number, use default one
		}
		return port;
	}

	/**
	 * Returns default rest api data version. Note this value can be overrided by
	 * system property REST_API_DATA_VERSION_PROPERTY.
	 * 
	 * @return result - see {@link SWToolsProperties#REST_API_DATA_VERSION}
	 */
	public static String getDefaultDataRestApiVersion() {
		// Because this goes through getProperty, the override may come from a system property or
		// from the IDE bundle defaults. Only when both are absent is the built-in version used.
		final String overridenVersion = getProperty(REST_API_DATA_VERSION_PROPERTY);
		return overridenVersion != null ? overridenVersion : REST_API_DATA_VERSION;
	}
}
