/*
 * Keeps the generated pin source files for each processor core and rebuilds them in the background
 * through a delayed executor. invalidate() requests a run, and EXECUTION_DELAY_MS is passed to
 * that executor. runAction() asks codeGenerationExecutor for the core list and generates each core
 * into its own map. executionDone_ApplyChanges() then publishes the new maps and status flags.
 * executionDone_NotifyListeners() tells the registered listeners and asks the generated-files
 * status provider to update. isUpdated() and waitUntilUpdated() let callers check for or wait on a
 * pending run.
 */
package com.ralvelor.swtools.core.codegen;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.runtime.IDelayedActionExecutor;
import com.ralvelor.swtools.core.PEinterface.ICodeProviderListener;
import com.ralvelor.swtools.core.PEinterface.IPinsCodeProvider;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class PinsCodeProvider implements IPinsCodeProvider{
	private static final int EXECUTION_DELAY_MS = 100;


	@NonNull
	final static Logger LOGGER = LogManager.getLogger(PinsCodeProvider.class);

	@NonNull
	final ICodeGenerationExecutor codeGenerationExecutor;

	/**
	 * Maps core id to that core's generated files; it is replaced as a whole by
	 * executionDone_ApplyChanges rather than edited in place.
	 */
	@NonNull
	Map<@NonNull String,Map<@NonNull String, @NonNull String>> genSrcFiles = new HashMap<>();
	boolean wasGeneratedSuccessfuly = false;
	boolean wasGenerated = false;

	@Nullable
	private String lastError;

	private List<@NonNull ICodeProviderListener> listeners = new ArrayList<>();

	public PinsCodeProvider(@NonNull ICodeGenerationExecutor codeGeneration) {
		codeGenerationExecutor = codeGeneration;
	}


	/**
	 * This method will invalidate just source files. To invalidate all generated data
	 * use clearGenCode().
	 *
	 */
	@Override
	public void invalidate() {
		delayedExec.requestExecution();
	}

	@Override
	public void clearGenCode() {
		// Only resets the flag, so isUpdated() returns false until a later run applies; no
		// regeneration is requested here.
		wasGenerated = false;
	}

	@Override
	public Map<@NonNull String, @NonNull String> getGenCode(String coreId) {
		// A null core id merges every core's files into one new map; if two cores produce the same
		// file key, the one visited last by the HashMap iteration wins, so the winner is not
		// defined.
		if(coreId == null) {
			Map<@NonNull String,@NonNull String> result = new HashMap<>();
			for(Map<@NonNull String,@NonNull String> files: genSrcFiles.values()) {
				result.putAll(files);
			}
			return result;
		} else {
			Map<@NonNull String,@NonNull String> result = genSrcFiles.get(coreId);
			// An unknown core gets an empty unmodifiable map rather than null.
			return result == null ? CollectionsUtils.<@NonNull String,@NonNull String>emptyUnmodifiableMap() : result;
		}
	}

	@Override
	public boolean isUpdated() {
		// Results count as current only after at least one applied run and while no new run is
		// pending.
		if(!wasGenerated || delayedExec.isExecRequested())
			return false;
		else
			return true;
	}

	@Override
	public boolean waitUntilUpdated() {
		return delayedExec.waitUntilExecuted(25);
	}

	@Override
	public boolean wasGeneratedSuccessfuly() {
		return wasGeneratedSuccessfuly;
	}

	/**
	 * Locks implementation code.
	 */
	@Override
	public void lock() {
		delayedExec.lock(0);
	}

	@Override
	public void unlock() {
		delayedExec.unlock();
	}

	/**
	 * Delayed executor regenerating the source files for all cores.
	 *
	 */
	private final DelayedExecution delayedExec = new DelayedExecution(
		"Pins: Sources updater",
		new IDelayedActionExecutor() {
			@NonNull 
			IProgressMonitor monitor = new NullProgressMonitor();
			@NonNull 
			Map<@NonNull String,Map<@NonNull String, @NonNull String>> newGenSrcFiles = new HashMap<>();
			boolean success = false;
			@SuppressWarnings("deprecation")
			@Override
			public void runAction() {
				try {
					// A fresh monitor and map for each run keep a cancel flag or files from an
					// earlier run from carrying into this one.
					monitor = new NullProgressMonitor();
					newGenSrcFiles = new HashMap<> ();
					
					IProjectProcessorComponent.ProcessorCoreDescr[] cores = codeGenerationExecutor.getCoresList(); 
					success = true;
					// Setting the flag before the loop makes the apply step publish newGenSrcFiles
					// even when a core fails or the run is cancelled. If getCoresList throws
					// first, the flag keeps its old value, which may be false after clearGenCode.
					wasGenerated = true;
					for(IProjectProcessorComponent.ProcessorCoreDescr core: cores) {
						// Cancellation is checked only between cores; cores already generated stay
						// in newGenSrcFiles.
						if(monitor.isCanceled()) {
							success = false;
							return;
						}
						@NonNull Map<@NonNull String,@NonNull String> coreGenFiles = new HashMap<>();
						if(!codeGenerationExecutor.generate(core.id, monitor, coreGenFiles)) {
							success = false;
							// A failing core discards the results of the cores before it, and the
							// cores after it are not generated.
							newGenSrcFiles.clear();
							return;
						} else {
							newGenSrcFiles.put(core.id,coreGenFiles);
						}
					}
				} catch (Exception e) {
					assert(false);
					// Files put before the exception stay in newGenSrcFiles and are published, but
					// success reports the failure.
					success = false;
					LOGGER.log(Level.SEVERE, "Code generation failed with exception", e);
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void cancelAction() {
				// Cancels through the monitor of the run in progress, which runAction checks
				// before each core.
				monitor.setCanceled(true);
			}

			@Override
			public void executionDone_ApplyChanges() {
				// There is no way how we can generate core list before (we have to do it under monitor)
				// so if the code was not generated newGenSrcFiles is empty but previously generated code 
				// files could exist. So we need to clear all generated files here.
				if(wasGenerated) {
					genSrcFiles = CollectionsUtils.unmodifiableMap(newGenSrcFiles);
				} else {
					genSrcFiles = CollectionsUtils.unmodifiableMap(CollectionsUtils.<String,Map<String, String>>emptyMap());
				}
				wasGeneratedSuccessfuly = success;
				// Set even when the run failed, so isUpdated() then depends only on whether
				// another run is requested.
				wasGenerated = true;
			}

			@Override
			public void executionDone_NotifyListeners() {
				// Notify the listeners and request an update of the generated files status.
				notifyListenersCodeUpdated();
				// Listeners are told first; the status update follows whether or not generation
				// succeeded.
				updateGeneratedFilesStatus();
			}

            private void updateGeneratedFilesStatus() {
                    ISharedConfiguration sharedConfig = codeGenerationExecutor.getSharedConfiguration();
                    // Any missing link in the configuration to toolchain to status provider chain
                    // skips the update without an error.
                    IToolchainProjectProvider toolchainProvider = sharedConfig != null ? sharedConfig
                                    .getToolchainProjectProvider() : null;
                    IGeneratedFilesStatusProvider genFilesStatusProvider = toolchainProvider != null ? toolchainProvider
                                    .getGeneratedFilesStatusProvider() : null;
                    if (genFilesStatusProvider != null) {
                            genFilesStatusProvider.requestUpdate();
                    }
            }
			
		},
		EXECUTION_DELAY_MS
	);

	@Override
	public void addListener(@NonNull ICodeProviderListener listener) {
		synchronized(listeners) {
			listeners.add(listener);
		}

	}

	@Override
	public void removeListener(@NonNull ICodeProviderListener listener) {
		synchronized(listeners) {
			listeners.remove(listener);
		}
	}

	void notifyListenersCodeUpdated() {
		List<@NonNull ICodeProviderListener> curlisteners;
		synchronized(listeners) {
			// Callbacks run on a snapshot outside the lock, so a listener may add or remove
			// listeners during codeUpdated without changing the list being iterated.
			curlisteners = new ArrayList<>(listeners);
		}
		curlisteners.forEach(l->l.codeUpdated());
	}

    @Override
    public String getLastError() {
        return lastError;
    }
    
    public void setLastError(@Nullable String lastError) {
        this.lastError = lastError;
    }

}
