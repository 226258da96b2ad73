/*
 * Adds UCT setup to a project under the participant id "uct", applied only when the context's
 * "uct" value is true. The returned runnable creates a "board" source folder and adds it as a GCC
 * include path. It defines a workspace "common" path variable when that variable is missing, then
 * adds the configuration file. Nothing touches the project until the caller runs the runnable.
 */
package com.ralvelor.s32ds.cle.uct.internal.npw;

import com.ralvelor.s32ds.cle.uct.core.UctCore;
import com.ralvelor.s32ds.ext.cdt.core.CdtCore;
import com.ralvelor.s32ds.ext.ide.core.IProjectParticipant;

import java.net.URI;
import java.util.Map;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IPathVariableManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;

public class UctProjectParticipant implements IProjectParticipant {

    private final static String COMMON_SDK_FOLDER_NAME = "common";
    /**
     * ${eclipse_home} is expanded by the string variable manager when the runnable runs, not at
     * class load.
     */
    private final static String COMMON_SDK_FOLDER_PATH = "${eclipse_home}../S32DS/software/common";

    public UctProjectParticipant() {
	// EMPTY
    }

    @Override
    public String getId() {
	return "uct"; //$NON-NLS-1$
    }

    @Override
    public boolean isApplicable(Map<String, String> context) {
	// UCT feature selected by the "uct" context value.
	final String uct = context.get("uct");
	// parseBoolean gives false for null or any text other than "true" (any case), so a missing key
	// means not applicable.
	return Boolean.parseBoolean(uct);
    }

    @Override
    public IWorkspaceRunnable participate(final Map<String, String> context, final IProject targetProject) {

	return new IWorkspaceRunnable() {
	    @Override
	    public void run(final IProgressMonitor monitor) throws CoreException {
		final String projectName = targetProject.getName();
		final String folder = "board"; //$NON-NLS-1$

		// Create the source folder
		CdtCore.createSourceFolder(projectName, folder, monitor);

		// Add include to find the mex header file.
		String languageId = "org.eclipse.cdt.core.gcc";
		// The include is written with the ${ProjDirPath} variable rather than an absolute path, so
		// it is tied to the project directory.
		String path = "${ProjDirPath}/" + folder;
		CdtCore.addInclude(projectName, path, languageId, 16, monitor);

		// Add common configuration header
		IPathVariableManager pathVariableManager = ResourcesPlugin.getWorkspace().getPathVariableManager();
		// The variable is set only when it is undefined, so an existing "common" value is left
		// untouched.
		if (pathVariableManager.getURIValue(COMMON_SDK_FOLDER_NAME) == null) {
		    IStringVariableManager stringVariableManager = VariablesPlugin.getDefault().getStringVariableManager();
		    String commonSdkFolder = 
			    stringVariableManager.performStringSubstitution(COMMON_SDK_FOLDER_PATH);
		    // The path is substituted first, then turned into a URI and resolved against existing
		    // path variables before being stored.
		    URI resolveURI = pathVariableManager.resolveURI(URIUtil.toURI(commonSdkFolder));
		    pathVariableManager.setURIValue(COMMON_SDK_FOLDER_NAME, resolveURI);
		}

		// Runs last, after the source folder, include path and "common" variable are in place.
		UctCore.addMexConfigurationFile(targetProject, context, monitor);
	    }
	};
    }
}
