/*
 * Opens a DEMO1 configuration given as text, saves it into memory and opens the saved bytes again,
 * then reads the reopened storage model to check that the UART instance and the TEE RDC settings
 * survive both steps. The helper open creates an empty shared configuration and loads the bytes
 * into it. Each test builds its own configurations, so the only state they share is the system
 * property set once before the class. The second test only opens a configuration, checking that a
 * tool option given in the later of two TEE functional groups reaches the TEE profile.
 */
package com.ralvelor.swtools.provider.configuration.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveDomainConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdc;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcIndexedCheckerSlaveConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Opens a DEMO1 configuration (.mex) with a Peripherals UART instance and a TEE RDC configuration
 * (a master in the second domain, a flash region that this domain may read and write) as the open
 * handler does, saves it again and opens the saved text: the settings come back.
 */
public class Demo1PeripheralsTeeMexTest {

	/** The configuration: UART0 at 9600 baud, the TEE RDC settings (also the Registers view test's). */
	public static final String MEX = String.join("\n",
			"<?xml version=\"1.0\" encoding= \"UTF-8\" ?>",
			"<configuration name=\"DEMO1\" version=\"18\" xmlns=\"http://mcuxpresso.ralvelor.com/XSD/mex_configuration_18\">",
			" <common><processor>DEMO1</processor><package>DEMO1_LQFP16</package><mcu_data>ksdk2_0</mcu_data></common>",
			" <tools>",
			"  <periphs name=\"Peripherals\" enabled=\"true\">",
			"   <peripherals_profile><processor_version>0.0.0</processor_version></peripherals_profile>",
			"   <functional_groups>",
			"    <functional_group name=\"BOARD_InitPeripherals\" uuid=\"1\" called_from_default_init=\"true\" core=\"core0\">",
			"     <description></description><options/><dependencies/>",
			"     <instances>",
			"      <instance name=\"UART0\" uuid=\"2\" type=\"uart\" type_id=\"uart\" mode=\"uart_mode\" peripheral=\"UART0\" enabled=\"true\">",
			"       <config_set name=\"uart_config\"><setting name=\"baudRate\" value=\"9600\"/></config_set>",
			"      </instance>",
			"     </instances>",
			"    </functional_group>",
			"   </functional_groups>",
			"   <components/>",
			"  </periphs>",
			"  <tee name=\"TEE\" enabled=\"true\">",
			"   <tee_profile><processor_version>0.0.0</processor_version></tee_profile>",
			"   <functional_group name=\"BOARD_InitTEE\" called_from_default_init=\"true\">",
			"    <description></description><options/>",
			"    <rdc>",
			"     <ports><port id=\"PORTA\"/></ports>",
			"     <masters><master id=\"DMA0\"><domain_assignment locked=\"false\" domain_id=\"1\"/></master></masters><pdaps/>",
			"     <mrcs><mrc checker_id=\"MRC0\"><slaves>",
			"      <slave id=\"FLASH\" enabled=\"true\" locked=\"false\" index=\"0\">",
			"       <domain template=\"none\"/><domain template=\"rw\"/><base_region start=\"0\" size=\"128\"/>",
			"      </slave>",
			"     </slaves></mrc></mrcs>",
			"    </rdc>",
			"   </functional_group>",
			"  </tee>",
			" </tools>",
			"</configuration>", "");

	/**
	 * Runs once before any test of the class, so every configuration created below already sees
	 * the property.
	 */
	@BeforeClass
	public static void noPerformanceLog() {
		System.setProperty("com.swtools.measure.performance.log", "");
	}

	/**
	 * Creates the configuration first and then loads into it, because loading fills an existing
	 * configuration rather than returning one; any load exception reaches the calling test and
	 * fails it.
	 */
	private static ISharedConfiguration open(byte[] mex) throws Exception {
		ISharedConfiguration config = SharedConfigurationFactory.createSharedConfiguration();
		SharedConfigurationFactory.loadSharedConfigurationFromXml(config, new ByteArrayInputStream(mex));
		return config;
	}

	@Test
	public void uartAndRdcSettingsComeBackAfterSaveAndOpen() throws Exception {
		// The text is encoded as UTF-8 to match the encoding its XML header declares.
		ISharedConfiguration opened = open(MEX.getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// Saves into a byte buffer, so the round trip needs no file.
		SharedConfigurationFactory.saveSharedConfigurationToXml(opened, saved);
		// Every assertion below reads this reopened copy, so it checks only what the save wrote.
		ISharedConfiguration reopened = open(saved.toByteArray());

		// Each level is taken at index 0 because the configuration has exactly one functional
		// group holding exactly one instance, UART0.
		StoragePeriphsComponentInstance uart = reopened.getTools().getPeripherals().getFuncGroups().get(0).getInstances().get(0);
		assertEquals("UART0", uart.getPeripheral());
		// baudRate is the only setting of uart_config, hence index 0. The cast reaches the scalar
		// value, which comes back as the text "9600".
		assertEquals("9600", ((StoragePeriphsScalarSetting) uart.getConfig_sets().get(0).getSettings().get(0)).getValue());

		// The functional group returns its security peripheral untyped; here it is the RDC read
		// from the rdc element.
		StorageTeeRdc rdc = (StorageTeeRdc) reopened.getTools().getTeeTool().getFuncGroups().get(0).getSecurityPeripheral();
		// DMA0 has a single domain_assignment, whose domain_id="1" is read back as the int 1.
		assertEquals(1, rdc.getMasterConfigs().get(0).getDomainAssignments().get(0).getDomainId());
		// The slave is looked up by id and index, matching the FLASH slave written with index="0";
		// null would mean it was lost.
		StorageTeeRdcIndexedCheckerSlaveConfig flash = rdc.findMrcConfig("MRC0").findSlave("FLASH", 0);
		assertNotNull(flash);
		// the region checker's slave is an RDC slave: its enable and lock state are kept
		assertTrue(flash.getEnabled());
		// The lock state is kept as the text "false", while the enable state is a boolean.
		assertEquals("false", flash.getLocked());
		// The two domain templates are joined in list order, so "none,rw" also checks that their
		// order is kept.
		assertEquals("none,rw", flash.getSlaveDomains().stream().map(StorageTeeCheckerSlaveDomainConfig::getTemplateId)
				.collect(Collectors.joining(",")));
		// Compares the whole RDC model of the first open with the reopened one through equals,
		// which covers the ports and the empty pdaps as well.
		assertEquals(opened.getTools().getTeeTool().getFuncGroups().get(0).getSecurityPeripheral(), rdc);
	}

	@Test
	public void toolOptionOfALaterTeeGroupIsKeptOnOpen() throws Exception {
		// Only the second group, which is not called from default init, carries global_options;
		// the first has none, so the value can come only from the later group.
		String mex = String.join("\n",
				"<?xml version=\"1.0\" encoding= \"UTF-8\" ?>",
				"<configuration name=\"DEMO1\" version=\"18\" xmlns=\"http://mcuxpresso.ralvelor.com/XSD/mex_configuration_18\">",
				" <common><processor>DEMO1</processor><package>DEMO1_LQFP16</package><mcu_data>ksdk2_0</mcu_data></common>",
				" <tools>",
				"  <tee name=\"TEE\" enabled=\"true\">",
				"   <tee_profile><processor_version>0.0.0</processor_version></tee_profile>",
				"   <functional_group name=\"BOARD_InitTEE\" called_from_default_init=\"true\"><description></description><options/></functional_group>",
				"   <functional_group name=\"BOARD_InitTEE2\" called_from_default_init=\"false\"><description></description><options/>",
				"    <global_options><option id=\"_output_type_\" value=\"rom_preset\"/></global_options>",
				"   </functional_group>",
				"  </tee>",
				" </tools>",
				"</configuration>", "");
		ISharedConfiguration opened = open(mex.getBytes(StandardCharsets.UTF_8));

		// The profile's tool options are keyed by option id, here _output_type_.
		assertEquals("rom_preset", opened.getTools().getTeeTool().getTeeProfile().getToolOptionsMap().get("_output_type_"));
	}
}
