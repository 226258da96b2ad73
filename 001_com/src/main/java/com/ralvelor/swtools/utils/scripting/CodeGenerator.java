/*
 * Runs a compiled code-generation script against a fresh per-thread script context built from the
 * profile, script-file, output-writer and preferences providers, and returns the collected
 * ScriptResult. Every entry point funnels into generate(CompiledScript, Thread), which calls
 * generateNoTimeout directly or, when a positive timeout is set, through
 * ExecutorUtils.runWithTimeout. The listener variants pick one callback from the result's failed
 * flag. The async variants run the same work in a scheduled Eclipse Job. Variants without a Thread
 * argument pass the calling thread on as the UI thread.
 */
package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.concurrent.ExecutorUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.IStorageConfigurationPreferencesRead;
import com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;
import com.ralvelor.swtools.utils.scripting.api.IScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.internal.ScriptApi;
import com.ralvelor.swtools.utils.scripting.internal.ScriptContextProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.CompiledScript;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Provides JavaScript calls for SwTools code generation.
 */
@SuppressWarnings("restriction")
public final class CodeGenerator {

	@NonNull static final Logger LOGGER = LogManager.getLogger(CodeGenerator.class);

	/**
	 * Receives the outcome of a code generation.
	 */
	public static interface IGeneratorListener {
		/**
		 * Called when the returned result is not marked failed.
		 */
		void onCodeGenerated(@NonNull ScriptResult scriptResult);

		/**
		 * Called when the script threw, or the timed run produced no result.
		 */
		void onCodeGenerationFailed(@NonNull ScriptResult scriptResult);
	}

	// ===============================================================================
	// -------------------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------------------
	// ===============================================================================

	@NonNull final IProfileProvider profileProvider;
	/**
	 * Together with the other provider fields, handed unchanged to each new ScriptApi, one per
	 * generation run.
	 */
	@NonNull final IScriptFileProvider scriptFileProvider;
	@NonNull final IOutWriterFactory outWriterFactory;
	@NonNull final IStorageConfigurationPreferencesRead mexPreferences;

	/**
	 * Any value of zero or less, including this default of -1, means no time limit, and the script
	 * runs on the calling thread.
	 */
	int timeoutMs = -1;

	// ===============================================================================
	// -------------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------------
	// ===============================================================================

	/**
	 * Creates instance
	 */
	public CodeGenerator(@NonNull IProfileProvider profileProvider, @NonNull IScriptFileProvider scriptFileProvider, @NonNull IStorageConfigurationPreferencesRead mexPreferences) {
		// Uses the shared StringOutWriterFactory instance when no writer factory is supplied.
		this(profileProvider, scriptFileProvider, mexPreferences, StringOutWriterFactory.getInstance());
	}

	public CodeGenerator(@NonNull IProfileProvider profileProvider, @NonNull IScriptFileProvider scriptFileProvider, @NonNull IStorageConfigurationPreferencesRead mexPreferences,
			@NonNull IOutWriterFactory outWriterFactory) {
		this.profileProvider = profileProvider;
		this.scriptFileProvider = scriptFileProvider;
		this.outWriterFactory = outWriterFactory;
		this.mexPreferences = mexPreferences;
	}

	/**
	 * Read at the start of each generate call, so a change affects only later calls.
	 */
	public void setTimeoutMs(int timeoutMs) {
		this.timeoutMs = timeoutMs;
	}

	// ===============================================================================
	// -------------------------------------------------------------------------------
	// Methods
	// -------------------------------------------------------------------------------
	// ===============================================================================

	public final @NonNull ScriptResult generate(@NonNull CompiledScript compiledScript) {
		// The caller is taken as the UI thread, so this overload belongs on the thread the script
		// should treat as UI.
		Thread uiThread = Thread.currentThread();
		assert uiThread != null;
		return generate(compiledScript, uiThread);
	}

	/**
	 * Generates and/or modifies the text editable resources.
	 * 
	 * @return script result, marked as failed on code generation failure or timeout
	 */
	public final @NonNull ScriptResult generate(@NonNull CompiledScript compiledScript, @NonNull Thread uiThread) {
		if (timeoutMs <= 0) {
			return generateNoTimeout(compiledScript, uiThread);
		}
		// A null from the timed run, which this method's doc treats as a timeout, is replaced by a
		// new result built as failed.
		ScriptResult scriptResult = ExecutorUtils.runWithTimeout(() -> generateNoTimeout(compiledScript, uiThread), timeoutMs);
		if (scriptResult == null) {
			scriptResult = new ScriptResult.Builder().fail().build();
		}
		return scriptResult;
	}

	final @NonNull ScriptResult generateNoTimeout(@NonNull CompiledScript compiledScript, @NonNull Thread uiThread) {
		ScriptApi scriptApi = new ScriptApi(profileProvider, scriptFileProvider, outWriterFactory, mexPreferences, uiThread);
		// The context must be registered for this thread before getContext, which reads this
		// thread's entry, and eval must run on the same thread.
		ScriptContextProvider.createForCurrentThread(scriptApi);
		ScriptContextProvider.SwtoolsScriptContext context = ScriptContextProvider.getContext();
		// The script writes into this builder through the context, so it is kept here to build the
		// result after the context is removed.
		ScriptResult.Builder resultBuilder = context.getResultBuilder();

		try {
			LOGGER.info("------ Code generation started for " + profileProvider.getProfile(uiThread).getToolName() + " ------");
			// Any exception from the script, or from reading the profile for the log line, marks
			// the result failed instead of propagating.
			compiledScript.eval(context);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Code generation failed for " + profileProvider.getProfile(uiThread).getToolName(), e);
			resultBuilder.fail();
		} finally {
			// Runs on success and failure alike, so a reused thread never keeps a stale context.
			ScriptContextProvider.deleteForCurrentThread();
		}

		return resultBuilder.build();
	}

	/**
	 * Exactly one callback fires, on the thread running this method, which for generateAsync is
	 * the job's worker, not uiThread.
	 */
	public final void generate(@NonNull CompiledScript compiledScript, IGeneratorListener generatorListener, @NonNull Thread uiThread) {
		ScriptResult scriptResult = generate(compiledScript, uiThread);
		if (scriptResult.isFailed()) {
			generatorListener.onCodeGenerationFailed(scriptResult);
		} else {
			generatorListener.onCodeGenerated(scriptResult);
		}
	}

	public final void generate(@NonNull CompiledScript compiledScript, IGeneratorListener generatorListener) {
		Thread uiThread = Thread.currentThread();
		assert uiThread != null;
		generate(compiledScript, generatorListener, uiThread);
	}

	/**
	 * Asynchronous variant of {@link #generate(CompiledScript, IGeneratorListener, Thread)}
	 */
	public final @NonNull Job generateAsync(@NonNull CompiledScript compiledScript, IGeneratorListener generatorListener, @NonNull Thread uiThread) {
		Job job = new Job("Code Generation") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// The monitor is never checked, so cancelling a running job does not stop
				// generation, and success or failure reaches the caller only through the listener.
				CodeGenerator.this.generate(compiledScript, generatorListener, uiThread);
				// OK is returned even when generation failed.
				return Status.OK_STATUS;
			}
		};
		job.schedule();
		return job;
	}

	public final @NonNull Job generateAsync(@NonNull CompiledScript compiledScript, IGeneratorListener generatorListener) {
		// Captured here, before scheduling, because inside the job the current thread would be the
		// job's worker.
		Thread uiThread = Thread.currentThread();
		assert uiThread != null;
		return generateAsync(compiledScript, generatorListener, uiThread);
	}
}
