/*
 * Resolution for a boolean option problem, giving the option to change and the boolean value it
 * should take.
 */
package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.tee.model.config.IBooleanOptionConfig;

public interface ITeeBooleanOptionProblemResolution extends ITeeProblemResolution {
	IBooleanOptionConfig getOptionConfig();

	boolean isFixedOptionEnabled();

}
