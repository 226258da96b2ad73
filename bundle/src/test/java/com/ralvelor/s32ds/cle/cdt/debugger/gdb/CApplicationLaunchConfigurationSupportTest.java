/*
 * Checks that the gdb C/C++ application launch support sets the program name from the component.
 * The hardware registry activator is started on a headless context first and stopped in finally.
 * The project and working copy are dynamic proxies. The project answers only getName, and the
 * working copy records each setAttribute call in a map that the assertion reads; every other call
 * returns null.
 */
package com.ralvelor.s32ds.cle.cdt.debugger.gdb;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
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
import com.ralvelor.s32ds.ext.ide.launch.core.LaunchConfigurationSupportConstants;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.Test;

/**
 * A C/C++ application configuration, as the creator plugin.xml registers for the "gdb" debugger sets
 * it up for a component: it runs the component's executable.
 */
public class CApplicationLaunchConfigurationSupportTest {

	@Test
	public void theConfigurationRunsTheComponentsExecutable() throws Exception {
		HardwareRegistryCoreActivator hardware = new HardwareRegistryCoreActivator();
		hardware.start(HeadlessPlatform.context(new BoardRegistryImplementation(), new CoreRegistryImplementation(),
				new DeviceRegistryImplementation(), new FamilyRegistryImplementation(), new FlashRegistryImplementation(),
				new ProtocolRegistryImplementation(), new HardwareToolsRegistryImplementation(),
				new SimulatorRegistryImplementation(), new OperationModeRegistryImplementation(),
				new HardwareCompatibilityRegistryImplementation()));
		try {
			// The project answers getName with demog_app; any other method gives null.
			IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
					(proxy, method, args) -> "getName".equals(method.getName()) ? "demog_app" : null);
			Map<String, Object> attributes = new HashMap<>();
			// setAttribute calls land in the map as key and value. The proxy returns what put
			// gives back, which a void setAttribute discards.
			ILaunchConfigurationWorkingCopy configuration = (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(
					getClass().getClassLoader(), new Class<?>[] { ILaunchConfigurationWorkingCopy.class },
					(proxy, method, args) -> "setAttribute".equals(method.getName()) ? attributes.put((String) args[0], args[1]) : null);
			// The settings map carries the project under PROJECT_KEY, the component id demog_app
			// and the core id DEMOG_M0, the inputs the configuration is built from.
			new CApplicationLaunchConfigurationSupport().setupLaunchConfigurationWorkingCopy(configuration,
					Map.of(LaunchConfigurationSupportConstants.PROJECT_KEY, project,
							"com.ralvelor.s32ds.cle.runtime.component.registry.component.id", "demog_app",
							"com.ralvelor.s32ds.cle.runtime.hardware.registry.core.id", "DEMOG_M0"));
			// Expects demog_app.elf, the name demog_app that the project and component share, with
			// .elf appended.
			assertEquals("demog_app.elf", attributes.get("org.eclipse.cdt.launch.PROGRAM_NAME"));
		} finally {
			hardware.stop(null);
		}
	}
}
