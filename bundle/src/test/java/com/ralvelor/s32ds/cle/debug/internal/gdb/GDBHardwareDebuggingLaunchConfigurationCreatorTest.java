/*
 * Checks the creator that the debugger registry's launchConfigurations extension binds to
 * debuggerId gdb_hw. The test contributes one device core together with its debugger entries and
 * starts the hardware registry activator over the ten registries. It then lets the creator fill a
 * map-backed working copy proxy and reads the GDB JTAG, DSF and CDT attribute keys back. A second
 * setup call, for a device core id the registry does not know, shows the fallback values. The
 * activator is stopped in finally.
 */
package com.ralvelor.s32ds.cle.debug.internal.gdb;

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
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.Test;

/**
 * A GDB hardware debugging configuration, as the creator plugin.xml registers for the "gdb_hw"
 * debugger sets it up for a device core of the hardware registry: it runs the GDB client the
 * registry names for the core, on the project's program, connected to the core's GDB server port
 * on this machine (its launch needs the platform's launch manager, which a test does not have).
 */
public class GDBHardwareDebuggingLaunchConfigurationCreatorTest {

	/**
	 * The client path that the registry holds for core demo.gm0, which the configuration is
	 * expected to copy unchanged.
	 */
	private static final String GDB = "/opt/demog/bin/demog-gdb";

	/**
	 * Scans every configuration element of the point and returns the first whose attribute equals
	 * value. Calling value.equals skips elements that lack the attribute. With no match it throws
	 * AssertionError carrying the value, so the failure names the missing id.
	 */
	private static IConfigurationElement element(String point, String attribute, String value) throws Exception {
		for (IConfigurationElement element : ClassPathRegistry.get().getConfigurationElementsFor(point)) {
			if (value.equals(element.getAttribute(attribute))) {
				return element;
			}
		}
		throw new AssertionError(value);
	}

	@Test
	public void theConfigurationRunsTheCoresGdbClientOnItsServerPort() throws Exception {
		// The client path is keyed by core id demo.gm0, and the server port by device core id
		// DEMOG_M0. Only the deviceCore's coreId links the two, so finding GDB for DEMOG_M0 goes
		// DEMOG_M0 to demo.gm0 to clientPath.
		HeadlessPlatform.contribute("<plugin>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.devices'><device id='DEMOG' name='DEMOG'/>"
				+ "<deviceCore id='DEMOG_M0' name='DEMOG M0' deviceId='DEMOG' coreId='demo.gm0'/></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.debuggers'>"
				+ "<coreDebugger coreId='demo.gm0' debuggerId='gdb_hw' clientPath='" + GDB + "'/>"
				+ "<deviceCoreDebugger deviceCoreId='DEMOG_M0' debuggerId='gdb_hw' serverPort='3344'/></extension></plugin>");
		HardwareRegistryCoreActivator hardware = new HardwareRegistryCoreActivator();
		hardware.start(HeadlessPlatform.context(new BoardRegistryImplementation(), new CoreRegistryImplementation(),
				new DeviceRegistryImplementation(), new FamilyRegistryImplementation(), new FlashRegistryImplementation(),
				new ProtocolRegistryImplementation(), new HardwareToolsRegistryImplementation(),
				new SimulatorRegistryImplementation(), new OperationModeRegistryImplementation(),
				new HardwareCompatibilityRegistryImplementation()));
		try {
			IConfigurationElement creator = element("com.ralvelor.s32ds.cle.ide.debugger.registry.launchConfigurations", "debuggerId", "gdb_hw");
			// The cast checks that the extension's class attribute names this creator.
			GDBHardwareDebuggingLaunchConfigurationCreator support = (GDBHardwareDebuggingLaunchConfigurationCreator) creator
					.createExecutableExtension("class");
			// The same element names the launch configuration type, which is CDT's GDB JTAG type.
			assertEquals("org.eclipse.cdt.debug.gdbjtag.launchConfigurationType", creator.getAttribute("launchConfigurationTypeId"));

			// This project proxy answers only getName. Every other call returns null.
			IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
					(proxy, method, args) -> "getName".equals(method.getName()) ? "demog_app" : null);
			Map<String, Object> attributes = new HashMap<>();
			// setAttribute stores args[1] whatever its type, so the int, String and boolean
			// overloads share one map. getAttribute returns the stored value or the caller's
			// default.
			ILaunchConfigurationWorkingCopy configuration = (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(
					getClass().getClassLoader(), new Class<?>[] { ILaunchConfigurationWorkingCopy.class },
					(proxy, method, args) -> switch (method.getName()) {
						case "setAttribute" -> attributes.put((String) args[0], args[1]);
						case "getAttribute" -> attributes.getOrDefault(args[0], args[1]);
						default -> null;
					});
			// The inputs are the project under PROJECT_KEY, the executable path, and the target
			// device core id.
			support.setupLaunchConfigurationWorkingCopy(configuration, Map.of(LaunchConfigurationSupportConstants.PROJECT_KEY, project,
					"projectExecutable", "Debug/demog_app.elf", "com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id", "DEMOG_M0"));
			// The expected 3344 autoboxes to Integer, so the port must be stored as an int, not as
			// the string "3344".
			assertEquals(3344, attributes.get("org.eclipse.cdt.debug.gdbjtag.core.portNumber"));
			assertEquals("localhost", attributes.get("org.eclipse.cdt.debug.gdbjtag.core.ipAddress"));
			assertEquals(GDB, attributes.get("org.eclipse.cdt.dsf.gdb.DEBUG_NAME"));
			assertEquals("Debug/demog_app.elf", attributes.get("org.eclipse.cdt.launch.PROGRAM_NAME"));

			// a core the registry gives no server port and no client gets the defaults
			support.setupLaunchConfigurationWorkingCopy(configuration, Map.of(LaunchConfigurationSupportConstants.PROJECT_KEY, project,
					"projectExecutable", "Debug/demog_app.elf", "com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id", "DEMOG_M9"));
			// The same map is reused. Seeing 10000 and gdb here proves the second setup overwrites
			// both keys rather than leaving DEMOG_M0's values in place.
			assertEquals(10000, attributes.get("org.eclipse.cdt.debug.gdbjtag.core.portNumber"));
			assertEquals("gdb", attributes.get("org.eclipse.cdt.dsf.gdb.DEBUG_NAME"));
		} finally {
			// The activator is stopped without a context.
			hardware.stop(null);
		}
	}
}
