// Stand-in for CDT's IRemoteConnectionConfigurationConstants: attributes of remote C/C++ launches.
package org.eclipse.cdt.launch.remote;

public interface IRemoteConnectionConfigurationConstants {

	/** Where the program is copied on the remote target. */
	String ATTR_REMOTE_PATH = "org.eclipse.cdt.launch.remote.PATH"; //$NON-NLS-1$

	/** Shell commands run on the target before the program. */
	String ATTR_PRERUN_COMMANDS = "org.eclipse.cdt.launch.remote.PRERUN_COMMANDS"; //$NON-NLS-1$
}
