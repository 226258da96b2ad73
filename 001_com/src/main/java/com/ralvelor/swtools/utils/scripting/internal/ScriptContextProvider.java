/*
 * Keeps one script context per thread in a static map guarded by synchronized methods.
 * createForCurrentThread builds a context with the API bound as the engine-scope variable
 * scriptApi and with a fresh result builder, replacing any earlier context for that thread.
 * getContext fails until that has run. deleteForCurrentThread removes the entry; without it, the
 * map keeps referencing the thread and its context.
 */
package com.ralvelor.swtools.utils.scripting.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IScriptApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.script.SimpleBindings;
import javax.script.SimpleScriptContext;

public final class ScriptContextProvider {
	
	@NonNull private static final Map<@NonNull Thread, @NonNull SwtoolsScriptContext> CONTEXTS = new HashMap<>();
	@NonNull private static final String SCRIPT_API_VARIABLE_NAME = "scriptApi";
	
	private ScriptContextProvider() {}

	/**
	 * Delete for the current thread
	 */
	public static final synchronized void deleteForCurrentThread() {
		CONTEXTS.remove(Thread.currentThread());
	}

	/**
	 * Create script context for the current thread
	 * @param scriptApi
	 */
	public static final synchronized void createForCurrentThread(@NonNull IScriptApi scriptApi) {
		Thread t = Thread.currentThread(); assert t != null;
		CONTEXTS.put(t, new SwtoolsScriptContext(scriptApi));
	}
	
	/**
	 * Get context for current thread
	 * @return
	 */
	public static final synchronized @NonNull SwtoolsScriptContext getContext() {
		return Objects.requireNonNull(CONTEXTS.get(Thread.currentThread()));
	}
	
	/**
	 * Special script context
	 */
	public static final class SwtoolsScriptContext extends SimpleScriptContext {
		/**
		 * Not final: clearResults swaps in a new builder, so callers that kept a reference from
		 * getResultBuilder still hold the old one.
		 */
		private ScriptResult.@NonNull Builder resultBuilder;
		
		SwtoolsScriptContext(@NonNull IScriptApi scriptApi) {
			super();
			this.resultBuilder = new ScriptResult.Builder();
			SimpleBindings newBindings = new SimpleBindings();
			newBindings.put(SCRIPT_API_VARIABLE_NAME,  scriptApi);
			// Engine scope makes scriptApi visible as a global variable to scripts evaluated with
			// this context.
			setBindings(newBindings, SimpleScriptContext.ENGINE_SCOPE);
		}
		
		/**
		 * Get all results
		 * @return
		 */
		public final ScriptResult.@NonNull Builder getResultBuilder() {
			return this.resultBuilder;
		}
		
		
		/**
		 * Clear all errors, warnings and files
		 */
		public final void clearResults() {
			this.resultBuilder = new ScriptResult.Builder();
		}
	}
}
