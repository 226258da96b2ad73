package com.ralvelor.power.clt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralvelor.mcuxpresso.power.core.linkserver.probe.SspTargetCurrentMeasurementSource;
import com.ralvelor.mcuxpresso.power.core.linkserver.probe.SspVddMeasurementSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The power probe command line's settings file: the three sources of the DEMO1 board's circuit,
 * their modes and limits, and the sources whose settings are refused.
 */
public class SettingLoaderTest {

	private static final String SETTINGS = "../sample_data/power/demo1_power.properties";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsTheSourcesOfTheCircuit() throws Exception {
		SettingLoader settings = new SettingLoader();
		settings.loadFile(SETTINGS);

		assertEquals(SettingLoader.OperationMode.VALUE, settings.getMode(0));
		SspVddMeasurementSource vdd = (SspVddMeasurementSource) settings.getSources(0);
		assertEquals("VDD_DEMO1", vdd.getProbeConfiguration().getName());
		assertEquals("V", vdd.getProbeConfiguration().getUnits());

		assertEquals(SettingLoader.OperationMode.RANGE, settings.getMode(1));
		assertEquals(0.001, settings.getMin(1), 0);
		assertEquals(0.050, settings.getMax(1), 0);
		SspTargetCurrentMeasurementSource current = (SspTargetCurrentMeasurementSource) settings.getSources(1);
		assertEquals("A", current.getProbeConfiguration().getUnits());
		// one step of the 12-bit reading of 3.3 V over the 0.1 ohm sense resistor
		assertEquals(3.3 / 4096 / 0.1, current.getConversionFactor(), 1e-12);

		assertEquals(SettingLoader.OperationMode.OFF, settings.getMode(2));
	}

	@Test
	public void refusedSettingsLeaveTheirSourceOut() throws Exception {
		String text = new String(Files.readAllBytes(Paths.get(SETTINGS)))
				.replace("source1_r=0", "source1_r=5")
				.replace("source2_adc_mux=IN2", "source2_adc_mux=IN3");
		File file = folder.newFile("refused.properties");
		Files.write(file.toPath(), text.getBytes());

		SettingLoader settings = new SettingLoader();
		settings.loadFile(file.getPath());
		// a voltage has no sense resistor; the ADC has no third input
		assertNull(settings.getSources(0));
		assertNull(settings.getSources(1));
		assertNotNull(settings.getSources(2));
	}
}
