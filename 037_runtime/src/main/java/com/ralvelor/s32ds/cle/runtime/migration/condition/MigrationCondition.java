package com.ralvelor.s32ds.cle.runtime.migration.condition;

import org.eclipse.core.resources.IProject;

/**
 * A migration condition instance.
 */
public interface MigrationCondition
{
	/**
	 * Checks the condition.
	 * 
	 * @param project The project on wich the migration applies.
	 * 
	 * @return {@code true} if the condition is matched.
	 */
	boolean match(IProject project);
}
