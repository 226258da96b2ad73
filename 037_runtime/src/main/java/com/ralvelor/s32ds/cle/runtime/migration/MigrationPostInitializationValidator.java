package com.ralvelor.s32ds.cle.runtime.migration;

import org.eclipse.core.runtime.IStatus;

/**
 * Service that provides a final validation of the project used in the
 * migration process, once the entire migration sequence is complete.
 *
 */
public interface MigrationPostInitializationValidator
{
	/**
	 * Performs a validation of the project state.
	 * 
	 * @return the validation status.
	 */
	IStatus validate();
}
