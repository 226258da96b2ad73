/*
 * Holds one fixed way to resolve a problem: a label, the value to apply, and optionally the
 * problem type, the configuration being fixed and a domain. Equality uses only the label, value
 * and configuration, and it reports no sub-steps.
 */
package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;

import java.util.List;
import java.util.Objects;

public class ProblemResolution implements ITeeProblemResolution {
	protected final String resolutionLabel;
	/**
	 * Expected non-null, since equals calls fixedValue.equals directly.
	 */
	protected final Object fixedValue;
	@Nullable
	protected final Integer domain;
	@Nullable
	protected final IProblematicConfig configToFix;
	@Nullable
	protected final TeeGenericProblem.TeeProblemType problemType;

	public ProblemResolution(String resolutionLabel, Object fixedValue,
			TeeGenericProblem.@Nullable TeeProblemType problemType, @Nullable IProblematicConfig slaveConfig,
			@Nullable Integer domain) {
		this.resolutionLabel = resolutionLabel;
		this.fixedValue = fixedValue;
		this.problemType = problemType;
		this.configToFix = slaveConfig;
		this.domain = domain;
	}

	/**
	 * Delegates with no configuration and no domain, so both getters return null.
	 */
	public ProblemResolution(String resolutionLabel, Object fixedValue,
			TeeGenericProblem.@Nullable TeeProblemType problemType) {
		this(resolutionLabel, fixedValue, problemType, null, null);
	}

	@Override
	public String getLabel() {
		return resolutionLabel;
	}

	@Override
	public int hashCode() {
		// Hashing on the label alone stays consistent with equals, because equal resolutions
		// always share a label; resolutions differing only in value or configuration share a hash.
		return resolutionLabel.hashCode();
	}

	/**
	 * Once the object is known to be of the same class, compares the {@link #resolutionLabel}, the
	 * {@link #fixedValue} and the {@link #configToFix}.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		// The cast relies on the class check having rejected objects of any other type.
		ProblemResolution other = (ProblemResolution) obj;

		// Objects.equals treats two null configurations as equal; domain and problemType play no
		// part in equality.
		if (resolutionLabel.equals(other.resolutionLabel) && fixedValue.equals(other.fixedValue)
				&& Objects.equals(configToFix, other.configToFix)) {
			return true;
		}
		return false;
	}

	@Override
	public @Nullable IProblematicConfig getSlaveConfig() {
		return configToFix;
	}

	@Override
	public Object getFixedValue() {
		return fixedValue;
	}

	@Override
	public TeeGenericProblem.@Nullable TeeProblemType getProblemType() {
		return problemType;
	}

	@Override
	public List<ITeeMemoryProblemResolution> getSubSteps() {
		return CollectionsUtils.emptyUnmodifiableList();
	}

	@Override
	@Nullable
	public Integer getDomain() {
		return domain;
	}
}
