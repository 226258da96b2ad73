package com.ralvelor.swtools.dcdx.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.dcd.model.settings.CommandSettings;
import com.ralvelor.swtools.dcd.model.settings.ICommandSettings;
import com.ralvelor.swtools.dcd.model.settings.IProcessorModel;
import com.ralvelor.swtools.dcd.model.settings.ProcessorModel;
import com.ralvelor.swtools.dcdx.model.config.Profile;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.Utils;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/**
 * DCDx on the sample processor DEMO1: its DCDx model (the DCD command set, read as
 * ProcessorFactory reads it), a configuration's command opened from its .mex settings, its value
 * edited as the commands table edits it, and the DCD image exported.
 */
public class Demo1DCDxCommandTest {

	private static final String MEX = "<?xml version=\"1.0\" encoding= \"UTF-8\" ?>\n" //$NON-NLS-1$
			+ "<configuration name=\"DEMO1\" version=\"18\" xmlns=\"http://mcuxpresso.ralvelor.com/XSD/mex_configuration_18\">\n" //$NON-NLS-1$
			+ " <common><processor>DEMO1</processor><package>DEMO1_LQFP16</package><mcu_data>ksdk2_0</mcu_data></common>\n" //$NON-NLS-1$
			+ " <tools><dcdx name=\"DCDx\" enabled=\"true\">" //$NON-NLS-1$
			+ "<dcdx_profile><processor_version>0.0.0</processor_version><output_format>binary</output_format></dcdx_profile>" //$NON-NLS-1$
			+ "<dcdx_configurations><dcdx_configuration name=\"Device_configuration\"><description></description><options/>" //$NON-NLS-1$
			+ "<command_groups><command_group name=\"Clock\" enabled=\"true\" comment=\"\" generator=\"\">" //$NON-NLS-1$
			+ "<commands class=\"java.util.ArrayList\">" //$NON-NLS-1$
			+ "<command type=\"write_write_value\" address=\"0x40064000\" value=\"0x21\" value_width=\"4 bytes\"/>" //$NON-NLS-1$
			+ "</commands></command_group></command_groups></dcdx_configuration></dcdx_configurations></dcdx></tools>\n" //$NON-NLS-1$
			+ "</configuration>\n"; //$NON-NLS-1$

	@Test
	public void editedCommandIsInTheExportedImage() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		ISharedConfiguration shared = SharedConfigurationFactory
				.loadSharedConfigurationFromXml(new ByteArrayInputStream(MEX.getBytes(StandardCharsets.UTF_8)));
		ProcessorModel model = new Persister().read(ProcessorModel.class,
				new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0/dcd/DEMO1_dcd.xml")); //$NON-NLS-1$
		Profile profile = new Profile(new Demo1(shared.getCommonConfig().getMcuIdentification(), model), shared);
		profile.restoreFromStorageProfile(shared.getTools().getDCDxTool(), OutputFormatType.C_ARRAY);

		assertEquals(1, profile.getConfig().getGroups().size());
		Row write = profile.getConfig().getGroups().get(0).getRows().get(0);
		profile.getConfig().setRowValue(write, write.getValue().changeValue(Utils.parseNumberFromTextValue("0x31"))); //$NON-NLS-1$

		// header D2h with the image length and version 41h, then the write command: tag CCh, its
		// length, 4-byte width, the address of DEMO1's CLK_CTRL and the new value
		assertArrayEquals(new byte[] { (byte) 0xD2, 0x00, 0x10, 0x41, (byte) 0xCC, 0x00, 0x0C, 0x04, 0x40, 0x06, 0x40, 0x00,
				0x00, 0x00, 0x00, 0x31 }, profile.getConfig().getImageBytes());
	}

	@Test
	public void setBitsCommandHasItsActionInTheParameterByte() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		ISharedConfiguration shared = SharedConfigurationFactory.loadSharedConfigurationFromXml(
				new ByteArrayInputStream(MEX.replace("write_write_value", "write_set_bits").getBytes(StandardCharsets.UTF_8))); //$NON-NLS-1$ //$NON-NLS-2$
		ProcessorModel model = new Persister().read(ProcessorModel.class,
				new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0/dcd/DEMO1_dcd.xml")); //$NON-NLS-1$
		Profile profile = new Profile(new Demo1(shared.getCommonConfig().getMcuIdentification(), model), shared);
		profile.restoreFromStorageProfile(shared.getTools().getDCDxTool(), OutputFormatType.C_ARRAY);

		// the parameter byte: set bits (11b) at DEMO1's action offset "0x3", 4-byte width (100b) at
		// offset "0x0"
		assertArrayEquals(new byte[] { (byte) 0xD2, 0x00, 0x10, 0x41, (byte) 0xCC, 0x00, 0x0C, 0x1C, 0x40, 0x06, 0x40, 0x00,
				0x00, 0x00, 0x00, 0x21 }, profile.getConfig().getImageBytes());
	}

	/**
	 * DEMO1 for DCDx, holding what Processor holds (its model, command settings and register
	 * database); Processor itself also reads its source templates from the processor data folder,
	 * which needs the running platform.
	 */
	private static class Demo1 extends AProcessor {

		private final IProcessorModel model;
		private final ICommandSettings commands;

		Demo1(IMcuIdentification id, IProcessorModel model) {
			super(id, null, new ArrayList<>());
			this.model = model;
			this.commands = new CommandSettings(model);
		}

		@Override
		public IMcuIdentification getDescriptor() {
			return mcuIdentification;
		}

		@Override
		public IProcessorModel getProcessorModel() {
			return model;
		}

		@Override
		public IRegistersDatabaseAPI getRegistersDb() {
			return EmptyRegistersDB.INSTANCE;
		}

		@Override
		public Collection<ProcessorCore> getCores() {
			return new ArrayList<>();
		}

		@Override
		public ICommandSettings getCommandSettings() {
			return commands;
		}

		@Override
		public String getCFileTemplateContent() {
			return ""; //$NON-NLS-1$
		}

		@Override
		public String getHFileTemplateContent() {
			return ""; //$NON-NLS-1$
		}
	}
}
