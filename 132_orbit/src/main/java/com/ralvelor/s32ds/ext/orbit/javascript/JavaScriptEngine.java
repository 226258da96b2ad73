package com.ralvelor.s32ds.ext.orbit.javascript;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * Gives access to a JavaScript script engine found through javax.script.
 */
public class JavaScriptEngine {

	private static final String ENGINE_NAME = "JavaScript"; //$NON-NLS-1$

	private ScriptEngine scriptEngine;

	/**
	 * @return the engine, created on first call; null when no JavaScript engine is available
	 */
	public synchronized ScriptEngine getScriptEngine() {
		if (scriptEngine == null) {
			scriptEngine = new ScriptEngineManager(JavaScriptEngine.class.getClassLoader()).getEngineByName(ENGINE_NAME);
		}
		return scriptEngine;
	}
}
