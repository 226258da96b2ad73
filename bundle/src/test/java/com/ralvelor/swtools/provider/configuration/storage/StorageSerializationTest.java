package com.ralvelor.swtools.provider.configuration.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksIdValue;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksSource;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsProfile;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * Saves storage entries of a configuration through their XML mapping and loads them back. The
 * persister is set up as the configuration factory sets it up for .mex files: annotation strategy
 * (so the options converter applies) and the same XML declaration.
 */
public class StorageSerializationTest {

	private static String save(Object storage) throws Exception {
		Serializer serializer = new Persister(new AnnotationStrategy(),
				new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"));
		StringWriter writer = new StringWriter();
		serializer.write(storage, writer);
		return writer.toString();
	}

	private static <T> T load(String xml, Class<T> type) throws Exception {
		return new Persister(new AnnotationStrategy()).read(type, xml);
	}

	@Test
	public void clocksConfigurationLoadsBackEqual() throws Exception {
		StorageClocksConfiguration config = new StorageClocksConfiguration();
		config.setName("BOARD_BootClockRUN");
		config.setOptions(new ArrayList<>(List.of(new StorageValue("callFromInitBoot", "true"),
				new StorageValue("coreID", "core0"))));
		StorageClocksSource source = new StorageClocksSource();
		source.setId("OSC.OSC.outFreq");
		source.setValue("8 MHz");
		source.setEnabled(true);
		source.setUiValue("8 MHz (auto)");
		StorageClocksIdValue setting = new StorageClocksIdValue();
		setting.setId("SCG.DIVCORE.scale");
		setting.setValue("2");
		setting.setLocked(true);
		config.setSources(List.of(source));
		config.setSettings(List.of(setting));

		String xml = save(config);
		StorageClocksConfiguration loaded = load(xml, StorageClocksConfiguration.class);

		assertEquals(config, loaded);
		assertEquals(source, loaded.getSources().get(0));
		assertEquals(setting, loaded.getSettings().get(0));
		assertTrue(loaded.getOptions().contains(new StorageValue("coreID", "core0")));
	}

	@Test
	public void pinsProfileLoadsBackEqual() throws Exception {
		StoragePinsProfile profile = new StoragePinsProfile();
		profile.setProcessorVersion("24.12.10");
		profile.setPowerDomains(List.of(new StorageValue("VDD_IO", "3.3")));
		StorageExpansionHeader header = new StorageExpansionHeader("arduino_uno", "Arduino header");
		header.setConnectors(List.of(new StorageConnector("J1", "Digital"), new StorageConnector("J2", "Analog")));
		header.getOptionsMap().put("connectionsAndLabelsLocked", Boolean.TRUE);
		profile.setExpansionHeaders(List.of(header));

		String xml = save(profile);
		StoragePinsProfile loaded = load(xml, StoragePinsProfile.class);

		assertEquals(profile, loaded);
		assertEquals(header, loaded.getExpansionHeaders().get(0));
		assertEquals(Boolean.TRUE, loaded.getExpansionHeaders().get(0).getOptionsMap().get("connectionsAndLabelsLocked"));
	}
}
