package com.ralvelor.swtools.configuration;

import com.ralvelor.swtools.common.utils.NonNull;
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

/**
 * Static holder for the tool's directory layout, filled at class load. The two static blocks run
 * in source order, and the second reads SystemDirectory as set by the first.
 */
public class PEConfiguration {
  private static final @NonNull Logger LOGGER = LogManager.getLogger(PEConfiguration.class);

  public static final double RELEASE_TRAIN_VERSION = 7.1;
  /** Core plugin id */
  public static final @NonNull String COM_ELNERIX_PROCESSOREXPERT_CORE_PLUGIN_ID = "com.ralvelor.swtools.core";
  /** The name of the subdirectory that is used to store the data of that are shared between products */
  public static final @NonNull String DIR_PRODUCT_DATA = "mcu_data"; // NXP_MCU_DATA
  private static final String ENV_MCU_SYSTEM_DIR   = "MCU_SYSTEM_DIR";
  private static final String ALLUSERSPROFILE      = "ALLUSERSPROFILE";
  private static final String PROGRAMDATA          = "ProgramData";
  private static final String APPLICATION_DATA = "Application Data";
  /** The name of the Folder that is used to store configurations in the NXP_MCU_DATA directory that is used for all products */
  protected static final String DIR_REL_DEFAULT_CONFIGS = "Default";
  /** The name of the folder in the Application Data folder, that is used by the all products from NXP on this computer. */
  public static final @NonNull String DIR_PROCESSOR_EXPERT_SPACE = "NXP Configuration Tools";
  
  /** The name of the folder in the Application Data folder, that is used by the all products from NXP on this computer. */
  public static @NonNull String DIR_NXP_DATA_DIR;
  
  /**
   * A (relative to NXP_MCU_DATA) directories in which all Beans from the Configurations will be placed.
   */
  public static final String ConfigRelDirectory = "Config";

  /**
   * The name of the Folder, in which the Configurations (*.CFG files) for Processor Expert
   */
  public static final String ConfigPERelDirectory = ConfigRelDirectory + File.separator + "PE";

  /**
   * The name of the Folder, in which the Concept files
   * (e.g. PEDDRConcept.xml, PEGPIOConcept.xml) and their following files will be placed
   */
  public static final String BeansRelDirectory = "components";
  /** The name of Folder, in which the DDR parameter files will be placed */
  public static final String DDR_REL_DIRECTORY         = "ddr";
  /**
   * The name of the Folder, in which the CPUs files (e.g MC9S08QE32M.PE) will be placed
   */
  public static final String CPUsRelDirectory = "CPUs";
  /**
   * The name of the Folder, in which the Drivers files will be placed (Implemetations, Dialogs, Resources and so on)
   */
  public static final String DriversRelDirectory = "Drivers";
  /**
   * The SWTools relative directory, where the NXP_MCU_DATA is placed (in Eclipse it is the mcu_data dir)
   */
  public static final String SWTOOLS_REL_DIR;

  /** The directory in which all of the data of the SWTools is stored */
  public static String SystemDirectory;
  public static String ConfigDirectory;
  public static String BeansDirectory;
  public static String CPUsDirectory;

  /** The name of the subdirectory in which ALL configurations are stored */
  public static final @NonNull String ALL_PROFILE_SUBDIR = "CWMCU_PE5_00";
  /** The name of the sub-directory where the last known configuration is stored. */
  public static final @NonNull String PE_CDB_SUBDIR = "KExCache";
  /** The common application data directory */
  private static String CommonApplicationDataDir = "";
  protected static String UserApplicationDataDir = "";
  private static @Nullable String SharedRepositoryDirectory = null;
  /**
   * The directory, in which ALL configurations (e.g. also devices, templates and so on at this computer) are stored
   */
  public static final String AllUsersConfigDirectory;
  /** The directory, in which the data of the used products on this computer is stored. */
  public static String UserDataDirectory;

  /**
   * The system directory or the default provided within an initial setup.
   */
  private static String defaultSystemDirectory;

  /** User Home Environment variable */
  private static final String SYSTEM_PROPERTY_USER_HOME = "user.home";

  /** Custom data directory propertiy */
  private static final String CUSTOM_MCU_DATA_DIR = "com.ralvelor.mcudata.dir";
  
  public static final @NonNull String FRAMEWORK_DATA_API_DIR = "mcu_data_v6";
  
  /**
   * Stays "" when ALLUSERSPROFILE is unset and the OS is neither Unix nor Mac.
   */
  public static String getApplicationDataForAllUsers() {
    return CommonApplicationDataDir;
  }
  
  static {
    // No separator is added here, so this is a child of the install directory only when the URL
    // path ends with '/'. The second static block then replaces it with a searched location.
    SystemDirectory = Platform.getInstallLocation().getURL().getPath() + DIR_PRODUCT_DATA;
    ConfigDirectory = SystemDirectory + File.separator + ConfigRelDirectory;
    BeansDirectory = SystemDirectory + File.separator + BeansRelDirectory;
    CPUsDirectory = SystemDirectory + File.separator + CPUsRelDirectory;

    if (OSDetect.isWindows()) {
      DIR_NXP_DATA_DIR = "NXP";
    } else {
      // The leading dot keeps the folder hidden in Unix-style home directories.
      DIR_NXP_DATA_DIR = ".nxp";
    }
    SWTOOLS_REL_DIR = SWToolsProperties.getProductDirName();
  }
  
  /**
   * Can return null when the property is not defined.
   */
  public static @Nullable String getUserHomeDirectory() {
    return System.getProperty(SYSTEM_PROPERTY_USER_HOME);
  }

  static {
    
    // Must stay in the second static block, because it reads SystemDirectory as computed in the
    // first.
    Location location = Platform.getInstallLocation();
    String loc = location.getURL().getPath();
    
    SystemDirectory = UtilsText.safeToString(new Path(SystemDirectory));
    
    // Candidates in priority order; the first that exists becomes the system directory. They are
    // the MCU_SYSTEM_DIR override, mcu_data beside the configuration folder, mcu_data inside the
    // install folder, then mcu_data beside it.
    List<String> searchExpertDir = new ArrayList<>();
    
    // The environment variable wins over a system property of the same name.
    String customSysDir = System.getenv(ENV_MCU_SYSTEM_DIR);
    if(customSysDir == null) {
      customSysDir = System.getProperty(ENV_MCU_SYSTEM_DIR);
    }
    
    if (customSysDir != null) {
      File f = new File(customSysDir);
      // A custom directory that does not exist is skipped without a message.
      if (f.exists()) {
        try {
          // The canonical path resolves links and "..". If that fails, the absolute path still
          // keeps the override in effect.
          searchExpertDir.add(f.getCanonicalPath());
        } catch(IOException e) {
          LOGGER.log(Level.WARNING, e.getMessage(), e);
          searchExpertDir.add(f.getAbsolutePath());
        }
      }
    }

    IPath path = new Path(loc);
    Location configLoc = Platform.getConfigurationLocation();
    if (configLoc != null) {
      String configLocStr = configLoc.getURL().getPath();
      // Drops the configuration folder's own name, so ".../eclipse/configuration" gives
      // ".../eclipse/mcu_data".
      searchExpertDir.add(new Path(configLocStr).removeLastSegments(1).append(DIR_PRODUCT_DATA).toString());
    }
    searchExpertDir.add(path.append(DIR_PRODUCT_DATA).toString());
    searchExpertDir.add(path.removeLastSegments(1).append(DIR_PRODUCT_DATA).toString());

    boolean found = false;
    for(String testedPath : searchExpertDir) {
      File f = new File(testedPath);
      if (f.exists()) { 
        found = true;
        setSystemDirectory(new Path(testedPath).toOSString());
        break;
      }
    }

    // This equals the last candidate and is set even though it does not exist, so the derived
    // directory fields are always filled.
    if (!found) {
      // Fall back to the mcu_data directory next to the install location
      path = new Path(loc);
      path = path.removeLastSegments(1);
      path = path.append(DIR_PRODUCT_DATA);
      setSystemDirectory(path.toOSString());
    }
    // Snapshot taken before any later setSystemDirectory call, so getDefaultSystemDirectory keeps
    // reporting the startup choice.
    defaultSystemDirectory = PEConfiguration.SystemDirectory.toString();

    String allUsersProfile = System.getenv(ALLUSERSPROFILE);
    if (allUsersProfile != null) {
      CommonApplicationDataDir = allUsersProfile;
      // On Windows XP ...\All Users\Application Data   On Vista .../All Users
      if (new File(allUsersProfile + File.separator + APPLICATION_DATA).exists() && UtilsText.isEmpty(System.getenv(PROGRAMDATA))) {
        CommonApplicationDataDir = allUsersProfile + File.separator + APPLICATION_DATA;
      }
      // com.ralvelor.mcudata.dir overrides the data root on every platform.
      if (System.getProperty(CUSTOM_MCU_DATA_DIR) != null) {
        CommonApplicationDataDir = new File(System.getProperty(CUSTOM_MCU_DATA_DIR)).getAbsolutePath();
      }
    } else {
      // Check Linux and MacOS
      if (OSDetect.isUnix() || OSDetect.isMac()) {
        if (System.getProperty(CUSTOM_MCU_DATA_DIR) != null) {
          CommonApplicationDataDir = new File(System.getProperty(CUSTOM_MCU_DATA_DIR)).getAbsolutePath();
        } else {
          // User home => ~/
          CommonApplicationDataDir = (new File(getUserHomeDirectory())).getAbsolutePath();
        }
      } else {
        // Common Application data is empty, trouble ahead
        System.out.println("Cannot get env. variable " + ALLUSERSPROFILE);
      }
    }

    // With the custom property, the user data directory is that folder itself, with no
    // NXP/mcu_data_v6 below it. It is created without the world-writable step.
    if (System.getProperty(CUSTOM_MCU_DATA_DIR) != null) {
      UserDataDirectory = UtilsText.safeString(CommonApplicationDataDir);
      File f = new File(UserDataDirectory);
      if (!f.exists()) {
        if (!f.mkdirs()) {
          // Creation failure is reported only when assertions are enabled; otherwise it is
          // ignored.
          assert false;
        }
      }
    } else {
      // For example, home "/home/u" on Linux gives "/home/u/.nxp/mcu_data_v6".
      UserDataDirectory = CommonApplicationDataDir + File.separator + DIR_NXP_DATA_DIR + File.separator + FRAMEWORK_DATA_API_DIR;
      // In the shared all-users folder, the parent is created on its own first. Otherwise mkdirs
      // on the child would create it without making it writable for all users. A folder in the
      // user's home is created with default permissions.
      if (allUsersProfile != null) {
        mkdirsWritable(new File(CommonApplicationDataDir + File.separator + DIR_NXP_DATA_DIR));
        mkdirsWritable(new File(UserDataDirectory));
      } else {
        File f = new File(UserDataDirectory);
        if (!f.exists() && !f.mkdirs()) {
          assert false;
        }
      }
    }
    // Fixed at load time. Later changes to UserDataDirectory do not affect it.
    AllUsersConfigDirectory = UserDataDirectory;
  }
  
  /**
   * Permissions are changed only on a directory this call creates; an existing directory keeps its
   * own.
   */
  private static void mkdirsWritable(File dir) {
    if(!dir.exists()) {
      if(!dir.mkdirs()) {
        assert false;
      }
      // The second argument false applies write permission to everybody, not only the owner.
      if(!dir.setWritable(true, false)) {
        LOGGER.warning("Cannot create data directory writable for everyone");
      }
    }
  }

  /**
   * The parameter shadows the field, hence the class-qualified access. Null or an unchanged value
   * leaves the three derived directories as they are.
   */
  public static void setSystemDirectory(@Nullable String SystemDirectory) {
    if (SystemDirectory == null) {
      return;
    }
    if (SystemDirectory.equals(PEConfiguration.SystemDirectory)) {
      return;
    }
    PEConfiguration.SystemDirectory = SystemDirectory;
    ConfigDirectory = SystemDirectory + File.separator + ConfigRelDirectory;
    BeansDirectory = SystemDirectory + File.separator + BeansRelDirectory;
    CPUsDirectory = SystemDirectory + File.separator + CPUsRelDirectory;
  }

  public static void setSharedRepositoryDirectory(String shrdRepositoryDirectory) {
    // May be set only once, and this is checked only with assertions enabled.
    assert PEConfiguration.SharedRepositoryDirectory == null;
    PEConfiguration.SharedRepositoryDirectory = shrdRepositoryDirectory;
  }

  public static @Nullable String getSharedRepositoryDirectory() {
    return SharedRepositoryDirectory;
  }

  public static String getSystemDirectory() {
    return SystemDirectory;
  }

  public static String getDataDirectory() {
    return UserDataDirectory;
  }

  public static @Nullable String getDefaultSystemDirectory() {
    return defaultSystemDirectory;
  }

  public static String getAllUsersConfigDirectory() {
    return AllUsersConfigDirectory;
  }

  
  public static @Nullable IEclipsePreferences getPreferenceStorage() {
    // The preference node is keyed by the core plugin id, so all tools share one instance-scope
    // node.
    return new InstanceScope().getNode(COM_ELNERIX_PROCESSOREXPERT_CORE_PLUGIN_ID);
  }


}
