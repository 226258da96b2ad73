package com.ralvelor.swtools.ddr.codegen;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.Messages;
import com.ralvelor.swtools.ddr.codegen.adapter.gui.DDRScriptProfile;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.controller.DDRGuiController;
import com.ralvelor.swtools.ddr.model.DDRProblem;
import com.ralvelor.swtools.ddr.model.DDRProblemsManager;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;

import javax.script.CompiledScript;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that controls code generation
 */
public class CodeGenerationController {
	/**
	 * One shared instance comes from SWTFactoryProxy. A reflective failure turns into
	 * IllegalStateException.
	 */
	public static CodeGenerationController getInstance() {
		try {
			return SWTFactoryProxy.INSTANCE.getSingletonInstance(CodeGenerationController.class);
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot obtain instance of a controller", e); //$NON-NLS-1$
		}
	}	
	
	private static final Logger LOGGER = LogManager.getLogger(CodeGenerationController.class);

	public static final String CODE_GENERATION_SCRIPT_NAME = "codegeneration.js"; //$NON-NLS-1$
	
	public static final String ECC_INFO_FOLDER = "mem_validation"; //$NON-NLS-1$
	
	private static final String ECC_ENABLE_STATE = "inlineEccConfig.inlineECC";  //$NON-NLS-1$

	private static final String ECC_INFO_FILE_NAME = "ecc_regions_info.json";  //$NON-NLS-1$
	
	public static final String PHYINIT_LOG_NAME = "phyinit_results.log";
			
	private boolean generateCode;
	
	private boolean updateScriptResults;
	
	private boolean isConfigurationReloaded;
	
	private LinkedList<IChild> changedParams = new LinkedList<>();
	/**
	 * A CompiledScript object compiled from the code generation script
	 */
	@Nullable
	private CompiledScript compiledScript;

	/**
	 * Output of the latest code generation
	 */
	@Nullable
	private ScriptResult scriptResult;
	
	private IProfileProvider profileProvider;
	
	private boolean needToRegenerate;
	private boolean generationJobsInProgress;
	
	/**
	 * Creates controller class
	 */
	public CodeGenerationController() {
		this.generateCode = false;
		this.updateScriptResults = true;
		this.isConfigurationReloaded = false;
		
		// Compile a new script
		recompile();
			
		synchronized(this) {
			needToRegenerate = false;
			generationJobsInProgress = false;
		}

		profileProvider = javaVersion -> new DDRScriptProfile();
		
		// Add event listeners
		DDRController controller = DDRController.getInstance();
		// bit mask of the tool events that trigger code generation
		int codeGenerationEvents = 177;
		// With more than one component the mask is 177 | 8 = 185.
		if (controller.getComponents().size() > 1) {
			codeGenerationEvents |= 8;
		}
		// The work runs in a job. Events this controller fires itself are ignored, so the event
		// fired by updateECCInfo cannot start another generation.
		controller.addListener(codeGenerationEvents, event -> JobsHelper.runjob("CodeGeneration initialisation", () -> {
			// ignore this event if it comes from us
			if(event.originator == this)
				return;
			// This listener is responsible for (re)compilation of the script on model changes (Parameter change, Tool Disable etc.)
			if (controller.isOn()) {
				handleChange(event);
			} else {
				// Only the first event after the tool is switched off clears the result and marks
				// the shared configuration dirty.
				boolean cleared;
				synchronized (this) {
					cleared = scriptResult != null;
					scriptResult = null;
				}
				if (cleared) {
					SharedConfigurationFactory.getSharedConfigurationSingleton().setDirty(
							"DDR", this, null ); //$NON-NLS-1$
				}
			}
		}));
	}
	
	/**
	 * Refresh the data model and update the code generation
	 * @param event The event that triggered the refresh
	 */
	public synchronized void handleChange(ToolEvent event) {
		DDRController controller = DDRController.getInstance();
		if (controller.isOn() && !controller.getDataModel().getAvailableComponents().isEmpty()) {
			// Only SETTING_CHANGE events that carry an IChild are queued. Errors from the next run are
			// reported against these parameters.
			if (event.type == DDRController.SETTING_CHANGE) {
				@Nullable Object data = event.object;
				if (data instanceof IChild) {
					IChild parameter = (IChild) data;				
					synchronized(changedParams) {
						changedParams.add(parameter);
					}
				}
			}			
			generateCode(event);
		}
	}
	
	/**
	 * Generates new code based on a given event.
	 * @param toolEvent the event that triggered the generation, may be null
	 */
	public synchronized void generateCode(@Nullable ToolEvent toolEvent) {
		// Generate code	
		if (!generationJobsInProgress) {
			// At most one generation job runs at a time. Calls made while a job runs only set
			// needToRegenerate, so many calls collapse into one rerun. The rerun reuses the event
			// of the job that just finished.
			needToRegenerate = false;
			generationJobsInProgress = true;
			
			JobsHelper.runjob("Code Generation Job", () -> {
				try {
				Map<String, String> pythonEnv = DDRController.getInstance().getDataModel().getPythonEnv();
				for (Map.Entry<String, String> entry : pythonEnv.entrySet()) {
					// Each run copies the Python environment into JVM-wide system properties.
					System.setProperty(entry.getKey(), entry.getValue());
				}
				
				ArrayList<@NonNull IChild> params = new ArrayList<>();				
				// The queue is drained under its own lock. Parameters added after this go to the
				// next run.
				synchronized(changedParams) {
					while (! changedParams.isEmpty()) {
						params.add(changedParams.pop());
					}
				}
				regenerate(params, toolEvent);
				} finally {
				
				setGenerationJobsInProgress(false);
				}
				boolean needToRegenerateLoc = isNeedToRegenerate();
				if (needToRegenerateLoc) {
					generateCode(toolEvent);
				}	
			});
		} else {
			needToRegenerate = true;
		}
	}


	public void regenerate(ArrayList<@NonNull IChild> params, @Nullable ToolEvent toolEvent) {
		
		// Read once outside the lock. If it is null, this pass only recompiles and produces no
		// result.
		CompiledScript compiled = compiledScript;
		DDRController controller = DDRController.getInstance();
		synchronized(this) {
			// Generate original logic code
			if (compiled != null) {
				ScriptResult scriptResultLoc = new CodeGenerator(
						profileProvider,
						controller.getFileProvider(),
						controller.getSharedConfiguration().getPreferences()).generate(compiled);
				
				if (toolEvent != null && toolEvent.type == DDRController.CONFIGURATION_RELOADED) {
					setConfigurationReloaded(true);
					setScriptResultsUpdate(true);
				}				
				// When updates are off, the new result is thrown away. The flag is set back to
				// true after this block, so it suppresses a single regeneration.
				if (this.updateScriptResults && controller.isOn()) {
					this.scriptResult = scriptResultLoc;
					String codeGenError = scriptResultLoc.getErrors();
					if (!codeGenError.isEmpty()) {
						// With queued parameters, one problem is reported per parameter instead of
						// the raw script error.
						if (!params.isEmpty()) {
							for (IChild param : params) {
								reportProblem(controller, MessageFormat.format(UtilsText.safeString(Messages.DDRController_SetParameterError), param.getName(), param.getValueName()));
							}
						} else {
							reportProblem(controller, codeGenError);
						}
					}
					// --- ECC information update ---
					if (getPropertyStringValue(controller, ECC_ENABLE_STATE).equalsIgnoreCase("ENABLED")) { //$NON-NLS-1$
						updateECCInfo(controller);
					}
				}				
			} else {
				recompile();
			}
		}
		// Set script update back to default
		setScriptResultsUpdate(true);
		// Code Generation summary composite update
		DDRGuiController.getInstance().refreshSourceCodeView();
		
		IToolchainProjectProvider toolchainProject = controller.getSharedConfiguration().getToolchainProjectProvider();
		if ( toolchainProject != null ) {
			IGeneratedFilesStatusProvider generatedFilesStatus = toolchainProject.getGeneratedFilesStatusProvider();
			if ( generatedFilesStatus != null ) {
				generatedFilesStatus.requestUpdate();
			}
		}
		
		// on demand generation is finished
		setOnDemandGeneration(false);
	}
	

	/**
	 * Getter
	 * 
	 * @return code generation result
	 */
	@Nullable
	public ScriptResult getScriptResult() {
		return scriptResult;
	}
	
	
	@Nullable
	public CompiledScript getCompiledScript() {
		return compiledScript;
	}

	
	public synchronized boolean isNeedToRegenerate() {
		return needToRegenerate;
	}	

	
	/**
	 * Compiles the source code
	 */
	public void recompile() {
		if (!DDRController.getInstance().isOn())
			return;
		
		// If the file is not found, the previously compiled script stays in use.
		File file = DDRController.getInstance().getFileProvider().findScriptFile(CODE_GENERATION_SCRIPT_NAME);
		if (file != null)
			compiledScript = JavaScriptHelper.compile(file);
		else
			LOGGER.severe("[TOOL] No script file found while trying to recompile the "+CODE_GENERATION_SCRIPT_NAME+" script for DDR Config Tool"); //$NON-NLS-1$
	}
	
	
	/**
	 * Find property of the current component configuration based on given id.
	 * 
	 * @param controller the DDR controller
	 * @param id the property id
	 * @return the found property or null
	 */
	private static @Nullable IChild getProperty(DDRController controller, String id) {
		IChild child = null;
		CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComp = controller.getDataModel().getCurrentComponent();
		IComponentInstanceConfig component = null;
		if (currentComp != null) {
			component = currentComp.getSecond(); // Second element of pair is object, first is definitionRef string
		}
		if (component != null) {
			// Only one config set is consulted. If there are several, which one is read is not
			// fixed.
			Optional<IConfigSetConfig> anyConf = component.getConfigSets().values().stream().findAny();
			if (anyConf.isPresent()) {
				IConfigSetConfig configSetConfig = anyConf.get();
				child = ChildProviderHelper.getChild(configSetConfig.getChildContext(), id);
			}
		}
		return child;
	}
	
	/**
	 * Update value of found property
	 * @param controller the DDR controller
	 * @param id the property id
	 * @param value the new value
	 */
	private static void updatePropertyValue(DDRController controller, String id, String value) {
		
		IChild child = getProperty(controller, id);		
		if (child == null)
			return;
		
		if(child instanceof ScalarConfig) {
			((ScalarConfig)child).setValue(value, false);
		}
	}
	
	/**
	 * Get property value
	 * @param controller the DDR controller
	 * @param id the property id
	 * @return the string value, or an empty string if not found
	 */
	private static String getPropertyStringValue(DDRController controller, String id) {
		IChild child = getProperty(controller, id);		
		if (child == null)
			return ""; //$NON-NLS-1$
		
		if (child instanceof ScalarConfig) {
			return ((ScalarConfig)child).getStringValue();
		}
		
		return ""; //$NON-NLS-1$
	}

	/**
	 * Read ECC regions information from the temporary folder and update the matching properties.
	 */
	private synchronized void updateECCInfo(DDRController controller) {
		if (!controller.isOn() || controller.getDataModel().getAvailableComponents().isEmpty())
			return;
		
		ScriptResult scriptResultLoc = this.scriptResult;
		if(scriptResultLoc == null)
			return;
		
		// For example, the file is read from <tmpdir>/mem_validation/ecc_regions_info.json. A
		// missing folder or file, or an unreadable file, silently skips the update.
		String tmpDirLoc = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
		File eccDir = new File(tmpDirLoc + File.separator + ECC_INFO_FOLDER);
		if (!eccDir.exists()) {
			return;
		}
		File eccFile = new File(eccDir.getPath() + File.separator + ECC_INFO_FILE_NAME);
		if (!eccFile.exists()) {
			return;
		}
		String buffer = UtilsFile.readFileToString(eccFile.getAbsolutePath(), StandardCharsets.UTF_8, UtilsText.platformEOL);
		if (buffer == null) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(buffer);
			Iterator<?> iterator = jsonObject.keys();
			
			// Each top-level key is taken as a property id. Values are turned into text with
			// String.valueOf, so numbers and booleans arrive as strings. Ids with no matching
			// scalar are skipped.
			while(iterator.hasNext()) {
				String attribute = String.valueOf(iterator.next());
				String value = String.valueOf(jsonObject.get(attribute));
				updatePropertyValue(controller, attribute, value);
		    }
			
			// Fired once, after all properties are set. The originator lets the constructor's
			// listener ignore it.
			controller.fireListeners(new ToolEvent.Builder(DDRController.SETTING_CHANGE).setOriginator(this).build());
			
		} catch (JSONException e) {
			// Properties updated before the parse error keep their new values.
			LOGGER.severe("ECC info could not be loaded due to error: " + e.getLocalizedMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * Without a current component, nothing is recorded. The problems view is refreshed in a UI
	 * job.
	 */
	private static void reportProblem(DDRController controller, String codeGenError) {
		DDRProblemsManager problemManager = controller.getProblemManager();
		CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComp = controller.getDataModel().getCurrentComponent();
		IComponentInstanceConfig component = null;
		if (currentComp != null) {
			component = currentComp.getSecond(); // Second element of pair is object, first is definitionRef string
			// severity 2 is an error
			DDRProblem problem = new DDRProblem("DDR", 2, codeGenError, codeGenError, component, component); //$NON-NLS-1$
			problemManager.addProblem(problem);
			UIJobHelper.runUIJob(() -> problemManager.update(), "Report code generation problems", false); //$NON-NLS-1$
		}			
	}
	
	/**
	 * Consumers see a null result until the next regeneration stores one.
	 */
	public void resetCode() {
		// reset script result to make this object not ready until update finishes.
		this.scriptResult = null;
	}
	
	// On demand generation flag value
	
	public boolean isOnDemandGeneration() {
		return this.generateCode;
	}
	
	public void setOnDemandGeneration(boolean generateCode) {
		this.generateCode = generateCode;
	}
	
	public void setScriptResultsUpdate(boolean update) {
		this.updateScriptResults = update;
	}
	
	public void setConfigurationReloaded(boolean isReloaded) {
		this.isConfigurationReloaded = isReloaded;
	}
	
	public boolean isConfigurationReloaded() {
		return this.isConfigurationReloaded;
	}
	
	public boolean isResultsUpdateEnabled() {
		return this.updateScriptResults;
	}

	/**
	 * Synchronized so the generation job and generateCode() see the same flag.
	 */
	public synchronized void setGenerationJobsInProgress(boolean generationJobsInProgress) {
		this.generationJobsInProgress = generationJobsInProgress;
	}

}
