/*
 * Offers a resolve action that delegates to ProblemResolveHelper.findNearOutputFrequency, choosing
 * the overload by the problem's type, and uses a fixed localized label.
 */
package com.ralvelor.swtools.clocks.dependencies;

import com.ralvelor.swtools.clocks.data.model.ClocksProblem;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

/**
 * Resolve problem by finding near possible frequency to the value written in the problem description.
 */
public class FindFrequencyResolveHandler implements IProblemResolveHandler {

	@Override
	public boolean resolveProblem(@NonNull IBaseProblem problem) {
		// Validation problems are checked first, so a problem of both types takes the validation
		// overload. True follows the delegation, and only a problem of neither type gives false.
		if (problem instanceof IValidationProblem) {
			ProblemResolveHelper.findNearOutputFrequency((IValidationProblem) problem);
			return true;
		}
		if (problem instanceof ClocksProblem) {
			ProblemResolveHelper.findNearOutputFrequency((ClocksProblem) problem);
			return true;
		}
		return false;
	}

	@Override
	public @NonNull String getResolveProblemLabel(@NonNull IBaseProblem problem) {
		return Messages.get().SettingsEditorHelper_FindNearValue;
	}

}
