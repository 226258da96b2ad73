package com.ralvelor.swtools.ivt.perspective;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;
import java.util.UUID;

/**
 *This class implements the behavior of an IVT problem.
 */
public class IVTProblem extends AUctProblem {

	/**
	 * Constructor used to create a problem with the level, message, source, resource, tooltip, type,
	 * identifier and problem source given in parameters.
	 * 
	 * @param level
	 *            - the problem level
	 * @param message
	 *            - the problem message
	 * @param source
	 *            - the source of the problem
	 * @param resource
	 *            - the resource of the problem
	 * @param tooltip
	 *            - the problem detailed description
	 * @param type
	 *            - the problem type
	 * @param problemId
	 *            - the problem identifier
	 * @param problemSource
	 *            - the problem source
	 */

	public IVTProblem(int level, String message, String source, String resource, String tooltip, Type type, UUID problemId, IProblemSource problemSource) {
		// The tool id is always "IVT", the same value getTargetToolId returns.
		super("IVT", level, message, source, resource, tooltip, problemSource, problemId, type);
	}


	/**
	 * Returns the ID of the IVT tool.
	 * 
	 * @return the ID of the IVT tool
	 */
	public @Nullable String getTargetToolId() {
		return "IVT";
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if ((obj instanceof IVTProblem)) {
			if (Objects.equals(this.id, ((IVTProblem) obj).getId()) && super.equals(obj)) {
				return true;
			}
			return false;
		}
		// Objects that are not IVTProblem instances are compared by the base class alone.
		return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		// Level, type, id and source are mixed in on top of the base hash; fields compared in
		// equals need to stay covered here so equal problems hash alike.
		int result = super.hashCode();
		result = 31 * result + super.getProblemLevel();
		result = 31 * result + Objects.hash(type, id, source);
		return result;
	}

}
