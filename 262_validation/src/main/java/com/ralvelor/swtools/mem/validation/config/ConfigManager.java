package com.ralvelor.swtools.mem.validation.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.scripting.api.IScriptFileProvider;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Resolves configuration, template, script and log locations, all as paths under one main
 * directory given at construction.
 */
public class ConfigManager implements IConfigManager, IScriptFileProvider {

	private static final Logger LOGGER = LogManager.getLogger(ConfigManager.class);
    
    /**
     * Uses the same name as the environment variable below, so a system property and an
     * environment variable are looked up under one key.
     */
    public static final String OPTIMIZATION_DIR_PROPERTY = "QCVS_OPTIMIZATION_DIR";
    public static final String OPTIMIZATION_DIR_ENV_VARIABLE = "QCVS_OPTIMIZATION_DIR";
    
    public static final String LOCAL_LOG_DIR = "mem_validation";
    public static final String LOCAL_SCRIPTS_DIR = "scripts";
    
    /** Folder names from the template & code-gen */
    public static final String TEMPLATES_DIR = "templates"; // MAIN templates dir, uses variables like: $cpu_placeholder/validation configs/path
    /**
     * Same value as the IConfigManager constant it hides; keep the two equal so both names resolve
     * to one folder.
     */
    public static final String BINARIES_DIR = "binaries";
    public static final String CONNECTIONS_DIR = "connections";
    
    public static final String MAIN_SCRIPT = "s.py";

    /** Debug program argument prefixes and flags */
    public static final String DEBUG_OPTIMIZATION_DIR_ARG_PREFIX = "--optimization_dir=";
    public static final String DEBUG_SOC_FAMILY_ARG_PREFIX = "--soc_family=";
    public static final String DEBUG_SHOW_VALIDATION_OPTIONS = "--show-validation-options";
    public static final String DEBUG_MARGINS_SHOW_ADVANCED_LOGS = "--show-margins-advanced-logs";
    
    /** Support folder located in the main directory */
    private static final String SUPPORT_DIR = "support"; 
    
    public static final String VALIDATION_TOOL_ID = "ValidationTool";
    
    /**
     * Extension point for config provider.<br>
     * This is the "id" attribute from extension
     */
    public static final String EXT_POINT_CONFIG_PROVIDER = "com.ralvelor.swtools.mem.validation.configProvider";
    
    public static final String EXT_POINT_DIAGS_PROVIDER = "com.ralvelor.swtools.mem.validation.diagsProvider";

    /** extension point members ids */
    public static final String TAG_CLASS = "class";
    
    /**
     * Always returns "iMx"; no detection happens here.
     */
    private static String findSocFamily() {
		return "iMx";
	}

	private String mainDir;
    private String connectionsDir;
    
    private String componentConfigDir; // ${mainDir}/configs
    private String socFamily; // 'iMx'
    @Nullable private String logdir;
    
    
    
    /**
     * 
     * @param mainDir the main directory holding configs, templates, scripts and binaries
     */
    public ConfigManager(String mainDir) {
        this.mainDir = mainDir;
        this.socFamily = findSocFamily();
        // CONFIG_DIR comes from IConfigManager. Paths are joined as plain strings, so mainDir is
        // used exactly as given, relative or not.
        this.componentConfigDir = this.mainDir + File.separator + CONFIG_DIR;
        this.connectionsDir = this.mainDir + File.separator + CONNECTIONS_DIR;
    }
    
    /**
     * @return true if the temporary log directory exists, false otherwise
     */
    public boolean createValidationSpecificFolders() {
        // logdir is set only when the directory exists afterwards; on failure it keeps its earlier
        // value, which is null if this never succeeded.
        File tmpDir = UtilsFile.createTempSubDirectory(LOCAL_LOG_DIR);
        if (tmpDir.exists()) {
        	this.logdir = tmpDir.getAbsolutePath();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when no log directory was set, because there is nothing to delete.
     */
    public boolean cleanValidationFilesByExtension(String extension) {
        boolean filesDeleted = true;
        if (this.logdir != null) {
            List<String> fileNames = UtilsFile.findFilesByExtension(this.logdir, extension);
            for (String fileName : fileNames) {
                // The &= keeps deleting after a failure and makes the result false if any single
                // deletion failed.
                filesDeleted &= UtilsFile.deleteDirectory(UtilsFile.newFile(File.separator, fileName));
            }
            return filesDeleted;
        }
        return filesDeleted;
    }
    
    /**
     * @param file - can be the filename (must be placed in one of the folders declared below), or the full path of the file
     * @return an absolute {@link File} object to the script - so the python engine can execute it, or null
     * in case it cannot locate it
     */
    public @Nullable File findScriptFile(@NonNull String file) {
        // Search order matters: the first folder holding a file with this name wins, so binaries
        // shadow templates, scripts and support.
        @NonNull
        String[] scriptFolders = new String[] {
        		UtilsText.safeString(this.mainDir + File.separator + BINARIES_DIR),
        		UtilsText.safeString(this.mainDir + File.separator + TEMPLATES_DIR),
        		UtilsText.safeString(this.mainDir + File.separator + LOCAL_SCRIPTS_DIR),
        		UtilsText.safeString(this.mainDir + File.separator + SUPPORT_DIR)
        		};
        Path path;
        try {
            path = Paths.get(file);
        } catch (InvalidPathException e) {
			// A string the platform cannot parse as a path is logged and treated as not found.
			LOGGER.info(e.getMessage());
            return null;
        }
        // An absolute path skips the folder search and is returned only if it exists.
        if (path.isAbsolute()) {
            File jsFile = path.toFile();
            return jsFile.exists() ? jsFile : null;
        }
        for (String scriptFolder : scriptFolders) {
            File jsFile = new File(scriptFolder + File.separator + file);
            if (jsFile.exists()) {
                return jsFile;
            }
        }
        return null;
    }
    
    public String getCgenConfigXmlPath() {
        return this.componentConfigDir + File.separator + CGEN_CONFIG_FILE;
    }
    
    public String getConditionsConfigFile() {
    	return this.componentConfigDir + File.separator + CONDITIONS_CONFIG_FILE;
    }

    @Override
    public String getConfigDir() {
        return this.componentConfigDir;
    }
    
    @Override
    public String getLocalDir() {
        // Relative to the JVM working directory, not to mainDir.
        return ".";
    }
    
    @Override
    public String getConnectionsDir() {
        return this.connectionsDir;
    }
    
    public @Nullable String getLogsFolder() {
        return this.logdir;
    }

    public String getMainDir() {
        return mainDir;
    }
    
    public String getScenariosConfigFile() {
        return this.componentConfigDir + File.separator + SCENARIO_CONFIG_FILE;
    }
    
    public String getScriptsConfigFile() {
        return this.componentConfigDir + File.separator + SCRIPTS_CONFIG_FILE;
    }
    
    public String getCustomConfigFile() {
    	return this.componentConfigDir + File.separator + CUSTOM_CONFIG_FILE;
    }
    
    public String getConnectionsFile() {
        return this.connectionsDir + File.separator + TARGET_CONNECTIONS_FILE;
    }
    
    public String getScriptsFolder() {
        return this.mainDir + File.separator + LOCAL_SCRIPTS_DIR;
    }
    
    public String getSocFamily() {
        return this.socFamily;
    }

    public String getSupportDir() {
        return this.mainDir + File.separator + SUPPORT_DIR;
    }
    
    public String getTablesConfigFile() {
    	return this.componentConfigDir + File.separator + TABLES_CONFIG_FILE;
    }
    
    /**
     * 
     * @param dirPath can be a path starting with a variable name like "$mpc5777c_mpu_bb_test_cnt_validation_variable_regions__chip_name/..."
     * or can contain a simple relative path
     * @return the full template directory path, or an empty string if the variable cannot be resolved
     */
    @Override
    public String getTemplateDir(Map<String, String> values, String dirPath) {
    	// Example: values {"chip"="imx8"} and "$chip/scripts" give mainDir + separator +
    	// "imx8/scripts"; remainingPath keeps its leading "/".
    	if (dirPath.startsWith("$")) {
    		// A "$" path must contain a "/" after the variable name; without one indexOf returns
    		// -1 and substring throws.
    		String codeGeneratorTemplateVar = dirPath.substring(
    				dirPath.indexOf("$") + 1, 
    				dirPath.indexOf("/")
    		);
    		
    		String remainingPath = dirPath.substring(
    				dirPath.indexOf("/"), 
    				dirPath.length()
    		);
    		
    		// An empty variable name or a name missing from values yields "", so callers must
    		// check for an empty result.
    		if (!codeGeneratorTemplateVar.isEmpty() && 
    				values.get(codeGeneratorTemplateVar) != null) {
	    		return this.mainDir + 
	    				File.separator + 
	    				values.get(codeGeneratorTemplateVar) + 
	    				remainingPath;
    		} else {
    			// wrong parameters, return empty folder
    			return "";
    		}
    	} else {
    		// Example: "init" becomes mainDir + separator + "init".
    		return this.mainDir + File.separator + dirPath;
    	}
    }
    
    public String getTestExecutablesDir() {
        return this.mainDir + File.separator + BINARIES_DIR;
    }
    
    public String getTemplatesDir() {
        return this.mainDir + File.separator + TEMPLATES_DIR;
    }

}
