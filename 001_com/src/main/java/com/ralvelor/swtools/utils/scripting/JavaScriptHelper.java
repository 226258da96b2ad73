package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Wraps JavaScript engine operations.
 */
public class JavaScriptHelper {

	/**
	 * JavaScript engine
	 */
	private static @NonNull ScriptEngine ENGINE;

	/**
	 * Logger
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(JavaScriptHelper.class);

	static {
		// The engine is chosen once, when the class loads, and is shared by every caller. If no
		// engine is found, the exception makes class initialization fail, so any later use of this
		// class fails as well.
		ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
		// Prefer Nashorn, fall back to any other JavaScript engine
		ScriptEngine nashorn = scriptEngineManager.getEngineByName("nashorn");
		if (nashorn != null) {
			ENGINE = nashorn;
		} else {
			LOGGER.warning("Unable to initialize Nashorn engine, trying to initialize another JavaScript engine");
			// This is only tried when no engine is registered under "nashorn".
			ScriptEngine javascript = scriptEngineManager.getEngineByName("javascript");
			if (javascript != null) {
				ENGINE = javascript;
			} else {
				throw new IllegalStateException("Unable to obtain JavaScript engine");
			}
		}
	}

	/**
	 * Evaluates the source code in a JavaScript file located in a filesystem
	 * 
	 * @param file
	 *            source code of the script
	 * @return result of the last expression evaluated
	 * @throws ScriptException
	 * @throws IOException
	 */
	public static @Nullable Object eval(@NonNull File file) throws ScriptException, IOException {
		return eval(file, null);
	}

	/**
	 * Evaluates the source code in the JavaScript file specified by file with the
	 * availability allowed by context if the latter is not null
	 * 
	 * @param file
	 *            file containing source code to be parsed for evaluation
	 * @param context
	 *            script context to use, or null for the engine's default one
	 * @return result of the last expression evaluated
	 * @throws ScriptException
	 * @throws IOException
	 */
	public static @Nullable Object eval(@NonNull File file, @Nullable ScriptContext context) throws ScriptException, IOException {
		// Script text is always decoded as UTF-8, whatever the platform default. The reader is
		// closed even when eval throws.
		try (InputStreamReader fileReader = new InputStreamReader(UtilsDecryption.getFileInputStream(file), "UTF-8")) {
			Object obj;
			if (context == null) {
				// With no context, the engine's default context is used. Because the engine is
				// static, top-level variables defined by one such eval remain visible to later
				// ones.
				obj = ENGINE.eval(fileReader);
			} else {
				obj = ENGINE.eval(fileReader, context);
			}
			return obj;
		}
	}

	/**
	 * Compiles the source code for a script file; see CompiledScript#eval
	 * 
	 * @param file
	 *            source code to be parsed for evaluation
	 * @return the compiled script or {@code null} on failure
	 */
	public static @Nullable CompiledScript compile(@NonNull File file) {
		try (InputStreamReader fileReader = new InputStreamReader(UtilsDecryption.getFileInputStream(file), "UTF-8")) {
			// Script and I/O errors are logged and turned into a null return, so callers must
			// check for null.
			return ((Compilable) ENGINE).compile(fileReader);
		} catch (ScriptException | IOException e) {
			LOGGER.log(Level.SEVERE, "Unable to compile script: " + file.getAbsolutePath(), e);
			return null;
		}
	}

	/**
	 * Compiles the source code specified by an input script string; see
	 * CompiledScript#eval
	 * 
	 * @param script
	 *            source code to be parsed for evaluation
	 * @return the compiled script or {@code null} on failure
	 */
	public static @Nullable CompiledScript compile(@NonNull String script) {
		try {
			// Compile errors are logged together with the whole script text and give null, not an
			// exception.
			return ((Compilable) ENGINE).compile(script);
		} catch (ScriptException e) {
			LOGGER.log(Level.SEVERE, "Unable to compile script: " + script, e);
			return null;
		}
	}
}
