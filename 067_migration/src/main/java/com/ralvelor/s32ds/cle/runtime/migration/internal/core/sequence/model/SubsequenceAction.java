/*
 * Action that stands for another registered sequence. Matching and step listing both delegate to
 * the descriptor's sequence. Each call runs under a child diagnostic created for this action and
 * evaluated through EvaluationDiagnosticFactory.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.EvaluationDiagnosticFactory;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationStep;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class SubsequenceAction implements SequenceAction {

	private final MigrationSequenceDescriptor descriptor;

	public SubsequenceAction(MigrationSequenceDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public MigrationSequenceDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public boolean match(IProject project, MigrationDiagnostic diagnostic) {
		var d = EvaluationDiagnosticFactory.createSubsequenceActionDiagnostic(diagnostic, this);
		return EvaluationDiagnosticFactory.evaluate(d, d1 -> descriptor.getSequence().match(project, d1));
	}

	@Override
	public void perform(IProject project, IProgressMonitor monitor) throws CoreException {
		throw new IllegalStateException();
	}

	/**
	 * Steps come from the referenced sequence, recorded under this action's own diagnostic.
	 */
	public List<MigrationStep> getMigrationSteps(IProject project, MigrationDiagnostic diagnostic) {
		var d = EvaluationDiagnosticFactory.createSubsequenceActionDiagnostic(diagnostic, this);
		return EvaluationDiagnosticFactory.evaluate(d, d1 -> descriptor.getSequence().getMigrationSteps(project, d1));
	}
}
