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
import java.util.Optional;
import java.util.logging.Logger;

import javax.script.CompiledScript;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to generate the code of the DDR tool
 *
 */
public class CodeGenerationController {
	/**
	 * The logger for this class
	 */
	private static final Logger LOGGER = LogManager.getLogger(CodeGenerationController.class);
	
	/**
	 * Name of JS file for code generation
	 */
	public static final String CODE_GENERATION_SCRIPT_NAME = "codegeneration.js";
	
	/** Folder for ECC information */
	public static final String ECC_INFO_FOLDER = "mem_validation";
	
	/** inline ECC enable state id */
	private static final String ECC_ENABLE_STATE = "inlineEccConfig.inlineECC";
	
	/** File name for ECC info storage */
	private static final String ECC_INFO_FILE_NAME = "ecc_regions_info.json";
	
	/** The compiled script */
	private @Nullable CompiledScript compiledScript;
	
	/** The result of running the script; null if the script needs to be run. */
	private @Nullable ScriptResult scriptResult;
	
	/** Profile provider for code generation */
	private IProfileProvider profileProvider;
	
	/** Flag storing whether any code generation job is running */
	private boolean generationJobsInProgress;
	
	/** Flag storing whether a code generation needs to be run when all jobs are finished */
	private boolean needToRegenerate;

	/** The singleton instance **/
	public static CodeGenerationController getInstance() {
		try {
			// Reflective creation failures surface as an unchecked IllegalStateException, so
			// callers never handle checked exceptions.
			return SWTFactoryProxy.INSTANCE.getSingletonInstance(CodeGenerationController.class);
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot obtain instance of a controller", e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Guarded by its own monitor rather than by this. handleChange adds to it, and each generation
	 * job drains all of it at once.
	 */
	private LinkedList<IChild> changedParams = new LinkedList<>();
	/**
	 * Constructs a CodeGenerationController
	 */
	public CodeGenerationController() {
		// Compilation runs as a background job, so compiledScript may still be null when the first
		// regeneration runs. regenerate then only starts another compile.
		recompile();
		
		synchronized (this) {
			needToRegenerate = false;
			generationJobsInProgress = false;
		}
		
		// Each call builds a fresh profile, so script dependencies are not carried over between
		// runs.
		profileProvider = toolID -> new DDRScriptProfile();
		
		DDRController controller = DDRController.getInstance();
		
		// mask of tool event types that trigger code generation
		int codeGenerationEvents = 177;
		// The component count is read once here, so the extra event type is not added or removed
		// if components change later.
		if(controller.getComponents().size() > 1) {
			// only if there is more than one component, one more event type is reacted to
			codeGenerationEvents |= 8;
		}
		
		controller.addListener(codeGenerationEvents, event -> {
			JobsHelper.runjob("CodeGeneration initialisation", () -> {
				
				// updateECCInfo fires events with this controller as originator. Skipping them
				// stops its own updates from triggering another generation in a loop.
				if (event.originator == this) return;
				
				if (controller.isOn()) {
					handleChange(event);
				} else {					
					//CLEAN THE PREVIOUS GENERATED CODE IF DDR TOOL IS DISABLED
					synchronized (this) {
						if (this.scriptResult != null) {
							this.scriptResult = null;											
							SharedConfigurationFactory.getSharedConfigurationSingleton().setDirty("DDR", this, null);
						}
					}
				}
			});
		});
	}
	
	/**
	 * Recompile the script after changes in the main DDR model
	 * 
	 * @param event the event describing the change
	 */
	public synchronized void handleChange(ToolEvent event) {
		// Nothing is queued or generated while the tool is off or has no components.
		if (!DDRController.getInstance().isOn() || DDRController.getInstance().getDataModel().getAvailableComponents().isEmpty()) {
			return;
		}
		
		// parameter change event
		if (event.type == DDRController.SETTING_CHANGE) {
			@Nullable
			Object data = event.object;
			// Other payloads still trigger generation but are not recorded, so their errors are
			// reported with the raw script message.
			if (data instanceof IChild) {
				IChild parameter = (IChild)data;
				synchronized (changedParams) {
					changedParams.add(parameter);
				}
			}
		}
		generateCode();
		
	}
	
	/**
	 * Starts a new Job to (re)generate the code. If another job is still running, marks the need to re-run this method after done.
	 */
	public synchronized void generateCode() {
		// At most one job runs at a time. Requests that arrive during a run only set
		// needToRegenerate. For example, three edits during one run cause one follow-up job, which
		// drains all three queued parameters.
		if (!generationJobsInProgress) {
			needToRegenerate = false;
			generationJobsInProgress = true;
			
			// If not generating, start such a job
			JobsHelper.runjob("Code Generation Job", () -> {
				ArrayList<@NonNull IChild> params = new ArrayList<>();
				synchronized (changedParams) {
					while (!changedParams.isEmpty()) {
						params.add(changedParams.pop());
					}
				}
				try {
					regenerate(params);
				} finally {
					// The flag must be cleared before the check below, so the recursive generateCode
					// call starts a new job instead of only setting needToRegenerate again.
					setGenerationJobsInProgress(false);
				}
				
				// After the previous completed generation job, start a new (re)generation job if another one was marked as needed
				boolean needToRegenerateLoc = isNeedToRegenerate();
				if (needToRegenerateLoc) {
					generateCode();
				}
			});
		} else {
			// If one already generating, mark the need to re-run this method to generate latest values after done
			needToRegenerate = true;
		}
	}
	
	/**
	 * Executes the compiled code generation script, saving result and/or checking errors of execution
	 */
	public void regenerate(ArrayList<@NonNull IChild> params) {
		// Read once so a compile job assigning the field concurrently cannot change it between the
		// null check and use.
		CompiledScript compiled = compiledScript;
		synchronized (this) {
			if(null != compiled && DDRController.getInstance().isOn()) {
				DDRController controller = DDRController.getInstance();
				scriptResult = new CodeGenerator(profileProvider, controller.getFileProvider(),
						controller.getSharedConfiguration().getPreferences()).generate(compiled);
				
				String codeGenError = scriptResult.getErrors();
				if (!codeGenError.isEmpty()) {
					// When parameters changed, each one gets its own formatted problem and the raw
					// script error is not reported. The raw error is reported only when no
					// parameter was queued.
					if (!params.isEmpty()) {
						for (IChild param : params) {
							reportProblem(controller, MessageFormat.format(UtilsText.safeString(Messages.DDRController_SetParameterError), param.getName(), param.getValueName()));
						}
					} else {
						reportProblem(controller, codeGenError);
					}
				}

				// update ECC info in UI after code generation
				if (getPropertyStringValue(controller, ECC_ENABLE_STATE).equalsIgnoreCase("ENABLED")) { //$NON-NLS-1$
					//updating ECC info
					updateECCInfo(controller);
				}
				
			}
			else {	//Must be that the script needs to be recompiled.
				// Recompiling is asynchronous, so this run leaves scriptResult unchanged. The next
				// regeneration uses the new script.
				recompile();
			}
		}
		// Runs outside the lock, and also runs when nothing was generated.
		DDRGuiController.getInstance().refreshSourceCodeView();
	}
	
	/**
	 * Gets the result of running the compiled script.
	 * 
	 * @return the result of running the compiled script. Null if the script hasn't been run yet.
	 */
	public @Nullable ScriptResult getScriptResult() {
		return scriptResult;
	}
	
	public @Nullable CompiledScript getCompiledScript() {
		return compiledScript;
	}
	
	public synchronized boolean isNeedToRegenerate() {
		return needToRegenerate;
	}
	
	/**
	 * Forces recompilation of the script after changes in the script file
	 */
	public void recompile() {
		if (!DDRController.getInstance().isOn()) {
			return;
		}
		
		File file = DDRController.getInstance().getFileProvider().findScriptFile(CODE_GENERATION_SCRIPT_NAME);
		if(null != file) {
			JobsHelper.runjob("Recompile Javascript", () -> compiledScript = JavaScriptHelper.compile(file)); 
		} else {
			LOGGER.severe("[TOOL] No script file found while trying to recompile the codegeneration script for DDR Config Tool");
		}
	}

	/**
	 * Searches an arbitrary config set of the current component (findAny), not a fixed one.
	 * Returns null when there is no current component or config set, or when the id is not found.
	 */
	private static @Nullable IChild getProperty(DDRController controller, String id) {
		IChild child = null;
		IComponentInstanceConfig component = null;
		
		CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComp = controller.getDataModel().getCurrentComponent();
		if (null != currentComp) {
			component = currentComp.getSecond();
		}
		
		if (component != null) {
			Optional<IConfigSetConfig> anyConf = component.getConfigSets().values().stream().findAny();
			
			if (anyConf.isPresent()) {
				IConfigSetConfig configSetConfig = anyConf.get();
	
				child = ChildProviderHelper.getChild(configSetConfig.getChildContext(), id);
			}
		}
		return child;
	}
	
	private static void updatePropertyValue(DDRController controller, String id, String value) {
		IChild child = getProperty(controller, id);
		
		if (null == child) {
			return;
		}
		// Only scalar children are updated. Other kinds are ignored without notice.
		if (child instanceof ScalarConfig) {
			((ScalarConfig) child).setValue(value, false);
		}
	}
	
	/**
	 * Returns an empty string rather than null for missing or non-scalar properties.
	 */
	private static String getPropertyStringValue(DDRController controller, String id) {
		IChild child = getProperty(controller, id);
		
		if (null == child) {
			return "";
		}
		if (child instanceof ScalarConfig) {
			return ((ScalarConfig) child).getStringValue();
		}
		else {
			return "";
		}
	}
	
	/** Updates ECC info in UI */
	private synchronized void updateECCInfo(DDRController controller) {
		// Reads <java.io.tmpdir>/mem_validation/ecc_regions_info.json. Each top-level key is a
		// property id and its value is applied as text. For example, {"a.b": 4} sets property a.b
		// to "4". A missing folder, file or content returns without any change.
		if (!controller.isOn() || controller.getDataModel().getAvailableComponents().isEmpty()) {
			return;
		}
		
		if (scriptResult == null) {
			return;
		}
		
		//checking for existence of ECC info folder in tmp directory
		String tmpDirLoc = System.getProperty("java.io.tmpdir");
		String eccDirLoc = tmpDirLoc + File.separator + ECC_INFO_FOLDER;
		File eccDir = new File(eccDirLoc);
		if (!eccDir.exists()) {
			return;
		}
		
		//checking for existence of ECC info file
		String eccFilePath = eccDir.getPath() + File.separator + ECC_INFO_FILE_NAME;
		File eccFile = new File(eccFilePath);
		if (!eccFile.exists()) {
			return;
		}
		
		//parse ECC info from file
		String buffer = UtilsFile.readFileToString(eccFile.getAbsolutePath(), StandardCharsets.UTF_8, UtilsText.platformEOL);
		if (null == buffer) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(buffer);
			for (@SuppressWarnings("rawtypes")
			Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
				String attribute = String.valueOf(iterator.next());
				String value = String.valueOf(jsonObject.get(attribute));
				//update value in UI tree
				updatePropertyValue(controller, attribute, value);
			}
			
			//notify UI listeners of parameter change
			controller.fireListeners(new ToolEvent.Builder(DDRController.SETTING_CHANGE).setOriginator(this).build());
		} catch (JSONException e) {
			// Only the message is logged. The UI keeps whatever values it had.
			LOGGER.severe("ECC info could not be loaded due to error: " + e.getLocalizedMessage());
		}
		
	}
	
	/**
	 * Creates the DDR problem for report to Problem view
	 * @param controller the DDR controller
	 * @param codeGenError the problem message
	 */
	private static void reportProblem(DDRController controller, String codeGenError) {
		DDRProblemsManager problemManager = controller.getProblemManager();
		IComponentInstanceConfig component = null;
		CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComp = controller.getDataModel().getCurrentComponent();
		
		// Without a current component the error is dropped and no problem is recorded.
		if(null != currentComp) {
			component = currentComp.getSecond();
			DDRProblem problem = new DDRProblem("DDR", 2, codeGenError, codeGenError, component, component);
			problemManager.addProblem(problem);
			// The problem view is refreshed on the UI thread.
			UIJobHelper.runUIJob(() -> problemManager.update(), "Report code generation problems", false);
		}
	}
	
	/**
	 * Resets the current generated script
	 */
	public void resetCode() {
		scriptResult = null;
	}
	
	public synchronized void setGenerationJobsInProgress(boolean generationJobsInProgress) {
		this.generationJobsInProgress = generationJobsInProgress;
	}
}
