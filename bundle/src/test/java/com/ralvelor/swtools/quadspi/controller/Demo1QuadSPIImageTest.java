package com.ralvelor.swtools.quadspi.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.testing.SampleProcessors;
import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.bootimage.settings.ArraySetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.svd.utils.ContentProvider;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPITool;
import com.ralvelor.swtools.quadspi.QuadSPICmdApplication;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.mcu.McuFactory;
import com.ralvelor.swtools.quadspi.mcu.QuadSPIMcu;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIConfiguration;
import com.ralvelor.swtools.quadspi.xml.settings.RegisterSetting;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * QuadSPI on the sample processor DEMO1: its QuadSPI model (configuration and the controller
 * registers of DEMO1's register file, assembled as McuFactory assembles them) in use by the QuadSPI
 * controller for a DEMO1 configuration, a register and a read sequence edited as the view edits
 * them, and the image the tool exports; its command line's result after a failed import.
 */
public class Demo1QuadSPIImageTest {

	private static final String DATA = "../sample_data/offline_data/processors/DEMO1/ksdk2_0/"; //$NON-NLS-1$

	/** DEMO1's QuadSPI model, assembled as McuFactory assembles it, in use by the controller. */
	private static void useDemo1Model(QuadSPIController controller, ISharedConfiguration shared, CommonConfigImpl common)
			throws Exception {
		QuadSPIConfiguration config = McuFactory.getQuadSPIConfiguration(DATA + "quadspi/DEMO1_qspi.xml"); //$NON-NLS-1$
		assertNotNull(config);
		ContentProvider.getInstance().parseDocument(DATA + "svd/DEMO1_svd.xml", "DEMO1", "qspi-test"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Map<String, RegisterInfo> qspi = ContentProvider.getInstance().getPeripheralsList()
				.get(config.getQuadSPIComponents().getRegistersTable().getPeripheralName()).getRegisters();
		List<RegisterDataBinder> registers = new ArrayList<>();
		for (RegisterSetting setting : config.getQuadSPIComponents().getRegistersTable().getRegistersList()) {
			registers.add(new RegisterDataBinder(QuadSPIUtils.createRegisterDataModel(setting, qspi.get(setting.getName()))));
		}
		// the processor in use is kept when the configuration opened names the same one
		controller.setMcu(new QuadSPIMcu(common.getMcuIdentification(), new ArrayList<>(), null, config, registers));
		controller.reloadFromSharedConfig(shared);
	}

	@Test
	public void editedRegisterAndSequenceAreInTheImage() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty(SWToolsProperties.VERIFICATION_FLAG, "false"); //$NON-NLS-1$
		QuadSPIController controller = QuadSPIController.getInstance();
		ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// a DEMO1 configuration: the processor named in its common settings
		CommonConfigImpl common = (CommonConfigImpl) shared.getCommonConfig();
		String[] previous = { common.getMcu(), common.getPackage(), common.getSdkVersion() };
		common.setMcu("DEMO1"); //$NON-NLS-1$
		common.setPackage("DEMO1_LQFP16"); //$NON-NLS-1$
		common.setSdkVersion("ksdk2_0"); //$NON-NLS-1$
		try {
			useDemo1Model(controller, shared, common);
			QuadSPIImage image = controller.getQuadSPIImage();
			assertNotNull(image);

			RegisterDataBinder smpr = image.getAllQuadSpiRegisters().stream().filter(r -> "SMPR".equals(r.getName())) //$NON-NLS-1$
					.findFirst().get();
			smpr.setValue(smpr.getValue(), "0x00000060"); // FSDLY and FSPHS //$NON-NLS-1$
			// a command instruction with operand 6Bh, added as the sequence table's add button does
			ArraySetting lut = image.getSequencesList().get(0).getStructSetting().getArraySettingList().get(0);
			ArrayDataBinder instruction = BootUtils.createNewArrayDataBinder(0, lut);
			EnumSetting opcode = instruction.getEnumSettingById("opcode"); //$NON-NLS-1$
			opcode.setValueToWrite(opcode.getItemByLabel(opcode.getCurrentSelection()).getItemValue()); // as its combo box shows it
			instruction.getIntegerSettingById("operand").setValueToWrite(0x6B); //$NON-NLS-1$
			lut.getTableData().add(instruction);

			byte[] binary = image.getBinary();
			assertArrayEquals(new byte[] { 0x51, 0x53, 0x50, 0x49 }, Arrays.copyOfRange(binary, 0, 4)); // header "QSPI"
			assertArrayEquals(new byte[] { 0, 0, 0, 0x60 }, Arrays.copyOfRange(binary, 16, 20)); // SMPR
			assertArrayEquals(new byte[] { 0x04, 0x6B }, Arrays.copyOfRange(binary, 24, 26)); // command, 1 pad, 6Bh
		} finally {
			common.setMcu(previous[0]);
			common.setPackage(previous[1]);
			common.setSdkVersion(previous[2]);
		}
	}

	@Test
	public void failedImportFailsTheRunThatExportsAfterIt() throws Throwable {
		EquinoxPlatform.run(Demo1QuadSPIImageTest.class, "importThenExport"); //$NON-NLS-1$
	}

	static void importThenExport() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// the processors' data, where the binary export's code generation finds its script
		SampleProcessors.register();
		QuadSPIController controller = QuadSPIController.getInstance();
		ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
		CommonConfigImpl common = (CommonConfigImpl) shared.getCommonConfig();
		String[] previous = { common.getMcu(), common.getPackage(), common.getSdkVersion() };
		StorageQuadSPITool previousTool = shared.getTools().getQuadSPITool();
		common.setMcu("DEMO1"); //$NON-NLS-1$
		common.setPackage("DEMO1_LQFP16"); //$NON-NLS-1$
		common.setSdkVersion("ksdk2_0"); //$NON-NLS-1$
		// no QuadSPI settings yet, as in a new DEMO1 configuration: the tool is enabled
		shared.getTools().setQuadSPITool(null);
		try {
			useDemo1Model(controller, shared, common);
			// -ImportBin of a file that is not there, then -ExportBin into a folder
			File dir = Files.createTempDirectory("qspi").toFile(); //$NON-NLS-1$
			CmdSection section = new CmdSection();
			section.cmdMap.put("-ImportBin", List.of(new File(dir, "missing.bin").getPath())); //$NON-NLS-1$ //$NON-NLS-2$
			section.cmdMap.put("-ExportBin", List.of(dir.getPath())); //$NON-NLS-1$

			assertFalse(new QuadSPICmdApplication().run(section));
			assertTrue(new File(dir, "quadspiBinaryImage").isFile()); // the export ran //$NON-NLS-1$
		} finally {
			shared.getTools().setQuadSPITool(previousTool);
			common.setMcu(previous[0]);
			common.setPackage(previous[1]);
			common.setSdkVersion(previous[2]);
			SampleProcessors.clear();
		}
	}

}
