/*
 * Keeps one script context per thread, so separate threads running scripts get their own bindings
 * and result builder. Create it with createForCurrentThread, read it with getContext from the same
 * thread, and remove it with deleteForCurrentThread; getContext throws when the thread has none.
 * Every access to the shared map is synchronized on the class.
 */
package com.ralvelor.swtools.utils.scripting.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IScriptApi;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import javax.script.ScriptContext;
import javax.script.SimpleBindings;
import javax.script.SimpleScriptContext;

public final class ScriptContextProvider {

	/**
	 * Weak keys let an entry go once its thread is unreachable, even without
	 * deleteForCurrentThread.
	 */
	@NonNull
	private static final Map<@NonNull Thread, @NonNull SwtoolsScriptContext> CONTEXTS = new WeakHashMap<>();

	@NonNull
	private static final String SCRIPT_API_VARIABLE_NAME = "scriptApi";

	private ScriptContextProvider() {
	}

	public static final synchronized void deleteForCurrentThread() {
	    CONTEXTS.remove(Thread.currentThread());
    }

    public static final synchronized void createForCurrentThread(@NonNull final IScriptApi scriptApi) {
        final Thread currentThread = Thread.currentThread();
        assert currentThread != null;
        // Replaces any existing context for this thread, discarding its results.
        CONTEXTS.put(currentThread, new SwtoolsScriptContext(scriptApi));
    }

	@NonNull
	@SuppressWarnings("null")
	public static final synchronized SwtoolsScriptContext getContext() {

		return Objects.requireNonNull(CONTEXTS.get(Thread.currentThread()));
	}

	public static final class SwtoolsScriptContext extends SimpleScriptContext {

		private ScriptResult.@NonNull Builder resultBuilder = new ScriptResult.Builder();

		SwtoolsScriptContext(@NonNull final IScriptApi scriptApi) {
			super();
			final SimpleBindings bindings = new SimpleBindings();
			// Scripts reach the API through this engine-scope variable.
			bindings.put(SCRIPT_API_VARIABLE_NAME, scriptApi);
			setBindings(bindings, ScriptContext.ENGINE_SCOPE);
		}

		public final ScriptResult.@NonNull Builder getResultBuilder() {
			return resultBuilder;
		}

		/**
		 * A builder obtained earlier keeps its contents but no longer receives results.
		 */
		public final void clearResults() {
			resultBuilder = new ScriptResult.Builder();
		}
	}
}
