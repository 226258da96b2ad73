package com.ralvelor.swtools.codemanager;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.script.CompiledScript;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;

/**
 * Manages generation of code from the tool specific script, keeps the last generation result, refreshes attached
 * views after generation and allows waiting until the code is regenerated.
 */
public class CodeManager {
    
    /**
     * Shared with the nested listener class; records thread interruptions during waiting.
     */
    static final Logger LOGGER = LogManager.getLogger(CodeManager.class);
    
    /** Generation timeout in milliseconds */
    public static final int TIMEOUT_GENERATION_MS = Integer.parseInt(SWToolsProperties.getCodeGenTimeout());
    
    /** Timeout in milliseconds for UI thread when waiting for code regeneration */
    public static final int TIMEOUT_WAIT_MS = 1000 * 20;
    
    // initialized in constructor
    final IToolSpecificCodeManager toolSpecificManager;
    /**
     * Holds the last result, whether generation succeeded or failed. It is null before the first
     * run and after generation is disallowed. Guarded by this.
     */
    @Nullable
    ScriptResult generatedCode;
    // used to filter multiple code generation requests together
    volatile boolean generatingCode = false;
    /**
     * Set when a request arrives during a run. On completion exactly one more run starts, so any
     * number of requests made meanwhile collapse into one.
     */
    volatile boolean needsToRegenerate = false;
    // released each time a code generation result arrives
    Semaphore semaphore = new Semaphore(0);
    @Nullable
    UIJob currentRefreshJob;
    
    public CodeManager(IToolSpecificCodeManager toolManager) {
        toolSpecificManager = toolManager;
    }
    
    /**
     * Uses the same monitor as the writers, so the flag and the pending request are read
     * consistently.
     */
    public boolean isGeneratingCode() {
        synchronized (this) {
            return generatingCode;
        }
    }
    
    /**
     * Dirty while a run is in progress or while a follow-up run is still pending.
     */
    public boolean isCodeDirty() {
        synchronized (this) {
            return generatingCode || needsToRegenerate;
        }
    }
    
    /**
     * Blocks for at most TIMEOUT_WAIT_MS in total (20 s) across all wake-ups. Returns true only
     * when nothing is generating or pending.
     */
    public boolean waitUntilRegenerated() {
        // drain all previously released permits, otherwise it can return immediately
        semaphore.drainPermits();
        
        // repeat waiting until code generation result is arrived (permit is released) or cumulative timeout
        // is exceeded
        final long startTimeMs = System.currentTimeMillis();
        final long timeoutTimeMs = startTimeMs + TIMEOUT_WAIT_MS;
        // Each permit only wakes the loop to re-check. If a result arrives with a follow-up run
        // pending, the loop keeps waiting.
        while (isCodeDirty() && System.currentTimeMillis() <= timeoutTimeMs) {
            // wait until code generation result is arrived (permit is released)
            try {
                // Waits only for the time left. For example, after 15 s only 5000 ms remain, and a
                // value of 0 or less returns at once.
                semaphore.tryAcquire(1, timeoutTimeMs - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                LOGGER.severe("Thread was interrupted: " + e);
                // Restores the interrupt status for the caller and stops waiting.
                Thread.currentThread().interrupt();
                break;
            }
        }
        
        return !isCodeDirty();
    }
    
    /**
     * Starts code generation from the tool specific script, asynchronously or synchronously as the tool requires.
     * If code generation is not allowed, the last generated code is cleared.
     */
    private void scheduleCodeGeneration() {
        // With generation allowed but no compiled script, nothing starts and generatingCode stays
        // false, so waiters are not held up.
        synchronized (this) {
            if (toolSpecificManager.isCodeGenerationAllowed()) {
                // get script
                final CompiledScript compiledScriptLoc = toolSpecificManager.getCompiledScript();
                if (compiledScriptLoc != null) {
                    final ISharedConfiguration sharedConfig =
                            SharedConfigurationFactory.getSharedConfigurationSingleton();
                    final IScriptProfile scriptProfile = toolSpecificManager.getScriptProfile();
                    final ScriptFileProvider scriptFileProvider = toolSpecificManager.getScriptFileProvider();
                    final Display display = toolSpecificManager.getDisplay();
                    // Without a display, the calling thread serves as the UI thread for the
                    // generator.
                    final Thread uiThread = display != null ? display.getThread() : Thread.currentThread();
                    assert uiThread != null;
                    
                    // create generator
                    final CodeGenerator codeGenerator = new CodeGenerator(thread -> scriptProfile, scriptFileProvider,
                            sharedConfig.getPreferences());
                    
                    final CodeGeneratorListener generatorListener = new CodeGeneratorListener(scriptProfile);
                    // Set before generation starts. A completion that arrives inside generate()
                    // clears it (the monitor is re-entrant), and setting it afterwards would leave
                    // the code dirty forever.
                    generatingCode = true;
                    
                    codeGenerator.setTimeoutMs(TIMEOUT_GENERATION_MS);
                    
                    if (toolSpecificManager.shouldUseAsyncGeneration()) {
                        codeGenerator.generateAsync(compiledScriptLoc, generatorListener, uiThread);
                    } else {
                        codeGenerator.generate(compiledScriptLoc, generatorListener, uiThread);
                    }
                }
            } else {
                // The flags are untouched here, so the code does not become dirty.
                generatedCode = null;
            }
        }
    }
    
    /**
     * While a run is in progress, this only marks a follow-up; otherwise it starts a run at once.
     */
    public void requestRegenerateCode() {
        synchronized (this) {
            if (isGeneratingCode()) {
                needsToRegenerate = true;
            } else {
                needsToRegenerate = false;
                scheduleCodeGeneration();
            }
        }
    }
    
    public @Nullable ScriptResult getGeneratedCode() {
        synchronized (this) {
            return generatedCode;
        }
    }
    
    /**
     * True from the time a refresh job is scheduled until it starts running.
     */
    boolean isAnotherUIJobWaiting() {
        synchronized (this) {
            final UIJob currentRefreshJobLoc = currentRefreshJob;
            return currentRefreshJobLoc != null;
        }
    }
    
    /**
     * Listener which is called after the generator either completes the whole generation cycle or it was stopped by the
     * termination of the thread
     *
     */
    private class CodeGeneratorListener implements CodeGenerator.IGeneratorListener {
        
        private final Runnable refreshUIRunnable;
        
        private static final String REFRESHING_SOURCES = "Refreshing sources";
        
        public CodeGeneratorListener(final IScriptProfile profile) {
            // Cleared first, so a result arriving during this refresh schedules another job rather
            // than being dropped.
            refreshUIRunnable = () -> {
                synchronized (CodeManager.this) {
                    currentRefreshJob = null;
                }
                refreshSourceCodeView(); // refresh attached code view
                toolSpecificManager.runPostGenerationAction(profile, getGeneratedCode());
            };
        }
        
        /**
         * Propagate the information in event to attached code view and additionaly to Generated File Status View, which
         * manages main code generation for whole toolchain configuration.
         *
         */
        public void refreshSourceCodeView() {
            // Update code view
            final ICodeProviderListener codeProviderListener = toolSpecificManager.getCodeProviderListener();
            if (codeProviderListener != null) {
                codeProviderListener.codeUpdated();
            }
            
            // Update generated file status view
            final IToolchainProjectProvider toolchainProvider =
                    SharedConfigurationFactory.getSharedConfigurationSingleton()
                            .getToolchainProjectProvider();
            if (toolchainProvider != null) {
                final IGeneratedFilesStatusProvider genFilesProvider =
                        toolchainProvider.getGeneratedFilesStatusProvider();
                if (genFilesProvider != null) {
                    genFilesProvider.requestUpdate();
                }
            }
        }
        
        @Override
        public void onCodeGenerationFailed(final ScriptResult scriptResult) {
            codeGenerationCompleted(scriptResult);
        }
        
        @Override
        public void onCodeGenerated(final ScriptResult scriptResult) {
            codeGenerationCompleted(scriptResult);
        }
        
        /**
         * Handles success and failure the same way: store the result, wake waiters, chain a
         * pending run, refresh views.
         */
        private void codeGenerationCompleted(final ScriptResult scriptResult) {
            synchronized (CodeManager.this) {
                generatedCode = scriptResult;
                generatingCode = false;
                
                // code generation result was obtained - notify all threads waiting for it
                semaphore.release();
                
                // requestRegenerateCode sees generatingCode false here, so it resets the pending
                // flag and starts the next run.
                if (needsToRegenerate) {
                    CodeManager.this.requestRegenerateCode();
                }
            }
            // At most one refresh job is queued. It reads getGeneratedCode() when it runs, so the
            // newest result is still shown.
            synchronized (CodeManager.this) {
                if (isAnotherUIJobWaiting()) {
                    return;
                }
                
                currentRefreshJob =
                        UIJobHelper.runUIJob(refreshUIRunnable, REFRESHING_SOURCES, false, toolSpecificManager.getDisplay());
            }
        }
    }
}
