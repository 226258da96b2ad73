package com.ralvelor.swtools.dcdx.controller;

import static org.junit.Assert.assertSame;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxTool;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The DCDx controller on a configuration whose processor it cannot use (none selected): the tool
 * shows why, and a setting changed there leaves the configuration's DCDx data as they are.
 */
public class DCDxControllerTest {

	private static final String MEX = "<?xml version=\"1.0\" encoding= \"UTF-8\" ?>\n" //$NON-NLS-1$
			+ "<configuration name=\"DEMO1\" version=\"18\" xmlns=\"http://mcuxpresso.ralvelor.com/XSD/mex_configuration_18\">\n" //$NON-NLS-1$
			+ " <common><processor>DEMO1</processor><package>DEMO1_LQFP16</package><mcu_data>ksdk2_0</mcu_data></common>\n" //$NON-NLS-1$
			+ " <tools><dcdx name=\"DCDx\" enabled=\"true\">" //$NON-NLS-1$
			+ "<dcdx_profile><processor_version>0.0.0</processor_version><output_format>c_array</output_format></dcdx_profile>" //$NON-NLS-1$
			+ "<dcdx_configurations><dcdx_configuration name=\"Device_configuration\"><description></description><options/>" //$NON-NLS-1$
			+ "<command_groups><command_group name=\"Clock\" enabled=\"true\" comment=\"\" generator=\"\">" //$NON-NLS-1$
			+ "<commands class=\"java.util.ArrayList\">" //$NON-NLS-1$
			+ "<command type=\"write_write_value\" address=\"0x40064000\" value=\"0x21\" value_width=\"4 bytes\"/>" //$NON-NLS-1$
			+ "</commands></command_group></command_groups></dcdx_configuration></dcdx_configurations></dcdx></tools>\n" //$NON-NLS-1$
			+ "</configuration>\n"; //$NON-NLS-1$

	@Test
	public void changeWithoutProcessorKeepsTheStoredData() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		ClassPathRegistry.get(); // the messages' texts of the bundle's plugin.xml
		ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
		StorageDCDxTool previous = shared.getTools().getDCDxTool();
		// DCDx data in the configuration while no processor is selected
		StorageDCDxTool stored = SharedConfigurationFactory
				.loadSharedConfigurationFromXml(new ByteArrayInputStream(MEX.getBytes(StandardCharsets.UTF_8))).getTools().getDCDxTool();
		shared.getTools().setDCDxTool(stored);
		Controller controller = new Controller();
		try {
			controller.selectOutputFormat(OutputFormatType.BINARY);

			assertSame(stored, shared.getTools().getDCDxTool());
		} finally {
			controller.dispose();
			shared.getTools().setDCDxTool(previous);
		}
	}
}
