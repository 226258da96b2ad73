/*
 * Runs a compiled code-generation script against a per-thread script context and turns its outcome
 * into a ScriptResult. Each evaluation builds a ScriptApi from the injected providers and a given
 * thread, registers it with ScriptContextProvider for the current thread, and then evaluates the
 * script in that context. On any exception it logs a formatted message and marks the result
 * builder as failed. The generate variants read that builder back and delete the per-thread
 * context. When a positive timeout is set, the work runs on a shared executor and is cancelled if
 * it does not finish in time. The listener and Job variants pass the result to onCodeGenerated or
 * onCodeGenerationFailed, and the Job variants do so from a background Eclipse job.
 */
package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.concurrent.ExecutorUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.IStorageConfigurationPreferencesRead;
import com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;
import com.ralvelor.swtools.utils.scripting.api.IScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.internal.ScriptApi;
import com.ralvelor.swtools.utils.scripting.internal.ScriptContextProvider;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ConcurrentModificationException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public final class CodeGenerator {

	@NonNull
	static final Logger LOGGER = LogManager.getLogger(CodeGenerator.class);

	@NonNull
	final IProfileProvider profileProvider;

	@NonNull
	final IScriptFileProvider scriptFileProvider;

	@NonNull
	final IOutWriterFactory outWriterFactory;

	@NonNull
	final IStorageConfigurationPreferencesRead mexPreferences;

	/**
	 * Zero or negative means the script runs on the calling thread with no time limit; a positive
	 * value is the number of milliseconds passed to Future.get.
	 */
	int timeoutMs = -1;

	@NonNull
	static final String CODE_GENERATOR_SCRIPT_NAME = "codegenerator.js"; //$NON-NLS-1$

	public CodeGenerator(@NonNull IProfileProvider profileProvider, @NonNull IScriptFileProvider scriptFileProvider,
			@NonNull IStorageConfigurationPreferencesRead mexPreferences) {
		this(profileProvider, scriptFileProvider, mexPreferences, OutWriterFactory.getInstance());
	}

	public CodeGenerator(@NonNull IProfileProvider profileProvider, @NonNull IScriptFileProvider scriptFileProvider,
			@NonNull IStorageConfigurationPreferencesRead mexPreferences,
			@NonNull IOutWriterFactory outWriterFactory) {
		this.profileProvider = profileProvider;
		this.scriptFileProvider = scriptFileProvider;
		this.outWriterFactory = outWriterFactory;
		this.mexPreferences = mexPreferences;
	}

	public void setTimeoutMs(int timeoutMs) {
		this.timeoutMs = timeoutMs;
	}

	/**
	 * Runs the script on the current thread and passes that same thread as the uiThread. Unlike
	 * generate it returns no result, and it deletes the per-thread context once evaluation
	 * returns.
	 */
	public void evaluate(@NonNull CompiledScript compiledScript) {
		final Thread uiThread = Thread.currentThread();
		assert null != uiThread;
		evaluateNoTimeout(compiledScript, uiThread);
		ScriptContextProvider.deleteForCurrentThread();
	}

	@NonNull
	public ScriptResult generate(@NonNull CompiledScript compiledScript) {
		final Thread uiThread = Thread.currentThread();
		assert null != uiThread;
		// The zero is stored in the field, so this call and every later call on this instance run
		// with no time limit on the calling thread.
		if (Rap.isActive()) {
			timeoutMs = 0;
		}
		return generate(compiledScript, uiThread);
	}

	public @NonNull ScriptResult generate(@NonNull CompiledScript compiledScript, @NonNull Thread uiThread) {
		ScriptResult scriptResult;

		// For example, with timeoutMs = 5000 the whole evaluation runs on an executor thread and
		// the caller waits at most 5000 ms; with -1 or 0 it runs right here.
		if (timeoutMs <= 0) {
			scriptResult = generateNoTimeout(compiledScript, uiThread);
		} else {
			scriptResult = runWithTimeoutCodeGen(() -> generateNoTimeout(compiledScript, uiThread), timeoutMs);
			// A null result means the wait was interrupted or the task threw, and it becomes a
			// plain failed result; a timeout already comes back as a failDueTimeout result.
			if (scriptResult == null) {
				scriptResult = new ScriptResult.Builder().fail().build();
			}
		}
		return scriptResult;
	}

	/**
	 * Submits the callable to the shared executor and blocks for at most timeoutMs. It returns the
	 * callable's result, a timeout failure, or null when waiting or execution threw.
	 */
	public static @Nullable ScriptResult runWithTimeoutCodeGen(@NonNull Callable<ScriptResult> callable,
			long timeoutMs) {
		ScriptResult scriptResult = null;
		final ExecutorService executorService = ExecutorUtils.getExecutorService();
		final Future<ScriptResult> future = executorService.submit(callable);
		try {
			scriptResult = future.get(timeoutMs, TimeUnit.MILLISECONDS);

		} catch (InterruptedException | ExecutionException e) {
			LOGGER.log(Level.WARNING, "Exception occured during wait for execute", e);
			// Cancelling with true interrupts the worker thread if the task is still running.
			future.cancel(true);
		} catch (TimeoutException e) {
			LOGGER.log(Level.WARNING, "Code generation failed due to timeout", e);

			future.cancel(true);
			scriptResult = new ScriptResult.Builder().failDueTimeout().build();

		}
		return scriptResult;
	}

	@NonNull
	ScriptResult generateNoTimeout(@NonNull CompiledScript compiledScript, @NonNull Thread uiThread) {
		evaluateNoTimeout(compiledScript, uiThread);
		final ScriptContextProvider.SwtoolsScriptContext context = ScriptContextProvider.getContext();
		final ScriptResult.Builder resultBuilder = context.getResultBuilder();
		ScriptContextProvider.deleteForCurrentThread();
		return resultBuilder.build();
	}

	/**
	 * Creates the per-thread context but does not delete it, so callers must call
	 * ScriptContextProvider.deleteForCurrentThread on this same thread afterwards.
	 */
	public void evaluateNoTimeout(@NonNull CompiledScript compiledScript, @NonNull Thread uiThread) {
		final ScriptApi scriptApi = new ScriptApi(profileProvider, scriptFileProvider, outWriterFactory, mexPreferences, uiThread,
				compiledScript.getEngine());
		ScriptContextProvider.createForCurrentThread(scriptApi);
		final ScriptContextProvider.SwtoolsScriptContext context = ScriptContextProvider.getContext();
		final ScriptResult.Builder resultBuilder = context.getResultBuilder();

		try {
			final String codeGenStart = "------ Code generation started for " //$NON-NLS-1$
					+ profileProvider.getProfile(uiThread).getToolName() + " ------"; //$NON-NLS-1$
			LOGGER.fine(codeGenStart);

			// The file name attribute is set in engine scope on the context the script is
			// evaluated with.
			context.setAttribute(ScriptEngine.FILENAME, CODE_GENERATOR_SCRIPT_NAME, ScriptContext.ENGINE_SCOPE);
			compiledScript.eval(context);
		} catch (Exception e) {
			final String msgRaw = "[SDK/Data] Code generation failed for {0}: {1}"; //$NON-NLS-1$
			final String toolName = profileProvider.getProfile(uiThread).getToolName();
			final String msg;
			final Throwable eCause = e.getCause();
			// Picks the message: an IOException cause gives its message; a ScriptException gives
			// the script name, line and cause message; anything else gives the exception text and
			// script folders.
			if (eCause instanceof IOException) {
				msg = MessageFormat.format(msgRaw, toolName, eCause.getLocalizedMessage());
			} else if (e instanceof ScriptException) {
				final ScriptException se = (ScriptException) e;
				final String scException = (eCause != null ? eCause.getLocalizedMessage() : se.getLocalizedMessage());
				String scriptName = se.getFileName();
				// The engine's "<eval>" placeholder is replaced with the generator script's name,
				// so the log names a real file.
				if ("<eval>".equals(scriptName)) { //$NON-NLS-1$
					scriptName = CODE_GENERATOR_SCRIPT_NAME;
				}
				final String seMsg = MessageFormat.format("Script {0} finished with exception on line {1}: {2}", scriptName, //$NON-NLS-1$
						se.getLineNumber(), scException);
				msg = MessageFormat.format(msgRaw, toolName, seMsg);
			} else {
				// Folders stay empty unless the provider is a ScriptFileProvider. Exactly one
				// folder selects the singular wording; zero folders select the plural wording with
				// an empty list.
				String @NonNull [] folders = new String[0];
				if (scriptFileProvider instanceof ScriptFileProvider) {
					folders = ((ScriptFileProvider) scriptFileProvider).getScriptFolders();
				}
				final String dirString = (folders.length == 1) ? "Script's directory" //$NON-NLS-1$
						: "Script is located in one of the following directories"; //$NON-NLS-1$

				String exMsg = e.getLocalizedMessage();
				// For this exception the full stack trace replaces the plain message.
				if (e instanceof ConcurrentModificationException) {
					// include the stack trace to show where the modification happened
					final StringWriter sw = new StringWriter();
					sw.append("ConcurrentModificationException occurred: "); //$NON-NLS-1$
					final PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					exMsg = sw.toString();
				}

				final String jsMsg = MessageFormat.format("Script finished with exception: {0}. {1}: {2}", //$NON-NLS-1$
						exMsg, dirString, String.join(", ", folders)); //$NON-NLS-1$
				msg = MessageFormat.format(msgRaw, toolName, jsMsg);
			}

			LOGGER.log(Level.SEVERE, msg);

			// The failure is only recorded on the builder and the exception is not rethrown, so
			// callers learn of it solely through ScriptResult.isFailed.
			resultBuilder.fail();
		}
	}

	/**
	 * The listener is dereferenced and must not be null; exactly one of its two methods is called
	 * for each run.
	 */
	public void generate(@NonNull CompiledScript compiledScript, IGeneratorListener generatorListener,
			@NonNull Thread uiThread) {
		final ScriptResult scriptResult = generate(compiledScript, uiThread);
		if (scriptResult.isFailed()) {
			generatorListener.onCodeGenerationFailed(scriptResult);
		} else {
			generatorListener.onCodeGenerated(scriptResult);
		}
	}

	public void generate(@NonNull CompiledScript compiledScript, IGeneratorListener generatorListener) {
		final Thread uiThread = Thread.currentThread();
		assert null != uiThread;
		generate(compiledScript, generatorListener, uiThread);
	}

	public @NonNull Job generateAsync(@NonNull CompiledScript compiledScript, IGeneratorListener generatorListener,
			@NonNull Thread uiThread) {
		// The job always returns OK_STATUS, so a failed generation shows up only through the
		// listener, never in the job's status.
		final Job job = new Job("Code Generation") { //$NON-NLS-1$
			@Override
			protected @Nullable IStatus run(@Nullable IProgressMonitor monitor) {
				CodeGenerator.this.generate(compiledScript, generatorListener, uiThread);
				return Status.OK_STATUS;
			}
		};
		job.schedule();
		return job;
	}

	/**
	 * The calling thread is captured before scheduling, so the script receives the scheduling
	 * thread as uiThread rather than the job's worker thread.
	 */
	public @NonNull Job generateAsync(@NonNull CompiledScript compiledScript, IGeneratorListener generatorListener) {
		final Thread uiThread = Thread.currentThread();
		assert null != uiThread;
		return generateAsync(compiledScript, generatorListener, uiThread);
	}

	public interface IGeneratorListener {
		void onCodeGenerated(@NonNull ScriptResult scriptResult);

		void onCodeGenerationFailed(@NonNull ScriptResult scriptResult);
	}
}
