package com.ralvelor.s32ds.mdt.vpt.apex2.core.launch;

import com.ralvelor.s32ds.ext.ide.resources.WorkspaceResources;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Apex2CoreActivator;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Messages;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.launch.Apex2LaunchDelegateUtil;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.osgi.util.NLS;

/**
 * Utility class for working with Apex2 launch parameters
 */
public class Apex2LaunchUtil {

	/**
	 * Get the path from the location
	 *
	 * @param location
	 *            file location
	 * @return {@link IPath} object if path exists
	 * @throws CoreException
	 *             if it cannot create path or files does not exists
	 */
	public static IPath getPath(String location) throws CoreException {
		// Null and blank input are checked separately so each gets its own message. A
		// whitespace-only string counts as empty.
		if (location == null) {
			throw Apex2CoreActivator.abort(Messages.Apex2LaunchUtil_location_is_null);
		}

		if (location.trim().isEmpty()) {
			throw Apex2CoreActivator.abort(Messages.Apex2LaunchUtil_location_is_empty);
		}

		// Every failure in this block, including the abort for a missing file, is caught below. It
		// is rethrown inside the cannot-build-path message, with the first exception kept as the
		// cause.
		try {
			String expandedLocation = performStringSubstitution(location);

			// Variables are expanded before the file-system check. Only an existing regular file
			// passes, so directories are rejected.
			if (!Files.isRegularFile(Paths.get(expandedLocation))) {
				throw Apex2CoreActivator.abort(NLS.bind(Messages.Apex2LaunchUtil_the_file_0_does_not_exist,
						expandedLocation));
			}

			IPath path = new Path(expandedLocation);
			return path;
		} catch (Exception e) {
			throw Apex2CoreActivator.abort(
					NLS.bind(Messages.Apex2LaunchUtil_cannot_build_path_0caused_by_1, location, e.getMessage()), e);
		}
	}

	/**
	 * Get the model file from location
	 *
	 * @param location
	 *            file location
	 * @param sourceType
	 *            type of source file
	 * @return {@link IFile} object if file exists
	 * @throws CoreException
	 *             if path cannot be created or file does not exist
	 */
	public static IFile getModelFile(String location, Apex2SourceType sourceType) throws CoreException {
		// Unlike getPath, this method does no variable substitution and no trimming. The location
		// is read as a workspace path, so a whitespace-only string gets past this check.
		if (location == null || location.isEmpty()) {
			switch (sourceType) {
			case PROGRAM:
				throw Apex2CoreActivator.abort(Messages.Apex2LaunchUtil_path_to_program_is_not_defined);
			case GRAPH:
				throw Apex2CoreActivator.abort(Messages.Apex2LaunchUtil_path_to_graph_is_not_defined);
			default:
				throw Apex2CoreActivator.abort(Messages.Apex2LaunchUtil_path_to_model_is_not_defined);
			}
		}

		IFile programFile;
		try {
			programFile = WorkspaceResources.getFile(new Path(location));
		} catch (Exception e) {
			throw Apex2CoreActivator.abort(
					NLS.bind(Messages.Apex2LaunchUtil_cannot_build_path_0caused_by_1, location, e.getMessage()), e);
		}

		// The message depends on the source type. KERNEL and any other type get the generic model
		// wording.
		if (!programFile.exists()) {
			switch (sourceType) {
			case PROGRAM:
				throw Apex2CoreActivator.abort(NLS.bind(Messages.Apex2LaunchUtil_program_not_found, location));
			case GRAPH:
				throw Apex2CoreActivator.abort(NLS.bind(Messages.Apex2LaunchUtil_graph_not_found, location));
			default:
				throw Apex2CoreActivator.abort(NLS.bind(Messages.Apex2LaunchUtil_model_not_found, location));
			}
		}
		return programFile;
	}

	/**
	 * Checks that the specified model file exists and can be loaded.
	 *
	 * @param location
	 *            the model file location
	 * @param sourceType
	 *            type of source file
	 * @throws CoreException
	 *             in case the file is not found or cannot be loaded
	 */
	public static void checkModelFile(String location, Apex2SourceType sourceType) throws CoreException {
		// Existence is checked first, so a missing file is reported before any load is attempted.
		IFile file = getModelFile(location, sourceType);
		Apex2LaunchDelegateUtil.load(file, sourceType);

	}

	/**
	 * Get the output directory path from the location
	 *
	 * @param output
	 *            directory path
	 * @return {@link IPath} object of the output directory
	 * @throws CoreException
	 *             if is not a valid directory or it cannot be obtained
	 */
	public static IPath getOutput(String output) throws CoreException {
		if (output == null || output.isEmpty()) {
			throw Apex2CoreActivator.abort(Messages.Apex2LaunchUtil_path_to_output_folder_is_not_defined);
		}

		try {
			String resolved = performStringSubstitution(output);
			java.nio.file.Path outputPath = Paths.get(resolved);
			// A path that does not exist yet is accepted. Only an existing entry that is not a
			// directory is rejected, and that abort is rewrapped by the catch below.
			if (Files.exists(outputPath) && !Files.isDirectory(outputPath)) {
				throw Apex2CoreActivator.abort(Messages.Apex2LaunchUtil_output_should_be_a_directory);
			}

			return new Path(resolved);
		} catch (Exception e) {
			throw Apex2CoreActivator
					.abort(NLS.bind(Messages.Apex2LaunchUtil_cannot_build_path_0caused_by_1, output, e.getMessage()), e);
		}
	}

	/**
	 * Resolve the string variables in the location
	 *
	 * @param location
	 *            the location with variables
	 * @return the location with all variables substituted
	 * @throws CoreException
	 */
	private static String performStringSubstitution(String location) throws CoreException {
		// Throws CoreException for an undefined variable. Every caller catches it and wraps it in
		// its own message.
		return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(location);
	}

}
