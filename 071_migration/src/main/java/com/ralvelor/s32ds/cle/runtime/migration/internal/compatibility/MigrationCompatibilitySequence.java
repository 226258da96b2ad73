/*
 * Turns a migration provider descriptor into a migration sequence that decides whether it matches
 * a project and which of its actions become executable steps. The actions are built once, in the
 * constructor, from the entity descriptors registered under the provider's id. Both match and
 * getMigrationSteps do their work under a sequence sub-diagnostic of the caller's diagnostic.
 * evaluate stores each computed result as the value of the diagnostic node it ran under, so the
 * diagnostic tree records each decision. The steps returned by getMigrationSteps delegate back to
 * their action with the project they were created for.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.compatibility;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnosticElementType;
import com.ralvelor.s32ds.cle.runtime.migration.entity.core.MigrationEntityDescriptors;
import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProvider;
import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProviderDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequence;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationStep;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Default implementation of {@link MigrationSequence}.
 */
public class MigrationCompatibilitySequence extends MigrationCompatibilityEntityDescriptor implements MigrationSequence {
	private final MigrationProvider migrationProvider;
	/**
	 * Fixed at construction; getActions exposes this same list instance.
	 */
	private final List<MigrationCompatibilityAction> actions;

	/**
	 * Create an instance from provider.
	 * @param descriptor the provider.
	 */
	public MigrationCompatibilitySequence(MigrationProviderDescriptor descriptor) {
		super(descriptor, descriptor);
		this.migrationProvider = descriptor.getMigrationProvider();
		
		// Each entity descriptor registered for this provider id becomes one action, in the order
		// the lookup returns them; if the id has no descriptors, the list is empty and
		// getMigrationSteps yields no steps.
		this.actions = MigrationEntityDescriptors.getMigrationEntityDescriptorsByPorvider(descriptor.getId()).stream()
				.map(MigrationCompatibilityAction::new)
				.collect(Collectors.toList());
	}

	public List<MigrationCompatibilityAction> getActions() {
		return actions;
	}

	@Override
	public boolean match(IProject project, MigrationDiagnostic diagnostic) {
		// The attributes are built from the project once per call and passed to the provider's
		// condition check.
		Map<String, Object> createAttributes = MigrationCompatibilityActivator.createAttributes(project);

		// The outer evaluate records the final boolean on the sequence node, and the inner one
		// records the provider's status on a condition node under it; the sequence matches only
		// when that status is OK.
		return evaluate(createSequenceDiagnostic(diagnostic), d1 -> 
			evaluate(createConditionDiagnostic(d1), d -> {
				return this.migrationProvider
						.checkMigrationConditions(getSourceId(), getTargetId(), createAttributes);
			}).isOK());
	}

	@Override
	public List<MigrationStep> getMigrationSteps(IProject project, MigrationDiagnostic diagnostic) {
		MigrationDiagnostic sequenceDiagnostic = createSequenceDiagnostic(diagnostic);
		// Each action is tested under its own action node, which receives the action's
		// applicability result; only applicable actions are wrapped as steps, and their order is
		// kept.
		return this.actions.stream().filter(a -> evaluate(createActionDiagnostic(sequenceDiagnostic, project, a),
				d -> a.isApplicable(project)))
				.map(a -> new MigrationCompatibilityStep(project, a))
				.collect(Collectors.toList());
	}

	/**
	 * Applies the function to the diagnostic and records the result as the diagnostic value.
	 */
    public static <R> R evaluate(MigrationDiagnostic diagnostic, Function<MigrationDiagnostic, R> function) {
		// The value is recorded after the function runs, so the diagnostic keeps it even if the
		// caller discards it; for example, a false from isApplicable still appears in the tree.
		R result = function.apply(diagnostic);
		diagnostic.setValue(result);
		return result;
	}

	private MigrationDiagnostic createSequenceDiagnostic(MigrationDiagnostic diagnostic) {
		return diagnostic.subDiagnostic(MigrationDiagnosticElementType.SEQUENCE, this.entityDescriptor.getId(),
				this.entityDescriptor.getName());
	}

	private MigrationDiagnostic createConditionDiagnostic(MigrationDiagnostic diagnostic) {
		// The condition node has no id or name; its children hold the source and target ids that
		// the condition is checked against.
		MigrationDiagnostic conditionDiagnostic = diagnostic.subDiagnostic(MigrationDiagnosticElementType.CONDITION, null, null);
		createPropertiesDiagnostic(conditionDiagnostic, this);
		return conditionDiagnostic;
	}
	
	private MigrationDiagnostic createActionDiagnostic(MigrationDiagnostic sequenceDiagnostic, IProject project,
			MigrationCompatibilityAction a) {
		MigrationDiagnostic actionDiagnostic = sequenceDiagnostic.subDiagnostic(MigrationDiagnosticElementType.ACTION, a.getId(), a.getName());
		createPropertiesDiagnostic(actionDiagnostic, a);
		return actionDiagnostic;
	}

	/**
	 * Adds one PROPERTY child for each non-null id, named sourceId or targetId, whose value is
	 * that id; if both ids are null, the node gets no children.
	 */
	private static MigrationDiagnostic createPropertiesDiagnostic(MigrationDiagnostic diagnostic, MigrationCompatibilityEntityDescriptor descriptor) {
		if (descriptor.getSourceId() != null) {
			diagnostic.subDiagnostic(MigrationDiagnosticElementType.PROPERTY,  null, "sourceId").
				setValue(descriptor.getSourceId());
		}
		if (descriptor.getTargetId() != null) {
			diagnostic.subDiagnostic(MigrationDiagnosticElementType.PROPERTY,  null, "targetId").
				setValue(descriptor.getTargetId());
		}
		return diagnostic;
	}
	
	
	private static class MigrationCompatibilityStep implements MigrationStep {
		private final IProject project;
		private final MigrationCompatibilityAction action;

		public MigrationCompatibilityStep(IProject project, MigrationCompatibilityAction action) {
			this.project = project;
			this.action = action;
		}
		
		@Override
		public void perform(IProgressMonitor monitor) throws CoreException {
			// Uses the project captured when the step was created, because perform receives only a
			// monitor.
			this.action.perform(project, monitor);
		}

		@Override
		public String getName() {
			return this.action.getName();
		}
	}
}
