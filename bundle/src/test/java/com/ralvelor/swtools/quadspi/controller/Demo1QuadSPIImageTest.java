package com.ralvelor.swtools.quadspi.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.bootimage.settings.ArraySetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.svd.utils.ContentProvider;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.mcu.McuFactory;
import com.ralvelor.swtools.quadspi.mcu.QuadSPIMcu;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIConfiguration;
import com.ralvelor.swtools.quadspi.xml.settings.RegisterSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * QuadSPI on the sample processor DEMO1: its QuadSPI model (configuration and the controller
 * registers of DEMO1's register file, assembled as McuFactory assembles them) in use by the QuadSPI
 * controller for a DEMO1 configuration, a register and a read sequence edited as the view edits
 * them, and the image the tool exports.
 */
public class Demo1QuadSPIImageTest {

	private static final String DATA = "../sample_data/offline_data/processors/DEMO1/ksdk2_0/"; //$NON-NLS-1$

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
}
