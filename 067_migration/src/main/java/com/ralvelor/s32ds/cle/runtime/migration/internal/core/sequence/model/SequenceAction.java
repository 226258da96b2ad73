/*
 * Contract for an action in a sequence: match decides, recording into a diagnostic, whether it
 * applies to a project, and perform carries it out.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface SequenceAction {
	boolean match(IProject project,MigrationDiagnostic diagnostic);
	void perform(IProject project,IProgressMonitor monitor) throws CoreException;
}
