package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.ast;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;

import org.eclipse.core.resources.IProject;

/**
 * BooleanExpression is the container of boolean logic (AND/OR/NOT) between
 * expressions (conditions, conditional expressions).
 *
 */
public interface BooleanExpression {

	/**
	 * Evaluates this expression.
	 * 
	 * @param project    project on which is the migration executed
	 * @param diagnostic object to put evaluation details
	 * @return the boolean evaluation result
	 */
	public boolean evaluate(IProject project, MigrationDiagnostic diagnostic);

}
