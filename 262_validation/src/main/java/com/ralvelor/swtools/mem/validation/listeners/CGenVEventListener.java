package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.codgen.CgenManager;
import com.ralvelor.swtools.mem.validation.codgen.RunScriptRequest;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VSessionModel;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEvent;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEventPhase;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;

import java.util.Arrays;

/** Codegen manager execution event listener
 * 
 *
 */
public class CGenVEventListener implements IValidationSessionEventListener { 

	
	/** Maximum time in milliseconds to run a script (3 minutes) */
	public static final long SCRIPT_TIMEOUT = 180000;

	/** Code gen manager reference */
	private CgenManager cgenManag = Activator.getDefault().getCgenManager();
	
	/** Validation context */
	private ValidationContext vContext = ValidationContext.getInstance();
	
	/** Run codegen request */
	private @Nullable RunScriptRequest runRequest;
	
	/**
	 * On Cell start
	 * @param event contains event model elements
	 * @param phase CELL_START 
	 * @return result of listener
	 */
	@SuppressWarnings("nls")
    private VEventListenerResult onCellStart(final VEvent event, final VEventPhase phase) {
        // check & update model
        VPresentationModel presentationModel = this.vContext.getData();
        // Without a model in the context only the default result is returned.
        if (presentationModel != null) {
            ExecutionPresentationModel execution = presentationModel.getExecution();
            VSessionModel sessionModel = presentationModel.getSession();
            
            // update skip download if shmoo is running
            if(execution != null && execution.getSkipDownload() && sessionModel != null) {
                VStage selectedStage = sessionModel.getStage();
                if (selectedStage != null && selectedStage.isShmooType()) {
                    execution.setSkipDownload(false);
                }
            }
        }
        
        return new VEventListenerResult(event, phase, true,
                null);
	}
	
	/**
	 * On Script unit start
	 * @param event contains event model elements
	 * @param phase SCRIPT_UNIT_START
	 * @return result of listener
	 */
	private static VEventListenerResult onScriptUnitStart(final VEvent event, final VEventPhase phase) {
		    // do nothing for script unit event
            return new VEventListenerResult(event, phase, true,
                        null);
	}
	
	/**
	 * On table start
	 * @param event contains event models
	 * @param phase VTABLE_START
	 * @return result of listener
	 */
	private VEventListenerResult onTableStart(final VEvent event, final VEventPhase phase) {
		
		VPresentationModel presentationModel = this.vContext.getData();
		
		// check & update model
		if (presentationModel != null) {
			VSessionModel sessionModel = presentationModel.getSession();
			
			if (sessionModel != null) {
				VStage selectedStage = sessionModel.getStage();

				if (selectedStage != null) {

					// store the initial config and perform prerequisites
					Arrays.asList(event.getTables()).stream()
							.filter(t -> t.getOptions().restoreConfigEn())
							.forEach(t -> {
								t.storeInitialComponentConfig();
								t.applyPrerequisites();
							});
				}
			}
		}
		
		final VEventListenerResult result = new VEventListenerResult(event, phase,
				true, null);

		return result;
	}
	
	/**
	 * On table end
	 * @param event contains event models
	 * @param phase VTABLE_END
	 * @return result of listener
	 */
	private VEventListenerResult onTableEnd(final VEvent event, final VEventPhase phase) {
		VPresentationModel presentationModel = this.vContext.getData();
		if (presentationModel != null) {
			VSessionModel sessionModel = presentationModel.getSession();
			if (sessionModel != null) {
				VStage selectedStage = sessionModel.getStage();
				if (selectedStage != null) {
					// Uses the same filter as table start, so only tables that stored a config
					// restore one.
					Arrays.asList(event.getTables()).stream()
					.filter(t -> t.getOptions().restoreConfigEn())
					.forEach(VTable::restoreInitialComponentConfig);
				}
			}
		}
		
		return new VEventListenerResult(event, phase, true, null);
	}
	
	/** CTOR 
	 * @param data reference to the model
	 */
	public CGenVEventListener(final VPresentationModel data) {

		// The model is set on the shared context instance returned by getInstance, which all
		// handlers here read.
		this.vContext.setModel(data);
	}
	
	/** Gets run request object
	 * @return run request or null if not set
	 */
	public @Nullable RunScriptRequest getRunRequest() {
		return this.runRequest;
	}
	
	@Override
	public VEventListenerResult onEvent(VSessionModel session, VEvent event,
										VEventPhase phase) {
		// Event and phase are visible in the context only during dispatch; the finally block
		// clears them even if a handler throws.
		this.vContext.setEvent(event);
		this.vContext.setEventPhase(phase);
		
		try {
			// dispatch by phase
			if (phase == VEventPhase.VTABLE_START) {
				return onTableStart(event, phase);
			} else if (phase == VEventPhase.CELL_START) {
			    return onCellStart(event, phase);
			} else if (phase == VEventPhase.SCRIPT_UNIT_START) {
				return onScriptUnitStart(event, phase);
			} else if(phase == VEventPhase.SCRIPT_START) {
			    return onScriptStart(event, phase);
			} else if (phase  == VEventPhase.VALIDATION_END) {
			    // VALIDATION_END is handled by onScriptEnd; any phase not listed here gets the
			    // default result.
			    return onScriptEnd(event, phase);
			} else if (phase == VEventPhase.VTABLE_END) {
				return onTableEnd(event, phase);
			}
		} finally {
			this.vContext.setEvent(null);
			this.vContext.setEventPhase(null);
		}
		
		// return default result
		return new VEventListenerResult(event, phase, true,
				null);
	}

	
	/**
	 * On script start
	 * @param event contains event model elements
	 * @param phase SCRIPT_START
	 * @return result of listener
	 */
	private VEventListenerResult onScriptStart(final VEvent event, final VEventPhase phase) {
	    // generate the code and set some script options
	    VScriptConfig scriptConfig = event.getScriptConfig();
        if (scriptConfig != null) {
            String scriptId = scriptConfig.getScript().getId();
            // determine the test scenario ID for the script
            String cgenScenarioId = this.cgenManag.getValidScriptScenarioId(scriptId);
            
            // update validation context object
            this.vContext.setScenarioId(cgenScenarioId);
            
            // generate the code
            long timeout = SCRIPT_TIMEOUT*10;
            
            // The run request is built before code generation and kept for getRunRequest; without
            // a script config the previous request stays.
            this.runRequest = this.cgenManag.generateRunScriptParams(this.vContext,
                    timeout, true, false, this.vContext.getScriptEnvVars());
            this.cgenManag.generateCode(this.vContext);
            
            VPresentationModel presentationModel = this.vContext.getData();
            // set skip download if needed
            if(presentationModel != null) {
                ExecutionPresentationModel execution = presentationModel.getExecution();
                if (execution != null && !execution.getSkipDownload()) {
                    // Set after the first generated script; cell start for shmoo stages and
                    // validation end clear it again.
                    execution.setSkipDownload(true);
                }
            }
        }
	    
	    return new VEventListenerResult(event, phase, true,
	            null);
	}
	
	/**
	 * On validation end, change skip download state to false and regenerate the code
	 * 
	 * @param event contains event model elements
	 * @param phase VALIDATION_END
	 * @return result of listener
	 */
	private VEventListenerResult onScriptEnd(final VEvent event, final VEventPhase phase) {
	    VPresentationModel presentationModel = this.vContext.getData();
        if (presentationModel != null) {
            ExecutionPresentationModel execution = presentationModel.getExecution();
            VSessionModel sessionModel = presentationModel.getSession();
            
            // update skip download if possible & regenerate by getting running cell state (if it is not failed)
            if (execution != null && sessionModel != null) {
                ValidationPresentationModel modelLoc = execution.getParent().getValidationModel();
                if(modelLoc != null) {
                    VParamVariation runningCell = modelLoc.getRunningCell();
                    VStage selectedStage = sessionModel.getStage();
                    
                    // Skip download is reset and the code regenerated only for a running cell that
                    // did not fail, or for any running cell in a shmoo stage.
                    if (runningCell != null && 
                            (!runningCell.getState().equals(VParamVariation.VState.FAILED)
                                    || (selectedStage != null && selectedStage.isShmooType()))) {
                        // disable skip download when the running cell has state different than FAILED or the stage is shmoo type
                        execution.setSkipDownload(false);
                        this.cgenManag.regenerate(true);
                    }
                }
            }
        }
        
        // The generated files status is refreshed whether or not the model was updated; a null at
        // any level skips it.
        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        IToolchainProjectProvider toolchainProvider = sharedConfig != null ? sharedConfig.getToolchainProjectProvider() : null;
        IGeneratedFilesStatusProvider genFilesStatusProvider = toolchainProvider != null ? 
                toolchainProvider.getGeneratedFilesStatusProvider() : null;
        if(genFilesStatusProvider != null) {
            genFilesStatusProvider.requestUpdate();
        }
        
        return new VEventListenerResult(event, phase, true, null);
	}
}
