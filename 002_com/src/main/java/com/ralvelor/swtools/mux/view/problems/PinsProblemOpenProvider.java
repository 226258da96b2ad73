/*
 * Offers a single OpenPinsProblem action for validation problems whose tool is named "Pins", and
 * none for anything else.
 */
package com.ralvelor.swtools.mux.view.problems;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class allows to open Pins problems e.g. form validation problems, handle fixing problem.
 *
 */
public class PinsProblemOpenProvider implements IProblemOpenProvider {

	/* 
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.validation.engine.IProblemOpenProvider#getOpenHandlers(com.ralvelor.swtools.validation.engine.IBaseProblem)
	 */
	@Override
	public @NonNull Collection<@NonNull IProblemOpenHandler> getOpenHandlers(
			@NonNull IBaseProblem problem) {
		ArrayList<@NonNull IProblemOpenHandler> result = new ArrayList<>();
		
		// Any other problem, including a validation problem from another tool, gets an empty list
		// rather than null, so callers can iterate the result directly.
		if (problem instanceof IValidationProblem &&
				((IValidationProblem) problem).getTool().getName().equals("Pins")) {
			result.add(new OpenPinsProblem());
		}
		
		return result;
	}
}
