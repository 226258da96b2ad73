/*
 * Groups several validation problems into one IMultiValidationProblem and answers the shared
 * queries from the first problem in the array. Because the constructor rejects an empty array,
 * problems[0] exists for every later call. getConfiguration and getCurrentValue assert that they
 * should not be called; with assertions disabled they return the first problem's value.
 * getProblems returns the stored array itself.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.INamedTool;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.Collection;
import java.util.Collections;

/**
 * {@link IMultiValidationProblem} implementation
 * 
 *
 */
public class ValidationProblemProxy implements IMultiValidationProblem {
	private IValidationProblem[] problems;
	
	public ValidationProblemProxy(IValidationProblem[] problems) {
		
		// An empty array would make every problems[0] read fail, so it is rejected here; a null
		// array fails on length with NullPointerException.
		if (problems.length == 0) {
			throw new IllegalArgumentException("Empty array of problems"); //$NON-NLS-1$
		}

		this.problems = problems;
	}

	@Override
	public INamedTool getTool() {
		// Only the first problem's tool is reported; the others are not compared.
		return problems[0].getTool();
	}

	@Override
	public IDependenciesConfiguration getConfiguration() {
		assert false : "should not be called for this kind of object"; //$NON-NLS-1$
		return problems[0].getConfiguration();
	}

	@Override
	public int getProblemLevel() {
		return problems[0].getProblemLevel();
	}

	@Override
	public IDependency getDependency() {
		return problems[0].getDependency();
	}

	@Override
	public IDependencyFeature getFeature() {
		return problems[0].getFeature();
	}

	@Override
	public IValidationProblem[] getProblems() {
		return problems;
	}

	@Override
	public @Nullable Object getCurrentValue() {
		assert false : "should not be called for this kind of object"; //$NON-NLS-1$
		return problems[0].getCurrentValue();
	}

	@Override
	public Collection<IDependenciesConfiguration> getNonDefaultConfigurationsWithFix() {
		if(problems.length > 0) {
			// Grouped problems share the first problem's fixing configurations, so the
			// functional-group providers treat the whole group like that one problem.
			return problems[0].getNonDefaultConfigurationsWithFix();
		}
		
		return Collections.emptyList();
	}
	
	@Override
	public String getMessage() {
		return problems[0].getMessage();
	}

}
