package com.ralvelor.swtools.configuration;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.osgi.service.datalocation.Location;

@SuppressWarnings("nls")
public class PEConfiguration {

    private static final Logger LOGGER = LogManager.getLogger(PEConfiguration.class);

    /**
     * Plugin ID of com.ralvelor.swtools.core
     */
    public static final String COM_ELNERIX_PROCESSOREXPERT_CORE_PLUGIN_ID = "com.ralvelor.swtools.core"; //$NON-NLS-1$

    public static final String DIR_PRODUCT_DATA = "mcu_data";

    /**
     * Environment Variable name - defines path to the System data directory.<br>
     * If defined and existing, it is preferred to the default data location.<br>
     * If not defined, PE will use default data location.
     */
    private static final String ENV_MCU_SYSTEM_DIR = "MCU_SYSTEM_DIR";

    /**
     * Environment variable with the 'Common' Application Data Directory
     */
    private static final String ALLUSERSPROFILE = "ALLUSERSPROFILE";

    private static final String PROGRAMDATA = "ProgramData";

    /**
     * relative Application data Directory path in 'Common' Application Data Directory
     */
    private static final String APPLICATION_DATA = "Application Data";

    /**
     * Directory containing default configurations.
     */
    protected static final String DIR_REL_DEFAULT_CONFIGS = "Default";

    /**
     * Directory where configurations, components, ddr scripts, cpus and other data will be stored
     */
    public static final String DIR_PROCESSOR_EXPERT_SPACE = "NXP Configuration Tools";

    /**
     * NXP data directory inside general data directory
     */
    public static String DIR_NXP_DATA_DIR = null;

    /**
     * Relative path to the Configurations directory
     */
    public static final String ConfigRelDirectory = "Z_Config";

    /**
     * Relative path to the Components directory with respect to the following possible locations:
     * <ol>
     * <li>Environment variable <b>MCU_SYSTEM_DIR</b></li>
     * <li>System variable <b>MCU_SYSTEM_DIR</b></li>
     * <li>Configuration location <b>&lt;Installation FOLDER&gt;/mcu_data</b></li>
     * <li>Installation location <b>&lt;Installation FOLDER&gt;/mcu_data</b></li>
     * <li>Installation location <b>&lt;Installation FOLDER&gt;/../mcu_data</b></li>
     * </ol>
     * while the first existing location wins
     */
    public static final String BeansRelDirectory = "components";

    /**
     * Relative path to the DDR directory.
     */
    public static final String DDR_REL_DIRECTORY = "ddr";

    /**
     * Relative path to the CPUs directory with respect to the following possible locations:
     * <ol>
     * <li>Environment variable <b>MCU_SYSTEM_DIR</b></li>
     * <li>System variable <b>MCU_SYSTEM_DIR</b></li>
     * <li>Configuration location <b>&lt;Installation FOLDER&gt;/mcu_data</b></li>
     * <li>Installation location <b>&lt;Installation FOLDER&gt;/mcu_data</b></li>
     * <li>Installation location <b>&lt;Installation FOLDER&gt;/../mcu_data</b></li>
     * </ol>
     * while the first existing location wins
     */
    public static final String CPUsRelDirectory = "CPUs";

    /**
     * Relative path to the Build Tools directory with respect to the following possible locations:
     * <ol>
     * <li>Environment variable <b>MCU_SYSTEM_DIR</b></li>
     * <li>System variable <b>MCU_SYSTEM_DIR</b></li>
     * <li>Configuration location <b>&lt;Installation FOLDER&gt;/mcu_data</b></li>
     * <li>Installation location <b>&lt;Installation FOLDER&gt;/mcu_data</b></li>
     * <li>Installation location <b>&lt;Installation FOLDER&gt;/../mcu_data</b></li>
     * </ol>
     * while the first existing location wins
     */
    public static final String DriversRelDirectory = "Drivers";

    public static final String SWTOOLS_REL_DIR = SWToolsProperties.getProductDirName();

    public static String SystemDirectory = null;
    /**
     * DB Application directory name inside config directory
     */
    public static final String ALL_PROFILE_SUBDIR = "CWMCU_PE5_00";

    /**
     * Legacy data directory, placed under CPU directory
     */
    public static final String LEGACY_DATA_REL_DIR = "legacy_data";

    /**
     * DB Application directory name inside config directory (used as a subdirectory of config.ini for different types
     * of databases)
     */
    public static final String PE_CDB_SUBDIR = "KExCache";

    /**
     * Common Data Directory
     */
    private static String CommonApplicationDataDir = "";

    protected static String UserApplicationDataDir = "";

    /**
     * Framework data directory
     */
    public static String UserDataDirectory;

    public static String UserDirectory;

    /**
     * Default 'System Dir'. It is not related to the System Space.
     */
    private static String defaultSystemDirectory;

    private static final String SYSTEM_PROPERTY_USER_HOME = "user.home";
    private final static String CUSTOM_MCU_DATA_DIR = "com.ralvelor.mcudata.dir";
    public final static String FRAMEWORK_DATA_API_DIR = "mcu_data_v15";

    static {
        // No separator is inserted between the two parts, so this names a subdirectory only when
        // the install path ends with one. The value is replaced below once the search or the
        // fallback runs.
        SystemDirectory = new StringBuilder()
                .append(Platform.getInstallLocation().getURL().getPath())
                .append(DIR_PRODUCT_DATA).toString();

        // The dot prefix keeps the data directory hidden on Unix-like systems. The plain
        // comparison at the fallback strips it again.
        if (OSDetect.isWindows()) {
            DIR_NXP_DATA_DIR = "NXP";
        } else {
            DIR_NXP_DATA_DIR = ".nxp";
        }

        // Set default 'System Dir'
        Location location = Platform.getInstallLocation();
        String loc = location.getURL().getPath();
        // store default system dir
        SystemDirectory = UtilsText.safeToString(new Path(SystemDirectory));

        // Candidates are tried in list order, and the first one that is an existing directory
        // wins.
        List<String> searchExpertDir = new ArrayList<>();
        // The environment variable takes precedence over a system property of the same name.
        // Either one is added only if the path exists.
        String customSysDir = System.getenv(ENV_MCU_SYSTEM_DIR);
        if (customSysDir == null) {
            customSysDir = System.getProperty(ENV_MCU_SYSTEM_DIR);
        }
        if (customSysDir != null) {
            File f = new File(customSysDir);
            if (f.exists()) {
                try {
                    searchExpertDir.add(f.getCanonicalPath());
                } catch (IOException e) {
                    LOGGER.log(Level.WARNING, e.getMessage(), e);
                    searchExpertDir.add(f.getAbsolutePath());
                }
            }
        }

        // Configuration location: <parent-of-configuration>/mcu_data
        IPath path = new Path(loc);
        // The configuration location may be absent. When present, its last segment is dropped, so
        // "/opt/app/configuration/" yields "/opt/app/mcu_data".
        Location configLoc = Platform.getConfigurationLocation();
        if (configLoc != null) {
            String configLocStr = configLoc.getURL().getPath();
            searchExpertDir.add(new Path(configLocStr).removeLastSegments(1).append("mcu_data").toString());
        }
        // Install location: <path-to-product>/mcu_data
        searchExpertDir.add(path.append(DIR_PRODUCT_DATA).toString());

        // Install location: <path-to-product>/../mcu_data
        searchExpertDir.add(path.removeLastSegments(1).append(DIR_PRODUCT_DATA).toString());
        boolean found = false;
        for (String testedPath : searchExpertDir) {
            File f = new File(testedPath);
            if (f.isDirectory()) {
                found = true;
                setSystemDirectory(new Path(testedPath).toOSString());
                break;
            }
        }

        // The fallback path is used even if no such directory exists.
        if (!found) {
            // Fall back to a data directory derived from the install location
            path = new Path(loc);
            // For "/home/u/.nxp/tool/" the truncated path is "/home/u/.nxp". Its last segment
            // matches the data directory name, so "tool" is kept and the result is
            // "/home/u/.nxp/tool/mcu_data". For "/opt/tool/" the result is "/opt/mcu_data".
            IPath truncatedPath = path.removeLastSegments(1);

            // The last segment is dropped unless it is the NXP data directory itself
            String lastSegment = UtilsText.safeString(truncatedPath.lastSegment());

            String dataDir = DIR_NXP_DATA_DIR;
            // removing "." sign from directory names - to obtain equal strings
            if (OSDetect.isUnix()) {
                dataDir = DIR_NXP_DATA_DIR.replace(".", "");
                lastSegment = lastSegment.replace(".", "");
            }

            if (!dataDir.equalsIgnoreCase(lastSegment)) {
                path = truncatedPath;
            }

            path = path.append(DIR_PRODUCT_DATA);
            setSystemDirectory(path.toOSString());
        }

        // Snapshot taken after the search, so later setSystemDirectory calls do not change the
        // default.
        defaultSystemDirectory = SystemDirectory.toString();

        // Set Data Directories
        String allUsersProfile = System.getenv(ALLUSERSPROFILE);
        // An Application Data subfolder is preferred only when ProgramData is unset or empty. The
        // custom property overrides both.
        if (allUsersProfile != null) {
            CommonApplicationDataDir = allUsersProfile;

            if (new File(allUsersProfile + File.separator + APPLICATION_DATA).exists()
                    && (UtilsText.isEmpty(System.getenv(PROGRAMDATA)))) {
                CommonApplicationDataDir = allUsersProfile + File.separator + APPLICATION_DATA;
            }

            if (System.getProperty(CUSTOM_MCU_DATA_DIR) != null) {
                CommonApplicationDataDir = new File(System.getProperty(CUSTOM_MCU_DATA_DIR)).getAbsolutePath();
            }
        } else if (OSDetect.isUnix() || OSDetect.isMac()) {
            if (System.getProperty(CUSTOM_MCU_DATA_DIR) != null) {
                CommonApplicationDataDir = new File(System.getProperty(CUSTOM_MCU_DATA_DIR)).getAbsolutePath();
            } else {
                CommonApplicationDataDir = new File(System.getProperty(SYSTEM_PROPERTY_USER_HOME)).getAbsolutePath();
            }
        } else {
            // CommonApplicationDataDir stays empty here, so the directories below begin with the
            // separator.
            System.out.println("Cannot get env. variable " + ALLUSERSPROFILE);
        }

        // With a custom data directory, both user directories are that directory itself, with no
        // NXP or version subfolders. It is created without the world-writable flag. The assert is
        // checked only when assertions are enabled.
        if (System.getProperty(CUSTOM_MCU_DATA_DIR) != null) {
            UserDataDirectory = UserDirectory = UtilsText.safeString(CommonApplicationDataDir);
            File f = new File(UserDataDirectory);
            boolean created = f.exists() || f.mkdirs();
            assert created;
        } else {
            // For "C:\ProgramData" this gives "C:\ProgramData\NXP" and
            // "C:\ProgramData\NXP\mcu_data_v15".
            UserDirectory = CommonApplicationDataDir + File.separator + DIR_NXP_DATA_DIR;
            UserDataDirectory = UserDirectory + File.separator + FRAMEWORK_DATA_API_DIR;
            // In the shared all-users folder, the parent is created first so that it gets the
            // writable flag itself. Otherwise mkdirs would create it implicitly for the child
            // below, without the flag. A folder in the user's home keeps default permissions.
            if (allUsersProfile != null) {
                mkdirsWritable(new File(CommonApplicationDataDir + File.separator + DIR_NXP_DATA_DIR));
                mkdirsWritable(new File(UserDataDirectory));
            } else {
                File f = new File(UserDataDirectory);
                boolean created = f.exists() || f.mkdirs();
                assert created;
            }
        }
    }

    // Data directory which is common for all users.
    public static String getApplicationDataForAllUsers() {
        return CommonApplicationDataDir;
    }

    /**
     * Acts only on a missing directory, so an existing one keeps its permissions. The flag is set
     * on the last directory only, not on intermediate ones mkdirs creates. A failure to set it is
     * logged, not thrown.
     */
    private static void mkdirsWritable(final File dir) {
        if (!dir.exists()) {
            boolean created = dir.mkdirs();
            assert created;
            if (!dir.setWritable(true, false)) {
                LOGGER.warning("Cannot create data directory writable for everyone");
            }
        }
    }

    public static @Nullable String getUserHomeDirectory() {
        return System.getProperty(SYSTEM_PROPERTY_USER_HOME);
    }

    /**
     * A null argument is ignored and the previous directory stays in effect.
     */
    public static void setSystemDirectory(final @Nullable String SystemDirectory) {
        if (SystemDirectory == null) {
            return;
        }

        PEConfiguration.SystemDirectory = SystemDirectory;
    }

    public static String getSystemDirectory() {
        return SystemDirectory;
    }

    public static String getDataDirectory() {
        return UserDataDirectory;
    }

    /**
     * The configuration directory common for all users is the framework data directory.
     */
    public static String getAllUsersConfigDirectory() {
        return UserDataDirectory;
    }

    public static @Nullable String getDefaultSystemDirectory() {
        return defaultSystemDirectory;
    }

    /**
     * Preferences are stored in the instance scope under the core plugin ID.
     */
    public static @Nullable IEclipsePreferences getPreferenceStorage() {
        return (new InstanceScope())
                .getNode(COM_ELNERIX_PROCESSOREXPERT_CORE_PLUGIN_ID);
    }
}
