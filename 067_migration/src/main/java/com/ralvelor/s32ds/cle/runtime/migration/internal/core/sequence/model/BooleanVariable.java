/*
 * Names a boolean expression so it can be referred to as a variable while still being evaluated as
 * a boolean expression itself; evaluation runs through EvaluationDiagnosticFactory with a
 * diagnostic built from the caller's diagnostic and this variable.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.EvaluationDiagnosticFactory;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.ast.BooleanExpression;

import org.eclipse.core.resources.IProject;

public class BooleanVariable implements Variable<BooleanExpression>,BooleanExpression {
	private final String name;
	private final BooleanExpression expression;
	
	
	public BooleanVariable(String name, BooleanExpression expression) {
		super();
		this.name = name;
		this.expression = expression;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public BooleanExpression getUnderlying() {
		return expression;
	}

	@Override
	public boolean evaluate(IProject project,MigrationDiagnostic diagnostic) {
		// The inner expression is evaluated with the diagnostic handed to the lambda, not with the
		// caller's diagnostic directly.
		return EvaluationDiagnosticFactory.evaluate(EvaluationDiagnosticFactory.createBooleanVariableDiagnostic(diagnostic, this),
				d->expression.evaluate(project, d));		
	}

	@Override
	public String toString() {
		return "BooleanVariable [name=" + name + ", expression=" + expression + "]";
	}	
}
