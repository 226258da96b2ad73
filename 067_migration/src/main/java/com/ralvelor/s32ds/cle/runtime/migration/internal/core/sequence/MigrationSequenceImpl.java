/*
 * Adapts a parsed Sequence model to the MigrationSequence interface for one descriptor. match
 * evaluates the sequence's assert expression against a project. getMigrationSteps walks the
 * sequence's actions in order, expanding subsequences in place and wrapping regular actions as
 * steps that run on that project. Both work inside a sequence-level diagnostic built from the
 * caller's diagnostic and this sequence.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.EvaluationDiagnosticFactory;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.RegularAction;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.Sequence;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.SequenceAction;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.SubsequenceAction;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequence;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationStep;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class MigrationSequenceImpl implements MigrationSequence {

    private final Sequence sequence;
    private final MigrationSequenceDescriptorElement descriptor;

    public MigrationSequenceImpl(final MigrationSequenceDescriptorElement descriptor, final Sequence sequence) {
        super();
        this.descriptor = descriptor;
        this.sequence = sequence;
    }

    public MigrationSequenceDescriptorElement getDescriptor() {
        return descriptor;
    }

    @Override
    public boolean match(final IProject project, final MigrationDiagnostic diagnostic) {
        // The lambda receives the sequence-level diagnostic d, not the caller's one, so the assert
        // expression reports into it.
        return EvaluationDiagnosticFactory.evaluate(EvaluationDiagnosticFactory.createSequenceDiagnostic(diagnostic, this),
                d -> sequence.getAssertExpression()
                        .evaluate(project, d));
    }

    @Override
    public List<MigrationStep> getMigrationSteps(final IProject project, final MigrationDiagnostic diagnostic) {
        return EvaluationDiagnosticFactory.evaluate(EvaluationDiagnosticFactory.createSequenceDiagnostic(diagnostic, this), d -> {
            final List<MigrationStep> result = new ArrayList<>();
            final List<SequenceAction> actions = sequence.getActions();
            // Actions are visited in declaration order, and that order is kept in the result.
            for (int i = 0; i < actions.size(); i++) {
                final SequenceAction action = actions.get(i);
                // An action whose own match fails on the project adds nothing, not even the steps
                // of a subsequence.
                if (!action.match(project, d)) {
                    continue;
                }

                if (action instanceof SubsequenceAction) {
                    // A subsequence contributes its own list of steps at this position. For
                    // actions A, sub, D, where sub returns B and C and all match, the result is A,
                    // B, C, D.
                    result.addAll(((SubsequenceAction) action).getMigrationSteps(project, d));
                } else if (action instanceof RegularAction) {
                    result.add(new ActionStep(project, (RegularAction) action));
                } else {
                    // Any other SequenceAction type aborts the whole call instead of being
                    // skipped.
                    throw new IllegalStateException(new StringBuilder("Unknown action class ").append(action.getClass()
                            .getName())
                            .toString());
                }
            }

            return result;
        });
    }

    /**
     * A step bound to its project when the list is built: perform later runs the action on that
     * same project with the given monitor.
     */
    private static class ActionStep implements MigrationStep {

        private final IProject project;
        private final RegularAction action;

        public ActionStep(final IProject project, final RegularAction action) {
            super();
            this.project = project;
            this.action = action;
        }

        public String getName() {
            // The step name comes from the action descriptor's documentation.
            return action.getDescriptor()
                    .getDocumentation()
                    .getName();
        }

        public void perform(final IProgressMonitor monitor) throws CoreException {
            action.perform(project, monitor);
        }
    }
}
