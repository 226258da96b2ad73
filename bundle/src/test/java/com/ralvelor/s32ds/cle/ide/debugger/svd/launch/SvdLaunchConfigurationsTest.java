package com.ralvelor.s32ds.cle.ide.debugger.svd.launch;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSource;
import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSourceType;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.HardwareLaunchConfigurationActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal.HardwareLaunchConfigurationServiceImpl;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareCompatibilityRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareToolsRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.OperationModeRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ProtocolRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.SimulatorRegistryImplementation;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.junit.Test;

/**
 * The SVD tab's default register file is the SVD file the registry gives for the device core the
 * launch configuration targets; a device core the registry has no SVD file for has none.
 */
public class SvdLaunchConfigurationsTest {

	private static final String LAUNCH_TYPE = "demo.svd.launch";
	private static final String DEVICE_CORE = "demo.deviceCore";

	private static ILaunchConfiguration configuration(String deviceCoreId) {
		ILaunchConfigurationType type = (ILaunchConfigurationType) Proxy.newProxyInstance(SvdLaunchConfigurationsTest.class.getClassLoader(),
				new Class<?>[] { ILaunchConfigurationType.class }, (p, m, a) -> "getIdentifier".equals(m.getName()) ? LAUNCH_TYPE : null);
		return (ILaunchConfiguration) Proxy.newProxyInstance(SvdLaunchConfigurationsTest.class.getClassLoader(),
				new Class<?>[] { ILaunchConfiguration.class }, (p, m, a) -> switch (m.getName()) {
					case "getType" -> type;
					case "getAttributes" -> Map.of(DEVICE_CORE, deviceCoreId);
					default -> null;
				});
	}

	@Test
	public void defaultSourceIsTheDeviceCoresSvdFile() throws Exception {
		HeadlessPlatform.contribute("<plugin>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.devices'><device id='DEMO3' name='DEMO3'/>"
				+ "<deviceCore id='DEMO3_cm7' name='DEMO3 core' deviceId='DEMO3' coreId='demo.cm7'/>"
				+ "<deviceCore id='DEMO3_m0' name='DEMO3 M0' deviceId='DEMO3' coreId='demo.m0'/></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.svd.registry.core.svdFiles'>"
				+ "<svdFile deviceId='DEMO3' coreId='demo.cm7' svdPath='/svd/DEMO3.svd'/></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.launchConfigurationAttributes'>"
				+ "<attributeNames lcType='" + LAUNCH_TYPE + "' lcTargetDeviceCoreIdAttribute='" + DEVICE_CORE + "'/></extension></plugin>");
		HardwareRegistryCoreActivator hardware = new HardwareRegistryCoreActivator();
		hardware.start(HeadlessPlatform.context(new BoardRegistryImplementation(), new CoreRegistryImplementation(),
				new DeviceRegistryImplementation(), new FamilyRegistryImplementation(), new FlashRegistryImplementation(),
				new ProtocolRegistryImplementation(), new HardwareToolsRegistryImplementation(),
				new SimulatorRegistryImplementation(), new OperationModeRegistryImplementation(),
				new HardwareCompatibilityRegistryImplementation()));
		HardwareLaunchConfigurationActivator launches = new HardwareLaunchConfigurationActivator();
		launches.start(HeadlessPlatform.context(new HardwareLaunchConfigurationServiceImpl()));
		try {
			assertEquals(List.of(new SvdSource(SvdSourceType.SVD, "/svd/DEMO3.svd")),
					SvdLaunchConfigurations.getDefaultSvdSources(configuration("DEMO3_cm7")).getSources());
			assertEquals(List.of(), SvdLaunchConfigurations.getDefaultSvdSources(configuration("DEMO3_m0")).getSources());
		} finally {
			launches.stop(null);
			hardware.stop(null);
		}
	}
}
