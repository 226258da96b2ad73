package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Describes one configuration problem of a component or inspector item,
 * identified by an optional feature id.
 */
public class TItemConfigurationProblem {

	/**
	 * Ranked from most to least serious.
	 */
	public enum ItemConfigurationProblemSeverity {
		CRITICAL,
		ERROR,
		WARNING,
	}


	private ItemConfigurationProblemSeverity severity;
	@Nullable
	private String featureId;
	private String problemDescription;

	/**
	 *
	 * @param severity  problem severity described by {@link ItemConfigurationProblemSeverity}
	 * @param featureId
	 * @param problemDescription
	 */
	public TItemConfigurationProblem(ItemConfigurationProblemSeverity severity, @Nullable String featureId, String problemDescription) {
		// The description must be non-empty; featureId may be null and then prints as "null" in
		// toString.
		assert (problemDescription != null) && !problemDescription.isEmpty();

		this.severity = severity;
		this.featureId = featureId;
		this.problemDescription = problemDescription;
	}

	public ItemConfigurationProblemSeverity getSeverity() {
		return this.severity;
	}
	public @Nullable String getFeatureId() {
		return this.featureId;
	}

	public String getProblemDescription() {
		return this.problemDescription;
	}
	
	@Override
	public String toString() {
		return this.severity.toString() + " in feature " + this.featureId + ": " + this.problemDescription;
	}
}
