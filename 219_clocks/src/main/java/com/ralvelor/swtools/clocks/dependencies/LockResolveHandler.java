/*
 * Offers an unlock action for clocks problems by delegating to ProblemResolveHelper.unlock, and
 * uses a fixed localized label.
 */
package com.ralvelor.swtools.clocks.dependencies;

import com.ralvelor.swtools.clocks.data.model.ClocksProblem;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;

/**
 * Resolve clocks problem by simply unlocking incorrect setting.
 */
public class LockResolveHandler implements IProblemResolveHandler {

	@Override
	public boolean resolveProblem(@NonNull IBaseProblem problem) {
		// Other problem types are left untouched but still return true.
		if(!(problem instanceof ClocksProblem)){
			return true;
		}
		ClocksProblem p = (ClocksProblem) problem;
		ProblemResolveHelper.unlock(p);
		return true;
	}

	@Override
	public @NonNull String getResolveProblemLabel(@NonNull IBaseProblem problem) {
		return Messages.get().LockResolveHandler_Label;
	}

}
