/*
 * Contributes one plugin XML that places a processor in the cross-core hardware extension and adds
 * entries to each of the registry's own points. The test then starts HardwareRegistryCoreActivator
 * over the ten registry implementations and queries the static descriptor lookups. Entries from
 * both sources meet on shared ids: DEMO1 as processor id and deviceId, demo.m as core kind and
 * coreId, and c0 as cluster. The activator is stopped in finally.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.BoardDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.FlashDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.HardwareCompatibilityDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.HardwareToolsDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.OperationModeDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.SimulatorDescriptors;
import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Starts the hardware registry plug-in over the ten registries, with the DEMO1 processor in the
 * cross-core hardware data that plugin.xml's contributors read and in the registry's own extension
 * points, and looks the processor up the way the wizards and launches do.
 */
public class HardwareRegistriesTest {

	/**
	 * The prefix of the registry's own extension point ids. Each point name, such as devices or
	 * boards, is appended to it.
	 */
	private static final String NS = "com.ralvelor.s32ds.cle.runtime.hardware.registry.core.";

	/**
	 * The links are as follows. Processor DEMO1 is in family demo and has core DEMO1_M0 of kind
	 * demo.m. The devices point adds DEMO1_M1 in cluster c0. Board demo.evb holds DEMO1. Flash
	 * demo.flash uses protocol demo.swd and has an algorithm for DEMO1. Mode lockstep pairs
	 * DEMO1_M0 with DEMO1_M1. For component sdk, DEMO0 maps to DEMO1.
	 */
	private static final String DEMO1 = "<plugin>"
			+ "<extension point='com.elnerix.s32ds.cross.core.Hardware'><hardware>"
			+ "<families><family id='demo' name='DEMO'/></families>"
			+ "<coreKinds><coreKind id='demo.m' name='Demo M core'/></coreKinds>"
			+ "<processors><processor id='DEMO1' name='DEMO1 processor' familyId='demo'>"
			+ "<cores><core id='DEMO1_M0' name='M0' coreTypeId='demo.m'/></cores></processor></processors>"
			+ "</hardware></extension>"
			+ "<extension point='" + NS + "devices'><cluster id='c0' name='Cluster 0'/>"
			+ "<deviceCore id='DEMO1_M1' name='M1' deviceId='DEMO1' coreId='demo.m' clusterId='c0'/></extension>"
			+ "<extension point='" + NS + "boards'><board id='demo.evb' name='DEMO1 board'/>"
			+ "<boardDevice boardId='demo.evb' deviceId='DEMO1'/></extension>"
			+ "<extension point='" + NS + "flashes'><flash id='demo.flash' name='Demo flash'/>"
			+ "<flashProtocol flashId='demo.flash' protocolId='demo.swd'/>"
			+ "<flashAlgorithm id='demo.algo' flashId='demo.flash' deviceId='DEMO1'/></extension>"
			+ "<extension point='" + NS + "protocols'><protocol id='demo.swd' name='Demo SWD'/></extension>"
			+ "<extension point='" + NS + "hardwareTools'><hardwareTools id='DEMO1' name='Demo tools'/></extension>"
			+ "<extension point='" + NS + "simulator'><simulator id='demo.sim' name='Demo simulator'/></extension>"
			+ "<extension point='" + NS + "operationModes'><deviceOperationMode device='DEMO1'>"
			+ "<operationMode id='lockstep' name='Lockstep' cluster='c0'><pairDeviceCores primary='DEMO1_M0' secondary='DEMO1_M1'/>"
			+ "</operationMode></deviceOperationMode></extension>"
			+ "<extension point='" + NS + "hardwareCompatibility'><components component='sdk'>"
			+ "<compatibleHardware source='DEMO0' target='DEMO1'/></components></extension>"
			+ "</plugin>";

	/**
	 * Names are kept in list order, so these assertions check ordering as well as content.
	 */
	private static List<String> names(List<? extends EntityDescriptor> descriptors) {
		return descriptors.stream().map(EntityDescriptor::getName).collect(Collectors.toList());
	}

	@Test
	public void registriesHoldTheProcessorTheContributorsAndExtensionsAdd() throws Exception {
		HeadlessPlatform.contribute(DEMO1);
		HardwareRegistryCoreActivator activator = new HardwareRegistryCoreActivator();
		activator.start(HeadlessPlatform.context(new BoardRegistryImplementation(), new CoreRegistryImplementation(),
				new DeviceRegistryImplementation(), new FamilyRegistryImplementation(), new FlashRegistryImplementation(),
				new ProtocolRegistryImplementation(), new HardwareToolsRegistryImplementation(),
				new SimulatorRegistryImplementation(), new OperationModeRegistryImplementation(),
				new HardwareCompatibilityRegistryImplementation()));
		try {
			// devices, cores and families from 031's contributors, after the device core of the devices point
			assertEquals("DEMO1 processor", DeviceDescriptors.getDeviceDescriptor("DEMO1").getName());
			// There are two cores, one from each source, with M1 listed first.
			assertEquals(List.of("M1", "M0"), names(DeviceDescriptors.getDeviceCoreDescriptors("DEMO1")));
			// Both cores refer to demo.m, yet the test expects a single core kind entry.
			assertEquals(List.of("Demo M core"), names(DeviceDescriptors.getCoreDescriptors("DEMO1")));
			assertEquals(List.of("DEMO"), names(DeviceDescriptors.getFamilyDescriptors("DEMO1")));
			// This lookup goes by cluster name, "Cluster 0", not by id c0. Only M1 belongs to a
			// cluster.
			assertEquals(List.of("M1"), names(DeviceDescriptors.getDeviceCoreDescriptorsByClusterName("DEMO1", "Cluster 0")));
			// boards, flashes and their protocols, tools, simulators
			assertEquals(List.of("DEMO1 processor"), names(BoardDescriptors.getDeviceDescriptors("demo.evb")));
			// The flash's only link to DEMO1 is its algorithm's deviceId.
			assertEquals(List.of("Demo flash"), names(DeviceDescriptors.getFlashDescriptorsByDeviceId("DEMO1")));
			// The protocol comes from the flashProtocol entry for demo.flash.
			assertEquals(List.of("Demo SWD"), names(FlashDescriptors.getProtocolDescriptors("demo.flash")));
			// The tools entry's id equals the device id, which is what this lookup takes.
			assertEquals("Demo tools", HardwareToolsDescriptors.getHardwareToolsDeviceDescriptor("DEMO1").getName());
			assertEquals("Demo simulator", SimulatorDescriptors.getSimulatorDescriptor("demo.sim").getName());
			// operation modes and hardware compatibility
			assertTrue(OperationModeDescriptors.getOperationModeDescriptor("DEMO1", "DEMO1_M0").isPresent());
			// Source DEMO0 has an sdk entry and maps to its target, DEMO1.
			assertEquals("DEMO1", HardwareCompatibilityDescriptors.computeCompatibleHardwareByComponent("sdk", "DEMO0"));
			// DEMO2 has no entry, and the test expects it back unchanged.
			assertEquals("DEMO2", HardwareCompatibilityDescriptors.computeCompatibleHardwareByComponent("sdk", "DEMO2"));
		} finally {
			// The activator is stopped without a context.
			activator.stop(null);
		}
	}
}
