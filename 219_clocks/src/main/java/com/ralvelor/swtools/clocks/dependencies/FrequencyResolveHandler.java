/*
 * Offers a resolve action that sets a clock output's frequency to the value a validation problem
 * asks for. The frequency text is parsed once in the constructor and is used only for the label,
 * while resolveProblem hands the problem to ProblemResolveHelper.setOutputFrequency.
 */
package com.ralvelor.swtools.clocks.dependencies;

import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.text.MessageFormat;

/**
 * Resolve problem by setting frequency just as it is written in the problem description.
 */
public class FrequencyResolveHandler implements IProblemResolveHandler {

	/**
	 * Frequency text placed into the label; the parse result may be null.
	 */
	@Nullable
	private String freq;
	
	public FrequencyResolveHandler(@NonNull IValidationProblem problem) {
		this.freq = ProblemResolveHelper.parseFrequency(problem);
	}

	
	@Override
	public boolean resolveProblem(@NonNull IBaseProblem problem) {
		// A problem of any other type is left unchanged but is still reported as resolved.
		if(!(problem instanceof IValidationProblem)){
			return true;
		}
		IValidationProblem p = (IValidationProblem) problem;
		ProblemResolveHelper.setOutputFrequency(p);
		return true;
	}

	@Override
	public @NonNull String getResolveProblemLabel(@NonNull IBaseProblem problem) {
		return MessageFormat.format(Messages.get().FrequencyResolveHandler_Label, freq);
	}

}
