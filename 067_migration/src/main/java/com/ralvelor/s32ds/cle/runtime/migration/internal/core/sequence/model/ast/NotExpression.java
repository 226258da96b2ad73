package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.ast;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.EvaluationDiagnosticFactory;

import org.eclipse.core.resources.IProject;

/**
 * NotExpression logically negate (using NOT) left operand. The logical
 * operation is fully defined and it is not possible to specify the right
 * operand.
 * 
 *
 */
public class NotExpression extends BinaryExpression {

	@Override
	public boolean evaluate(IProject project, MigrationDiagnostic diagnostic) {
		MigrationDiagnostic notDiagnostic = EvaluationDiagnosticFactory.createNotExpressionDiagnostic(diagnostic);

		// The operand is evaluated with d, the diagnostic supplied by evaluate, and never with the
		// caller's diagnostic.
		return EvaluationDiagnosticFactory.evaluate(notDiagnostic,
				d -> Boolean.valueOf(!left.evaluate(project, d))).booleanValue();
	}

	/**
	 * NOT has a single operand. The parser only calls setLeft on it, and any right operand is
	 * rejected.
	 */
	@Override
	public void setRight(BooleanExpression right) {
		// Right element of the NOT expression is not allowed
		throw new UnsupportedOperationException();
	}
}
