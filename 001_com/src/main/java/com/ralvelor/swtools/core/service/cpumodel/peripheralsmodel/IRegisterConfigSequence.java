/*
 * Describes a configuration sequence as a list of steps, where each step exposes the set of
 * register modifications it makes; both nested types extend the script API types.
 */
package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.scriptapi.IPExRegisterConfigurationStepAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExRegisterModificationAPI;

import java.util.List;
import java.util.Set;

public interface IRegisterConfigSequence {

	/**
	 * A List keeps the order of the steps; the result is declared non-null.
	 */
	public @NonNull List<IRegisterConfigurationStep> getConfigSequence();
	
	public interface IRegisterModification extends IPExRegisterModificationAPI{
		
	}

	/**
	 * A Set holds each modification once.
	 */
	public interface IRegisterConfigurationStep extends IPExRegisterConfigurationStepAPI {
		
		/**
		 * Get modifications done in this step
		 * @return
		 */
		public @NonNull Set<IRegisterModification> getRegsModitications();
	}
}
