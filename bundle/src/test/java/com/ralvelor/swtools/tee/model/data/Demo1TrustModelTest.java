package com.ralvelor.swtools.tee.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.IdauChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessTemplate;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionText;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.RwxAccessRule;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.buses.Field;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads the TEE data of the sample processor DEMO1 (sample_data) as the TEE tool's MCU factory
 * does: its memory map and its RDC trust model with two domains and a memory region checker; and
 * small trust model files with text options and bus transaction fields, loaded the same way; and
 * regions of named address spaces merged as the memory map view merges the areas' regions.
 */
public class Demo1TrustModelTest {

	private static final File SECURITY = new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0/security");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A trust model file of the given content, loaded as McuFactory loads DEMO1's. */
	private TrustModel loadModel(String content) throws Exception {
		File file = tmp.newFile("tee_model.xml");
		Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<trust_model security_type=\"RDC\" peripheral=\"RDC\">" + content + "</trust_model>",
				StandardCharsets.UTF_8);
		TrustModel trustModel = TrustModel.loadTrustModel(file);
		assertNotNull(trustModel);
		return trustModel;
	}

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

	@Test
	public void boundedRegionInDemo1FlashEndsAtTheFlashsLastByte() {
		MemoryMap memoryMap = MemoryMap.loadMemoryMap(new File(SECURITY, "memory_map.xml"));
		// a region of the 64 KiB flash, at offset 0xFF00 with 0x80 bytes
		RelativeMemRegionConfig region = new RelativeMemRegionConfig(AttributionUnitType.TRDC_MRC,
				memoryMap.getBaseArea(BigInteger.ZERO), null, new BigIntRegion(BigInteger.valueOf(0xFF00), BigInteger.valueOf(0xFF7F)),
				IdauChecker.NS, null);
		region.setBoundedSize(BigInteger.valueOf(0x1000));
		assertEquals(BigInteger.valueOf(0xFFFF), region.getEndAddr());
		region.setBoundedStartAddr(BigInteger.valueOf(0xFFF0));
		assertEquals(BigInteger.valueOf(0x10), region.getSize());
	}

	@Test
	public void lockedTemplateWithCodeAndDataAccessStaysLocked() {
		AccessTemplate stored = new AccessTemplate();
		stored.setId("code_data");
		List<RwxAccessRule> access = new ArrayList<>();
		for (String region : List.of("true", "false")) {
			for (String level : List.of("ns_user", "ns_priv", "s_user", "s_priv")) {
				RwxAccessRule rule = new RwxAccessRule(level);
				rule.setRegionString(region);
				access.add(rule);
			}
		}
		stored.setAccess(access);
		stored.setLock(true);
		assertTrue(TemplateConfig.createFromStorage(stored).isLocked());
	}

	@Test
	public void regionsWhoseAreasAllHaveAnAddressSpaceAreKeptWhenMerged() {
		MemoryRegionWithAddressSpace code = new MemoryRegionWithAddressSpace(BigInteger.ZERO, BigInteger.valueOf(0xFFFF), "code");
		MemoryRegionWithAddressSpace data = new MemoryRegionWithAddressSpace(BigInteger.ZERO, BigInteger.valueOf(0x3FFF), "data");
		assertEquals(2, MemoryRegionWithAddressSpace.mergeRegions(List.of(code), List.of(data)).size());
	}

	@Test
	public void eachTextOptionKeepsItsOwnDefault() throws Exception {
		TrustModel trustModel = loadModel("<global_options><group name=\"Options\">"
				+ "<text_option id=\"first\" name=\"First\" default=\"one\"/>"
				+ "<text_option id=\"second\" name=\"Second\" default=\"two\"/>"
				+ "</group></global_options>");
		assertEquals(List.of("one", "two"), trustModel.getGlobalOptionsGroups().get(0).getOptions().stream()
				.map(o -> ((GlobalOptionText) o).getDefault()).collect(Collectors.toList()));
	}

	@Test
	public void fieldReferencedAtAnOffsetKeepsOnlyTheFieldsThatFitIt() throws Exception {
		// the 4 bits at 8 take the first field (bits 0 to 4) of "user", moved to bit 8
		TrustModel trustModel = loadModel("<buses><bus id=\"AHB\"><transaction_fields>"
				+ "<transaction_field id=\"user\"><field from=\"0\" to=\"4\" type=\"axi_user\"/>"
				+ "<field from=\"4\" to=\"8\" type=\"dma_channel_id\"/></transaction_field>"
				+ "<transaction_field id=\"ctrl\"><field from=\"0\" to=\"8\" type=\"reserved\"/>"
				+ "<transaction_field_ref id=\"user\" from=\"8\" to=\"12\"/></transaction_field>"
				+ "</transaction_fields></bus></buses>");
		List<Field> fields = trustModel.findTransactionField("ctrl", "AHB").getResolvedFields();
		assertEquals(List.of("0-8 reserved", "8-12 axi_user"), fields.stream()
				.map(f -> f.getFrom() + "-" + f.getTo() + " " + f.getType().getId()).collect(Collectors.toList()));
	}
}
