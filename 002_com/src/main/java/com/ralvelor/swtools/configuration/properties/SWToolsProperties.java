package com.ralvelor.swtools.configuration.properties;

import com.ralvelor.swtools.common.ui.utils.swt.HeadlessSingleton;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.core.runtime.preferences.BundleDefaultsScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

/**
 * This class is a centralized place for SW Tools properties.
 */
@NonNullByDefault
public class SWToolsProperties {

  /** 
   * The REST API version.
   * Do not modify or delete this field's declaration!
   */
  public static final String REST_API_DATA_VERSION = "25.06";
  
  /**
   * The name of the System property that can be used for debug purposes and to override the version of the data to be loaded
   * In case this property is not set, the REST_API_DATA version is used.
   */
  public static final String REST_API_DATA_VERSION_PROPERTY = "com.ralvelor.restapi.version";
  
  /**  
   * NOTE: The version of ConfigTools Preferences API.<br>
   * Needs to be updated when a change is made to the API.
   */
  public final static String PREFERENCES_API_VERSION = "25.06";
  
  /** Name of the plug-in for default preferences. The Class properties will be stored and loaded using the Eclipse preferences subsystem. */
  public static final String IDE_PREFERENCES_BUNDLE = "com.ralvelor.swtools.eclipse";
  
  /** Check this in Eclipse to avoid NPEs related to UI in RestApi tests */
  public static final String HEADLESS_PROPERTY = "com.ralvelor.swtools.core.console";
  
  /** 
   * If this property is set to true the tests are run in silent mode
   */
  public static final String TEST_SILENT_MODE = "com.swtools.test.silentMode";

  /** Check this in Eclipse to enable the test mode */
  public static final String TEST_MODE = "com.swtools.testMode";
  
  /** 
   * Check this in Eclipse to enable legacy test mode.
   * 
   * Legacy test Mode partially disables semantic validation so that already generated old projects 
   * are not modified after generation and the system can be used on such data. 
   */
  public static final String LEGACY_TEST_MODE = "com.swtools.legacyTest";

  /** <code>true</code> if the validation is run after any build. */
  private static boolean mIsVerificationOn = false;
  
  /** <code>true</code> if some special optional validations are run after any build. */
  private static boolean mIsDetailedVerificationOn = false;
  
  /** <code>true</code> if power-down modes are enabled on the peripheral page */
  private static boolean mIsPowerDownModesOn = false;
  
  /** Enables JUnit tests to log performance-related info */
  public static final String MEASURE_PERFORMANCE_MODE = "com.swtools.measure.performance.log";
  
  /** This property enables the Wizard to show configuration names instead of SDK versions**/
  public final static String NEW_CONFIG_DIALOG_HIDE_VERSION = "com.ralvelor.swtools.framework.hide.sdk.version";
  
  /**
   * Setting the system property with the name <code>DEVELOPMENT_NO_UPDATE</code> to <code>true</code> instruct the
   * Config Tools not to update the components, SDK or utilities stored in User data folder. 
   */
  public static final String DEVELOPMENT_NO_UPDATE = "com.ralvelor.devel.local.data";
  /** A System property that can be used to set the archive filename from which the new data files will be copied. */
  public static final String DATA_UPDATE = "com.ralvelor.swtools.data.update";
  /** Set the product directory name. */
  static final String PRODUCT_DIR_NAME = "com.ralvelor.product.dirname";
  /** Set the name of the application.*/
  static final String PRODUCT_NAME = "com.ralvelor.product.name";
  /** Set the NXP user to be used by the RAP */
  public static final String DEVELOPMENT_RAP_USER = "com.ralvelor.devel.rap.user";

  /** Disables analytics. */
  public static final String ANALYTICS_DISABLE = "com.ralvelor.analytics.disable";

  /** Disabled the groups for fixed columns (RUN & Clocks/Peripherals) / Used by Pins view only **/
  public static final String PINS_VIEW_FIXED_COLUMNS_DISABLE = "com.ralvelor.swtools.pins.fixed.columns.disable";
  
  /** Disabled smart update of components **/
  public static final String COMPONENTS_SMART_UPDATE_DISABLE = "com.ralvelor.components.smartupdate.disable";
  /** Disable the cache of the initial state of the pins module (RUN & Clocks/Pins). */
  public static final String PINS_CACHE_MODEL_DISABLE = "com.ralvelor.swtools.pins.cache.model.disable";
  /** Disable caching the generated code if GUI is not available (console mode) */
  public static final String PINS_CACHE_CODE_GEN_SCRIPT_DISABLE = "com.ralvelor.swtools.pins.cache.codegenscript.disable";
  /** Disable the time limit for the code generation in the Pins module. */ 
  public static final String PINS_CODE_GEN_SCRIPT_TIMEOUT_DISABLE = "com.ralvelor.swtools.pins.codegenscript.timeout.disable";
  /** Enable the logging produced by profiler plugin */
  public static final String PROFILER_ENABLE_LOGGING = "com.ralvelor.swtools.profiler";
  /** Disable caching the generated code if GUI is not available (console mode) by the DDR module */
  public static final String DDR_CACHE_CODE_GEN_SCRIPT_DISABLE = "com.ralvelor.swtools.ddr.cache.codegenscript.disable";
  /** The timeout regulating the default code generation */
  public static final String CODE_GEN_TIMEOUT = "com.ralvelor.swtools.codegenscript.timeout";
  /**
   * The name of the property holding the SW Tools REST API server port.  
   */
  public static final String RESTAPI_PORT_PROPERTY_NAME = "com.ralvelor.swtools.restapi.server.port";
  
  /**
   * The default port.
   */
  public static final int RESTAPI_DEFAULT_PORT = 11001;
  
  /**
   * This property controls whether typeid-defined type should match the type of the matching peripheral or not.
   * It generates one warning per occurence.
   *
   * If one component is defined with a type 'A' and it matches one peripheral declared with type 'B' then an exception will be thrown if this component is used for the generation of such peripheral.
   * This is to avoid using components declared for a given IP on another IP with the same code name.
   */
  public static final String PERIPH_VERIFY_TYPEID_TYPE_MATCH_CHECK = "com.ralvelor.swtools.periph.verify.ignore_typeid_type_match_check.disable";
  
  /**
   * Enable/disable the verification of the coverage of mandatory components for of included peripherals.
   * It generates one warning per occurence.
   *
   * The project verification will look at every mandatory component of every included peripheral in the current processor and will generate one warning per mandatory component that is not covered by any component instance.
   */
  public static final String PERIPH_VERIFY_PERIPHERALS_COVERAGE_BY_COMPONENTS = "com.ralvelor.swtools.periph.verify.peripherals_coverage_by_components.enable";

  /**
   * Enable/disable the new mechanism for loading components (e.g. not loading them from Cpu XML anymore).
   */
  public static final String PERIPH_COMPONENTS_LOADING_NEW_MECHANISM = "com.ralvelor.swtools.periph.components.loading.new";
 
  /** 
   * This flag enables the System Manager expert mode which allowes selecting externally defined System Managers
   * The value of the property must be set to TRUE for the expert mode to be enabled
   * By default this mode is not enabled 
   */
  public static final String SYSTEM_MANAGER_EXPERT_MODE = "com.ralvelor.swtools.system_manager.expert_mode";
  
  /** The workbench main window TITLE prefix specified by the user via command line*/
  public static final String MAIN_WINDOW_TITLE_PREFIX = "com.ralvelor.swtools.title.prefix";
  /** Prevents execution of the code removing the PLU stub code*/
  public static final String DISABLE_REMOVAL_OF_TEMPORARY_PLU_FILES = "com.ralvelor.swtools.plu.optimization.temproraryfiles.removal.disable";
  /** The file manager property. */
  public static final String FILE_MANAGER = "com.ralvelor.swtools.file_manager";
  
  /**
   * Returns <code>true</code> if the given property has {@code true} value.
   * 
   * @param property
   *          The property name.
   * @return <code>true</code> if the value is {@code true}.
   */
  public static boolean isPropertyTrue(String property) {
    // Boolean.getBoolean reads System properties only, unlike getProperty, so flags checked here
    // are never taken from the Eclipse preferences. The comparison with "true" ignores case.
    return Boolean.getBoolean(property);
  }
  
  /** <p>This function is used to identify whether the Test mode is ON and for this it uses the {@link #TEST_MODE} property.</p>
   * <p>If this property is set to {@code true} that this function will return {@code true}.</p>
   * @return {@code true} if the TEST_MODE is activated. */
  public static boolean isTestOn() {
    return isPropertyTrue(TEST_MODE);
  }
  
  /** Sets the verification mode assuming that the user didn't set the <code>-Dverify=true/false</code> flag.
   * @param enabled */
  public static void setVerificationMode(boolean enabled) {
    // Takes effect only while no "verify" property or preference is set; see isVerificationOn.
    mIsVerificationOn = enabled;
  }
  
  /** The verification flag. */
  public static final String VERIFICATION_FLAG = "verify";
  /** <p>This function is used to identify whether the Verification is ON and for this it uses the <code>VERIFICATION_FLAG</code> property.</p>
   * <p>If this property is set to <code>true</code>, this function will return {@code true}.</p>
   * @return {@code true} if the Verification mode is activated. */
  public static boolean isVerificationOn() {
    String verifProp = SWToolsProperties.getProperty(VERIFICATION_FLAG);
    // An explicit "verify" property or preference always wins, so "-Dverify=false" turns
    // verification off even when detailed verification is on. Without it, either setter flag
    // enables verification. Any value other than a case-insensitive "true" reads as false.
    return (verifProp != null) ? Boolean.parseBoolean(verifProp) : 
        (mIsVerificationOn || isDetailedVerificationOn());
  }
  
  /** Sets the detailed verification mode.
   * @param enabled */
  public static void setDetailedVerificationMode(boolean enabled) {
    mIsDetailedVerificationOn = enabled;
  }
  
  /** The detailed verification flag. */
  public static final String DETAILED_VERIFICATION_FLAG = "verify-detailed";
  /** <p>This function is used to identify whether the Verification is ON and for this it uses the <code>DETAILED_VERIFICATION_FLAG</code> property.</p>
   * <p>If this property is set to <code>true</code>, this function will return {@code true}.</p>
   * @return {@code true} if the Verification mode is activated. */
  public static boolean isDetailedVerificationOn() {
    String verifProp = SWToolsProperties.getProperty(DETAILED_VERIFICATION_FLAG);
    // Same precedence as isVerificationOn: a System property or preference overrides the flag set
    // by setDetailedVerificationMode.
    return (verifProp != null) ? Boolean.parseBoolean(verifProp) : mIsDetailedVerificationOn;
  }
  
  /** Enables power-down modes on the peripheral page. */
  public static void enablePowerDownModes(boolean enabled) {
    // Held only in this static field, so the setting lasts for the running JVM and is never read
    // from a property.
    mIsPowerDownModesOn = enabled;
  }
  
  /** Returns {@code true} if power-down modes are enabled. Default is {@code false}. */
  public static boolean isPowerDownModesEnabled() {
    return mIsPowerDownModesOn;
  }

  
  /** <p>This function is used to identify whether the flag <code>-Dcom.nxp.devel.local.data</code> is activated.</p>
   * <p>If this property is set to {@code true} that this function will return {@code true}.</p>
   * @return {@code true} if the <code>-Dcom.nxp.devel.local.data=true</code> flag is activated. */
  public static boolean isDevelopmentWithNoDataUpdateOn() {
    return isPropertyTrue(DEVELOPMENT_NO_UPDATE);
  }
  
  /**
   * Returns the property value or {@code null} if not set.
   * 
   * @param property
   *          The property name.
   * @param defaultValue
   *          The default value which will be used if property is not set.
   */
  public static @Nullable String getProperty(String property, @Nullable String defaultValue) {
    // Try to read the property value from System properties
    String value = System.getProperty(property);
    // A System property, even an empty string, takes precedence over the preference lookup and
    // over the default.
    if (value != null) {
      return value;
    }
    
    // Try to read the property value from an Eclipse plug-in preferences
    IEclipsePreferences prefs = BundleDefaultsScope.INSTANCE.getNode(IDE_PREFERENCES_BUNDLE);
    if (prefs != null) {
      String prefValue = prefs.get(property, null);
      if (prefValue != null) {
        return prefValue;
      }
    }
    return defaultValue;
  }

  /**
   * Returns the property value or {@code null} if not set.
   * 
   * @param property
   *          The property name.
   */
  public static @Nullable String getProperty(String property) {
    // Returns null when the property is set neither as a System property nor in the bundle
    // defaults.
    return getProperty(property, null);
  }
  
  /** @return <code>true</code> if the headless mode is on. */
  public static boolean isHeadlessOn() {
    // Either the System property set to true or a provider registered with HeadlessSingleton puts
    // the tools in headless mode.
    return isPropertyTrue(HEADLESS_PROPERTY) || HeadlessSingleton.isSingletonProviderSet();
  }
  
  /** Returns the product name */
  public static String getProductName() {
    String value = getProperty(PRODUCT_NAME, "swtools");
    // The non-null default means getProperty cannot return null here. The assert records this for
    // the null annotations and is checked only when assertions are enabled.
    assert value != null;
    return value;
  }
  
  /** Returns the product directory name */
  public static String getProductDirName() {
    String value = getProperty(PRODUCT_DIR_NAME, "swtools");
    assert value != null;
    return value;
  }
  
  /** Returns the timeout for the script to generate code by default, in miliseconds */
  public static String getCodeGenTimeout() {
    // The value is returned as text, so callers parse it themselves. The default 15000 ms is 15
    // seconds, and a non-numeric override is passed through unchanged.
    String value = getProperty(CODE_GEN_TIMEOUT , "15000");
    assert value != null;
    return value;
  }
    
  /**
   * Returns the port property, or the default one, as defined by the
   * {@link SWToolsProperties#RESTAPI_DEFAULT_PORT} variable, if the property is not set or not a number.
   * 
   */
  public static int getRestApiServerPort() {
    int port = RESTAPI_DEFAULT_PORT;
    try {
      // With the property unset, getProperty returns null and Integer.parseInt(null) throws
      // NumberFormatException, so both the missing and the malformed case keep 11001. A number
      // outside the port range is returned as parsed.
      port = Integer.parseInt(getProperty(RESTAPI_PORT_PROPERTY_NAME));
    } catch (NumberFormatException e) {
      // Just keep the default value
    }
    return port;
  }

  /** @return The default REST API version for data loading. It is overridden by the value of {@link #REST_API_DATA_VERSION_PROPERTY} if that property is set. */
  public static String getDefaultDataRestApiVersion() {
    String overridenVersion = getProperty(REST_API_DATA_VERSION_PROPERTY);
    // An override replaces the built-in version verbatim; even an empty string counts as set.
    return overridenVersion != null ? overridenVersion : REST_API_DATA_VERSION;
  }

  /**
   * Returns the property {@link #PERIPH_COMPONENTS_LOADING_NEW_MECHANISM} or it's default
   * value {@link Boolean#TRUE} if the property is not set.
   */
  public static boolean shouldNewComponentLoadingMechanismBeUsed() {
    // Defaults to true, so the new mechanism stays on unless the property is set to something
    // other than a case-insensitive "true", e.g. "false" or "no".
    return Boolean.parseBoolean(getProperty(PERIPH_COMPONENTS_LOADING_NEW_MECHANISM, Boolean.TRUE.toString()));
  }

  /**
   * Returns <code>true</code> if the property {@link #SYSTEM_MANAGER_EXPERT_MODE} is set to TRUE, and <code>false</code> otherwise
   *  
   */
  public static boolean isSystemManagerExpertModeEnabled() {
    // Defaults to false; only a case-insensitive "true" enables the expert mode.
    return Boolean.parseBoolean(getProperty(SYSTEM_MANAGER_EXPERT_MODE, Boolean.FALSE.toString()));
  }

  /** 
   * Returns the file name of the archive from which the new data files will be copied.
   */
  public static @Nullable String getForceUpdataData() {
    // Null when the property is not set.
    return getProperty(DATA_UPDATE);
  }
  
}
