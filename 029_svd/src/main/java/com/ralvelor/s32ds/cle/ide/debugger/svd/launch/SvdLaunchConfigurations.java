package com.ralvelor.s32ds.cle.ide.debugger.svd.launch;

import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSource;
import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSourceType;
import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.HardwareLaunchConfigurationActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.svd.registry.core.SvdDescriptors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * The register description files a launch configuration loads by default: those the SVD registry
 * gives for the device core the configuration targets.
 */
public final class SvdLaunchConfigurations {

	private SvdLaunchConfigurations() {
	}

	/**
	 * The default sources of the configuration's device core; none when the configuration names no
	 * device core or the registry has no file for it.
	 */
	public static DefaultSvdSources getDefaultSvdSources(ILaunchConfiguration configuration) {
		List<SvdSource> sources = new ArrayList<>();
		DeviceCoreDescriptor deviceCore = HardwareLaunchConfigurationActivator.getInstance().getService()
				.getDeviceCoreDescriptor(configuration);
		if (deviceCore != null) {
			SvdDescriptors.getSvdDescriptorsByDeviceIdCoreIds(deviceCore.getDeviceId(), deviceCore.getCoreId())
					.ifPresent(svd -> sources.add(new SvdSource(SvdSourceType.SVD, svd.getSvdPath())));
		}
		return new DefaultSvdSources(sources);
	}

	/**
	 * The default sources of one launch configuration, in registry order.
	 */
	public static final class DefaultSvdSources {

		private final List<SvdSource> sources;

		DefaultSvdSources(List<SvdSource> sources) {
			this.sources = Collections.unmodifiableList(sources);
		}

		public List<SvdSource> getSources() {
			return sources;
		}
	}
}
