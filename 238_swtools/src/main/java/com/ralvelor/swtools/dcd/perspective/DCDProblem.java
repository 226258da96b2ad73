/*
 * Represents a validation problem tagged with the "DCD" tool id, optionally attached to a UI
 * container. Equality rests on the problem id together with the base class's own comparison.
 */
package com.ralvelor.swtools.dcd.perspective;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;
import java.util.UUID;

/**
 * Problem reported by the DCD tool.
 */
public class DCDProblem extends AUctProblem {

	public DCDProblem(int level, String message, String source, String resource, String tooltip, Type type,
			UUID problemId, IProblemSource problemSource) {
		// Passes "DCD" as the tool name and reorders the arguments to fit the base constructor:
		// problem source before problem id, and type last.
		super("DCD", level, message, source, resource, tooltip, problemSource, problemId,
				type);
	}

	/**
	 * Same as the constructor above, and the given container is set as the source container that
	 * shows the problem when it is opened.
	 */
	public DCDProblem(int level, IProblemUIContainer sourceContainer, String message, String source, String resource,
			String tooltip, Type type, UUID problemId, IProblemSource problemSource) {
		this(level, message, source, resource, tooltip, type, problemId, problemSource);
		// The container is set only after the chained constructor has built the base problem.
		setSourceContainer(sourceContainer);
	}

	@Override
	public String getTargetToolId() {
		return "DCD";
	}

	@Override
	public boolean equals(@Nullable Object that) {
		if (that instanceof DCDProblem) {
			// A matching id alone is not enough; the base class comparison must also succeed.
			if (Objects.equals(this.id, ((DCDProblem) that).getId()) && (super.equals(that))) {
				return true;
			} else {
				return false;
			}
		} else {
			return super.equals(that);
		}
	}
	
	@Override
	public int hashCode() {
		int result = super.hashCode();
		
		// Folds the level and then the type, id and source into the base hash, multiplying by 31
		// at each step.
		result = 31 * result + super.getProblemLevel();
		result = 31 * result + Objects.hash(this.type, this.id, this.source);
		
		return result;
	}
}
