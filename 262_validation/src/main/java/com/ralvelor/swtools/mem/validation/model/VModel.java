package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.codgen.CgenManager;
import com.ralvelor.swtools.mem.validation.codgen.CgenParser;
import com.ralvelor.swtools.mem.validation.codgen.Template.TemplateFile;
import com.ralvelor.swtools.mem.validation.config.ConfigManager;
import com.ralvelor.swtools.mem.validation.config.CustomConfigParser;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.TargetConnectionsSetting;
import com.ralvelor.swtools.mem.validation.model.scenarios.Tables;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenarioParser;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableParser;
import com.ralvelor.swtools.mem.validation.model.scripts.Scripts;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript.VScriptTemplate;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParser;
import com.ralvelor.swtools.validation.engine.GenericProblemWithShowProblemDetails;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Active data model of current validation session.
 */
public class VModel {
	
	/**
	 * Each id string names the script entry it stands for.
	 */
	public enum ScriptId {
		BIST_1TURN_TEST("bist_1_wr_turn"),
		BIST_2TURN_TEST("bist_2_wr_turn"),
		BIST_4TURN_TEST("bist_4_wr_turn"),
		BIST_NOTURN_TEST("bist_no_turn"),
		DMA_TEST("dma"),
		WRITE_READ_COMPARE("wrc"),
		WALKING_ONES("wones"),
		WALKING_ZEROS("wzeros"),
		READ_MARGIN("rmargin"),
		WRITE_MARGIN("wmargin");
		
		public final String id;
		
		private ScriptId(String id) {
			this.id = id;
		}
	}
	
	private static final Logger LOGGER = LogManager.getLogger(VModel.class);

	/** VModel prototype */
	private @Nullable static VModel prototype;

	// Identifiers for the special register groups
	public static final String CONFIG_REGS_ID = "ddr_config_registers";
	public static final String ERR_CAPT_REGS_ID = "ddr_error_capture_registers";
	public static final String DEBUG_REGS_ID = "ddr_debug_registers";

	// Names for the special register groups
	public static final String CONFIG_REGS_NAME = "Config";
	public static final String ERR_CAPT_REGS_NAME = "Error capture registers";
	public static final String DEBUG_REGS_NAME = "Debug registers";

	/** Property id for the DDR data rate */
	public static final String DDR_DATA_RATE_PROPERTY_SYM = "DDR_validDataRate";
	
	// Symbol names for the starting addresses in byte the cs0-1-2-3 bounds
	static final String[] CS_BOUNDS_PROPERTIES = { "DDR_csStartAddress0", "DDR_csStartAddress1", "DDR_csStartAddress2", "DDR_csStartAddress3", 
										"DDR_cs_bnds_size0", "DDR_cs_bnds_size1", "DDR_cs_bnds_size2", "DDR_cs_bnds_size3" };
	
	/** Read margin substring - will return true for both read margin table, read margin validation table */
	public static final String READ_MARGIN_ID_SUBSTR = "read_margin";

	/** Parameter for the read eye start */
	public static final String EYE_START_IDX = "read_eye_start";

	/** Parameter for the read eye end */
	public static final String EYE_END_IDX = "read_eye_end";

	/** Result index for the trained Vref value */
	public static final String TRAINED_VREF = "trained_vref_value";

	/** Result index for the trained Vref step */
	public static final String TRAINED_STEP = "trained_vref_step";

	/** state flag */
	private boolean populated = false;

	/** Validation model object */
	private ValidationModel vModel;
	
	/** Custom options for the model */
	private @Nullable Map<String, String> customOptions;

	/** Remote connection settings for current model */
	private @Nullable TargetConnectionsSetting connections;

	/**
	 * Report a Validation Model load problem
	 */
	private static void reportVModelLoadProblem(String errMsg) {
	
		IGenericProblem problem = new GenericProblemWithShowProblemDetails(
			"DDR",
			2,
			errMsg,
			Messages.DDRValidationLabel + ": " + Messages.ValidationDataLoader,
			Messages.DDRValidationLabel,
			errMsg);
		
		// Deleting before adding keeps one entry per message across repeated loads, as long as the
		// engine matches problems by value.
		ValidationEngineFactory.deleteProblem(problem);	
		ValidationEngineFactory.addProblem(problem);
	}

	
	/**
	 * Load vModel from current XML configuration
	 */
	private static @Nullable VModel loadPrototype(ConfigManager configManager) {

		String scenarioConfigFile = configManager.getScenariosConfigFile();
		String scriptConfigFile = configManager.getScriptsConfigFile();
		String tableConfigFile = configManager.getTablesConfigFile();
		String scriptsDir = configManager.getMainDir();

		// Check if the 4 data files are available
		if(!(new File(scenarioConfigFile).exists() && 
			(new File(scriptConfigFile).exists()) &&
			(new File(tableConfigFile).exists()) &&
			(new File(scriptsDir).exists())
			)) {
			reportVModelLoadProblem(Messages.MissingValidationDataFiles);
			return null;
		}

		// Load scripts list (read script templates files from scripts dir) 
		//
		Scripts scripts = VScriptParser.parseScripts(scriptConfigFile, scriptsDir);
		if(scripts == null) {
			reportVModelLoadProblem(Messages.InvalidValidationScriptData);
			return null;
		}
		
		// User scripts must be added before the tables are parsed, because tables resolve their
		// scripts from this list.
		loadUserScripts(scripts);

		// Load tables list (some data will be resolved from the scripts list) 
		//
		Tables tables = VTableParser.parseTables(tableConfigFile, scripts);
		if(tables == null) {
			reportVModelLoadProblem(Messages.InvalidValidationTableData);
			return null;
		}

		// Load stages list (some data will be resolved from the tables list) 
		//
		VStage[] stages = VScenarioParser.parseValidationStages(scenarioConfigFile, tables);
		// A stage list with no entries counts as a failed load.
		if(stages.length == 0) {
			reportVModelLoadProblem(Messages.InvalidValidationStagesData);
			return null;
		}
		
		ValidationModel vModel = new ValidationModel(stages, tables, scripts);
		
		// Custom options and connections may each come back null. Both fields accept null.
		Map<String, String> customCfg = CustomConfigParser.parseCustomOptions(configManager.getCustomConfigFile());
		
		TargetConnectionsSetting connections = TargetConnectionsSetting.loadConnectionsXml(configManager.getConnectionsFile());
			
		return new VModel(vModel, customCfg, connections);
	}
	
	/**
	 * Add user scripts to current model.
	 */
	private static void updateModelWithUserScripts(VModel model) {

		// When this option is unset customTab is null, the equals check always fails, and no user
		// script is attached.
		String customTab = model.getCustomOption("addCustomTestButton");
		
		for(VScript sc : model.getValidationModel().getScripts().getScripts()) {
			if(sc.isUserScript()) {
				for(VStage stage : model.getValidationModel().getValidationStages()) {
					if(stage.getName().equals(customTab)) {
						for(VScenario scen : stage.getVisibleScenarios()) {
							// Each visible scenario of the matching stage gets its own config,
							// with no parameter values.
							VScriptConfig sconf = new VScriptConfig(sc, new VScriptParamValue[0], true, 1);
							scen.addScriptConfig(sconf);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Load vModel from current XML configuration.
	 */
	private static void loadPrototype(ValidationContext vContext, ConfigManager configManager) {
		
		// The shared prototype is replaced on every call. A failed load leaves it null.
		prototype = loadPrototype(configManager);
		
		//Add custom tests from the folder
		if (prototype != null) {
			updateModelWithUserScripts(prototype);
		}	
		
		// Code generator failures are only logged. The loaded prototype is kept.
		try {
			CgenManager cgenMng = Activator.getDefault().getCgenManager();

			if (prototype != null) {
				Map<String, TemplateFile[]> templates = prototype.getValidationModel().getScripts().getScriptTemplateMap();
				
				//Process the configured code generator settings
				CgenParser.parseCgenConfigFile(configManager, templates, cgenMng);
			}
		} catch (Exception e) {
			LOGGER.severe(e.getMessage());
		}
	}


	public static void loadUserScripts(Scripts scripts) {
		
		// User scripts are looked up in the logs folder. A missing or unlistable folder adds
		// nothing.
		String userScriptDir = Activator.getDefault().getConfigManager().getLogsFolder();
		
		if (userScriptDir == null) {
			return;			// cannot load user scripts folder
		}
		
		String[] files = new File(userScriptDir).list();
		
		if (files == null) {
			return;			// no user scripts
		}
		
		for (String script : files) {
			
			if (script.startsWith("user_script_") && script.endsWith(".json")) {			
				// "user_script_12.json" gives strId "12", id 12, and name "Test 12". A non-numeric
				// middle throws NumberFormatException and stops the whole load.
				String strId = script.substring(script.lastIndexOf("user_script_") + "user_script_".length(), script.lastIndexOf(".json"));
				int id = Integer.parseInt(strId);
				VScript userScript = new VScript("user_script_" + strId, "Test " + id, true,
						"Custom user script", new VScriptParam[0], true);
				
				scripts.addScript(userScript);
				// The code generator is told about each user script as it is added.
				Activator.getDefault().getCgenManager().onAddScript(userScript);
			}
		}
	}
		
	/**
	 * Create a new model - duplicated from the prototype.
	 * If the prototype is modified afterwards, the new model WILL NOT contain the new updates. 
	 */
	public static @Nullable VModel newInstance(ValidationContext vContext, ConfigManager configMng) {

		// Reparse the current model
		loadPrototype(vContext, configMng);

		// The static field is copied to a local so the null check and the later reads see the same
		// object.
		VModel prototype_loc = prototype;
		if(prototype_loc != null) {

			// Copy the prototype into a new model instance
			ValidationModel vModel = new ValidationModel(prototype_loc.vModel, vContext);
			// The new model shares the prototype's option map and connections object, not copies.
			VModel newModel = new VModel(vModel, prototype_loc.customOptions, prototype_loc.connections);

			// Populate & update
			newModel.populate(vContext);
			newModel.update(vContext);
			newModel.updateReadMarginDataEye();
			
			return newModel;
		}

		return null;
	}
	
	
	private VModel(ValidationModel vModel, @Nullable Map<String, String> customOptions, 
			@Nullable TargetConnectionsSetting connections) {
		this.vModel = vModel;
		this.customOptions = customOptions;  
		this.connections = connections;
	}
	
	
	// Returns the value for a custom option
	public @Nullable String getCustomOption(String optionName) {
		// Returns null both when no options were loaded and when the option is absent.
		return customOptions != null ? customOptions.get(optionName) : null;
	}
	
	
	public @Nullable TargetConnectionsSetting getConnections() {
		return connections;
	}

	
	/** 
	 * Map of scripts and associated code generator templates files 
	 */
	public Map<String, TemplateFile[]> getScriptTemplateMap() {
		
		// Scripts templates to generate
		Map<String, TemplateFile[]> templateMap = new HashMap<String, TemplateFile[]>();

		Scripts scripts = vModel.getScripts();
		for(VScript script : scripts.getScripts()) {

			// Create a template string array for the current script 
			// (machine_types templates, stack templates, etc)
			VScriptTemplate[] templates = script.getTemplates();
			TemplateFile[] templFiles = new TemplateFile[templates.length];
			int i = 0;
			for(VScriptTemplate template : templates) {
				templFiles[i] = new TemplateFile(script.getId(), template.getFilePath());
				i++;
			}
			// Keyed by script id. A later script with the same id replaces the earlier entry.
			templateMap.put(script.getId(), templFiles);
		}

		return templateMap;
	}
	
	
	
	/**
	 * @return the validation data model of this object
	 */
	public ValidationModel getValidationModel() {
		return vModel;
	}
	
	
	/**
	 * Populate the model with input data 
	 */
	private void populate(ValidationContext vContext) {
		
		// The populated flag makes repeated calls populate the model only once.
		if(!populated) {
			vModel.populate(vContext);
			populated = true;
		}
	}
	
	
	/**
	 * Update the model from the validation context 
	 */
	public void update(ValidationContext vContext) {

		update(vContext, false);
	}

	/**
	 * Update the model from the validation context 
	 */
	public void update(ValidationContext vContext, boolean repopulateRegs) {

		vModel.update(vContext);
	}
	
	
	private void updateReadMarginDataEye() {
		
		// Matches every table whose id contains "read_margin". Each one gets eye start 20 and eye
		// end 40.
		VTable[] tables = vModel.getTables(VModel.READ_MARGIN_ID_SUBSTR);
		int startEye = 20;
		int endEye = 40;
		
		for(VTable table : tables) {
			table.getOptions().setParam(VModel.EYE_START_IDX, Integer.valueOf(startEye));
			table.getOptions().setParam(VModel.EYE_END_IDX, Integer.valueOf(endEye));
		}
	}
}
