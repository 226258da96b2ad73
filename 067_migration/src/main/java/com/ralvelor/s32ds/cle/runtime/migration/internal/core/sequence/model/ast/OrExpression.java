package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.ast;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.EvaluationDiagnosticFactory;

import org.eclipse.core.resources.IProject;

/**
 * OrExpression is a binary expression that requires that at least one of left
 * or right expresions evaluates to (logical) <code>true</code>. Both the left
 * and the right expression are always evaluated.
 * 
 *
 */
public class OrExpression extends BinaryExpression {

	@Override
	public boolean evaluate(IProject project, final MigrationDiagnostic diagnostic) {
		MigrationDiagnostic orDiagnostic = EvaluationDiagnosticFactory.createOrExpressionDiagnostic(diagnostic);
		return EvaluationDiagnosticFactory.evaluate(orDiagnostic, d -> {
			// Both operands are evaluated before combining, so the right side still records its
			// details in the diagnostic when the left is true. Using || here would skip them.
			boolean l = left.evaluate(project, d);
			boolean r = right.evaluate(project, d);
			if (l || r) {
				return true;
			} else {
				return false;
			}
		}).booleanValue();
	}
}
