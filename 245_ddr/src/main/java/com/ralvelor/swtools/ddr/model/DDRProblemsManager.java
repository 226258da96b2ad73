package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.Messages;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.periphs.controller.PeripheralsProblem;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.utils.AProblemsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Rebuilds the DDR problem list from the current configuration and reports only the difference to
 * the validation engine under the "DDR" source. problemsBuffer holds one pass's findings and is
 * guarded by this.
 */
public class DDRProblemsManager extends AProblemsManager<GenericProblem> {
	private List<DDRProblem> problemsBuffer = new ArrayList<>();
	
	public DDRProblemsManager(DDRController ddrController) {
		
		// Runs on the UI job thread: all problems are dropped, then collected again from the
		// current data model.
		ddrController.addListener(DDRController.CONFIGURATION_RELOADED, event ->UIJobHelper.runUIJob(this::resetProblems, UtilsText.safeString(Messages.ConfigurationTreeView_ConfigurationReloaded_Job), false));
		ddrController.addListener(DDRController.DATA_MODEL_CHANGED, event ->{UIJobHelper.runUIJob(()->{
						// Problems are cleared only once the controller is off; while it is on,
						// they stay until the next update.
						if (!ddrController.isOn()) {  
							clearAllProblems();
						}
					}, UtilsText.safeString(Messages.ConfigurationTreeView_UpdateDataModel_JobName), false);
				});
	}
	
	
	public void resetProblems() {
		// clear all problems
		clearAllProblems();
		update();
	}
	
	public void update(){
		// Under Rap nothing is collected or published, so the active list is left unchanged.
		if(!Rap.isActive()){
		collectProblems();
		synchronized (this) {
			//get the new events
			List<GenericProblem> ddrProblemsToAdd = new ArrayList<>();
			ddrProblemsToAdd.addAll(problemsBuffer);
			//remove all problems which are already in the active problems list
			ddrProblemsToAdd.removeAll(problems);
			
			//gets a list of all the problems that should be removed
			List <GenericProblem> ddrProblemsToRemove = new ArrayList<>();
			ddrProblemsToRemove.addAll(problems);
			//removes all problems from all the known problems that where not detected in the last pass over the config
			ddrProblemsToRemove.removeAll(problemsBuffer);
			//removes all problems from the internal collection
			problems.removeAll(ddrProblemsToRemove);
			//adds the new DDR problems to the list of active problems
			problems.addAll(ddrProblemsToAdd);
			//adds all problems that are set from the validation framework
			problems.addAll(collectValidationProblems());
			// The engine receives the stale problems to drop and the full current list, including
			// the validation-framework problems just added.
			ValidationEngineFactory.addAndRemoveProblems("DDR", ddrProblemsToRemove, problems);
			//clean up the buffers for the next run
			problemsBuffer.clear();
		}
		}
	}


	/**
	 * collects the problems of all config sets of the available components into the problems buffer
	 */
	private void collectProblems() {
		// Iterates over a copy of the component values, so later map changes do not affect this
		// pass.
		List <IComponentInstanceConfig> values = new CopyOnWriteArrayList<>(DDRController.getInstance().getDataModel().getAvailableComponents().values());
		values.forEach(x->{
			List <@Nullable IConfigSetConfig> configs= new ArrayList<>(x.getConfigSets().values());
			collectAll(configs,"DDR",x);			
		});
		
	}
	
	/**
	 * collects all problems from the validation framework 
	 * @return a list of all problems which currently exist in the validation engine
	 */
	private static List<GenericProblem> collectValidationProblems() {
		List<GenericProblem> validationProblems = new ArrayList<>();
		List<IBaseProblem> allProblems = new ArrayList<>(ValidationEngineFactory.getProblemsCollection());
		for(IBaseProblem genericProblem:allProblems) {
			if(genericProblem instanceof IGenericProblem) {
				// Only engine problems for the DDR validation resource are kept; the cast expects
				// them to be GenericProblem instances.
				if(((IGenericProblem) genericProblem).getResource().equals(Messages.ValidationProblemResource)) {
					validationProblems.add((GenericProblem) genericProblem);
				}
			}
		}
		return validationProblems;
	}
	
	
	/**
	 * Null children and hidden settings are skipped together with their whole subtree.
	 */
	void collectAll(Collection <@Nullable ? extends IChild> children, String source, @Nullable IComponentInstanceConfig sourceComponent) {
		for (IChild child : children) {
			if ((child != null) && (child.isSettingVisible())) {
				collectProblemsOf(child, sourceComponent);
				if (child instanceof IChildProvidable) {
					List<? extends IChild> grandChildren = ((IChildProvidable) child).getChildren();
					collectAll(grandChildren, source, sourceComponent);
				}				
			}					
		}	
	}
	
	
	void collectProblemsOf(IChild child, @Nullable IComponentInstanceConfig sourceComponent) {
		for (Level level : Level.values()) {
			String[] problemsArray = child.getOwnProblems(level);
			// Levels with no problem array are skipped.
			if (!Objects.isNull(problemsArray)) {
				List<String> ownProblems = Arrays.stream(problemsArray).collect(Collectors.toList());
				if (!ownProblems.isEmpty()) {
					synchronized (this) {
						for(String ownProblem: ownProblems) {
							// Problems without a source component are dropped.
							if(sourceComponent != null) {
								IComponentInstanceConfig owner = sourceComponent;
								DDRProblem problem = new DDRProblem("DDR", PeripheralsProblem.getIntLevel(level), UtilsText.safeString(ownProblem), UtilsText.safeString(ownProblem), child, owner);
								problemsBuffer.add(problem);
							}
						}						
					}
				}
			}
		}
	}

	public void clearAllProblems() {
		// The engine is told to drop the current problems before the list is emptied; reversing
		// these two steps would pass an empty list.
		ValidationEngineFactory.addAndRemoveProblems("DDR",problems, null);
		problems.clear();
		synchronized (this) {
			problemsBuffer.clear();	
		}
	}


	public void addProblem(GenericProblem problem) {
		//we are only interested in problems using the DDRProblem class
		if(!(problem instanceof DDRProblem)) return;
		synchronized (this) {
			problemsBuffer.add((DDRProblem) problem);
		}
		
	}
}
