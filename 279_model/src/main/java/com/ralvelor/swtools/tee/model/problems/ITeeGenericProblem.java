/*
 * Extends the validation engine's generic problem with a TEE problem type, the affected
 * configuration, the view that shows it and the resolutions that fix it.
 */
package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.validation.engine.IGenericProblem;

import java.util.Collection;

public interface ITeeGenericProblem extends IGenericProblem {
	TeeGenericProblem.TeeProblemType getType();

	Collection<? extends ITeeProblemResolution> getResolutions();

	IProblematicConfig getConfig();

	TeeGenericProblem.ViewKind getViewKind();

}
