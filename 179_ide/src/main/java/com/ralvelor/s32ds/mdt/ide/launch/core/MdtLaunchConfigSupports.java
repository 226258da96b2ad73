package com.ralvelor.s32ds.mdt.ide.launch.core;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Writes the launch configuration support of a target project: the file telling the debugger
 * launch configurations of the project which graphs, and which engines with their kernels, the
 * generated code runs. It is written in the debugger settings of the project, named after the
 * model file, with one "graph=NAME" line for each graph and one "engine=LINE" line for each
 * engine, sorted.
 */
public final class MdtLaunchConfigSupports {

	private static final String PLUGIN_ID = "com.ralvelor.s32ds.mdt.ide.launch.core"; //$NON-NLS-1$

	/**
	 * The folder of the support files, in the project.
	 */
	public static final String SUPPORT_FOLDER = "Project_Settings/Debugger"; //$NON-NLS-1$

	/**
	 * The extension of the support files.
	 */
	public static final String SUPPORT_FILE_EXTENSION = "launchsupport"; //$NON-NLS-1$

	private MdtLaunchConfigSupports() {
	}

	/**
	 * @param project    the target project
	 * @param source     the model the code was generated from
	 * @param graphNames the names of the graphs the code runs
	 * @param engines    the engines the code runs, or null for none
	 * @return OK, or an error telling why the support could not be written
	 */
	public static IStatus createLaunchConfigSupport(IProject project, EObject source, Collection<String> graphNames,
			Collection<String> engines) {
		Resource resource = source.eResource();
		if (resource == null || resource.getURI() == null) {
			return new Status(IStatus.ERROR, PLUGIN_ID, "The model is not in a file"); //$NON-NLS-1$
		}
		StringBuilder content = new StringBuilder();
		for (String graphName : new TreeSet<>(graphNames)) {
			content.append("graph=").append(graphName).append('\n'); //$NON-NLS-1$
		}
		for (String engine : new TreeSet<>(engines == null ? Collections.<String>emptySet() : engines)) {
			content.append("engine=").append(engine).append('\n'); //$NON-NLS-1$
		}
		String modelName = resource.getURI().trimFileExtension().lastSegment();
		try {
			IFile file = MdtIdeLaunchCore.createFolder(project, SUPPORT_FOLDER, null)
					.getFile(modelName + '.' + SUPPORT_FILE_EXTENSION);
			ByteArrayInputStream stream = new ByteArrayInputStream(content.toString().getBytes(StandardCharsets.UTF_8));
			if (file.exists()) {
				file.setContents(stream, true, false, null);
			} else {
				file.create(stream, true, null);
			}
			return Status.OK_STATUS;
		} catch (CoreException e) {
			return e.getStatus();
		}
	}
}
