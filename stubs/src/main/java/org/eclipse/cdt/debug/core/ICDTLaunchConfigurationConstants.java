// Stand-in for CDT's ICDTLaunchConfigurationConstants: launch configuration attribute names.
package org.eclipse.cdt.debug.core;

public interface ICDTLaunchConfigurationConstants {

	/** The project of the program to launch. */
	String ATTR_PROJECT_NAME = "org.eclipse.cdt.launch.PROJECT_ATTR"; //$NON-NLS-1$

	/** The program to launch. */
	String ATTR_PROGRAM_NAME = "org.eclipse.cdt.launch.PROGRAM_NAME"; //$NON-NLS-1$
}
