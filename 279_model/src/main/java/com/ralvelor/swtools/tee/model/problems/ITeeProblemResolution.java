package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;

import java.util.List;

/**
 * A resolution "step" for a problem. For example the changing of a memory region start address.
 */
public interface ITeeProblemResolution {
	/**
	 * @return The value displayed in a table next to the property name, when displaying the problems.
	 */
	String getLabel();

	/**
	 * @return The value used to fix the problem, for example a BigInteger address, a Boolean or a list of sub-steps.
	 */
	Object getFixedValue();

	TeeGenericProblem.@Nullable TeeProblemType getProblemType();

	/**
	 * @return A list of sub-resolution steps. For example the changing of 2 regions' base addresses for a region resize
	 */
	List<ITeeMemoryProblemResolution> getSubSteps();

	/**
	 * The slave config that will hold the modified property. This may be a different object than the configuration
	 * that holds the problem description.
	 *
	 * @return The slave config or {@code null}.
	 */
	@Nullable
	IProblematicConfig getSlaveConfig();

	@Nullable
	Integer getDomain();
}
