package com.elnerix.s32ds.cross.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.debug.internal.gdb.GDBHardwareDebuggingLaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.debugger.registry.descriptor.DebuggerLaunchConfigurationDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.debug.ide.vlab.internal.core.VLABSimulatorLaunchConfigurationSupport;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The application wizard offers, for the device core the user picks, the launch configuration
 * types of plugin.xml whose debuggers the hardware registry references for that core, each with
 * the creator that makes the project's launch configuration.
 */
public class S32DSMultiCoreARMApplicationWizardTest {

	private static DeviceCoreDescriptor deviceCore(String id) {
		return (DeviceCoreDescriptor) Proxy.newProxyInstance(DeviceCoreDescriptor.class.getClassLoader(),
				new Class<?>[] { DeviceCoreDescriptor.class }, (proxy, method, args) -> method.getName().equals("getId") ? id : null);
	}

	@Test
	public void theDebuggersThatReferenceTheCoreAreOfferedWithTheirCreators() throws Exception {
		HeadlessPlatform.contribute("<plugin><extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.debuggers'>"
				+ "<deviceCoreDebugger deviceCoreId='DEMO1_M0' debuggerId='vlabSimulator' serverPort='45000'/>"
				+ "<deviceCoreDebugger deviceCoreId='DEMO1_M0' debuggerId='gdb_hw'/></extension></plugin>");

		List<DebuggerLaunchConfigurationDescriptor> debuggers = S32DSMultiCoreARMApplicationWizard.getDebuggers(deviceCore("DEMO1_M0"));
		assertEquals(List.of("gdb_hw", "vlabSimulator"),
				debuggers.stream().map(DebuggerLaunchConfigurationDescriptor::getDebuggerId).collect(Collectors.toList()));
		assertEquals("org.eclipse.cdt.debug.gdbjtag.launchConfigurationType", debuggers.get(0).getLaunchConfigurationTypeIdentifier());
		assertTrue(debuggers.get(0).getLaunchConfigurationCreator() instanceof GDBHardwareDebuggingLaunchConfigurationCreator);
		assertTrue(debuggers.get(1).getLaunchConfigurationCreator() instanceof VLABSimulatorLaunchConfigurationSupport);

		// a core no debugger references gets none, and the page does not let the wizard finish
		assertTrue(S32DSMultiCoreARMApplicationWizard.getDebuggers(deviceCore("DEMO1_M9")).isEmpty());
	}
}
