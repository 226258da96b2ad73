package com.ralvelor.s32ds.cle.uct.core;

import com.elnerix.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.swtools.kex.selector.IMcuSelectionWritable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Gives a project the configuration tools' configuration file (".mex") it starts with.
 */
public final class UctCore {

	/** The context key of the external id of the project's UCT SDK. */
	private static final String SDK_EXTERNAL_ID = "sdkExternalId"; //$NON-NLS-1$

	private UctCore() {
	}

	/**
	 * Writes "&lt;project name&gt;.mex" at the project's root: a configuration for the context's
	 * device with the SDK's external id as its SDK version and no tool settings yet. A file the
	 * project already has is kept.
	 */
	public static void addMexConfigurationFile(IProject project, Map<String, String> context,
			IProgressMonitor monitor) throws CoreException {
		IFile mex = project.getFile(project.getName() + SharedConfigurationFactory.MEX_EXT);
		if (mex.exists()) {
			return;
		}
		ISharedConfiguration configuration = SharedConfigurationFactory.createSharedConfiguration();
		IMcuSelectionWritable common = (IMcuSelectionWritable) configuration.getCommonConfig();
		common.setMcu(context.get(ProjectContextSettings.DEVICE_ID));
		common.setSdkVersion(context.get(SDK_EXTERNAL_ID));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			SharedConfigurationFactory.saveSharedConfigurationToXml(configuration, out);
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e));
		}
		mex.create(new ByteArrayInputStream(out.toByteArray()), true, monitor);
	}
}
