/*
 * Offers the handler that opens a problem in Clocks, but only for validation problems whose tool
 * is named "Clocks"; every other problem gets an empty list.
 */
package com.ralvelor.swtools.clocks.dependencies;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.ArrayList;
import java.util.Collection;

public class OpenClocksProblemProvider implements IProblemOpenProvider {

	@Override
	public @NonNull Collection<@NonNull IProblemOpenHandler> getOpenHandlers(@NonNull IBaseProblem problem) {
		ArrayList<@NonNull IProblemOpenHandler> result = new ArrayList<>();
		// The name comparison is exact and case-sensitive, and it runs only after the type check
		// passes.
		if (problem instanceof IValidationProblem && ((IValidationProblem) problem).getTool().getName().equals("Clocks")) {
			result.add(new OpenClocksProblemHandler());
		}
		return result;
	}

}
