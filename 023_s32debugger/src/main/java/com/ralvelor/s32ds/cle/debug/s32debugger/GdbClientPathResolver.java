package com.ralvelor.s32ds.cle.debug.s32debugger;

import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;
import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.HardwareLaunchConfigurationActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Computes the GDB client path of an S32 Debugger launch configuration from the device core it
 * debugs and the tool-chain its project builds with.
 */
public final class GdbClientPathResolver {

	/** Debugger id the GDB client paths are declared for. */
	public static final String DEBUGGER_ID = "s32debugger"; //$NON-NLS-1$

	private GdbClientPathResolver() {
	}

	/**
	 * @return the GDB client path for the device core of the launch configuration and the
	 *         tool-chain of the project's default build configuration; "gdb" when none is declared.
	 */
	public static String resolve(ILaunchConfiguration configuration, IProject project) {
		DeviceCoreDescriptor deviceCore = HardwareLaunchConfigurationActivator.getInstance().getService()
				.getDeviceCoreDescriptor(configuration);
		String deviceCoreId = deviceCore != null ? deviceCore.getId() : null;
		return LaunchConfigurationUtil.getGDBClientValue(deviceCoreId, DEBUGGER_ID, getToolchainId(project));
	}

	/**
	 * @return the id of the tool-chain of the project's default build configuration, or null when
	 *         the project has no managed build.
	 */
	private static String getToolchainId(IProject project) {
		IManagedBuildInfo buildInfo = project != null ? ManagedBuildManager.getBuildInfo(project) : null;
		if (buildInfo == null) {
			return null;
		}
		IConfiguration configuration = buildInfo.getDefaultConfiguration();
		if (configuration == null || configuration.getToolChain() == null) {
			return null;
		}
		return configuration.getToolChain().getId();
	}
}
