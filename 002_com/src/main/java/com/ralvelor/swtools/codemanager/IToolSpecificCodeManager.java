/*
 * Lets CodeManager query the tool for its script, profile, display and listeners, and hook an
 * action after each generation result.
 */
package com.ralvelor.swtools.codemanager;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import javax.script.CompiledScript;

import org.eclipse.swt.widgets.Display;

/**
 * Hides tool specific functionality related to {@link CodeManager}.
 *
 */
public interface IToolSpecificCodeManager {
    
    boolean isCodeGenerationAllowed();
    
    /**
     * When null, CodeManager starts no generation and leaves its generating flags unchanged.
     */
    @Nullable
    CompiledScript getCompiledScript();
    
    IScriptProfile getScriptProfile();
    
    ScriptFileProvider getScriptFileProvider();
    
    /**
     * When null, CodeManager passes the requesting thread to the generator instead of a display
     * thread.
     */
    @Nullable
    Display getDisplay();
    
    /**
     * Runs in the refresh UI job, after the attached code view has been notified.
     */
    void runPostGenerationAction(IScriptProfile profile, @Nullable ScriptResult generatedCode);
    
    @Nullable
    ICodeProviderListener getCodeProviderListener();
    
    /**
     * Returns true if asynchronous generation should be used.
     */
    default boolean shouldUseAsyncGeneration() {
        return true;
    }
}
