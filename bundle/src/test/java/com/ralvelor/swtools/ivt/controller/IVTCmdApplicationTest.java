/*
 * Before any test runs, loadDemoModel puts a Mcu built from DEMO1's IVT XML into the IVTController
 * singleton and updates its configuration. The two command tests clear the controller's image
 * first so the run has to build it again. The validation test swaps in an empty MCU and restores
 * the DEMO1 one in a finally block, so later tests still see it. The other tests build new
 * IVTImage objects; these read the stored IVT tool from the shared configuration, which the
 * storage test replaces and then restores.
 */
package com.ralvelor.swtools.ivt.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.ivt.IVTCmdApplication;
import com.ralvelor.swtools.ivt.mcu.EmptyMcu;
import com.ralvelor.swtools.ivt.mcu.IMcu;
import com.ralvelor.swtools.ivt.mcu.Mcu;
import com.ralvelor.swtools.ivt.mcu.McuFactory;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemoryLayout;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.ConfigStructSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.ivt.model.setting.ImageStructConfig;
import com.ralvelor.swtools.ivt.model.setting.IntegerSetting;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageTools;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;

import java.io.File;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.simpleframework.xml.core.Persister;

/**
 * Runs IVT's command application, as the tools' command line runs a tool's section, on the sample
 * processor DEMO1's IVT model, read by McuFactory as the tool reads it: with no view it makes the
 * image itself, and -ExportBin writes it. Then the reserved ranges a pointer's start address
 * refers to, a config struct's image in its byte order, and a pointer image that cannot be made.
 */
public class IVTCmdApplicationTest {

	/**
	 * A fresh folder for each test, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs once per class, so every test shares the controller state set here.
	 */
	@BeforeClass
	public static void loadDemoModel() {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		IVTConfiguration config = McuFactory
				.getIvtConfiguration("../sample_data/offline_data/processors/DEMO1/ksdk2_0/ivt/DEMO1.xml"); //$NON-NLS-1$
		assertNotNull(config);
		IVTController controller = IVTController.getInstance();
		controller.mcu = new Mcu(SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig()
				.getMcuIdentification(), null, new ArrayList<>(), config);
		// Must follow the assignment of mcu, so the update works on the DEMO1 configuration just
		// loaded.
		controller.updateIvtConfig();
	}

	@Test
	public void exportBinWritesTheImageOfTheConfiguration() throws Exception {
		// With no image set, the command run has to build it from the configuration.
		IVTController.getInstance().setIVTImage(null);
		File bin = new File(tmp.getRoot(), "ivt.bin"); //$NON-NLS-1$
		CmdSection section = new CmdSection();
		// A null value list marks an option that takes no arguments; the keys are the option
		// names.
		section.cmdMap.put("-ValidateConfiguration", null); //$NON-NLS-1$
		section.cmdMap.put("-ExportBin", List.of(bin.getPath())); //$NON-NLS-1$

		assertTrue(new IVTCmdApplication().run(section));

		// assertArrayEquals also compares lengths, so the file must be exactly 64 bytes: the 24
		// bytes listed, then zeros.
		byte[] expected = new byte[64];
		byte[] filled = { (byte) 0xD1, 0x00, 0x40, 0x60, 0, 0, 0, 0, 0x00, 0x20, 0x00, 0x00, 0x00, 0x60, 0x00, 0x00,
				0x00, (byte) 0xA0, 0x00, 0x00, 0x00, (byte) 0xB0, 0x00, 0x00 };
		System.arraycopy(filled, 0, expected, 0, filled.length);
		assertArrayEquals(expected, Files.readAllBytes(bin.toPath()));
	}

	@Test
	public void validationFailsWithoutAProcessorTheToolSupports() {
		IVTController controller = IVTController.getInstance();
		// Kept so the finally block can put the DEMO1 model back for the tests after this one.
		IMcu mcu = controller.mcu;
		controller.setIVTImage(null);
		controller.mcu = new EmptyMcu(""); //$NON-NLS-1$
		CmdSection section = new CmdSection();
		section.cmdMap.put("-ValidateConfiguration", null); //$NON-NLS-1$
		try {
			assertFalse(new IVTCmdApplication().run(section));
		} finally {
			controller.mcu = mcu;
		}
	}

	@Test
	public void startAddressIsReservedInAnyOfItsReservedRanges() {
		// Index 3 is the fourth pointer. One matching range is enough: 0x100 falls in the first
		// range, 0x1100 in the last, and 0x3000 in neither.
		IVTPointer bootData = new IVTImage().getPointersList().get(3);
		// boot_rom is the first of the pointer's two reserved ranges, ivt_area the last
		assertTrue(IVTUtils.isPointerAddressReserved(bootData, 0x100));
		assertTrue(IVTUtils.isPointerAddressReserved(bootData, 0x1100));
		assertFalse(IVTUtils.isPointerAddressReserved(bootData, 0x3000));
	}

	@Test
	public void memoryLayoutHasEmptySegmentsOnlyForRealGaps() {
		// Segments are listed in address order, and an empty segment is added only where one image
		// ends before the next starts.
		List<MemorySegment> segments = new MemoryLayout(new IVTImage()).getMemorySegments();
		// the application image ends where the backup image starts, which ends where the DCD
		// starts; the DCD ends 0xC00 bytes before the boot data
		assertEquals("Backup application image", segments.get(1).getName()); //$NON-NLS-1$
		assertEquals("Device configuration data", segments.get(2).getName()); //$NON-NLS-1$
		// The gap starts at 0xA400 and is 0xC00 long, so boot data begins at 0xA400 + 0xC00 =
		// 0xB000.
		assertEquals(0xA400, segments.get(3).getStartAddress());
		assertEquals(0xC00, segments.get(3).getSizeProperty().get());
		assertEquals("Boot data", segments.get(4).getName()); //$NON-NLS-1$
	}

	@Test
	public void storedPointersAreReplacedWhenTheirCountDiffersFromTheTable() {
		StorageTools tools = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools();
		StorageIVTTool stored = tools.getIVTTool();
		StorageIVTTool tool = new StorageIVTTool();
		StorageIVTRecords records = new StorageIVTRecords();
		records.getIvtPointers().add(new StorageIVTPointer());
		tool.setIvtRecords(records);
		// The stored tool is shared, so the original is kept and set back in the finally block.
		tools.setIVTTool(tool);
		try {
			new IVTImage();
			// The records object checked here is the one the tool holds, so the count of 4 shows
			// the replacement was made in the stored records.
			assertEquals(4, records.getIvtPointers().size());
		} finally {
			tools.setIVTTool(stored);
		}
	}

	@Test
	public void configStructImageIsInItsByteOrder() throws Exception {
		// A group holding one 4-byte word, made of one 4-byte integer at offset 0.
		CustomComponents components = new Persister().read(CustomComponents.class,
				"<components><struct id='group'><struct id='word' offset='0' size='4 bytes'>" //$NON-NLS-1$
						+ "<integer id='value' offset='0' size='4 bytes'/></struct></struct></components>"); //$NON-NLS-1$
		components.getStructSettingsList().get(0).getStructSettingList().get(0).getIntegerSettingList().get(0)
				.setValueToWrite(0x11223344L);

		// "le" sets little-endian order for the 4-byte struct at offset 0.
		ConfigStructSetting config = new ConfigStructSetting("config", "", null, "0", "4 bytes", new ImageHeader(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				null, null, components, "", "le", null, null); //$NON-NLS-1$ //$NON-NLS-2$

		// 0x11223344 written little-endian gives 44 33 22 11, and comparing the whole backing
		// array also checks that the buffer is 4 bytes long.
		assertArrayEquals(new byte[] { 0x44, 0x33, 0x22, 0x11 }, config.getImageSegment().getBufferToWrite().array());
	}

	@Test
	public void pointerImageWithCodeLongerThanItsCodeLengthIsNotMade() throws Exception {
		ImageStructConfig struct = new Persister().read(ImageStructConfig.class, "<struct_image id='app'>" //$NON-NLS-1$
				+ "<header offset='0' size='4 bytes'><tag size='1 byte' value='D1h' offset='0'/>" //$NON-NLS-1$
				+ "<img_length size='2 bytes' value='4' offset='1'/><version size='1 byte' value='60h' offset='3'/></header>" //$NON-NLS-1$
				+ "<components><struct id='boot' offset='4' size='4 bytes'><integer id='code_length' offset='0' size='4 bytes'/></struct>" //$NON-NLS-1$
				+ "<struct id='code'><input id='binary_code' offset='8'/></struct></components></struct_image>"); //$NON-NLS-1$
		// The first pointer of a new IVTImage is the pointer the image belongs to.
		PointerImage image = new PointerImage(struct, new IVTImage().getPointersList().get(0));
		IntegerSetting codeLength = image.getCodeLengthSetting();
		codeLength.setValueToWrite(8);
		image.setBinaryCodeBuffer(ByteBuffer.wrap(new byte[8]));
		// 8 bytes of code at offset 8 gives 8 + 8 = 16 bytes.
		assertEquals(16, image.getBinary().length);

		// the code length is shortened after 8 bytes of code were loaded
		codeLength.setValueToWrite(4);
		try {
			image.getBinary();
			// Reached only if getBinary returns instead of throwing.
			fail("an image without its code was made"); //$NON-NLS-1$
		} catch (BufferOverflowException expected) {
			// the image is not made
		}
	}
}
