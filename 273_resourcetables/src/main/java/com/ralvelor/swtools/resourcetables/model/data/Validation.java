/*
 * Holds the constraints, dependencies and dependency responses of an XML "validation" element,
 * which Simple XML reads as inline lists that may be absent. The lists are mutable and handed out
 * directly, while the copy constructor and mergeWith build or extend them from another instance.
 * collectViolatedConstraints filters the constraints by level and evaluates them against an
 * expression context. equals and hashCode look only at constraints and dependencies, never at
 * dependency responses.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.resourcetables.properties.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Contains a list of {@link Dependency} and/or {@link Constraint}.
 *
 */
@Root(name = "validation", strict = false)
public class Validation {

    public static final Logger LOGGER = LogManager.getLogger(Validation.class);

    /**
     * With inline = true, the entries appear as direct children of the validation element with no
     * wrapper element, and type fixes the class built for each entry.
     */
    @ElementList(type = Constraint.class, required = false, inline = true)
    private List<Constraint> constraints;

    @ElementList(type = Dependency.class, required = false, inline = true)
    private List<Dependency> dependencies;

    @ElementList(type = DependencyResponse.class, required = false, inline = true)
    private List<DependencyResponse> dependencyResponses;

    public Validation() {
        constraints = new ArrayList<>();
        dependencies = new ArrayList<>();
        dependencyResponses = new ArrayList<>();
    }

    /**
     * The copy gets new lists holding the same element objects, so adding to one Validation leaves
     * the other alone, but changing a shared Constraint affects both.
     */
    public Validation(Validation original) {
        constraints = new ArrayList<>(original.getConstraints());
        dependencies = new ArrayList<>(original.getDependencies());
        dependencyResponses = new ArrayList<>(original.getDependencyResponses());
    }

    public List<Constraint> getConstraints() {
        return constraints;
    }

    public List<Dependency> getDependencies() {
        return dependencies;
    }

    public List<DependencyResponse> getDependencyResponses() {
        return dependencyResponses;
    }

    /**
     * The given list is kept as is, and the add methods later mutate it, so a null or unmodifiable
     * list makes them throw.
     */
    public void setConstraints(List<Constraint> constraints) {
        this.constraints = constraints;
    }

    public void setDependencies(List<Dependency> dependencies) {
        this.dependencies = dependencies;
    }

    public void setDependencyResponses(List<DependencyResponse> dependencyResponses) {
        this.dependencyResponses = dependencyResponses;
    }

    /**
     * Appends the specified element to the end of this list (optional operation).
     */
    public boolean addConstraint(Constraint constraint) {
        return constraints.add(constraint);
    }

    /**
     * Appends the specified element to the end of this list (optional operation).
     */
    public boolean addDependency(Dependency dependency) {
        return dependencies.add(dependency);
    }

    /**
     * Appends the specified element to the end of this list (optional operation).
     */
    public boolean addDependencyResponse(DependencyResponse dependencyResponse) {
        return dependencyResponses.add(dependencyResponse);
    }

    /**
     * A null level matches every constraint, and any other level is compared ignoring case.
     * getLevel() is dereferenced without a null check. Because && short-circuits, isViolated is
     * evaluated only for constraints that pass both filters. For example, with level null and
     * verification off, a constraint at level "VERIFICATION" is skipped without being evaluated.
     */
    public List<Constraint> collectViolatedConstraints(IContext expressionContext, @Nullable String level) {
        final List<Constraint> result = new ArrayList<>();

        for (Constraint constraint : constraints) {
            boolean nameEquals = level == null || level.equalsIgnoreCase(constraint.getLevel());
            boolean isVerificationConstraint = constraint.getLevel().equalsIgnoreCase("Verification");
            boolean shouldBeIgnored = !Properties.isVerificationOn() && isVerificationConstraint;

            if (nameEquals && !shouldBeIgnored && constraint.isViolated(expressionContext)) {
                result.add(constraint);
                
                // A violated verification constraint is both added to the result and logged at
                // SEVERE level with its description.
                if (isVerificationConstraint) {
                    LOGGER.log(Level.SEVERE, "[DATA] Verification level constraint was violated: {0}", constraint.getDescription(expressionContext));
                }
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // dependencyResponses are left out of the text.
        return new StringBuilder(getClass().getSimpleName()).append(" [")
            .append("constraints=").append(constraints).append(", ")
            .append("dependencies=").append(dependencies).append("]")
            .toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // List.hashCode and List.equals depend on order, so the same entries in a different order
        // give a different hash and compare unequal.
        result = prime * result + constraints.hashCode();
        result = prime * result + dependencies.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass() rather than instanceof means a subclass instance never equals a plain
        // Validation.
        if (getClass() != obj.getClass())
            return false;

        Validation other = (Validation) obj;

        if (!constraints.equals(other.constraints))
            return false;
        if (!dependencies.equals(other.dependencies))
            return false;
        return true;
    }

    /**
     * Entries are appended in order and duplicates are kept. Passing this object itself would add
     * to a list while iterating it, which ArrayList's iterator rejects with
     * ConcurrentModificationException.
     */
    public void mergeWith(Validation validation) {
        for (Constraint c : validation.getConstraints()) {
            addConstraint(c);
        }
        for (Dependency d : validation.getDependencies()) {
            addDependency(d);
        }
        for (DependencyResponse r : validation.getDependencyResponses()) {
            addDependencyResponse(r);
        }
    }
}
