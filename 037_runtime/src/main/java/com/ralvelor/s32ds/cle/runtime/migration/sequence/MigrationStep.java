/*
 * One named migration action, run by perform with a progress monitor; failures surface as
 * CoreException.
 */
package com.ralvelor.s32ds.cle.runtime.migration.sequence;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface MigrationStep {

    String getName();

    void perform(IProgressMonitor monitor) throws CoreException;
}
