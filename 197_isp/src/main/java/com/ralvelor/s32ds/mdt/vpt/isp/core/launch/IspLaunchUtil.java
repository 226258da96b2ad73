package com.ralvelor.s32ds.mdt.vpt.isp.core.launch;

import com.ralvelor.s32ds.ext.ide.resources.WorkspaceResources;
import com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.IspLaunchActivator;
import com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.Messages;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.osgi.util.NLS;

/**
 * Utility class for ISP Emitter
 */
public class IspLaunchUtil {
	
	/**
	 * Resolves the string form of the pathname and creates an IPath from it.
	 * @param location The Path as string.
	 * @return The resolved path as IPath.
	 * @throws CoreException if any error occurs while resolving the pathname.
	 */
	public static IPath getFilePath(String location) throws CoreException {
		// Null and blank locations get their own messages before any variable substitution is
		// attempted.
		if (location == null) {
			throw IspLaunchActivator.abort(Messages.IspLaunchUtil_location_is_null);
		}
		if (location.trim().isEmpty()) {
			throw IspLaunchActivator.abort(Messages.IspLaunchUtil_location_is_empty);
		}
		// The "does not exist" abort below is thrown inside this try. The catch therefore rewraps
		// it in the generic "cannot build path" message, with the original text as the cause.
		try {
			String substituted = performStringSubstitution(location);
			// A directory fails this check just like a missing path. A relative result is resolved
			// against the process working directory.
			if (!Files.isRegularFile(Paths.get(substituted))) {
				throw IspLaunchActivator.abort(NLS.bind(Messages.IspLaunchUtil_the_file_does_not_exist_0, substituted));
			}
			return new Path(substituted);
		} catch (Exception e) {
			throw IspLaunchActivator.abort(NLS.bind(Messages.IspLaunchUtil_cannot_build_path_0_caused_by_1, location, e.getMessage()), e);
		}
	}
	
	/**
	 * Resolves the string form of the pathname and creates an IFile corresponding to the workspace-relative path
	 * @param graphPath
	 * @return IFile for the input Graph model file
	 * @throws CoreException if Graph file does not exist
	 */
	public static IFile getModelFile(String graphPath) throws CoreException {
		// Unlike getFilePath, there is no trim and no variable substitution here. The value must
		// already be a plain workspace path, as stored by setGraphPath.
		if (graphPath != null && !graphPath.isEmpty()) {
			IFile graphFile;
			try {				
				graphFile = WorkspaceResources.getFile(new Path(graphPath));
			} catch(Exception e) {
				throw IspLaunchActivator.abort(NLS.bind(Messages.IspLaunchUtil_cannot_build_path_0_caused_by_1, graphPath, e.getMessage()), e);
			}
			if (!graphFile.exists()) {
				throw IspLaunchActivator.abort(NLS.bind(Messages.IspEmitter_e_graph_not_found, graphPath));
			}
			return graphFile;
		} else {			
			throw IspLaunchActivator.abort(Messages.IspLaunchUtil_path_to_graph_is_not_defined);
		}
	}
	
	/**
	 * Resolves the string form of the pathname for the output folder and creates an IPath from it.
	 * If the output folder exist, it should be a folder (not a file).
	 * @param output
	 * @return IPath for the input output folder
	 * @throws CoreException if output folder is an invalid path
	 */
	public static IPath getOutput(String output) throws CoreException {
		// An empty value is rejected, but whitespace is not trimmed first.
		if (output == null || output.isEmpty()) {
			throw IspLaunchActivator.abort(Messages.IspLaunchUtil_path_to_output_folder_is_not_defined);
		}
		// Substitution runs outside the try, so an undefined variable propagates as its own
		// CoreException rather than being rewrapped.
		String substituted = performStringSubstitution(output);	
		try {
			java.nio.file.Path outputPath = Paths.get(substituted);
			// A path that does not exist yet is accepted, since the folder can be created later.
			// Only an existing non-directory is rejected, and that abort is rewrapped by the catch
			// below.
			if (Files.exists(outputPath) && !Files.isDirectory(outputPath)) {
				throw IspLaunchActivator.abort(Messages.IspEmitter_e_output_should_be_a_directory);
			}
			return new Path(substituted);
		} catch(Exception e) {
			throw IspLaunchActivator.abort(NLS.bind(Messages.IspLaunchUtil_cannot_build_path_0_caused_by_1, output, e.getMessage()), e);
		}		
	}
	
	/**
	 * Performs Eclipse string substitution on variable value.
	 * e.g: ${workspace_loc} is substituted by the workspace path.
	 * @param input the string value.
	 * @return the substituted string.
	 * @throws CoreException if any error occurs during the substitution.
	 */
	private static String performStringSubstitution(String input) throws CoreException {
		// Uses the workspace-wide variable manager. Unknown variables such as a misspelled
		// ${workspace_loc} raise a CoreException.
		IStringVariableManager manager = VariablesPlugin.getDefault().getStringVariableManager();
		return manager.performStringSubstitution(input);
	}

}
