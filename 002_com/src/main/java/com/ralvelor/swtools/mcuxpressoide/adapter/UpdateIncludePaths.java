package com.ralvelor.swtools.mcuxpressoide.adapter;

import com.ralvelor.mcuxpresso.core.datamodels.interfaces.ISDKProjectHandler;
import com.ralvelor.mcuxpresso.core.datamodels.interfaces.ISDKProjectHandler.IncludePathType;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.sdkproject.Messages;
import com.ralvelor.swtools.utils.cdt.CDTProjectUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

@NonNullByDefault
public class UpdateIncludePaths {
	protected static final Logger LOGGER = LogManager.getLogger(UpdateIncludePaths.class);

	/**
	 * Entries are lower case because isCompilableFile lowercases the extension before the lookup.
	 */
	static final List<String> SUPPORTED_EXTS = Arrays
			.asList(new String[] {
					".s".toLowerCase(), ".h".toLowerCase(), ".c".toLowerCase(), ".hpp".toLowerCase(), ".cpp".toLowerCase() }); //$NON-NLS-2$

	/**
	 * Verifies if a file is one of the compileable files for the C project
	 *
	 * @param fileName
	 *            name or path of the file
	 * @return True if fileName has one of the SUPPORTED_EXTS extensions
	 *         (case-insensitive), FALSE otherwise
	 */
	static boolean isCompilableFile(String fileName) {
		String ext = UtilsFile.getFileExtensionWithDot(fileName).toLowerCase();

		return SUPPORTED_EXTS.contains(ext);
	}
	
	/**
	 * Picks the include path type from the extension: assembler, C++ or C otherwise.
	 */
	static IncludePathType getIncludeType(String fileName) {
        String ext = UtilsFile.getFileExtensionWithDot(fileName).toLowerCase();
        
        // Anything other than assembler or C++ sources, including ".h", falls through to C.
        if (ext.equalsIgnoreCase(".s")) {
            return IncludePathType.ASM_INCLUDE;
        }
        else if (ext.equalsIgnoreCase(".cpp") || ext.equalsIgnoreCase(".hpp")) {
            return IncludePathType.CPP_INCLUDE;
        }
        
        return IncludePathType.C_INCLUDE;
    }

	
	
	/**
	 * MCUXpresso IDE project specific code : Updating the include paths in case the
	 * SDK project is imported to MCUXpresso IDE environment.
	 *
	 * @param mcuXpressoIdeProject
	 *            The adapter for the MCUXpressoIDE Project
	 * @param updatedFiles
	 *            The set of paths of updated files. Paths are relative to the
	 *            project
	 * @return always OK status; a CoreException is only logged
	 */
	public static IStatus updateIncludePaths(ISDKProjectHandler mcuXpressoIdeProject,
	        Collection<@NonNull String> updatedFiles, IProgressMonitor monitor) {
		// Only compilable files count, and the map keeps one entry per resulting path, so several
		// files that map to the same path add it once, with the include types of all of them.
		Map<String, Set<IncludePathType>> pathTypes = updatedFiles.stream().filter(UpdateIncludePaths::isCompilableFile)
				.collect(Collectors.groupingBy(f -> UtilsFile.toEclipsePath(UtilsFile.getFilePath(f)),
						Collectors.mapping(UpdateIncludePaths::getIncludeType, Collectors.toSet())));

		try {
			List<String> buildConfigurationIds = mcuXpressoIdeProject.getBuildConfigurationIds();
			// Two work units per configuration: one after its existing include paths are read, one
			// after all of its paths are processed.
			monitor.beginTask(Messages.get().MCUXpressoIDEAdapter_UpdateIncludePathTask, buildConfigurationIds.size() * 2);

			for (String buildConfigId : buildConfigurationIds) {
				// Read once per configuration and not refreshed after additions; the map above is
				// what keeps repeated paths from being added twice.
				List<String> existingPathsInConfig = mcuXpressoIdeProject.getIncludePaths(buildConfigId,
						IncludePathType.C_INCLUDE);
				monitor.worked(1);
				for (Map.Entry<String, Set<IncludePathType>> pathEntry : pathTypes.entrySet()) {
					String path = pathEntry.getKey();
			        IProject project = mcuXpressoIdeProject.getProject();
			        IFolder newFolder = project.getFolder(new Path(path));
	                if (newFolder != null)
	                {
	                    CDTProjectUtils.addSourceEntry(project, newFolder);
	                }
					String newEntry = "${workspace_loc:/${ProjName}/" + path + "}";

					// The same folder may already be listed in any of these three spellings; a
					// match on any of them skips the addition.
					List<String> alterantiveNames = Arrays.asList(newEntry, "/${ProjName}/" + path,
							"${ProjDirPath}/" + path);

					if (CollectionsUtils.intersection(existingPathsInConfig, alterantiveNames).isEmpty()) {
						for (IncludePathType type : pathEntry.getValue()) {
							mcuXpressoIdeProject.addIncludePath(buildConfigId, type, newEntry, true);
						}
					}
				}
				monitor.worked(1);
			}
		} catch (CoreException e) {
			// The first CoreException ends the loop, so later configurations are left unchanged,
			// and the caller still receives OK.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return Status.OK_STATUS;
	}

}
