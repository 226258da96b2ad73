/*
 * Builds a configuration in memory with clocks and pins tool storage, writes it as a .mex file
 * through SharedConfigurationFactory, reads it into a fresh configuration and compares the storage
 * objects with equals. The helper configurationWithClocksAndPins is the common fixture, and each
 * test calls it anew, so no configuration state passes between tests. The QuadSPI test adds a
 * third tool before saving. The last two tests cover a clone, where clearing the copy leaves the
 * original's two tools in place, and a truncated file, whose load throws while the target
 * configuration keeps its clocks and MCU.
 */
package com.ralvelor.swtools.provider.configuration.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.kex.selector.IMcuSelectionWritable;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksIdValue;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksSource;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageRoutedPin;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRecords;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPITool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saves a whole configuration (.mex) with clocks and pins (and QuadSPI) tool storage through
 * {@link SharedConfigurationFactory}, the way the save and open handlers do, and loads it back.
 */
public class StorageSerializationTest {

	/**
	 * Gives each test a fresh folder that is deleted afterwards, so the .mex files written by one
	 * test are not seen by another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void noPerformanceLog() {
		// given on the command line, the property is read before the (absent) Eclipse preferences
		System.setProperty("com.swtools.measure.performance.log", "");
	}

	/**
	 * The cast requires the common config to be writable; the MCU, package and SDK set here are
	 * checked again after loading.
	 */
	private static ISharedConfiguration configurationWithClocksAndPins() {
		ISharedConfiguration config = SharedConfigurationFactory.createSharedConfiguration();
		IMcuSelectionWritable common = (IMcuSelectionWritable) config.getCommonConfig();
		common.setMcu("MCU_A");
		common.setPackage("MCU_A_LQFP64");
		common.setSdkVersion("ksdk2_0");

		StorageClocksConfiguration clockConfig = new StorageClocksConfiguration();
		clockConfig.setName("BOARD_BootClockRUN");
		// Wrapped in an ArrayList so the options list is mutable, unlike the List.of lists used
		// for sources and settings.
		clockConfig.setOptions(new ArrayList<>(List.of(new StorageValue("coreID", "core0"))));
		StorageClocksSource source = new StorageClocksSource();
		source.setId("OSC.OSC.outFreq");
		source.setValue("8 MHz");
		source.setEnabled(true);
		StorageClocksIdValue setting = new StorageClocksIdValue();
		setting.setId("SCG.DIVCORE.scale");
		setting.setValue("2");
		// The lock flag is part of the clock storage that must compare equal after loading.
		setting.setLocked(true);
		clockConfig.setSources(List.of(source));
		clockConfig.setSettings(List.of(setting));
		StorageClocksTool clocks = new StorageClocksTool();
		clocks.setConfigurations(List.of(clockConfig));

		StoragePinsFunction function = new StoragePinsFunction("BOARD_InitPins");
		function.setPinsList(new ArrayList<>(List.of(new StorageRoutedPin("UART0", "TX", "12", "PTB17/UART0_TX"))));
		StoragePinsTool pins = new StoragePinsTool();
		pins.setFunctions(List.of(function));
		StorageExpansionHeader header = new StorageExpansionHeader("arduino_uno", "Arduino header");
		header.setConnectors(List.of(new StorageConnector("J1", "Digital")));
		// Stored as a Boolean; after loading it must come back as Boolean.TRUE, not as the text
		// "true".
		header.getOptionsMap().put("connectionsAndLabelsLocked", Boolean.TRUE);
		pins.getPinsProfile().setExpansionHeaders(List.of(header));
		// The pins tool is saved disabled, so its enabled state is part of what the pins equality
		// check covers.
		pins.setEnabled(false);

		// After these two calls the tools list holds exactly clocks and pins, which later tests
		// rely on when they count two tools.
		config.getTools().setTool(clocks);
		config.getTools().setTool(pins);
		return config;
	}

	@Test
	public void mexFileWithClocksAndPinsLoadsBackEqual() throws Exception {
		ISharedConfiguration saved = configurationWithClocksAndPins();
		// The name ends in the configuration file extension, as a saved .mex file does.
		File mex = tmp.newFile("board" + SharedConfigurationFactory.MEX_EXT);
		// The stream is closed by try-with-resources before the file is read back, so all written
		// bytes are on disk.
		try (OutputStream out = new FileOutputStream(mex)) {
			SharedConfigurationFactory.saveSharedConfigurationToXml(saved, out);
		}

		// as the open handler does: load into the configuration already shown
		ISharedConfiguration opened = SharedConfigurationFactory.createSharedConfiguration();
		try (InputStream in = new FileInputStream(mex)) {
			SharedConfigurationFactory.loadSharedConfigurationFromXml(opened, in);
		}

		StorageTools tools = opened.getTools();
		assertEquals(saved.getTools().getClock(), tools.getClock());
		assertEquals(saved.getTools().getPins(), tools.getPins());
		assertEquals(Boolean.TRUE, tools.getPins().getPinsProfile().getExpansionHeaders().get(0).getOptionsMap()
				.get("connectionsAndLabelsLocked"));
		assertNotNull(tools.getPins().findFunctionByName("BOARD_InitPins"));
		// No peripherals tool was set, so none must appear after loading.
		assertNull(tools.getPeripherals());
		// Exactly the clocks and pins tools, with nothing added by loading.
		assertEquals(2, tools.getTools().size());
		assertEquals("MCU_A", opened.getCommonConfig().getMcu());
		assertEquals("MCU_A_LQFP64", opened.getCommonConfig().getPackage());
		// The UUID and version number are also written out and restored.
		assertEquals(saved.getUUID(), opened.getUUID());
		assertEquals(saved.getVersionDecimal(), opened.getVersionDecimal());
	}

	@Test
	public void mexFileWithQuadSPIGeneralSettingsLoadsBackEqual() throws Exception {
		// QuadSPI records with a general settings struct, as the QuadSPI controller stores them
		ISharedConfiguration saved = configurationWithClocksAndPins();
		StorageBootStructSetting struct = new StorageBootStructSetting("quadspi_general");
		StorageBootScalarSetting scalar = new StorageBootScalarSetting("dqs_loopback");
		scalar.setValue("1");
		struct.getScalarSettings().add(scalar);
		StorageQuadSPIRecords records = new StorageQuadSPIRecords();
		// The struct goes into the general settings of the records, so the round trip includes a
		// nested scalar inside a struct.
		records.getGeneralSettings().getStructSettings().add(struct);
		StorageQuadSPITool quadspi = new StorageQuadSPITool();
		quadspi.setQuadSPIRecords(records);
		saved.getTools().setTool(quadspi);
		File mex = tmp.newFile("qspi" + SharedConfigurationFactory.MEX_EXT);
		try (OutputStream out = new FileOutputStream(mex)) {
			SharedConfigurationFactory.saveSharedConfigurationToXml(saved, out);
		}

		ISharedConfiguration opened = SharedConfigurationFactory.createSharedConfiguration();
		try (InputStream in = new FileInputStream(mex)) {
			SharedConfigurationFactory.loadSharedConfigurationFromXml(opened, in);
		}
		// Equality of the whole QuadSPI tool, including the general settings struct and its
		// dqs_loopback value "1".
		assertEquals(saved.getTools().getQuadSPITool(), opened.getTools().getQuadSPITool());
	}

	@Test
	public void cloneIsIndependentOfTheOriginal() throws Exception {
		ISharedConfiguration original = configurationWithClocksAndPins();
		ISharedConfiguration copy = SharedConfigurationFactory.cloneSharedConfig(original);
		assertNotNull(copy);
		assertEquals(original.getTools().getClock(), copy.getTools().getClock());

		// Clears only the copy; the original must still hold both tools, which shows the copy does
		// not share the tools list.
		SharedConfigurationFactory.clearStorageTools(copy, ConfigChangeReason.CLEAR_CONFIG);
		assertTrue(copy.getTools().getTools().isEmpty());
		assertEquals(2, original.getTools().getTools().size());
	}

	@Test
	public void malformedMexLeavesTheOpenConfigurationUnchanged() throws Exception {
		ISharedConfiguration opened = configurationWithClocksAndPins();
		StorageClocksTool clocksBefore = opened.getTools().getClock();
		// The common element is never closed, so the XML cannot be parsed.
		byte[] broken = "<?xml version=\"1.0\"?><configuration name=\"x\"><common>"
				.getBytes(StandardCharsets.UTF_8);
		try {
			SharedConfigurationFactory.loadSharedConfigurationFromXml(opened, new ByteArrayInputStream(broken));
			// AssertionError is an Error, not an Exception, so the catch below does not swallow it
			// when the load wrongly succeeds.
			throw new AssertionError("a truncated .mex must not load");
		} catch (Exception expected) {
			// expected
		}
		// The clocks tool after the failed load must equal the one held before, so a failed load
		// changes nothing.
		assertEquals(clocksBefore, opened.getTools().getClock());
		assertEquals("MCU_A", opened.getCommonConfig().getMcu());
	}
}
