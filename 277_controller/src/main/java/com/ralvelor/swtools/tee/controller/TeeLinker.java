package com.ralvelor.swtools.tee.controller;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk.SecureProjectType;
import com.ralvelor.swtools.tee.model.linker.LinkerMemMap;
import com.ralvelor.swtools.utils.services.tee.IMemoryInfoService;

import java.io.File;
import java.util.Collection;
import java.util.Objects;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.PlatformUI;

/**
 * Controller for TEE linker activities.
 * <em> Designed to be used as part of {@link TeeController}.</em>
 *
 */
public class TeeLinker {
	/** Regular expression for matching filenames with map extension. */
	private static final String MAP_FILE_EXT_REGEX = ".*\\.[Mm][Aa][Pp]$"; //$NON-NLS-1$
	/** Project folder containing output from debug target build. */
	private static final String DEBUG_FOLDER = "Debug"; //$NON-NLS-1$
	/** Project folder containing output from release target build. */
	private static final String RELEASE_FOLDER = "Release"; //$NON-NLS-1$

	/** Type of secure part of the toolchain active project. */
	private SecureProjectType toolchainProjectSecurity = SecureProjectType.NOT_DETECTED;
	/** Linker memory map of the toolchain active project. */
	private @Nullable LinkerMemMap toolchainMemMap;
	/** Timestamp of the {@link #toolchainMemMap linker map file} from last load. */
	private long toolchainMemMapLastModified = 0;
	/** Path of the {@link #toolchainMemMap linker map file} from last load. */
	private String toolchainMemMapPath = ""; //$NON-NLS-1$

	/** Type of secure part of the first associated secure project with the toolchain active project. */
	private SecureProjectType associatedProjectSecurity = SecureProjectType.NOT_DETECTED;
	/** Linker memory map of the associated secure project (Secure <-> NonSecure) with the toolchain active project. */
	private @Nullable LinkerMemMap associatedMemMap;
	/** Timestamp of the {@link #associatedMemMap linker map file} from last load. */
	private long associatedMemMapLastModified = 0;
	/** Path of the {@link #associatedMemMap linker map file} from last load. */
	private String associatedMemMapPath = ""; //$NON-NLS-1$

	/** Callback to be called after update of member variables. */
	private Runnable postMapsUpdatedRunnable;

	/**
	 * Time delay utility to help with optimization of updates.
	 */
	private DelayedExecution linkerMapsUpdateDelayedExecutor = new DelayedExecution("Updating on project file change", //$NON-NLS-1$
			new DelayedActionExecutorAdapter() {
				@Override
				public void runAction() {
					// Delayed updates keep the cache, so unchanged map files are not re-parsed.
					updateLinkerMaps(false);
				}
			}, 100);

	/**
	 * Constructor taking callback for post update actions.
	 *
	 * @param postMapsUpdatedRunnable - callback for post update actions.
	 */
	TeeLinker(Runnable postMapsUpdatedRunnable) {
		this.postMapsUpdatedRunnable = postMapsUpdatedRunnable;
	}

	/**
	 * Call for delayed linker maps update.
	 * <p>
	 * Useful for dealing with listener events with delay needed for fully completed data.
	 */
	public void delayedUpdateLinkerMaps() {
		// This only requests the update. updateLinkerMaps runs later from the executor.
		this.linkerMapsUpdateDelayedExecutor.requestExecution();
	}

	/** 
	 * Thread-safe method for updating linker maps of associated projects.
	 *
	 * @param clearCache - {@code true} if cached linker maps should be cleared.
	 * This ensures re-parse of files of the affected linker map(s).
	 */
	protected synchronized void updateLinkerMaps(boolean clearCache) {
		// clear cache if desired
		if (clearCache) {
			this.clearLinkerMapCacheToolchainProject();
			this.clearLinkerMapCacheAssociatedProject();
		}
		// Without a running workbench, the method returns before the callback. Any cache clearing
		// requested above has already happened.
		if(!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		// service may be unavailable
		IMemoryInfoService memoryService = PlatformUI.getWorkbench()
				.getService(IMemoryInfoService.class);
		// Without the memory service, the cached maps stay as they were, but listeners are still
		// notified.
		if (Objects.isNull(memoryService)) {
			this.postMapsUpdatedRunnable.run();
			return;
		}
		// check linker maps
		IToolchainProjectWithSdk toolchainProject = SharedConfigurationFactory.getSharedConfigurationSingleton()
				.getToolchainProject();

		if (toolchainProject != null) {
			// 1. Check the toolchainMemMap that was already obtained previously and check if the file has not changed
			IProject eclipsePrj;
			String path;
			long mapLastModified;
			// Security is re-read on every update, even when the map file is unchanged.
			toolchainProjectSecurity = toolchainProject.getSecureProjectType();
			path = locateLinkerMapFile(toolchainProject.getEclipseProject());
			if (path.isEmpty()) {
				// Clearing also resets toolchainProjectSecurity to NOT_DETECTED, so the value is
				// read again afterwards.
				clearLinkerMapCacheToolchainProject();
				toolchainProjectSecurity = toolchainProject.getSecureProjectType();
			} else {
				mapLastModified = getFileLastModified(path);
				// The map is rebuilt when the file path changed or the file is newer than the last
				// load. A missing file reports 0, which never beats the stored timestamp.
				if (mapLastModified > toolchainMemMapLastModified || !path.equals(toolchainMemMapPath)) {
					// maps needs a reload
					toolchainMemMapLastModified = mapLastModified;
					toolchainMemMapPath = path;
					toolchainMemMap = new LinkerMemMap(path);
				}
			}

			// 2. check the associatedMemMap, but only if the toolchain project has an eclipse project
			eclipsePrj = toolchainProject.getEclipseProject();
			// reverseSecurity may return null. In that case the associated project is searched
			// with NONE.
			SecureProjectType security = IToolchainProjectWithSdk.reverseSecurity(toolchainProjectSecurity);
			if (eclipsePrj != null) {
				// NONE if there is no reverse security
				associatedProjectSecurity = security != null ? security : SecureProjectType.NONE;

				// 2a. find associated project with the reversed security
				IProject prj = findProjectWithSecurity(memoryService.getAssociatedProjects(eclipsePrj),
						associatedProjectSecurity, memoryService);
				// When no associated project matches, prj is null, the path is empty, and the
				// associated cache is cleared.
				path = locateLinkerMapFile(prj);
				if (path.isEmpty()) {
					// Clearing resets associatedProjectSecurity to NOT_DETECTED, overriding the
					// reversed security set above.
					clearLinkerMapCacheAssociatedProject();
				} else {
					mapLastModified = getFileLastModified(path);
					if (mapLastModified > associatedMemMapLastModified || !path.equals(associatedMemMapPath)) {
						// maps needs a reload
						associatedMemMapLastModified = mapLastModified;
						associatedMemMapPath = path;
						associatedMemMap = new LinkerMemMap(path);
					}
				}
			} else {
				clearLinkerMapCacheAssociatedProject();
			}
		} else {
			clearLinkerMapCacheToolchainProject();
			clearLinkerMapCacheAssociatedProject();
		}
		/* Callback for other actions after linker map update happened.
		 */
		this.postMapsUpdatedRunnable.run();
	}

	/**
	 * Finds any project with given security type.
	 *
	 * @param projects - collection of projects.
	 * @param security - type of security needed for a project.
	 * @param memoryService - instance of memory service used to check security of a project.
	 * @return the found project, or null when search fails.
	 */
	private static @Nullable IProject findProjectWithSecurity(final Collection<IProject> projects,
			final SecureProjectType security, final IMemoryInfoService memoryService) {
		// The first matching project in iteration order is returned.
		for (IProject project : projects)
			if (memoryService.getSecureProjectType(project).equals(security))
				return project;

		return null;
	}

	/**
	 * Clear cached data from linker map of toolchain project.
	 * <p>
	 * Force the linker map file to be reloaded next time it is used.
	 */
	private void clearLinkerMapCacheToolchainProject() {
		// A zero timestamp makes any existing map file with a real timestamp load on the next
		// update.
		toolchainProjectSecurity = SecureProjectType.NOT_DETECTED;
		toolchainMemMap = null;
		toolchainMemMapLastModified = 0;
	}

	/**
	 * Clear cached data from linker map of associated project (second secure project to toolchain project).
	 * <p> See {@link #clearLinkerMapCacheToolchainProject()}
	 */
	private void clearLinkerMapCacheAssociatedProject() {
		associatedProjectSecurity = SecureProjectType.NOT_DETECTED;
		associatedMemMap = null;
		associatedMemMapLastModified = 0;
	}

	/**
	 * Gets timestamp of selected file.
	 *
	 * @param path - path to file which timestamp is needed.
	 * @return timestamp of the file.
	 */
	private static long getFileLastModified(final String path) {
		// File.lastModified returns 0 for a missing file or an I/O error.
		return new File(path).lastModified();
	}

	/**
	 * Return a local path to a single linker map file of provided project. Knows the folder structure for
	 * projects with debug and release build configurations.
	 * When multiple linker map files are present in a project, next priority is:
	 * Debug -> Release -> Everything, if no debug/release folder structure is present.
	 * 
	 * @param project project whose linker map should be located
	 * @return path to linker map file or empty string if it wasn't succesfully found
	 */
	private static String locateLinkerMapFile(final @Nullable IProject project) {
		if (project == null)
			return ""; //$NON-NLS-1$

		Collection<String> maps = null;
		// The Debug folder is searched first, then Release when Debug gave no map.
		if (project.exists(new Path(DEBUG_FOLDER))) {
			maps = UtilsFile.getAllFilesInProjectFolder(project, DEBUG_FOLDER, MAP_FILE_EXT_REGEX, true);
		}
		if ((maps == null || maps.isEmpty()) && project.exists(new Path(RELEASE_FOLDER))) {
			maps = UtilsFile.getAllFilesInProjectFolder(project, RELEASE_FOLDER, MAP_FILE_EXT_REGEX, true);
		}
		if (maps == null) {
			// This fallback applies only when neither build folder exists, and it searches the
			// whole project.
			maps = UtilsFile.getAllFilesInProject(project, MAP_FILE_EXT_REGEX, true);
		}
		if (maps != null && !maps.isEmpty()) {
			// When several maps match, the first entry returned is used.
			IPath path = project.getFile(CollectionsUtils.first(maps)).getLocation();
			// A file with no local file-system location yields "".
			return path != null 
					? UtilsText.safeString(path.toOSString()) 
					: ""; //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * @return the toolchainMemMap
	 */
	public @Nullable LinkerMemMap getToolchainMemMap() {
		return toolchainMemMap;
	}

	/**
	 * @return the toolchainProjectSecurity
	 */
	public SecureProjectType getToolchainProjectSecurity() {
		return toolchainProjectSecurity;
	}

	/**
	 * @return the associatedMemMap
	 */
	public @Nullable LinkerMemMap getAssociatedMemMap() {
		return associatedMemMap;
	}

	/**
	 * @return the associatedProjectSecurity
	 */
	public SecureProjectType getAssociatedProjectSecurity() {
		return associatedProjectSecurity;
	}
}
