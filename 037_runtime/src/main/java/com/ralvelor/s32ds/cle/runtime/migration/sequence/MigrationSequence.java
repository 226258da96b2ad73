/*
 * Contract for a migration sequence: match tests a project and its diagnostic, and
 * getMigrationSteps returns the steps for them.
 */
package com.ralvelor.s32ds.cle.runtime.migration.sequence;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;

import java.util.List;

import org.eclipse.core.resources.IProject;

public interface MigrationSequence {

    boolean match(IProject project, MigrationDiagnostic diagnostic);

    List<MigrationStep> getMigrationSteps(IProject project, MigrationDiagnostic diagnostic);
}
