package com.ralvelor.s32ds.cle.s32v.s32v234.app.core.internal;

import com.ralvelor.s32ds.cle.s32v.s32v234.app.core.handlers.MarkerHandler;
import com.ralvelor.s32ds.ext.cdt.core.checker.IResourceChecker;

import java.io.File;
import java.io.FileFilter;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Check S32 Vision SDK location descriptor is defined for each configuration.
 *
 */
public class VariableChecker implements IResourceChecker {
	
	/** The Constant RELASE_NOTES_FILE_NAME. */
	private static final String RELASE_NOTES_FILE_NAME = "ReleaseNotes"; //$NON-NLS-1$
	
	/** The Constant PROBLEM_LABEL. */
	private static final String PROBLEM_LABEL = "Variable %s not defined for configuration '%s'."; //$NON-NLS-1$

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IStatus check(IResource resource, IProgressMonitor monitor) {
		// Only projects are checked; any other resource gets OK straight away.
		if (resource instanceof IProject) {
			final IProject project = (IProject) resource;
			// All markers are cleared first, so only the configurations failing this check keep a
			// marker.
			removeMarker(project);
			ICProjectDescription desc = CCorePlugin.getDefault().getProjectDescription(project, true);
			if (desc != null) {
				ICConfigurationDescription[] configs = desc.getConfigurations();
				for (ICConfigurationDescription config : configs) {
					String configuration = config.getName();
					// Each configuration is checked separately; one failure does not stop the
					// rest, and each failing configuration gets its own marker.
					try {
						String value = getValueVariableForConfiguration(project, "S32DS_VSDK_DIR", //$NON-NLS-1$
								config);
						validatePath(value, configuration);
					} catch (CoreException e) {
						createMarker(project, configuration, e.getStatus());
					}
				}
			}
		}
		// Always OK: problems are reported only as markers.
		return Status.OK_STATUS;
	}

	/**
	 * Validate path.
	 * @param value the resolved path
	 * @param confName the configuration name
	 * @return the OK status
	 * @throws CoreException if path is not defined or path is not equal to valid ones.
	 */
	private IStatus validatePath(String value, String confName) throws CoreException {
		// A missing value, a path that does not exist, and a directory without release notes all
		// give the same message.
		if (value == null) {
			throw getErrorStatus(confName);
		}
		File path = new File(value);
		if (!path.exists()) {
			throw getErrorStatus(confName);
		}
		// The directory itself must contain a regular file whose name contains "ReleaseNotes";
		// subdirectories are not searched.
		if (!scanFromPath(path).isOK()) {
			throw getErrorStatus(confName);
		}
		return Status.OK_STATUS;
	}
	

	private CoreException getErrorStatus(String confName) {
		final String msg = String.format(PROBLEM_LABEL, "S32DS_VSDK_DIR", confName); //$NON-NLS-1$
		Status status = new Status(IStatus.ERROR, S32V2ApplicationCoreConstants.PLUGIN_ID, msg);
		return new CoreException(status);
	}

	/**
	 * Scan from path.
	 *
	 * @param path the path
	 * @return the i status
	 */
	private IStatus scanFromPath(File path) {
		File[] files = path.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.isFile();
			}
		});
		// listFiles returns null when the path is not a directory or cannot be read.
		if (files == null) {
			return Status.CANCEL_STATUS;
		}
		for (File currentFile : files) {
			if (currentFile.getName().contains(RELASE_NOTES_FILE_NAME)) {
				// The first matching file decides, and parceFile always returns OK.
				return parceFile(currentFile);
			}
		}
		return Status.CANCEL_STATUS;
	}

	/**
	 * Parce file.
	 *
	 * @param currentFile the current file
	 * @return the i status
	 */
	private IStatus parceFile(File currentFile) {
		IStatus status = new Status(IStatus.OK, S32V2ApplicationCoreConstants.PLUGIN_ID, "File found by path " + currentFile.getAbsolutePath()); //$NON-NLS-1$
		// Every successful check writes an entry to the log.
		ResourcesPlugin.getPlugin().getLog().log(status);
		return status;
	}

	
	/**
	 * Creates the marker.
	 *
	 * @param project the project
	 * @param configuration the configuration name
	 * @param status the status
	 */
	private void createMarker(IProject project, String configuration, IStatus status) {
		MarkerHandler.createMarkerVSDKPathNotDef(project, configuration, status);
	}

	/**
	 * Removes the marker.
	 *
	 * @param project the project
	 */
	private void removeMarker(IProject project) {
		MarkerHandler.removeMarkerVSDKPathNotDef(project, null);
	}
	
	/**
	 * Gets the value variable for configuration.
	 *
	 * @param project the project
	 * @param variable name for search
	 * @param config the config
	 * @return the value variable for configuration
	 * @throws CoreException the core exception
	 */
	public static String getValueVariableForConfiguration(IProject project, String variable, ICConfigurationDescription config) throws CoreException {
		final ICProjectDescription desc = CCorePlugin.getDefault().getProjectDescription(project, true);
		// Wraps the name so it is expanded, e.g. "S32DS_VSDK_DIR" becomes "${S32DS_VSDK_DIR}".
		variable = converToVariable(variable);
		if (desc != null && config != null) {
			try {
				ICdtVariableManager cdtVariableManager = CCorePlugin.getDefault().getCdtVariableManager();
	            return cdtVariableManager.resolveValue(variable, "", "", config); //$NON-NLS-1$ //$NON-NLS-2$
	        } catch (final Exception e) {
	            final IStatus status = new Status(IStatus.ERROR, S32V2ApplicationCoreConstants.PLUGIN_ID, e.getMessage(), e);
	            throw new CoreException(status);
	        }
		}
		// Without a description or a configuration, the result is an empty string rather than
		// null.
		return ""; //$NON-NLS-1$
	}

	private static String converToVariable(String variable) {
		return new StringBuilder().append("${").append(variable).append("}").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
