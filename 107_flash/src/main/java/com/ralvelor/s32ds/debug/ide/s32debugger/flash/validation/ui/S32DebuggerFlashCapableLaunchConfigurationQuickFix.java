/*
 * Migrates a flash launch configuration file, flagged by a problem marker, from attributes keyed
 * by binary name to maps keyed by a numeric index. run first copies the file to a backup beside
 * it, reads the four old attributes, and rebuilds them as four index-keyed maps. It then saves a
 * working copy with the old attributes removed and the new ones set, deletes the marker and
 * removes the backup. findOtherMarkers lets the same fix apply to the selected marker's sibling
 * markers in one project, and every CoreException is logged rather than thrown.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.markers.WorkbenchMarkerResolution;

/**
 * This class provides a Resolution for fixing the configuration for S32DebuggerFlasher
 * launch.
 * This is done by reconstructing the binaries lists with the new map
 * enhancement.
 */
public class S32DebuggerFlashCapableLaunchConfigurationQuickFix extends WorkbenchMarkerResolution
{
	/**
	 * Plug-in id placed in the error status that is logged when the marked file no longer exists.
	 */
	public static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.ui";

	/**
	 * Old list attribute whose order gives each binary its index in the new maps.
	 */
	private static final String ATTR_DEPR_BINARIES_LIST =
			"com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.projectBinariesList";

	private static final String ATTR_ID_TO_BINARY_MAP =
			"com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.projectIdToBinaryMap";

	/**
	 * Old maps keyed by binary name; each is read, then replaced by a map of the same content
	 * keyed by index.
	 */
	private static final String ATTR_DEPR_BINARIES_ENABLED_MAP =
			"com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binariesEnabledMap";

	private static final String ATTR_BINARY_IS_ENABLED_MAP =
			"com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binaryIsEnabledMap";

	private static final String ATTR_DEPR_BINARY_TO_BASE_ADDRESS_MAP =
			"com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binaryToBaseAddressMap";

	private static final String ATTR_BINARY_ID_TO_BASE_ADDRESS_MAP =
			"com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binaryIdToBaseAddressMap";

	private static final String ATTR_DEPR_BINARY_TO_PROJECT_NAME_MAP =
			"com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binaryToProjectNameMap";

	private static final String ATTR_BINARY_ID_TO_PROJECT_NAME_MAP =
			"com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binaryIdToProjectNameMap";

	private static final String DESCRIPTION = "QuickFix for S32 Design Studio 3.0 " +
			"Flasher Launch Configuration";

	public static final String PREFIX_BACKUP = "backup_";

	private final String label;

	/**
	 * Marker this resolution was created for; findOtherMarkers matches other markers against its
	 * resource's project.
	 */
	private final IMarker selectedMarker;

	public S32DebuggerFlashCapableLaunchConfigurationQuickFix(final String label, IMarker marker)
	{
		this.label = label;
		selectedMarker = marker;
	}

	@Override
	public String getDescription()
	{
		return DESCRIPTION;
	}

	@Override
	public Image getImage()
	{
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_BACK);
	}

	@Override
	public String getLabel()
	{
		return label;
	}

	/**
	 * Method that resolves the markers from the workspace problem
	 * list.
	 * The algorithm works as follows:
	 *   - Get the launch configuration attributes and put them into the right structures
	 *   - Parse the launch configuration binaries and map them to the new model
	 *   - Update the launch configuration and delete this marker
	 */
	@Override
	public void run(IMarker marker)
	{
		if (marker.getResource() instanceof IFile)
		{
			IFile launchConfigFile = (IFile) marker.getResource();
			if (launchConfigFile.exists())
			{
				// The backup is taken before anything changes; a null path means the copy failed
				// and no backup cleanup is done later.
				Path backupPath = createBackUpLaunchFile(launchConfigFile);

				try
				{
					ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
					ILaunchConfiguration launchConfig = manager.getLaunchConfiguration(launchConfigFile);

					// Missing attributes default to empty collections, so a configuration without
					// them yields empty new maps.
					List<String> binariesList = launchConfig.getAttribute(ATTR_DEPR_BINARIES_LIST,
							new ArrayList<String>());
					Map<String, String> binariesEnabledMap = launchConfig.getAttribute(ATTR_DEPR_BINARIES_ENABLED_MAP,
							new HashMap<String, String>());
					Map<String, String> binaryToBaseAddressMap = launchConfig.getAttribute(ATTR_DEPR_BINARY_TO_BASE_ADDRESS_MAP,
							new HashMap<String, String>());
					Map<String, String> binaryToProjectNameMap = launchConfig.getAttribute(ATTR_DEPR_BINARY_TO_PROJECT_NAME_MAP,
							new HashMap<String, String>());

					Map<String, String> binaryToIdList = new HashMap<>();
					Map<String, String> binaryIsEnabledMap = new HashMap<>();
					Map<String, String> binaryIdToBaseAddressMap = new HashMap<>();
					Map<String, String> binaryIdToProjectNameMap = new HashMap<>();
					// Example: list [a.elf, b.elf] gives keys "0" and "1", and key "1" gets b.elf
					// plus b.elf's enabled flag, base address and project name. A name absent from
					// an old map stores null under its key, and a duplicate name gets its own
					// index with the same values.
					for (int i = 0; i < binariesList.size(); i++)
					{
						String key = String.valueOf(i);
						String value = binariesList.get(i);
						binaryToIdList.put(key, value);

						binaryIsEnabledMap.put(key, binariesEnabledMap.get(value));
						binaryIdToBaseAddressMap.put(key, binaryToBaseAddressMap.get(value));
						binaryIdToProjectNameMap.put(key, binaryToProjectNameMap.get(value));
					}

					// Attributes are changed on a working copy under the original name; nothing is
					// written until doSave.
					ILaunchConfigurationWorkingCopy lcCopy = launchConfig.copy(launchConfig.getName());
					lcCopy.removeAttribute(ATTR_DEPR_BINARIES_LIST);
					lcCopy.removeAttribute(ATTR_DEPR_BINARIES_ENABLED_MAP);
					lcCopy.removeAttribute(ATTR_DEPR_BINARY_TO_BASE_ADDRESS_MAP);
					lcCopy.removeAttribute(ATTR_DEPR_BINARY_TO_PROJECT_NAME_MAP);

					lcCopy.setAttribute(ATTR_ID_TO_BINARY_MAP, binaryToIdList);
					lcCopy.setAttribute(ATTR_BINARY_IS_ENABLED_MAP, binaryIsEnabledMap);
					lcCopy.setAttribute(ATTR_BINARY_ID_TO_BASE_ADDRESS_MAP, binaryIdToBaseAddressMap);
					lcCopy.setAttribute(ATTR_BINARY_ID_TO_PROJECT_NAME_MAP, binaryIdToProjectNameMap);

					// The marker is deleted only after the save succeeds; if saving throws, the
					// marker and the backup both stay.
					lcCopy.doSave();
					marker.delete();

					// remove backup file
					if (backupPath != null)
					{
						IWorkspace workspace = ResourcesPlugin.getWorkspace();
						IWorkspaceRoot root = workspace.getRoot();
						root.getFile(backupPath).delete(true, null);
					}
				}
				catch (CoreException e)
				{
					// Failures in reading, saving, deleting the marker or removing the backup all
					// end here and are only logged.
					ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
				}
			}
			else
			{
				// The marked file is gone: an error naming it is logged from the bundled message,
				// and nothing else happens.
				IStatus status = new Status(IStatus.ERROR, BUNDLE_ID, NLS.bind(
						ErrorMessages.S32DebuggerFlashCapableLaunchConfiguration_no_file,
						launchConfigFile.getName()));

				ResourcesPlugin.getPlugin().getLog().log(status);
			}
		}
	}

	/**
	 * Returns the list of markers in the same project of the selected marker
	 */
	@Override
	public IMarker[] findOtherMarkers(IMarker[] markers)
	{
		// Keeps markers that still exist, are not the selected one, and whose resource is in the
		// selected marker's project; markers whose resource has no project are skipped.
		List<IMarker> lstMarkers = new ArrayList<IMarker>();

		IProject selectedProject = selectedMarker.getResource().getProject();
		for (IMarker it : markers)
		{
			if (it.exists())
			{
				if (!it.equals(selectedMarker))
				{
					IProject curProject = it.getResource().getProject();
					if (curProject != null)
					{
						if (curProject.equals(selectedProject))
						{
							lstMarkers.add(it);
						}
					}
				}
			}
		}

		return lstMarkers.toArray(new IMarker[lstMarkers.size()]);
	}

	private Path createBackUpLaunchFile(IFile launchConfigFile)
	{
		// The backup path is the file's full workspace path with the prefix put before the file
		// name, e.g. /proj/app.launch becomes /proj/backup_app.launch.
		String relativeBackupFilePath = addBackupToPath(launchConfigFile.getFullPath().toString(), launchConfigFile.getName());
		Path backupPath = new Path(relativeBackupFilePath);

		try
		{
			launchConfigFile.copy(backupPath, true, null);
		}
		catch (CoreException ex)
		{
			// A failed copy is logged and turned into a null path so run does not try to delete a
			// backup that was never made.
			ResourcesPlugin.getPlugin().getLog().log(ex.getStatus());
			backupPath = null;
		}

		return backupPath;
	}

	private String addBackupToPath(String path, String configurationName)
	{
		// lastIndexOf matches the name at the end of the path even if a folder earlier in the path
		// contains the same text.
		int nameIndex = path.lastIndexOf(configurationName);

		StringBuilder strPath = new StringBuilder(path.substring(0, nameIndex)).append(PREFIX_BACKUP)
				.append(path.substring(nameIndex));

		return strPath.toString();
	}
}
