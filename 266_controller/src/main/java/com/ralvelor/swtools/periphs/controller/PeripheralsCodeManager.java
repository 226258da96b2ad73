package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.controller.scripting.PeripheralsScriptProfile;
import com.ralvelor.swtools.periphs.model.config.PeriphsProfile;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;

import java.util.concurrent.Semaphore;
import java.util.logging.Logger;

import javax.script.CompiledScript;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.progress.UIJob;

/**
 * 
 * Manager of the code generation.
 */
public class PeripheralsCodeManager {
	private static final Logger LOGGER = LogManager.getLogger(PeripheralsCodeManager.class);
	/**
	 * Passed to CodeGenerator as its timeout. waitUntilRegenerated also uses it: once a generation
	 * has been running longer than this, the wait loop requests a new one.
	 */
	public static final int TIMEOUT_GENERATION_MS = 15000;
	/**
	 * Upper bound for waitUntilRegenerated. requestRegenerateCode also uses it: a generation
	 * running longer than this is treated as stuck and rescheduled instead of queued.
	 */
	public static final int TIMEOUT_WAIT_MS = 20000;
	
	/** The containing Controller */
	final Controller controller;

	/** Result of the latest code generation or {@code null} if script has not yet been executed. Serialized access only. */
	@Nullable volatile ScriptResult generatedCode;
	/** Whether code is being generated */
	volatile boolean generatingCode = false;
	/** Whether code needs to be regenerated once the current one is finished */
	volatile boolean needsToRegenerate = false;
	/** Time of when last generation has been started */
	volatile long lastGenerationStart = -1;
	
	/** Semaphore to make waiting loop responsive */
	Semaphore semaphore = new Semaphore(0);

	public PeripheralsCodeManager(final Controller controller) {
		this.controller = controller; 
	}

	/**Whether the source code is being generated.
	 * @see #isCodeDirty()
	 * @see #waitUntilRegenerated()
	 */
	public boolean isGeneratingCode() {
		return generatingCode;
	}
	
	/**
	 * @return Whether the source code is being re-generated or needs to be re-generated.
	 * @see #waitUntilRegenerated()
	 */	
	public boolean isCodeDirty() {
		synchronized(this) {
			return  generatingCode || needsToRegenerate;
		}
	}
	
	/**
	 * Forbidden to call from UI thread.
	 * <p>
	 * Waits until the source code has been regenerated. If generation takes too long, regenerate instead of 
	 * waiting.
	 * @return Whether the source code is up-to-date.
	 * @see #isCodeDirty()
	 */	
	public boolean waitUntilRegenerated() {
		// Drops permits left over from earlier completions, so an old release cannot end the wait
		// before the current generation finishes.
		semaphore.drainPermits();
		long startTimeMs = System.currentTimeMillis();
		while (isCodeDirty() && System.currentTimeMillis() <= startTimeMs + TIMEOUT_WAIT_MS) {
			// lastGenerationStart is -1 before the first run, so this holds on the first pass and
			// a generation is requested at once.
			if (System.currentTimeMillis() > lastGenerationStart + TIMEOUT_GENERATION_MS) {
				requestRegenerateCode();
				try {
					// codeGenerationCompleted releases one permit per finished or failed run.
					semaphore.acquire();
				} catch(InterruptedException ex) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return !isCodeDirty();
	}
	
	private void scheduleCodeGeneration() {
		// A turned-off controller or unsupported MCU clears the last result, so getGeneratedCode
		// returns null.
		if (!controller.isTurnedOn() || !controller.isMcuSupported()) {
			generatedCode = null;
			return;
		}
		@Nullable CompiledScript compiledScriptLoc = controller.getMcu().getCodeGeneratorScript();
		// Without a script the flags are left alone, so after requestRegenerateCode the code
		// counts as clean unless a run is still active.
		if (compiledScriptLoc == null) {
			return;
		}

		
		ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		PeriphsProfile profile = controller.getProfile();
		final PeripheralsScriptProfile peripheralsScriptProfile = new PeripheralsScriptProfile(controller.getMcu(), profile);
		IProfileProvider profileProvider = new IProfileProvider() {
			@Override
			public PeripheralsScriptProfile getProfile(Thread uiThread) {
				return peripheralsScriptProfile;
			}
		};
		ScriptFileProvider scriptFileProvider = new ScriptFileProvider(controller.getMcu().getScriptFileFolders());
		
		// Falls back to the calling thread when there is no display.
		Thread uiThread = controller.display != null ? controller.display.getThread() : Thread.currentThread();
		assert uiThread != null;
		CodeGenerator codeGenerator = new CodeGenerator(profileProvider, scriptFileProvider, sharedConfig.getPreferences());

		codeGenerator.setTimeoutMs(TIMEOUT_GENERATION_MS);
		// The completion callback locks the same monitor, so it cannot set generatingCode to false
		// before this block has set it to true.
		synchronized(this) {
			lastGenerationStart = System.currentTimeMillis();
			generatingCode = true;
			codeGenerator.generateAsync(compiledScriptLoc, new CodeGeneratorListener(peripheralsScriptProfile), uiThread);
		}
	}
	
	/**
	 * Request the code manager to regenerate the code was soon as possible. 
	 */
	public void requestRegenerateCode() {
		synchronized(this) {
			// Measured against the 20 s wait limit. Example: a run started at t and a request at
			// t+25000 reschedules even though generatingCode is still true.
			boolean timeout = lastGenerationStart >= 0 && System.currentTimeMillis() > lastGenerationStart + TIMEOUT_WAIT_MS;
			if (generatingCode && timeout) {
				LOGGER.warning("Timeout during code generation");
			}
			// Requests made during a run collapse into one flag; the completion then starts a
			// single new run.
			if (generatingCode && !timeout) {
				needsToRegenerate = true;
			} else {
				needsToRegenerate = false;
				scheduleCodeGeneration();
			}
		}
	}

	/**
	 * Request to the code manager to get the source code that was generated for the
	 * current configuration.
	 * Code might be generated but contain references to errors.
	 * 
	 * @return the latest code that was generated (might contain error references) or {@code null} if code was
	 *         not generated, because of configuration error or running error.
	 * @see #isGeneratingCode()
	 * @see #waitUntilRegenerated()
	 */	
	public @Nullable ScriptResult getGeneratedCode() {
		return generatedCode;
	}


	private class CodeGeneratorListener implements CodeGenerator.IGeneratorListener {
		private static final String REFRESHING_SOURCES = "Refreshing sources";

		/** Applies dependencies of the generated code and refreshes the UI. */
		private final Runnable refreshUIRunnable;

		@Nullable private UIJob currentRefreshJob;
		
		public CodeGeneratorListener(final PeripheralsScriptProfile profile) {
			// The runnable reads generatedCode when it runs, so it shows the latest result, not
			// the one passed to this listener. Dependencies are applied only for a result without
			// errors.
			refreshUIRunnable = () -> {
				@Nullable ScriptResult generatedCodeLoc = generatedCode;
				if (generatedCodeLoc != null && !generatedCodeLoc.containsAnyError()) {
					profile.applyDependencies();
				}
				controller.updateValidationParams();
				controller.refreshSourceCodeView();
				// Cleared so the next completion is free to schedule a new job.
				currentRefreshJob = null;
			};
		}
		
		@Override
		public void onCodeGenerationFailed(ScriptResult scriptResult) {
			codeGenerationCompleted(scriptResult, false);
		}

		@Override
		public void onCodeGenerated(ScriptResult scriptResult) {
			codeGenerationCompleted(scriptResult, true);
		}

		private void codeGenerationCompleted(final ScriptResult scriptResult, boolean storeResult) {
			synchronized (PeripheralsCodeManager.this) {
				// A failed run leaves null, so a stale result is never kept.
				generatedCode = null;
				if (storeResult) {
					generatedCode = scriptResult;
				}
				generatingCode = false;
				semaphore.release();
			}
			
			// Runs outside the lock. generatingCode is already false, so the request schedules a
			// new run rather than just setting the flag again.
			if (needsToRegenerate) {
				requestRegenerateCode();
			}
			
			// A job still waiting will read the newest generatedCode, so a second one is not
			// needed.
			if (isAnotherUIJobWaiting()) return;
			// if nothing is waiting, create a new UI refresh job
			currentRefreshJob = UIJobHelper.runUIJob(refreshUIRunnable, REFRESHING_SOURCES, false, controller.display);			
		}

		/** @return if there is a UI job currently waiting to run the refresh runnable */
		private boolean isAnotherUIJobWaiting() {
			synchronized (PeripheralsCodeManager.this) {
				// test if there is another refresh job waiting for this code generation result to appear
				@Nullable UIJob currentRefreshJobLoc = currentRefreshJob;
				// Only the WAITING state suppresses a new job; a job that is running or sleeping
				// does not.
				if (currentRefreshJobLoc == null || currentRefreshJobLoc.getState() != Job.WAITING) return false;
				return true;
			}
		}
	}
}
