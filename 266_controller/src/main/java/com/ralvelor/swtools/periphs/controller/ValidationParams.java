/*
 * Walks a tree of configuration children once, at construction. It gathers their dependencies for
 * a given source and turns their problem messages into PeripheralsProblem objects tagged with the
 * product id. The results are then read through the two getters.
 */
package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.validation.engine.GenericProblem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

/**
 * Capture validation parameters for Components and Resources Tool.
 */
public class ValidationParams {

	private String productId;
	Collection<IDependency> dependencies = new ArrayList<>();
	Collection<GenericProblem> problems = new ArrayList<>();

	public ValidationParams(String productId, IChildProvidable childProvidable, String source) {
		this.productId = productId;
		collectAll(CollectionsUtils.asList(childProvidable), source);
	}

	public ValidationParams(String productId, Collection<? extends IChild> children, String source) {
		this.productId = productId;
		collectAll(children, source);
	}

	void collectAll(Collection<? extends IChild> children, String source) {
		// Iterates over a copy of the children. A child whose setting is not visible is skipped
		// together with its whole subtree, so hidden settings contribute neither dependencies nor
		// problems.
		for (IChild child : new ArrayList<>(children)) {
			if (child.isSettingVisible()) {
				collectDependenciesOf(child, source);
				collectProblemsOf(child);
				if (child instanceof IChildProvidable) {
					// Recursion goes depth-first into any child that can itself provide children.
					collectAll(((IChildProvidable) child).getChildren(), source);
				}
			}
		}
	}

	public Collection<IDependency> getDependencies() {
		return dependencies;
	}
	
	public Collection<GenericProblem> getProblems() {
		return problems;
	}

	void collectDependenciesOf(IChild child, String source) {
		IDependency[] ownDeps = child.getOwnDependencies(source);
		if (!Objects.isNull(ownDeps)) {
			assert ownDeps != null;
			dependencies.addAll(Arrays.asList(ownDeps));
		}
	}

	void collectProblemsOf(IChild child) {
		// Each level is queried separately and each message yields one problem, so a child with
		// two errors and one warning adds three problems.
		for (Level level : Level.values()) {
			String[] ownProblems = child.getOwnProblems(level);
			if (!Objects.isNull(ownProblems)) {
				assert ownProblems != null;
				for (String ownProblem : ownProblems) {
					problems.add(new PeripheralsProblem(child, ownProblem, level, productId));
				}
			}
		}
	}

}
