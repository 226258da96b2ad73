package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;

/**
* Defines a single validation problem (warning or error)
 */

public interface IValidationProblem extends IConfigurationProblem {

	/**
	 * The dependency the problem was raised against. ProblemUtils reads its description when
	 * building the dependencies warning message.
	 */
	public IDependency getDependency();

	public IDependencyFeature getFeature();

	/**
	 * Returns the current value or <code>null</code>, if such does not exist
	 * */
	public @Nullable Object getCurrentValue();

}
