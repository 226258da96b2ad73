/*
 * Holds the constraints and dependencies found inline under a validation XML element, and picks
 * out the constraints violated in an expression context, optionally limited to one level. Both
 * lists start empty. The getters return the list instances themselves and the setters store the
 * given lists, so changes made through a returned list show up here. Equality and hashing compare
 * the two lists in order.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "validation", strict = false)
public class Validation {

	@ElementList( type = Constraint.class, required = false, inline = true)
	@NonNull
	private List<@NonNull Constraint> constraints = new ArrayList<>();

	@ElementList( type = Dependency.class, required = false, inline = true)
	@NonNull
	private List<@NonNull Dependency> dependencies = new ArrayList<>();

	public @NonNull List<@NonNull Constraint> getConstraints() {
		return constraints;
	}

	public @NonNull List<@NonNull Dependency> getDependencies() {
		return dependencies;
	}

	public void setConstraints(@NonNull List<@NonNull Constraint> constraints) {
		this.constraints = constraints;
	}

	public void setDepenencies(@NonNull List<@NonNull Dependency> dependencies) {
		this.dependencies = dependencies;
	}

	public boolean addConstraint(@NonNull Constraint constraint) {
		return constraints.add(constraint);
	}
	
	public boolean addDependency(@NonNull Dependency dependency) {
		return dependencies.add(dependency); 
	}

	/**
	 * Builds a new list of the constraints that match the level and report a violation, keeping
	 * declaration order; a null level checks every constraint.
	 */
	@NonNull
	public List<@NonNull Constraint> collectViolatedConstraints(
			@NonNull IContext expressionContext,
			@Nullable String level) {
		
		final List<@NonNull Constraint> result = new ArrayList<>();

		for (Constraint constraint : constraints) {
			
			// Level matching ignores case, so error matches ERROR; a constraint whose level is
			// null never matches a non-null filter.
			if (level != null && !level.equalsIgnoreCase(constraint.getLevel())) {
				continue;
			}

			// Each constraint decides its own violation against the given context, so the result
			// depends on the context's current values.
			if (constraint.isViolated(expressionContext))
				result.add(constraint);
		}
		return result;
	}
	
	@Override
	public String toString() {
		return new StringBuilder(this.getClass().getSimpleName())
		.append(" [")
		.append("constraints").append("=").append(this.constraints)
		.append(", ")
		.append("dependencies").append("=").append(this.dependencies)
		.append("]").toString();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + constraints.hashCode();
		result = prime * result + dependencies.hashCode();
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Validation other = (Validation) obj;
		if (!constraints.equals(other.constraints)) {
			return false;
		}
		if (!dependencies.equals(other.dependencies)) {
			return false;
		}
		return true;
	}
	
	
}
