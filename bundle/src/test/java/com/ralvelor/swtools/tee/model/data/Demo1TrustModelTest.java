package com.ralvelor.swtools.tee.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Loads the TEE data of the sample processor DEMO1 (sample_data) as the TEE tool's MCU factory
 * does: its memory map and its RDC trust model with two domains and a memory region checker.
 */
public class Demo1TrustModelTest {

	private static final File SECURITY = new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0/security");

	@Test
	public void demo1HasTwoDomainsAndRegionCheckerOverItsMemories() {
		MemoryMap memoryMap = MemoryMap.loadMemoryMap(new File(SECURITY, "memory_map.xml"));
		TrustModel trustModel = TrustModel.loadTrustModel(new File(SECURITY, "tee_model.xml"));
		assertNotNull(memoryMap);
		assertNotNull(trustModel);
		McuFactory.filterMemoryAreas(trustModel, memoryMap);

		assertEquals(2, trustModel.getDomainCount());
		assertEquals(List.of("DEBUG", "CORE0", "DMA0"),
				trustModel.getAllMasters().stream().map(MasterBase::getId).collect(Collectors.toList()));
		AccessChecker mrc = trustModel.getAccessCheckers().get(0);
		assertEquals(CheckerType.MRC, mrc.getType());
		assertEquals(3, mrc.getTemplatesNum());
		// both memories of the map are checked by the region checker, and each has regions of its
		// own to assign to a domain: the checker makes an area's regions from the blocks that start in it
		assertEquals(List.of("FLASH", "SRAM"), trustModel.getPortAreas().filter(a -> "MRC0".equals(a.getCheckerId()))
				.map(a -> a.getId()).collect(Collectors.toList()));
		assertEquals(List.of("FLASH", "SRAM"), trustModel.getMemoryRegions(CheckerType.MRC).getMultipleRegions().stream()
				.map(r -> memoryMap.getBaseArea(r.getStartAddr()).getId()).collect(Collectors.toList()));
	}
}
