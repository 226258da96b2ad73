package com.ralvelor.s32ds.mdt.ide.launch.core;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * The parameters of a code generation launch, mirrored from the attributes of its launch
 * configuration.
 */
public abstract class MdtLaunchParams {

	/**
	 * @return the output folder of the generation, as a workspace_loc reference
	 */
	public abstract String getOutputPath();

	/**
	 * @return the command line of the generator
	 */
	public abstract String constructArgs();

	/**
	 * Writes the parameters to the working copy.
	 */
	public abstract void applyParams(ILaunchConfigurationWorkingCopy configuration);
}
