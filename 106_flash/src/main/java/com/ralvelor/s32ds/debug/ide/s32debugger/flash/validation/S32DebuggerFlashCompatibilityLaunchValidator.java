package com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation;

import com.ralvelor.s32ds.ext.cdt.core.checker.IResourceChecker;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;

public class S32DebuggerFlashCompatibilityLaunchValidator implements IResourceChecker {

	public static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation";//$NON-NLS-1$
	private static final String FILE_EXTENSION = "launch"; //$NON-NLS-1$
	public final static String ATTR_BINARIES_LIST = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.projectBinariesList";

	public final static String ATTR_BINARIES_ENABLED_MAP = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binariesEnabledMap";

	public final static String ATTR_BINARIES_TO_BASE_ADDRESS_MAP = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binaryToBaseAddressMap";

	public final static String ATTR_BINARIES_TO_PROJECT_NAME_MAP = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binaryToProjectNameMap"; //$NON-NLS-1$

	/**
	 * These are the attribute keys whose presence marks a launch configuration as outdated.
	 */
	private static final List<String> deprecatedAttributes = new ArrayList<String>();
	static {
		deprecatedAttributes.add(ATTR_BINARIES_LIST);
		deprecatedAttributes.add(ATTR_BINARIES_ENABLED_MAP);
		deprecatedAttributes.add(ATTR_BINARIES_TO_BASE_ADDRESS_MAP);
		deprecatedAttributes.add(ATTR_BINARIES_TO_PROJECT_NAME_MAP);
	}

	@Override
	public IStatus check(IResource resource, IProgressMonitor monitor) {
		return checkLaunchConfiguration(resource, monitor);
	}

	/**
	 * Method that checks each launch found in the current project.
	 *
	 * @param resource - IResource type object that points to the current project
	 * @param monitor - IProgressMonitor associated to the current validation job
	 * @return the status of launch validation
	 */
	private IStatus checkLaunchConfiguration(IResource resource, IProgressMonitor monitor) {
		if (resource instanceof IProject) {
			IProject project = (IProject) resource;
			// A null description means the project has no CDT description, and such projects pass
			// with OK without being scanned.
			ICProjectDescription desc = CCorePlugin.getDefault().getProjectDescription(project, true);
			if (desc != null) {
				try {
					List<IFile> listLaunchFiles = launchFilesFinder((IContainer) resource);
					return launchValidation(listLaunchFiles, project, monitor);

				} catch (CoreException e) {
					return e.getStatus();

				}
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * Method that returns all launch files found in the project
	 *
	 * @param container : Resource container in which to start searching
	 * @return The list of launch files found within the container.
	 * @throws CoreException if the members of a container cannot be read
	 */
	private List<IFile> launchFilesFinder(IContainer container) throws CoreException {
		List<IFile> files = new ArrayList<IFile>();
		// This throws CoreException when the container cannot be read; the exception propagates to
		// checkLaunchConfiguration and is returned as the check result.
		IResource[] members = container.members();
		for (IResource member : members) {
			if (member instanceof IContainer) {
				// Recurses into folders so launch files at any depth are collected.
				files.addAll(launchFilesFinder((IContainer) member));
			} else if (member instanceof IFile) {
				IFile file = (IFile) member;
				String fileExtension = file.getFileExtension();
				if (fileExtension != null) {
					// This is a substring match, so any extension containing "launch" qualifies,
					// not only an exact "launch".
					if (fileExtension.contains(FILE_EXTENSION)) {
						files.add(file);
					}
				}
			}
		}
		return files;
	}

	/**
	 * Validates launch configurations. A warning marker is created on each
	 * launch file that has deprecated attributes and no such marker yet.
	 *
	 * @param listLaunchFiles - launch files found in the project
	 * @param project - current project
	 * @param monitor - IProgressMonitor associated to the current validation
	 *            job
	 *
	 * @return the status of launch validation
	 */
	private IStatus launchValidation(List<IFile> listLaunchFiles, IProject project, IProgressMonitor monitor) {
		// The combined severity is the worst of the added children, so OK results from
		// createMarker leave the overall result OK.
		MultiStatus ms = new MultiStatus(BUNDLE_ID, 0, new String(), null);
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();

		for (IFile launchFile : listLaunchFiles) {
			// The file may have been removed since the scan, so only existing files are looked up.
			if (launchFile.exists()) {
				ILaunchConfiguration launchConfiguration = launchManager.getLaunchConfiguration(launchFile);
				try {
					// The existing-marker check stops repeated validation runs from stacking
					// duplicate warnings on the same launch file.
					if (hasDeprecatedLaunchAttributes(launchConfiguration, project.getName()) && !S32DebuggerFlashCapableLaunchConfigurationMarker.containsMarker(launchFile)) {
						ms.add(S32DebuggerFlashCapableLaunchConfigurationMarker.createMarker(launchFile, project));
					}
				} catch (CoreException e) {
					// A failure on one file is recorded and the loop goes on with the remaining
					// files.
					ms.add(e.getStatus());
				}
			}
		}
		return ms;
	}

	/**
	 * Method that checks whether the launch has any of the deprecated attributes
	 *
	 * @param launchConfig : the launch configuration to check
	 * @param projectName : project name owner of the current configuration (not used)
	 * @return whether at least one deprecated attribute is present
	 */
	private boolean hasDeprecatedLaunchAttributes(
			ILaunchConfiguration launchConfig,
			String projectName)
			throws CoreException {

		// Any single deprecated attribute is enough to flag the configuration.
		for (String attributeName : deprecatedAttributes) {
			if (launchConfig.hasAttribute(attributeName)) {
				return true;
			}
		}

		return false;
	}


}
