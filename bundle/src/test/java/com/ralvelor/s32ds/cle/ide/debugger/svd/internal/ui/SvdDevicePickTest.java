package com.ralvelor.s32ds.cle.ide.debugger.svd.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvelor.s32ds.cle.ide.debugger.svd.launch.SvdLaunchParams;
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
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.FamilyDescriptors;
import com.ralvelor.s32ds.cle.runtime.svd.registry.core.SvdDescriptors;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.Test;

/**
 * The SVD tab's "Select device" offers, for the configuration's launch type, the families and
 * devices with a register file and a debugger of that type; the register file of the core picked
 * is what the tab stores as the configuration's own SVD source.
 */
public class SvdDevicePickTest {

	@Test
	public void theRegisterFileOfThePickedCoreIsStored() throws Exception {
		HeadlessPlatform.contribute("<plugin>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.families'><family id='demo.svd' name='DEMO SVD'/>"
				+ "<familyDevice familyId='demo.svd' deviceId='DEMO4'/><familyDevice familyId='demo.svd' deviceId='DEMO5'/></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.devices'><device id='DEMO4' name='DEMO4'/>"
				+ "<deviceCore id='DEMO4_m0' name='DEMO4 M0' deviceId='DEMO4' coreId='demo.m0'/><device id='DEMO5' name='DEMO5'/>"
				+ "<deviceCore id='DEMO5_m0' name='DEMO5 M0' deviceId='DEMO5' coreId='demo.m0'/></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.debuggers'>"
				+ "<deviceCoreDebugger deviceCoreId='DEMO4_m0' debuggerId='gdb_hw'/><deviceCoreDebugger deviceCoreId='DEMO5_m0' debuggerId='gdb_hw'/></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.svd.registry.core.svdFiles'>"
				+ "<svdFile deviceId='DEMO4' coreId='demo.m0' svdPath='/svd/DEMO4.svd'/></extension></plugin>");
		HardwareRegistryCoreActivator hardware = new HardwareRegistryCoreActivator();
		hardware.start(HeadlessPlatform.context(new BoardRegistryImplementation(), new CoreRegistryImplementation(),
				new DeviceRegistryImplementation(), new FamilyRegistryImplementation(), new FlashRegistryImplementation(),
				new ProtocolRegistryImplementation(), new HardwareToolsRegistryImplementation(),
				new SimulatorRegistryImplementation(), new OperationModeRegistryImplementation(),
				new HardwareCompatibilityRegistryImplementation()));
		try {
			List<Object> tree = new ArrayList<>();
			FamilyDescriptors.getFamilyDescriptors().stream().filter(f -> f.getId().equals("demo.svd")).forEach(tree::add);
			DeviceDescriptors.getDeviceDescriptors().stream().filter(d -> d.getId().matches("DEMO[45]")).forEach(tree::add);
			// the GDB hardware configuration's debugger serves both devices; only DEMO4 has a register file
			Object[] offered = new SvdViewerFilterByExistence("org.eclipse.cdt.debug.gdbjtag.launchConfigurationType").filter(null, (Object) null, tree.toArray());
			assertEquals(List.of(tree.get(0), DeviceDescriptors.getDeviceDescriptor("DEMO4")), List.of(offered));

			Map<String, Object> attributes = new HashMap<>();
			ILaunchConfigurationWorkingCopy configuration = (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { ILaunchConfigurationWorkingCopy.class }, (proxy, method, args) -> switch (method.getName()) {
						case "setAttribute" -> attributes.put((String) args[0], args[1]);
						case "getAttribute" -> attributes.getOrDefault(args[0], args[1]);
						default -> null;
					});
			SvdLaunchParams params = new SvdLaunchParams(configuration);
			params.setUseDefault(false);
			params.setSvdPath(SvdDescriptors.getSvdDescriptorsByDeviceIdCoreIds("DEMO4", "demo.m0").get().getSvdPath());
			params.apply(configuration);
			SvdLaunchParams stored = new SvdLaunchParams(configuration);
			assertFalse(stored.isUseDefault());
			assertEquals("/svd/DEMO4.svd", stored.getSvdPath());
		} finally {
			hardware.stop(null);
		}
	}
}
