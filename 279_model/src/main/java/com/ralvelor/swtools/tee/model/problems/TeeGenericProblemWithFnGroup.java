/*
 * Wraps an existing TEE problem and adds a function group name. Every interface method delegates
 * to the wrapped problem, while the group name and a source string derived from it are extra.
 * Equality and hashing combine the wrapped problem with the name and the source, so the same
 * problem reported under two groups stays distinct in sets and maps.
 */
package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;

import java.util.Collection;
import java.util.Objects;

/**
 * An {@link TeeGenericProblem} associated with a function group.
 */
public class TeeGenericProblemWithFnGroup implements ITeeGenericProblem {
	private final ITeeGenericProblem teeGenericProblem;
	private final String fnGroupName;
	private final String source;

	public TeeGenericProblemWithFnGroup(ITeeGenericProblem teeGenericProblem, String fnGroupName) {
		this.teeGenericProblem = teeGenericProblem;
		this.fnGroupName = fnGroupName;
		// Fixed at construction as "TEE:" followed by the group name, so group "Core0" gives
		// "TEE:Core0"; because it derives from fnGroupName, it adds nothing to equality beyond the
		// name.
		this.source = new StringBuilder("TEE:").append(fnGroupName).toString();
	}

	@Override
	public String getToolId() {
		return teeGenericProblem.getToolId();
	}

	@Override
	public String getMessage() {
		return teeGenericProblem.getMessage();
	}

	/**
	 * Not part of the interface, so callers need this concrete type to read the group-qualified
	 * source.
	 */
	public String getSource() {
		return source;
	}

	@Override
	public String getResource() {
		return teeGenericProblem.getResource();
	}

	@Override
	public String getTooltip() {
		return teeGenericProblem.getTooltip();
	}

	@Override
	public int getProblemLevel() {
		return teeGenericProblem.getProblemLevel();
	}

	@Override
	public TeeGenericProblem.TeeProblemType getType() {
		return teeGenericProblem.getType();
	}

	@Override
	public Collection<? extends ITeeProblemResolution> getResolutions() {
		return teeGenericProblem.getResolutions();
	}

	@Override
	public IProblematicConfig getConfig() {
		return teeGenericProblem.getConfig();
	}

	@Override
	public TeeGenericProblem.ViewKind getViewKind() {
		return teeGenericProblem.getViewKind();
	}

	public String getFnGroupName() {
		return fnGroupName;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, which keeps the two consistent.
		return Objects.hash(fnGroupName, source, teeGenericProblem);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}

		// instanceof also rejects null, but it would still accept a subclass instance.
		if (!(obj instanceof TeeGenericProblemWithFnGroup)) {
			return false;
		}

		TeeGenericProblemWithFnGroup other = (TeeGenericProblemWithFnGroup) obj;
		if (Objects.equals(fnGroupName, other.fnGroupName) && Objects.equals(source, other.source)
				&& Objects.equals(teeGenericProblem, other.teeGenericProblem)) {
			return true;
		}
		return false;
	}
}
