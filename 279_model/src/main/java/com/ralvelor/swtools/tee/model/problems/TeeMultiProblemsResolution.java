package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;

import java.util.List;

/**
 * Groups several memory steps under one label. It has no problem type and no domain of its own,
 * because each sub-step carries those. equals and hashCode are not overridden, so two instances
 * are equal only when they are the same object.
 */
public class TeeMultiProblemsResolution implements ITeeProblemResolution {
	final String label;
	final List<ITeeMemoryProblemResolution> subSteps;
	final IMemRegionConfig memRegionConfig;

	/**
	 * Defines a resolution that performs multiple changes to fix multiple errors (e.g. base address change)
	 *
	 * @param memRegionConfig
	 *            Memory or alias associated with the problem. It is also the mem region that gets the multiple resolution
	 *            issues !
	 * 
	 * @param label
	 *            I.e. "Update linked regions"
	 * 
	 * @param subSteps
	 *            Subordinated resolution steps. They are distinct resolutions that happen on other regions and may have
	 *            specific domains and resolution values.
	 */
	public TeeMultiProblemsResolution(final IMemRegionConfig memRegionConfig, final String label,
			final List<ITeeMemoryProblemResolution> subSteps) {
		// At least one sub-step is required; the assertion checks this when assertions are
		// enabled.
		assert !subSteps.isEmpty();
		this.memRegionConfig = memRegionConfig;
		this.label = label;
		this.subSteps = CollectionsUtils.unmodifiableList(subSteps);
	}

	@Override
	public List<ITeeMemoryProblemResolution> getSubSteps() {
		return subSteps;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public Object getFixedValue() {
		// The fixed value is the sub-step list itself, so callers that read getFixedValue receive
		// a List.
		return subSteps;
	}

	@Override
	public TeeGenericProblem.@Nullable TeeProblemType getProblemType() {
		// Each sub-step carries its own type.
		return null;
	}

	@Override
	public @Nullable ISlaveConfig getSlaveConfig() {
		return memRegionConfig;
	}

	@Override
	public @Nullable Integer getDomain() {
		// Sub-steps may each target a different domain.
		return null;
	}
}
