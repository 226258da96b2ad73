package com.ralvelor.s32ds.mdt.ide.launch.core;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Where the code generation launch configurations of a project are kept.
 */
public final class MdtIdeLaunchCore {

	/**
	 * The folder of the emit launch configurations, in the project settings folder.
	 */
	public static final String EMIT_CONFIGURATIONS_FOLDER = "Project_Settings/Emit_Configurations"; //$NON-NLS-1$

	private MdtIdeLaunchCore() {
	}

	/**
	 * Creates the emit configurations folder of the project, with its missing parents.
	 *
	 * @return the folder, which exists afterwards
	 */
	public static IFolder createEmitConfigurationsFolder(IProject project, IProgressMonitor monitor)
			throws CoreException {
		return createFolder(project, EMIT_CONFIGURATIONS_FOLDER, monitor);
	}

	/**
	 * Creates the folder at the path in the project, with its missing parents.
	 */
	static IFolder createFolder(IProject project, String path, IProgressMonitor monitor) throws CoreException {
		IFolder folder = project.getFolder(path);
		SubMonitor progress = SubMonitor.convert(monitor, folder.getFullPath().segmentCount());
		create(folder, progress);
		return folder;
	}

	private static void create(IContainer container, SubMonitor progress) throws CoreException {
		if (!(container instanceof IFolder) || container.exists()) {
			return;
		}
		create(container.getParent(), progress);
		((IFolder) container).create(true, true, progress.split(1));
	}
}
