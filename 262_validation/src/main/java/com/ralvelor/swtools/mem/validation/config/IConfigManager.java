package com.ralvelor.swtools.mem.validation.config;

import java.util.Map;

public interface IConfigManager {

	/**
	 * Interface fields are implicitly public, static and final.
	 */
	String COMMON_DIR = "common";
    String RESOURCES_DIR = "resources";
    String CONFIG_DIR = "configs";
    /** Folder names from the template & code-gen */
    String TEMPLATES_DIR = "templates"; // MAIN templates dir, uses variables like: $cpu_placeholder/validation configs/path
    String BINARIES_DIR = "binaries";
    String CONFIG_TEMPLATES_DIR = "init";
    /**
     * Same folder name as ConfigManager.LOCAL_SCRIPTS_DIR.
     */
    String SCRIPT_TEMPLATES_DIR = "scripts";
    String USER_SCRIPT_TEMPLATES_DIR = "user scripts";
    String BIN_IMAGES_TEMPLATES_DIR = "bin-images";
    String SIMULATION_DIR = "simulation";
    
    /** File names for Configs */      
    String SCENARIO_CONFIG_FILE = "scenarios.xml";
    String SCRIPTS_CONFIG_FILE = "scripts.xml";
    String TABLES_CONFIG_FILE = "tables.xml";
    String CONDITIONS_CONFIG_FILE = "conditions.xml";
    /** codegen.xml **/
    String CGEN_CONFIG_FILE = "codegen.xml";
    String TARGET_ACCESS_CONFIG_FILE = "target_access_settings.xml";
	String TARGET_CONNECTIONS_FILE = "target_connections.xml";	
	String CUSTOM_CONFIG_FILE = "custom_config.xml";

	/**
	 * @return The main config folder of one component's validation version.
	 */
	public abstract String getConfigDir();
	
	/**
	 * Returns the local working folder path, which may be relative.
	 */
	public abstract String getLocalDir();

	/**
	 * @return The connections folder
	 */
	public abstract String getConnectionsDir();
	
	/**
	 * @param dirPath can be a string starting with a variable name like "$mpc5777c_mpu_bb_test_cnt_validation_variable_regions__chip_name/..."
     * or can contain a simple relative path
     * @return the full path for the requested formatted (with variable names) template directory name
     */
    public abstract String getTemplateDir(Map<String, String> values, String dirPath);

}
