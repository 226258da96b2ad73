package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;

import java.util.Collections;
import java.util.Objects;

/**
 * Reported error on a memory region
 */
public class TeeMemoryProblem extends TeeGenericProblem {
	/**
	 * Same object as the config passed to the base class; getConfig returns it with the narrower
	 * type.
	 */
	protected final IMemRegionConfig region;

	public TeeMemoryProblem(IMemRegionConfig region, int level, TeeProblemType type, String message,
			@Nullable ITeeProblemResolution resolution) {
		// The resource label and the view kind both come from the region. Only memory or
		// multi-step resolutions are expected; the assertion checks this when assertions are
		// enabled.
		super(level, type, region.getLabel(), message, region, resolution, region.getProblemViewKind());
		assert resolution == null || resolution instanceof TeeMemoryProblemResolution
				|| resolution instanceof TeeMultiProblemsResolution;

		this.region = region;
	}

	public TeeMemoryProblem(IMemRegionConfig region, int level, TeeProblemType type, String message) {
		// The resulting problem has no resolutions.
		super(level, type, region.getLabel(), message, region, Collections.emptyList(), region.getProblemViewKind());
		this.region = region;
	}

	@Override
	public int hashCode() {
		// The region is hashed, so the region must not be null.
		return super.hashCode() + region.hashCode();
	}

	/**
	 * Defines that 2 problems are equal, if they have the same {@link #getMessage() message}, the same {@link #getType()
	 * type} and the same {@link #getResource() resource} memory {@link #region}.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null;
		// The cast relies on super.equals having rejected objects of any other type.
		TeeMemoryProblem other = (TeeMemoryProblem) obj;

		return Objects.equals(region, other.region);
	}

	/**
	 * Returns the {@link IMemRegionConfig} for which a problem is associated.
	 */
	@Override
	public @NonNull IMemRegionConfig getConfig() {
		return region;
	}
}
