/*
 * Pairs a problem with a resource object of any type. Two pairs are equal only when both the
 * problems and the resources are equal, and the hash is computed over the same two values.
 */
package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

public class TeeProblemWithResource {

	private final Object resource;
	private final ITeeGenericProblem problem;

	public TeeProblemWithResource(final Object resource, final ITeeGenericProblem problem) {
		this.resource = resource;
		this.problem = problem;
	}

	public Object getResource() {
		return resource;
	}

	public ITeeGenericProblem getProblem() {
		return problem;
	}

	@Override
	public int hashCode() {
		return Objects.hash(problem, resource);
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj) {
			return true;
		}

		// Also rejects null; an instance of a subclass can still match.
		if (!(obj instanceof TeeProblemWithResource)) {
			return false;
		}

		TeeProblemWithResource other = (TeeProblemWithResource) obj;
		if (Objects.equals(problem, other.problem) && Objects.equals(resource, other.resource)) {
			return true;
		}

		return false;
	}
}
