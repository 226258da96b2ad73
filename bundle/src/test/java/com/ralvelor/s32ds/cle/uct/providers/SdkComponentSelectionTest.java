/*
 * Builds a Manifest in memory, wrapped by an anonymous ISDKManifest whose getInstance returns it.
 * Against it, the test runs the manifest's component and dependency queries, the project handler's
 * device lookup and the provider's core building and matching. The device and component helpers
 * append to the shared content, so the lists come back in the order the helpers were called. Only
 * getInstance carries data; the name and zip methods return fixed values.
 */
package com.ralvelor.s32ds.cle.uct.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.uct.internal.core.SDKProjectHandler;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentTypeEnum;
import com.ralvelor.s32ds.cle.uct.manifest.xml.CoreType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.CoreTypeEnum;
import com.ralvelor.s32ds.cle.uct.manifest.xml.DeviceType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.Manifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Picks the SDK components a manifest offers for the project's device, pulls in their
 * dependencies and checks a component's cores against the selected core, as the new project
 * wizard does.
 */
public class SdkComponentSelectionTest {

	/**
	 * JUnit 4 creates a new test object for each test method, so each test starts from an empty
	 * manifest.
	 */
	private final Manifest content = new Manifest();
	private final ISDKManifest manifest = new ISDKManifest() {
		@Override
		public String getManifestName() {
			return "sdk/manifest.xml";
		}

		@Override
		public String getManifestSimpleName() {
			return "manifest.xml";
		}

		@Override
		public Manifest getInstance() {
			return content;
		}

		@Override
		public boolean isZip() {
			return false;
		}
	};

	/**
	 * Builds a core without attaching it to a device; the caller decides where it goes.
	 */
	private static CoreType core(String id, CoreTypeEnum type, String role) {
		CoreType core = new CoreType();
		core.setId(id);
		core.setType(type);
		core.setRole(role);
		return core;
	}

	/**
	 * Appends the device to the manifest as a side effect.
	 */
	private DeviceType device(String id, CoreType... cores) {
		DeviceType device = new DeviceType();
		device.setId(id);
		device.getCore().addAll(Arrays.asList(cores));
		content.getDevices().add(device);
		return device;
	}

	/**
	 * Appends the component to the manifest; called with no devices, it lists none.
	 */
	private ComponentType component(String id, ComponentTypeEnum type, DeviceType... devices) {
		ComponentType component = new ComponentType();
		component.setId(id);
		component.setType(type);
		component.getDevices().addAll(Arrays.asList(devices));
		content.getComponents().add(component);
		return component;
	}

	@Test
	public void componentsForTheDeviceComeWithTheirDependencies() {
		DeviceType k144 = device("S32K144");
		DeviceType k148 = device("S32K148");
		ComponentType gpio = component("gpio", ComponentTypeEnum.DRIVER, k144);
		ComponentType uart = component("uart", ComponentTypeEnum.DRIVER, k148);
		// adc lists no devices, yet it is expected in both device queries below.
		ComponentType anyDevice = component("adc", ComponentTypeEnum.DRIVER);
		ComponentType clock = component("clock", ComponentTypeEnum.DRIVER, k144);
		// A STARTUP component, left out of the DRIVER queries.
		ComponentType startup = component("startup", ComponentTypeEnum.STARTUP);
		gpio.getDependency().add(clock);
		// clock depends on itself and startup depends back on clock and gpio, creating the cycles
		// the walk has to end.
		clock.getDependency().addAll(Arrays.asList(startup, clock));
		startup.getDependency().addAll(Arrays.asList(clock, gpio));

		assertSame(k144, SDKProjectHandler.getDevice(manifest, "S32K144"));
		// Insertion order gives gpio, adc, clock for S32K144; uart is left out because it lists
		// only S32K148.
		assertEquals(Arrays.asList(gpio, anyDevice, clock), manifest.getComponents(ComponentTypeEnum.DRIVER, k144));
		assertEquals(Arrays.asList(uart, anyDevice), manifest.getComponents(ComponentTypeEnum.DRIVER, k148));

		// transitive, each once, and cycles end the walk, also one back to gpio itself
		List<ComponentType> dependencies = new ArrayList<>();
		manifest.getDependencies(gpio, dependencies);
		// clock is reached first through gpio, then startup through clock; the cycles add nothing
		// more, giving [clock, startup].
		assertEquals(Arrays.asList(clock, startup), dependencies);
	}

	@Test
	public void componentCoresAreMatchedAgainstTheSelectedCore() {
		CoreType m7 = core("core0", CoreTypeEnum.CM_7, "boot");
		CoreType a53 = core("core1", CoreTypeEnum.CA_53, null);
		// m7 is the boot core and a53 has no role.
		device("S32G274", m7, a53);

		// a component names its cores by id only; the manifest's devices give the full core
		List<CoreType> cores = new ArrayList<>();
		SDKManifestProvider.buildCoresList(manifest,
				cores, Arrays.asList(core("core0", null, null), core("core9", CoreTypeEnum.CM_4, null)));
		// core0 is replaced by the device's full core, the very object m7; core9 is on no device
		// and is kept as given.
		assertSame(m7, cores.get(0));
		assertEquals("core9", cores.get(1).getId());

		// A core with another id but type CM_7 is accepted when the role argument is boot, the
		// role of m7.
		assertTrue(SDKManifestProvider.isCoreSupported(cores, core("other", CoreTypeEnum.CM_7, null), "boot"));
		// m7 itself is refused when the role argument is app.
		assertFalse(SDKManifestProvider.isCoreSupported(cores, m7, "app"));
		// The list holds only CM_7 and CM_4 cores, so a CA_53 core is refused.
		assertFalse(SDKManifestProvider.isCoreSupported(cores, a53, null));
		// An empty core list accepts any core.
		assertTrue(SDKManifestProvider.isCoreSupported(Collections.emptyList(), a53, null));
	}
}
