/*
 * Resolution that sets a boolean option to a given value. The option is kept here, and the boolean
 * is boxed into the base class's fixed value.
 */
package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.IBooleanOptionConfig;

import java.util.Objects;

public class TeeBooleanOptionProblemResolution extends ProblemResolution implements ITeeBooleanOptionProblemResolution {
	IBooleanOptionConfig config;

	public TeeBooleanOptionProblemResolution(final String resolutionLabel, final IBooleanOptionConfig config,
			final boolean fixedValue, final TeeGenericProblem.@Nullable TeeProblemType problemType) {
		super(resolutionLabel, fixedValue, problemType);
		this.config = config;
	}

	@Override
	public IBooleanOptionConfig getOptionConfig() {
		return config;
	}

	@Override
	public boolean isFixedOptionEnabled() {
		// Unboxes the value the constructor stored; the cast holds because that constructor only
		// accepts a boolean.
		return (boolean) getFixedValue();
	}

	@Override
	public int hashCode() {
		// Adds the option's hash to the label hash, so the same label used for different options
		// usually hashes apart.
		return super.hashCode() + config.hashCode();
	}

	/**
	 * Defines that 2 resolutions are equal, if they have the same {@link #config}, {@link #getLabel() fixed label}, and
	 * the same {@link #getFixedValue() fixed value}.
	 */
	@Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null;
		// The exact class check keeps an instance of a subclass from comparing equal to an
		// instance of this class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		TeeBooleanOptionProblemResolution other = (TeeBooleanOptionProblemResolution) obj;
		return Objects.equals(config, other.config);
	}
}
