/*
 * Opens a configuration file that the workbench hands to this external editor launcher. It warns
 * when the location matches no workspace file, then delegates the open, including any save prompt
 * for a dirty configuration, to OpenMexResource.openMex. On success it shows a tool perspective
 * and, when the file maps to exactly one workspace file, records it as that project's default. The
 * analytics entry is logged whether or not the open succeeded.
 */
package com.ralvelor.swtools.eclipse.editors;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.eclipse.Messages;
import com.ralvelor.swtools.eclipse.OpenMexResource;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import java.util.Objects;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorLauncher;

/**
 * <p>
 * The Mex opener.<br>
 * Opens a .mex configuration file and displays the default tool
 * perspective.
 * </p>
 *
 */
public class MexOpenLauncher implements IEditorLauncher {

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IEditorLauncher#open(org.eclipse.core.runtime.IPath)
	 */
	@Override
	public void open(IPath file) {
		assert file != null;

		// One disk location can match several workspace files, so the array may hold zero, one or
		// more entries.
		IFile[] workspaceFile = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(URIUtil.toURI(file.makeAbsolute()));
		// The warning does not stop the open; a file outside the workspace is still opened below.
		if (workspaceFile.length == 0) {
			MessageDialog.openWarning(ShellProvider.getAnyShellParent(), Messages.get().MexOpenLauncher_Warning,
					Messages.get().MexOpenLauncher_OpeningMexOutsideOfWorkspace);
		}

		if (OpenMexResource.openMex(file)) {
			// the configuration has been opened, ensure now selected perspective is properly displayed
			OpenMexResource.openToolOrDefault(null);

			// With several matching files the owning project is ambiguous, so a default is
			// recorded only for a single match.
			if (workspaceFile.length == 1) {
				ConfigurationUtils.setDefaultMexForProject(Objects.requireNonNull(workspaceFile[0].getProject()), workspaceFile[0].getName());
			}

		}
		
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();

		// Reached on every launch, including when openMex returned false.
		SWToolsPlatform.getAnalytics().logUserAction(configuration.getUUID(), "command", "com.ralvelor.swtools.eclipse.mexeditor"); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
