package com.ralvelor.s32ds.mdt.ide.launch.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * A launch delegate taking part in the build of a project: the build launches it in the
 * "emit_build" mode when its model changed, and the clean of the project lets it remove what it
 * generated.
 */
public interface BuildParticipant {

	/**
	 * Removes from the project what the launch configuration generated.
	 */
	void clean(IProject project, ILaunchConfiguration config, IProgressMonitor monitor) throws CoreException;

	/**
	 * @return the model file the launch configuration generates from
	 */
	IFile getModelFileFromConfig(ILaunchConfiguration config) throws CoreException;
}
