/*
 * Holds a compiled code-generation script and the latest result it produced, and regenerates that
 * result when the device controller reports an event. The constructor starts compiling the script
 * in the background, installs a profile provider and registers a listener. When the device is on,
 * the listener requests generation; otherwise it clears the result. generateCode queues requests
 * through two flags: while a job runs, new requests only set needToRegenerate, and the finishing
 * job calls generateCode once more. regenerate runs the script under the instance lock and then
 * asks the GUI controller to refresh the source view.
 */
package com.ralvelor.swtools.ddr.codegen;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.codegen.adapter.gui.DDRScriptProfile;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.controller.DDRGuiController;
import com.ralvelor.swtools.ddr.model.DataDirectory;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;

import java.io.File;
import java.util.Objects;
import java.util.logging.Logger;

import javax.script.CompiledScript;

/**
 * Controller for handling the code generation currentView for one single DDR View.
 */
public class CodeGenerationController {
	
	private static final Logger LOGGER = LogManager.getLogger(CodeGenerationController.class);
	
	public static final String CODE_GENERATION_SCRIPT_NAME="codegeneration.js";

	@Nullable
	private CompiledScript compiledScript;

	@Nullable
	private ScriptResult scriptResult;

	private IProfileProvider profileProvider;

	private boolean generationJobsInProgress;
	private boolean needToRegenerate;

	/**
	 * Field initializers run in declaration order, so this is computed before resourceFileProvider
	 * is built from it, and both are ready before the constructor's recompile runs.
	 */
	private String resourceFolder = calculatePathToResourcesFolder();

	private ScriptFileProvider resourceFileProvider =   new ScriptFileProvider(resourceFolder);

	public CodeGenerationController() {

		// Compilation is only scheduled as a job, so compiledScript may still be null when the
		// constructor returns; regenerate then recompiles instead of generating.
		recompile();

		synchronized (this) {
			needToRegenerate = false;
			generationJobsInProgress = false;
		}

		profileProvider = new IProfileProvider() {

			@Override
			public DDRScriptProfile getProfile(Thread buildThread) {
				return new DDRScriptProfile();
			}

			};
		// Each event schedules a job. When the device is off, the "DDR" configuration is marked
		// dirty only if a result was actually cleared, so repeated off events do not mark it
		// again.
		DDRController.getInstance().addListener(61, event -> JobsHelper.runjob("CodeGeneration initialisation", () -> {
            if (DDRController.getInstance().isOn()) {
                generateCode();
            } else {
                // reset code generation results if the device is off
                boolean cleared;
                synchronized (this) {
                    cleared = scriptResult != null;
                    scriptResult = null;
                }
                if (cleared) {
                    SharedConfigurationFactory.getSharedConfigurationSingleton().setDirty("DDR", this, null);
                }
            }
        }));

	}

	public static synchronized CodeGenerationController getInstance() {
		try {
			// A null instance from the factory becomes a NullPointerException, and reflection
			// failures become an IllegalStateException.
			return Objects.requireNonNull(SWTFactoryProxy.INSTANCE.getSingletonInstance(CodeGenerationController.class));
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot obtain instance of a controller", e);
		}
	}

	public void resetCode() {

		// Clears the result without marking the shared configuration dirty, unlike the device-off
		// path.
		scriptResult = null;
	}

	public void regenerate() {

		ISharedConfiguration theConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();

		final CompiledScript scriptLocal;

		synchronized (this) {

			scriptLocal = compiledScript;

			// Before the script is compiled, a recompile is started and the previous result is
			// kept; with a script but the device off, nothing changes. The view refresh below
			// happens outside the lock in every case.
			if (scriptLocal != null && DDRController.getInstance().isOn()) {
				scriptResult = new CodeGenerator(profileProvider, resourceFileProvider, theConfiguration.getPreferences()).generate(scriptLocal);
			} else if (scriptLocal == null) {
				recompile();
			}
		}
		//Refresh the currentView now
		DDRGuiController.getInstance().refreshSourceCodeView();
	}

	/**
	 * This method refreshes the script
	 */
	public void recompile() {

		// If no file is found, the previously compiled script, possibly null, stays in place and
		// only a severe entry is logged.
		File file = resourceFileProvider.findScriptFile(CODE_GENERATION_SCRIPT_NAME);

		if (file != null) {
			// compiledScript is assigned when the job finishes, not when this method returns.
			JobsHelper.runjob("Recompile Javascript", () -> compiledScript = JavaScriptHelper.compile(file));
		} else
			LOGGER.severe("No script file found while trying to recompile the codegeneration script for DDR Config Tool");
	}

	
	/**
	 * This method, if not already running, starts the generation of source code and updates it in the Source code generator database.<br>
	 * If it is already running it sets the flag to regenerate when the current generation ends.
	 */
	public synchronized void generateCode() {

		// Requests made while the device is off are dropped, not postponed.
		if (DDRController.getInstance().isOn()) {
			if (!generationJobsInProgress) {
				needToRegenerate = false;
				generationJobsInProgress = true;
				
				// Example: request A starts a job, and requests B and C arriving during it only
				// set needToRegenerate. After A's regenerate, the finally block clears the
				// in-progress flag, even if regenerate throws. The flag check then starts one more
				// job, so B and C collapse into a single rerun.
				JobsHelper.runjob("Code Generation Job", () -> {
					
					try {
						regenerate();
					} finally {
						setGenerationJobsInProgress(false);
					}
					if (isNeedToRegenerate())
						generateCode();	//Iterate
				});
				
			} else
				needToRegenerate = true;
		}
	}

	/**
	 * Sets  the "are generation Jobs in progress flag".
	 * @param newValue
	 */
	public synchronized void setGenerationJobsInProgress(boolean newValue) {
		generationJobsInProgress = newValue;
	}

	/**
	 * @return true if a request to generate has been postponed because for instance a generation process was running
	 */
	public synchronized boolean isNeedToRegenerate() {
		return needToRegenerate;
	}

	private static String calculatePathToResourcesFolder() {
		// Yields an empty folder path when the configuration names no MCU.
		return !UtilsText.isEmpty(SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getMcuIdentification().getMcu())
                ? DataDirectory.getDDRJavaScriptDir(SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getMcuIdentification()) : "";
	}
	
	/**
	 * This will reset the paths for the tool to load and save the scripts to
	 */
	public void resetPathToResourcesFolder() {
		// The already compiled script is kept until recompile is called again.
		resourceFolder = calculatePathToResourcesFolder();
		resourceFileProvider = new ScriptFileProvider(resourceFolder);	
	}

	public ScriptFileProvider getFileProvider() {
		return resourceFileProvider;
	}

	public String getResourceFolder() {
		return resourceFolder;
	}

	/**
	 * Null before the first generation, after resetCode, or after a device-off event.
	 */
	public @Nullable ScriptResult getScriptResult() {
		return scriptResult;
	}

}
