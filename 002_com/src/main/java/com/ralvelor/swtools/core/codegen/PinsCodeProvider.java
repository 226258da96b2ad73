/*
 * Keeps the latest generated source code for each processor core and regenerates it in the
 * background through a delayed, cancellable execution. invalidate or forceInvalidation requests a
 * run. After the delay, runAction gathers every core's files from the code generation executor
 * into staging fields. executionDone_ApplyChanges then publishes the files, the worst status and
 * the success flag to this provider's fields, and executionDone_NotifyListeners informs listeners
 * and the generated-files status provider. Until that apply step runs, getGenCode, getLastStatus
 * and wasGeneratedSuccessfuly still return the previous results.
 */
package com.ralvelor.swtools.core.codegen;

import com.ralvelor.swtools.codemanager.ICodeProviderListener;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.runtime.IDelayedActionExecutor;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPinsCodeProvider;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Provides generated source code.
 */
public class PinsCodeProvider implements IPinsCodeProvider {
    /**
     * Delay passed to DelayedExecution before a requested run starts.
     */
    private static final int EXECUTION_DELAY_MS = 100;

    @NonNull
    final static Logger LOGGER = LogManager.getLogger(PinsCodeProvider.class);

    @NonNull
    final ICodeGenerationExecutor codeGenerationExecutor;
    @NonNull
    Map<@NonNull String, Map<@NonNull String, @NonNull String>> genSrcFiles = new HashMap<>();
    boolean wasGeneratedSuccessfuly = false; //Manipulating in this class only
    boolean wasGenerated = false;
    @NonNull
    ISourceFileGenerationStatus lastStatus = SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL,
            Messages.get().PinsCodeProvider_CodeNotGenerated);

    private List<@NonNull ICodeProviderListener> listeners = new ArrayList<>();

    /**
     * Used for asynchronous source files updated
     */
    private final DelayedExecution delayedExec = new DelayedExecution("Pins: Sources updater", new IDelayedActionExecutor() {
        // Staging state for one run, kept apart from the provider's fields so readers never see a
        // half-built result.
        @NonNull
        IProgressMonitor monitor = new NullProgressMonitor();
        @NonNull
        Map<@NonNull String, Map<@NonNull String, @NonNull String>> newGenSrcFiles = new HashMap<>();
        boolean success = false;
        @NonNull
        private ISourceFileGenerationStatus newStatus = SourceFileProviderFactory.buildGenerationStatus(
                ISourceFileGenerationStatus.GenerationStatus.FATAL, Messages.get().PinsCodeProvider_CodeNotGenerated);

        @Override
        public void runAction() {
            try {
                // A new monitor and map per run, so a cancel or the files from an earlier run do
                // not carry over.
                monitor = new NullProgressMonitor();
                newGenSrcFiles = new HashMap<>();

                IProjectProcessorComponent.ProcessorCoreDescr[] cores = codeGenerationExecutor.getCoresList();
                // Starts optimistic: the status begins as OK and is only raised by the loop below.
                success = true;
                // Sets the provider's flag during the run; if clearGenCode resets it before the
                // apply step, the apply publishes an empty map instead of these files.
                wasGenerated = true;
                newStatus = SourceFileProviderFactory.buildGenerationOKStatus();

                for (IProjectProcessorComponent.ProcessorCoreDescr core : cores) {
                    // Cancellation is only checked between cores. The files gathered so far stay
                    // staged, with success false.
                    if (monitor.isCanceled()) {
                        success = false;
                        return;
                    }
                    @NonNull
                    Map<@NonNull String, @NonNull String> coreGenFiles = new HashMap<>();
                    ISourceFileGenerationStatus status = codeGenerationExecutor.generate(core.id, monitor, coreGenFiles);
                    // One FATAL core fails the whole run and drops the files gathered for earlier
                    // cores; the cores after it are not generated.
                    if (status.getStatus() == ISourceFileGenerationStatus.GenerationStatus.FATAL) {
                        success &= false;
                        newGenSrcFiles.clear();
                        newStatus = status;
                        return;
                    } else {
                        newGenSrcFiles.put(core.id, coreGenFiles);
                    }

                    // Keeps the status with the highest enum ordinal. For example, if the first
                    // core returns a status of ordinal 1 and the second returns ordinal 0, the
                    // first core's status stays.
                    if (status.getStatus().ordinal() > newStatus.getStatus().ordinal()) {
                        newStatus = status;
                    }
                }
            } catch (Exception e) {
                // With assertions enabled this throws AssertionError, which skips the two lines
                // below; otherwise success is cleared and the exception logged, and newStatus
                // keeps whatever it held when the exception was thrown.
                assert false;
                success = false;
                LOGGER.log(Level.SEVERE, "Code generation failed with exception", e); //$NON-NLS-1$
            }
        }

        @Override
        public void cancelAction() {
            this.monitor.setCanceled(true);
        }

        @Override
        public void executionDone_ApplyChanges() {
            lastStatus = newStatus;
            if (wasGenerated) {
                // Only the outer map is wrapped; the per-core maps are published as they were
                // staged.
                genSrcFiles = CollectionsUtils.unmodifiableMap(newGenSrcFiles);
            } else {
                genSrcFiles = Collections.emptyMap();
            }
            wasGeneratedSuccessfuly = success;
            // Marks generation done even after a cleared or failed run, so isUpdated can report
            // true again.
            wasGenerated = true;
        }

        @Override
        public void executionDone_NotifyListeners() {
            // Listeners are told before the generated-files status provider is asked to refresh.
            notifyListenersCodeUpdated();
            updateGeneratedFilesStatus();
        }

        private void updateGeneratedFilesStatus() {
            // Forces the gen files status provider to recalculate the [status, timestamp] results
            final ISharedConfiguration sharedConfig = codeGenerationExecutor.getSharedConfiguration();
            final IToolchainProjectProvider toolchainProvider = sharedConfig != null ? sharedConfig.getToolchainProjectProvider() : null;
            final IGeneratedFilesStatusProvider genFilesStatusProvider = toolchainProvider != null ? toolchainProvider.getGeneratedFilesStatusProvider() : null;
            if (genFilesStatusProvider != null) {
                genFilesStatusProvider.requestUpdate();
            }
        }
    }, EXECUTION_DELAY_MS);


    public PinsCodeProvider(@NonNull ICodeGenerationExecutor codeGeneration) {
        this.codeGenerationExecutor = codeGeneration;
    }

    @Override
    public void invalidate() {
        // Ordinary invalidation runs only under RAP, in headless mode, or when code preview is
        // enabled in the shared preferences; forceInvalidation skips this check.
        if (Rap.isActive() || SWToolsProperties.isHeadlessOn() ||
                SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().isCodePreviewEnabled()) {
            delayedExec.requestExecution();
        }
    }

    @Override
    public void forceInvalidation() {
        delayedExec.requestExecution();
    }

    @Override
    public void clearGenCode() {
        wasGenerated = false;
    }

    @Override
    public Map<@NonNull String, @NonNull String> getGenCode(String coreId) {
        // A null core id merges every core's files into a new map. If two cores use the same key,
        // the one iterated last in the HashMap wins.
        if (coreId == null) {
            Map<@NonNull String, @NonNull String> result = new HashMap<>();
            for (Map<@NonNull String, @NonNull String> files : genSrcFiles.values()) {
                result.putAll(files);
            }
            return result;
        } else {
            Map<@NonNull String, @NonNull String> result = genSrcFiles.get(coreId);
            // An unknown core id gives an empty map, never null.
            return result == null ? Collections.emptyMap() : result;
        }
    }

    @Override
    public boolean isUpdated() {
        // A pending request means the published code is about to be replaced, so it counts as out
        // of date.
        if (wasGenerated && !delayedExec.isExecRequested()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean waitUntilUpdated() {
        IProjectProcessorComponent.ProcessorCoreDescr[] cores = codeGenerationExecutor.getCoresList();
        // The wait limit grows with the core count: 4 cores give 100, and 0 cores still give 25.
        return delayedExec.waitUntilExecuted(25 * Math.max(1, cores.length));
    }

    @Override
    public boolean wasGeneratedSuccessfuly() {
        return wasGeneratedSuccessfuly;
    }

    @Override
    public void lock() {
        delayedExec.lock(0);
    }

    @Override
    public boolean isLocked() {
        return delayedExec.isLocked();
    }

    @Override
    public void unlock() {
        delayedExec.unlock();
    }

    @Override
    public void addListener(@NonNull ICodeProviderListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }

    }

    @Override
    public void removeListener(@NonNull ICodeProviderListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    void notifyListenersCodeUpdated() {
        List<@NonNull ICodeProviderListener> curlisteners;
        synchronized (listeners) {
            // Listeners are copied under the lock, so codeUpdated runs outside it and may add or
            // remove listeners.
            curlisteners = new ArrayList<>(listeners);
        }
        curlisteners.forEach(l -> l.codeUpdated());
    }

    @Override
    public ISourceFileGenerationStatus getLastStatus() {
        return lastStatus;
    }

    /**
     * Not part of the interface. The next applied run overwrites the value set here.
     */
    public void setLastStatus(@NonNull ISourceFileGenerationStatus lastStatus) {
        this.lastStatus = lastStatus;
    }
}
