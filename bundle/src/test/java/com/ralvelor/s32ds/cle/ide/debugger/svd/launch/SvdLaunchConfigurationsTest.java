/*
 * Checks the SVD tab's default sources, its device filter and the storing of a picked register
 * file against a hardware and SVD registry built from one extension contribution. contribute adds
 * that contribution once before all tests. Each test then starts its own hardware registry
 * activator on fresh registry implementations and stops it in finally. Launch configurations are
 * dynamic proxies: configuration answers only the type and attribute calls the default-source
 * lookup needs, and the third test uses a working copy backed by a HashMap, so that
 * SvdLaunchParams can write values and read them back.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSource;
import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSourceType;
import com.ralvelor.s32ds.cle.ide.debugger.svd.internal.ui.SvdViewerFilterByExistence;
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
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.FamilyDescriptors;
import com.ralvelor.s32ds.cle.runtime.svd.registry.core.SvdDescriptors;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SVD tab's default register file is the SVD file the registry gives for the device core the
 * launch configuration targets; a device core the registry has no SVD file for has none. Its
 * "Select device" offers, for the configuration's launch type, the families and devices with a
 * register file and a debugger of that type; the register file of the core picked is what the tab
 * stores as the configuration's own SVD source.
 */
public class SvdLaunchConfigurationsTest {

	/**
	 * Must match the lcType of the attributeNames contribution, which is how the launch
	 * configuration service finds the device core attribute for the proxies' type.
	 */
	private static final String LAUNCH_TYPE = "demo.svd.launch";
	/**
	 * Must match lcTargetDeviceCoreIdAttribute in the contribution; configuration stores the
	 * device core id under this key.
	 */
	private static final String DEVICE_CORE = "demo.deviceCore";

	/**
	 * Every method other than getType and getAttributes returns null, so the lookup under test
	 * must not depend on any other call.
	 */
	private static ILaunchConfiguration configuration(String deviceCoreId) {
		// The type proxy answers only getIdentifier, with LAUNCH_TYPE; every other call returns
		// null.
		ILaunchConfigurationType type = (ILaunchConfigurationType) Proxy.newProxyInstance(SvdLaunchConfigurationsTest.class.getClassLoader(),
				new Class<?>[] { ILaunchConfigurationType.class }, (p, m, a) -> "getIdentifier".equals(m.getName()) ? LAUNCH_TYPE : null);
		return (ILaunchConfiguration) Proxy.newProxyInstance(SvdLaunchConfigurationsTest.class.getClassLoader(),
				new Class<?>[] { ILaunchConfiguration.class }, (p, m, a) -> switch (m.getName()) {
					case "getType" -> type;
					case "getAttributes" -> Map.of(DEVICE_CORE, deviceCoreId);
					default -> null;
				});
	}

	/**
	 * DEMO3 with an SVD file for one core, DEMO4 with none, DEMO5 with one that declares peripheral
	 * register support, all served by the GDB hardware debugger.
	 */
	@BeforeClass
	public static void contribute() throws Exception {
		// Worked layout: DEMO3 has cores cm7, which has an SVD file, and m0, which has none; DEMO4
		// has only m0, with no SVD file; DEMO5 has cm7, whose SVD file declares peripheral
		// register support. gdb_hw serves DEMO3_cm7, DEMO4_m0 and DEMO5_cm7 but not DEMO3_m0. SVD
		// files are keyed by device id and core id, not by device core id, so DEMO3_cm7 resolves
		// through DEMO3 and demo.cm7 to /svd/DEMO3.svd.
		HeadlessPlatform.contribute("<plugin>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.families'><family id='demo.svd' name='DEMO SVD'/>"
				+ "<familyDevice familyId='demo.svd' deviceId='DEMO3'/><familyDevice familyId='demo.svd' deviceId='DEMO4'/>"
				+ "<familyDevice familyId='demo.svd' deviceId='DEMO5'/></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.devices'><device id='DEMO3' name='DEMO3'/>"
				+ "<deviceCore id='DEMO3_cm7' name='DEMO3 core' deviceId='DEMO3' coreId='demo.cm7'/>"
				+ "<deviceCore id='DEMO3_m0' name='DEMO3 M0' deviceId='DEMO3' coreId='demo.m0'/><device id='DEMO4' name='DEMO4'/>"
				+ "<deviceCore id='DEMO4_m0' name='DEMO4 M0' deviceId='DEMO4' coreId='demo.m0'/><device id='DEMO5' name='DEMO5'/>"
				+ "<deviceCore id='DEMO5_cm7' name='DEMO5 core' deviceId='DEMO5' coreId='demo.cm7'/></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.debuggers'>"
				+ "<deviceCoreDebugger deviceCoreId='DEMO3_cm7' debuggerId='gdb_hw'/><deviceCoreDebugger deviceCoreId='DEMO4_m0' debuggerId='gdb_hw'/>"
				+ "<deviceCoreDebugger deviceCoreId='DEMO5_cm7' debuggerId='gdb_hw'/></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.svd.registry.core.svdFiles'>"
				+ "<svdFile deviceId='DEMO3' coreId='demo.cm7' svdPath='/svd/DEMO3.svd'/>"
				+ "<svdFile deviceId='DEMO5' coreId='demo.cm7' svdPath='/svd/DEMO5.svd' hasPeripheralRegistersSvdSupport='true'/></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.launchConfigurationAttributes'>"
				+ "<attributeNames lcType='" + LAUNCH_TYPE + "' lcTargetDeviceCoreIdAttribute='" + DEVICE_CORE + "'/></extension></plugin>");
	}

	/**
	 * Starts the activator with a context holding a new instance of each registry implementation;
	 * the caller owns the returned activator and must stop it.
	 */
	private static HardwareRegistryCoreActivator startHardware() throws Exception {
		HardwareRegistryCoreActivator hardware = new HardwareRegistryCoreActivator();
		hardware.start(HeadlessPlatform.context(new BoardRegistryImplementation(), new CoreRegistryImplementation(),
				new DeviceRegistryImplementation(), new FamilyRegistryImplementation(), new FlashRegistryImplementation(),
				new ProtocolRegistryImplementation(), new HardwareToolsRegistryImplementation(),
				new SimulatorRegistryImplementation(), new OperationModeRegistryImplementation(),
				new HardwareCompatibilityRegistryImplementation()));
		return hardware;
	}

	@Test
	public void defaultSourceIsTheDeviceCoresSvdFile() throws Exception {
		HardwareRegistryCoreActivator hardware = startHardware();
		// The default-source lookup also needs the launch configuration service, which maps the
		// launch type to its device core attribute, so it is started after the hardware registry.
		HardwareLaunchConfigurationActivator launches = new HardwareLaunchConfigurationActivator();
		launches.start(HeadlessPlatform.context(new HardwareLaunchConfigurationServiceImpl()));
		try {
			// Trace: DEMO3_cm7 gives device DEMO3 and core demo.cm7, which match the first svdFile
			// entry, so the only source is that SVD path.
			assertEquals(List.of(new SvdSource(SvdSourceType.SVD, "/svd/DEMO3.svd")),
					SvdLaunchConfigurations.getDefaultSvdSources(configuration("DEMO3_cm7")).getSources());
			// No svdFile entry exists for DEMO3 with demo.m0, so the result is an empty list
			// rather than null.
			assertEquals(List.of(), SvdLaunchConfigurations.getDefaultSvdSources(configuration("DEMO3_m0")).getSources());
		} finally {
			// Stopped in the reverse order of starting.
			launches.stop(null);
			hardware.stop(null);
		}
	}

	@Test
	public void aDeviceWhoseRegisterFileDeclaresPeripheralRegistersIsOffered() throws Exception {
		HardwareRegistryCoreActivator hardware = startHardware();
		try {
			List<Object> tree = List.of(DeviceDescriptors.getDeviceDescriptor("DEMO3"),
					DeviceDescriptors.getDeviceDescriptor("DEMO4"), DeviceDescriptors.getDeviceDescriptor("DEMO5"));
			// Filters with the GDB hardware launch type id; the viewer and the parent element are
			// passed as null.
			Object[] offered = new SvdViewerFilterByExistence("org.eclipse.cdt.debug.gdbjtag.launchConfigurationType")
					.filter(null, (Object) null, tree.toArray());
			// DEMO4 is dropped because no SVD file exists for its only core; DEMO3 and DEMO5, at
			// indices 0 and 2, remain in their original order.
			assertEquals(List.of(tree.get(0), tree.get(2)), List.of(offered));
		} finally {
			hardware.stop(null);
		}
	}

	@Test
	public void theRegisterFileOfThePickedCoreIsStored() throws Exception {
		HardwareRegistryCoreActivator hardware = startHardware();
		try {
			List<Object> tree = new ArrayList<>();
			// Only the demo.svd family is added, so the tree holds that family first and then the
			// two devices.
			FamilyDescriptors.getFamilyDescriptors().stream().filter(f -> f.getId().equals("demo.svd")).forEach(tree::add);
			tree.add(DeviceDescriptors.getDeviceDescriptor("DEMO3"));
			tree.add(DeviceDescriptors.getDeviceDescriptor("DEMO4"));
			// the GDB hardware configuration's debugger serves both devices; only DEMO3 has a register file
			Object[] offered = new SvdViewerFilterByExistence("org.eclipse.cdt.debug.gdbjtag.launchConfigurationType")
					.filter(null, (Object) null, tree.toArray());
			// The family and DEMO3, the first two elements, are kept; DEMO4, the last, is filtered
			// out.
			assertEquals(tree.subList(0, 2), List.of(offered));

			Map<String, Object> attributes = new HashMap<>();
			// setAttribute stores into the map, and getAttribute returns the stored value or the
			// default passed as its second argument, so any read before a write gets the default.
			ILaunchConfigurationWorkingCopy configuration = (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(
					getClass().getClassLoader(), new Class<?>[] { ILaunchConfigurationWorkingCopy.class },
					(proxy, method, args) -> switch (method.getName()) {
						case "setAttribute" -> attributes.put((String) args[0], args[1]);
						case "getAttribute" -> attributes.getOrDefault(args[0], args[1]);
						default -> null;
					});
			// Nothing is stored yet, so these params start from the defaults getAttribute returns.
			SvdLaunchParams params = new SvdLaunchParams(configuration);
			params.setUseDefault(false);
			// Path of the SVD descriptor for the picked core, DEMO3 with demo.cm7; get() throws if
			// the registry has none.
			params.setSvdPath(SvdDescriptors.getSvdDescriptorsByDeviceIdCoreIds("DEMO3", "demo.cm7").get().getSvdPath());
			params.apply(configuration);
			// A second SvdLaunchParams reads from the same map, so the assertions check what apply
			// stored, not the fields of the first object.
			SvdLaunchParams stored = new SvdLaunchParams(configuration);
			assertFalse(stored.isUseDefault());
			assertEquals("/svd/DEMO3.svd", stored.getSvdPath());
		} finally {
			hardware.stop(null);
		}
	}
}
