/*
 * Wraps one migration entity descriptor as an action that can be tested against an Eclipse project
 * and run on it. Both isApplicable and perform build a fresh attribute map from the project and
 * pass it to the wrapped entity, along with this descriptor's source and target ids.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.compatibility;

import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntity;
import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntityDescriptor;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Default implementation of {@link MigrationAction}.
 */
public class MigrationCompatibilityAction extends MigrationCompatibilityEntityDescriptor implements MigrationAction {
	private final MigrationEntity migrationEntity;

	/**
	 * Create an instance from entity descriptor.
	 * @param descriptor the entity descriptor.
	 */
	public MigrationCompatibilityAction(MigrationEntityDescriptor descriptor) {
		// The same descriptor serves as both entity and reference descriptor, so the ids the
		// entity receives are its own source and target ids.
		super(descriptor, descriptor);
		this.migrationEntity = descriptor.getMigrationEntity();
	}

	public boolean isApplicable(IProject project) {
		Map<String, Object> attributes = MigrationCompatibilityActivator.createAttributes(project);
		return migrationEntity.isApplicable(getSourceId(), getTargetId(), attributes);
	}

	@Override
	public void perform(IProject project, IProgressMonitor monitor) throws CoreException {
		Map<String, Object> attributes = MigrationCompatibilityActivator.createAttributes(project);
		this.migrationEntity.migrate(getSourceId(), getTargetId(), attributes, monitor);
	}
}
