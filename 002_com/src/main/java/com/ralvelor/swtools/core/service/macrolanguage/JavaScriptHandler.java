package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.api.internal.PExScriptContextAPI;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.scriptapi.IPExComponentAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProjectAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptOutputAPI;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.eclipse.swt.widgets.Display;

/**
 * Helper class to manage JavaScript tasks.
 */
@SuppressWarnings("nls")
public class JavaScriptHandler
{
	/** Used to cache text files. */
	@NonNull
	private final static Map<String, Reference<String>>	textFiles						= new ConcurrentHashMap<>();

	/**
	 * Null when the engine could not be created; every use checks for this and reports a run error
	 * or skips the step instead of failing.
	 */
	@Nullable
	private final ScriptEngine							engine;

	/** Compiled script. */
	@Nullable
	private CompiledScript								compiledScript					= null;

	/** file name of script to be processed. */
	@NonNull
	private final String								scriptName;

	@NonNull
	private final TCompnt								component;

	@Nullable
	private PExScriptContextAPI							scriptContext;

	/**
	 * Set only when the constructor finishes without returning early; a compile failure on the
	 * initialization path still leaves it true.
	 */
	private boolean										loaded							= false;
	/**
	 * Set only after an evaluation returns without an exception; callFunction refuses to invoke
	 * anything until then.
	 */
	private boolean										evaluated						= false;

	/**
	 * Reset to an empty string at the start of each runScript; callFunction appends its failures
	 * here.
	 */
	@Nullable
	private String										lastError;

	/** Defines a script context. */
	@NonNull
	private static final String		SCRIPT_SYMBOL_CONTEXT			= "PExScript";								//$NON-NLS-1$
	/** Defines a project context. */
	@NonNull
	private static final String		SCRIPT_SYMBOL_PROJECT			= "PExProject";							//$NON-NLS-1$
	/** Defines a component context. */
	@NonNull
	private static final String		SCRIPT_SYMBOL_COMPONENT			= "PExComponent";							//$NON-NLS-1$
	/** Defines a processor context. */
	@NonNull
	private static final String		SCRIPT_SYMBOL_PROCESSOR			= "PExProcessor";							//$NON-NLS-1$
	/** Defines a script output context. */
	@NonNull
	private static final String		SCRIPT_SYMBOL_OUTPUT			= "PExOut";								//$NON-NLS-1$
	/** Defines a script API context. */
	@NonNull
	private static final String		SCRIPT_SYMBOL_SCRIPT_API		= "scriptApi";								//$NON-NLS-1$
	// scriptApi.requireScript("includedFile.js");
	@NonNull
	private static final String		INCLUDE_SCRIPT_CALL				= "scriptApi.requireScript(\"";			//$NON-NLS-1$														
	/**
	 * The group is greedy, so it spans from the first opening quote to the last closing quote and
	 * semicolon on the line; only one include per line is expanded correctly.
	 */
	@NonNull
	private static final String		INCLUDE_SCRIPT_CALL_REGEX		= "scriptApi.requireScript\\(\\\"(.*)\\\"\\);";	//$NON-NLS-1$
	@NonNull
	private static final Pattern	INCLUDE_SCRIPT_CALL_PATTERN		= Pattern.compile(INCLUDE_SCRIPT_CALL_REGEX);

	private static final Logger		LOGGER							= LogManager.getLogger(JavaScriptHandler.class);

	/**
	 * No script context is set, so errors go to the console and no API symbols are defined until
	 * setContext is called.
	 */
	public JavaScriptHandler(@NonNull final String jsFileName, @NonNull final TCompnt component, final boolean forceJSinit)
	{
		this(jsFileName, component, forceJSinit, null);
	}

	@SuppressWarnings("boxing")
	public JavaScriptHandler(@NonNull final String jsFileName, @NonNull final TCompnt component, final boolean forceJSinit, @Nullable final PExScriptContextAPI scriptContext)
	{
		final @NonNull Messages messages = component.getMessages();
		this.engine = JavaScriptHelper.createJavascriptEngine();
		scriptName = jsFileName;
		this.component = component;

		if (null != scriptContext) {
			// The context is installed before anything can fail, so showError in the rest of the
			// constructor reports to the script output.
			setContext(scriptContext);
			scriptContext.setScript(this);
			this.scriptContext = scriptContext;
		}

		final TProject prj = component.peSts.Project;
		@Nullable
		CompiledScript cs = ((null != prj) && prj
				.isCodeGenScriptCacheEnabled()) ? prj.getCompiledScript(jsFileName) : null;

		// If no compiled script exists and initialization is not forced, the script is only
		// checked for readability here. It is read and evaluated from source on every runScript.
		if (forceJSinit || (null != cs)) {
			// execute the script in initialization mode (thing defined are re-scanned and re-loaded)
			if (null == cs) {
				if (null != engine) {
					final Compilable compilableEngine = (Compilable) engine;
					// The last argument keeps the expanded temporary file whenever caching is
					// disabled.
					try (Reader scriptReader = getFileIncludeReader(jsFileName, component, (null != prj) && !prj
							.isCodeGenScriptCacheEnabled());) {
						if (null != scriptReader) {
							cs = compilableEngine.compile(scriptReader);
						} else {
							showError(messages.JavaScriptHandler_NotPossibleOpen + " " + jsFileName);
							return;
						}
					} catch (ScriptException | IOException e) {
						ServiceActivator.logError(e);
						showError((messages.JavaScriptHandler_NotPossibleRun + jsFileName + ". " + e
								.toString()));
					}
					// A compilation that failed leaves cs null, so nothing is cached and runScript
					// falls back to evaluating the source.
					if ((null != prj) && prj.isCodeGenScriptCacheEnabled() && (null != cs)) {
						prj.cacheCompiledScript(jsFileName, cs);
					}
				} else {
					// error will be prompted in the output
					ServiceActivator.logError(new RuntimeException(messages.JavaScriptHandler_ErrorEngineInit));
					showError(messages.JavaScriptHandler_NotPossibleRun + " " + jsFileName + ". " + messages.JavaScriptHandler_ErrorEngineInit);
				}
			}
			compiledScript = cs;
		} else {
			// execute the script in non-initialization mode
			try (Reader scriptReader = getFileReader(jsFileName, component);) {
				if (scriptReader != null) {
					// Script text was loaded ok from existing classpath file
				} else {
					showError(messages.JavaScriptHandler_NotPossibleLoad + " " + this.scriptName);
					return;
				}
			} catch (IOException e) {
				showError(messages.JavaScriptHandler_NotPossibleLoad + " " + this.scriptName + " " + e
						.getMessage());
				return;
			}
		}

		loaded = true;
	}

	public @Nullable PExScriptContextAPI getContext()
	{
		return scriptContext;
	}

	/**
	 * The same context object is published under two script names. Symbols are silently skipped
	 * when there is no engine.
	 */
	public @NonNull JavaScriptHandler setContext(@NonNull final PExScriptContextAPI context)
	{
		scriptContext = context;
		putSymbol(SCRIPT_SYMBOL_CONTEXT, context);
		putSymbol(SCRIPT_SYMBOL_SCRIPT_API, context);
		final IPExProjectAPI prjAPI = context.getPExProjectAPI();
		if (null != prjAPI) {
			putSymbol(SCRIPT_SYMBOL_PROJECT, prjAPI);
			final IPExProcessorAPI cpuAPI = prjAPI.getTargetProcessor();
			if (null != cpuAPI) {
				putSymbol(SCRIPT_SYMBOL_PROCESSOR, cpuAPI);
			}
		}
		final IPExComponentAPI compAPI = context.getPExComponentAPI();
		if (null != compAPI) {
			putSymbol(SCRIPT_SYMBOL_COMPONENT, compAPI);
		}
		final IPExScriptOutputAPI outAPI = context.getScriptOutput();
		if (null != outAPI) {
			putSymbol(SCRIPT_SYMBOL_OUTPUT, outAPI);
		}

		// also define the writer in Java script engine for printing via print function
		if ((null != engine) && (null != outAPI)) {
			// This cast needs the script output to be a JavaScriptOutput, so the script's print
			// output goes to the same place as its other output.
			engine.getContext().setWriter((JavaScriptOutput) outAPI);
		}

		return this;
	}

	/**
	 * Function runs the script specified by the {@link #scriptName}.
	 * 
	 * @return An empty string in case of success. Otherwise the error string is returned
	 *         describing whatever went wrong during script run.
	 */
	public @Nullable String runScript()
	{
		final @NonNull Messages messages = component.getMessages();
		String res = "";
		lastError = "";
		if (null != compiledScript) {
			try {
				// A cached script runs in the engine that compiled it, where callFunction finds its
				// functions, so this handler's symbols and writer are put there first.
				final ScriptEngine csEngine = compiledScript.getEngine();
				if ((null != engine) && (csEngine != engine)) {
					csEngine.getBindings(ScriptContext.ENGINE_SCOPE).putAll(engine.getBindings(ScriptContext.ENGINE_SCOPE));
					csEngine.getContext().setWriter(engine.getContext().getWriter());
				}
				compiledScript.eval();
				evaluated = true;
			} catch (final Exception e) {
				res = logException(scriptName, messages, e);
			}
		} else {
			final ScriptEngine eng = engine;
			if (null != eng) {
				final TProject prj = component.peSts.Project;
				try (Reader scriptReader = getFileIncludeReader(scriptName, component, (null != prj) && !prj
						.isCodeGenScriptCacheEnabled());) {
					if (scriptReader != null) {
						eng.eval(scriptReader);
						evaluated = true;
					} else {
						final String errorMsg = messages.JavaScriptHandler_NotPossibleLoad + scriptName;
						showError(errorMsg);
						res = errorMsg;
					}
				} catch (final Exception e) {
					res = logException(scriptName, messages, e);
				}
			} else {
				ServiceActivator.logError(new RuntimeException(messages.JavaScriptHandler_NotPossibleRun + " " + scriptName + ". " + messages.JavaScriptHandler_ErrorEngineInit));
				final String errorMsg = messages.JavaScriptHandler_NotPossibleRun + " " + scriptName + ". " + messages.JavaScriptHandler_ErrorEngineInit;
				showError(errorMsg);
				res = errorMsg;
			}
		}

		// A non-empty error set through setLastError during evaluation wins over the local result.
		// Otherwise the result, which is empty on success, becomes the last error.
		if (!UtilsText.isEmpty(getLastError())) {
			res = getLastError();
		} else {
			lastError = res;
		}

		return res;
	}

	private @NonNull String logException(@NonNull final String scriptName, @NonNull final Messages messages, @NonNull final Exception e)
	{
		final String exeptionMessage = e.getMessage();
		// The stack trace is logged only when the exception has no message; otherwise the message
		// is enough.
		final String msg = "[DATA] " + messages.JavaScriptHandler_ExecFailed + scriptName + ". " + ((null != exeptionMessage) ? exeptionMessage : "Unknown error, see .log file");
		if (null == exeptionMessage) {
			LOGGER.log(Level.SEVERE, msg, e);
		} else {
			LOGGER.severe(msg);
		}
		showError(msg);

		// report the error also to the user log, in a UI job
		final IPEProject prj = component.getProject();
		if (null != prj) {
			final Display displayTmp = prj.getDisplay();
			final String message = msg;
			final SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("Pins");
			// The user log entry is written only when the project has a display and the "Pins"
			// product is registered. The console or output report above always happens.
			if ((null != displayTmp) && (null != product)) {
				String jsThreadName = "JavaScript thread"; //$NON-NLS-1$
				UIJobHelper.runNowOrInJob(() -> {
					UserLogger.getInstance().log(Level.SEVERE, message, product.getProductId());
				}, jsThreadName, displayTmp);
			}
		}

		return msg;
	}

	@SuppressWarnings("boxing")
	public boolean putSymbol(@NonNull final String name, @NonNull final Object symbol)
	{
		if (null != engine) {
			engine.put(name, symbol);
			return true;
		}
		return false;
	}

	@SuppressWarnings("boxing")
	public @Nullable Object callFunction(@NonNull final String name, @Nullable final Object[] params)
	{
		final Messages messages = component.getMessages();
		ScriptEngine eng = null;
		// A compiled script is invoked through the engine that compiled it.
		if (null != compiledScript) {
			eng = compiledScript.getEngine();
		} else {
			eng = engine;
		}
		if ((null != eng) && evaluated) {
			final Invocable inv = (Invocable) eng;
			try {
				return inv.invokeFunction(name, params);
			} catch (final Exception e) {
				// Failures are added to any earlier error text, so several failed calls
				// accumulate. null is returned both for failure and when the script was never
				// evaluated.
				lastError += logException(scriptName, messages, e);
				return null;
			}
		} else {
			return null;
		}
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public boolean isEvaluated()
	{
		return evaluated;
	}

	public static @Nullable String getTextFile(@NonNull final String key)
	{
		final Reference<String> ref = textFiles.get(key);
		return (ref == null) ? null : ref.get();
	}

	public static void putTextFile(@NonNull final String key, @NonNull final String value)
	{
		// The value is held softly and may be dropped under memory pressure. Callers must treat
		// null from getTextFile as a cache miss, even for a key that was stored.
		textFiles.put(key, new SoftReference<>(value));
	}

	/**
	 * Function loads the content of the script specified by the scriptName.
	 * 
	 * @return Reader of the script text or null in case of any error. For details, see log.
	 */
	public static @Nullable Reader getFileReader(@NonNull final String scriptName, @NonNull final TCompnt component)
	{
		if (">JUnit_test.js".equals(scriptName)) { //$NON-NLS-1$
			// this is a special hook that provides access to a JUnit test. It is only useful
			// in DEEP debugging.
			return null;
		}

		// A missing script is logged as an error, and null tells every caller to report a load
		// failure.
		boolean find = component.existsDriverScript(scriptName);
		if (!find) {
			ServiceActivator.logError(new RuntimeException(component.getMessages().JavaScriptHandler_ErrorFileLoad + scriptName));
			return null;
		}
		return component.getDriverContentReader(scriptName);
	}

	/**
	 * Function loads the content of the script specified by the scriptName; the script can include
	 * other JavaScript files by invoking the <tt>scriptApi.requireScript()</tt> function. Each such
	 * call is replaced by the content of the included script.
	 * 
	 * Note: the call must be written as <tt>scriptApi.requireScript("file");</tt> on its line.
	 * 
	 * @param scriptName
	 *            file name of the main script that may contain calls to include other scripts
	 *            instead of embedded script code.
	 * @param component
	 *            reference to the component used to get access to the script content.
	 * @param forceIncludes
	 *            if true, the temporary script file is kept, otherwise it is deleted on exit.
	 * @return A reader containing the script text, including all included scripts. If no includes
	 *         need to be processed in the script, the method returns its reader. If the script
	 *         cannot be loaded, or the temporary file cannot be read, a null is returned.
	 */
	private static @Nullable Reader getFileIncludeReader(@NonNull final String scriptName, @NonNull final TCompnt component, final boolean forceIncludes) throws IOException
	{
		// we have to check whether the script contains any call to another script

		try (Reader reader = getFileReader(scriptName, component);) {
			// The first reader is consumed by the scan, so a fresh reader is opened for the
			// caller.
			if (null != reader) {
				if (!containsIncludeScriptCall(reader)) {
					return getFileReader(scriptName, component);
				}
			} else {
				return null;
			}
		}

		// if we are here, the script contains at least 1 call to include other scripts; the content
		// of such script(s) must be written to a temporary file
		File tempScriptFile = File.createTempFile(scriptName, null);
		try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempScriptFile), StandardCharsets.UTF_8));) {
			// write the main script content
			try (Reader reader = getFileReader(scriptName, component);) {
				if (null != reader) {
					try (BufferedReader br = new BufferedReader(reader);) {
						String line;
						while ((line = br.readLine()) != null) {
							final Matcher m = INCLUDE_SCRIPT_CALL_PATTERN.matcher(line);

							// Detection used a plain substring test, but only lines matching the
							// full pattern are replaced. Any other line containing the call text
							// is copied unchanged.
							if (m.find()) {
								// process the line assuming JS code contained in a matching "include" file. The file name is the 1st and only group.
								final String includeScriptPath = UtilsFile.getFilePath(scriptName) + File.separator + m
										.group(1);
								writeIncludeScriptFile(bw, includeScriptPath, component);
							} else {
								// not an include statement, just write the file to the output
								bw.write(line + UtilsText.platformEOL);
							}
						}
					}
				}
			}
		}

		// The returned reader owns the stream; callers close it through try-with-resources.
		InputStream inStream = UtilsFile.readFile(tempScriptFile);
		if (null != inStream) {
			final InputStreamReader inReader = new InputStreamReader(inStream, StandardCharsets.UTF_8);
			if (!forceIncludes) {
				// delete temp script file on exit
				tempScriptFile.deleteOnExit();
			} else {
				LOGGER.info(MessageFormat.format("Temporary script file {0} processed with {1}.", tempScriptFile
						.getAbsoluteFile(), INCLUDE_SCRIPT_CALL));
			}
			return inReader;
		} else {
			LOGGER.severe(MessageFormat.format("Failed to read temporary script file {0}.", tempScriptFile
					.getAbsoluteFile()));
		}

		return null;
	}

	private static boolean containsIncludeScriptCall(@NonNull final Reader reader) throws IOException
	{
		// the reader is closed by the caller
		final BufferedReader br = new BufferedReader(reader);
		String line;
		while ((line = br.readLine()) != null) {
			// A plain substring match, so the call text inside a comment or string also counts as
			// an include.
			if (line.contains(INCLUDE_SCRIPT_CALL)) {
				return true;
			}
		}
		return false; // no call to include script file found
	}

	private static void writeIncludeScriptFile(@NonNull final BufferedWriter bw, @NonNull final String includeScriptPath, @NonNull final TCompnt component) throws IOException
	{
		// Included content is copied verbatim and not scanned again, so include calls inside an
		// included script are not expanded.
		try (Reader reader = getFileReader(includeScriptPath, component);) {
			if (null != reader) {
				try (BufferedReader br = new BufferedReader(reader);) {
					String line;
					while ((line = br.readLine()) != null) {
						bw.write(line + UtilsText.platformEOL);
					}
				}
			} else {
				// A missing include is only logged; its line is dropped and the rest of the script
				// is still written.
				LOGGER.warning(MessageFormat.format("Not possible to open: {0}", includeScriptPath));
			}
		}
	}

	private void showError(@NonNull final String errorMsg)
	{
		// Errors go to the script output when one is available; otherwise they go to the internal
		// console.
		final PExScriptContextAPI cntxt = scriptContext;
		if (cntxt != null) {
			final IPExScriptOutputAPI outAPI = cntxt.getScriptOutput();
			if (outAPI != null) {
				outAPI.reportError(errorMsg);
			} else {
				Utils_Console.logConsole_Internal(errorMsg);
			}
		} else {
			Utils_Console.logConsole_Internal(errorMsg);
		}
	}

	public @Nullable String getLastError()
	{
		return lastError;
	}

	public void setLastError(@Nullable String lastError)
	{
		this.lastError = lastError;
	}
}
