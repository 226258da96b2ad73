package com.ralvelor.swtools.eclipse.editors;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.eclipse.Messages;
import com.ralvelor.swtools.eclipse.OpenMexResource;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorLauncher;

/**
 * The editor associate with the mex file type.<br>
 * It will open the configuration and the tool
 */
@SuppressWarnings("restriction")
public class MexOpenLauncher implements IEditorLauncher
{
	public MexOpenLauncher()
	{
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IEditorLauncher#open(org.eclipse.core.runtime.IPath)
	 */
	@Override
	public void open(IPath file)
	{
		assert file != null;

		// If the file is inside workspace, get reference to the IFile resource
		IFile[] workspaceFile = ResourcesPlugin.getWorkspace().getRoot()
		        .findFilesForLocationURI(URIUtil.toURI(file.makeAbsolute()));

		// The warning only informs. Opening still proceeds when the file lies outside the
		// workspace.
		if (workspaceFile == null || workspaceFile.length == 0)
		{
			MessageDialog.openWarning(ShellProvider.getAnyShellParent(), Messages.get().MexOpenLauncher_Warning,
			        Messages.get().MexOpenLauncher_OpeningMexOutsideOfWorkspace);
		}

		// A tool is opened only if the configuration was opened. A null id asks for the default
		// tool.
		if (OpenMexResource.openMex(file))
		{
			OpenMexResource.openToolOrDefault(null);
		}

		// log command come here
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// The action is logged every time, whether or not the file was opened or the warning was
		// shown.
		SWToolsPlatform.getAnalytics().logUserAction(configuration.getUUID(), "command",
		        "com.ralvelor.swtools.eclipse.mexeditor");
	}

}
