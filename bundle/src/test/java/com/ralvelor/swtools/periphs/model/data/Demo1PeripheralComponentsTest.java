/*
 * Loads DEMO1's peripheral components from the sample data through ComponentsProvider and checks
 * several things. There are three of them, and the UART baud rate reports an error out of range
 * but not in range. Copies of ActiveComponents and FunctionalGroup still find what was in the
 * original, and moveInstance gives the expected order. System properties are set once before the
 * class, and the verification flag is restored after it.
 */
package com.ralvelor.swtools.periphs.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.periphs.model.config.ComponentConfig;
import com.ralvelor.swtools.periphs.model.config.DummyComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.config.FunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.EmptyRoot;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.config.SettingConfigFactory;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loads the peripheral components of the sample processor DEMO1 (sample_data) as the Peripherals
 * tool's MCU does, and sets a UART setting in and out of its range.
 */
public class Demo1PeripheralComponentsTest {

	/**
	 * A relative path resolved against the working directory, so the tests must run where
	 * ../sample_data is reachable.
	 */
	private static final File COMPONENTS = new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0/components");

	/**
	 * The verification flag's value before the class set it, or null if it was unset.
	 */
	private static String verify;

	@BeforeClass
	public static void verificationOff() {
		// given on the command line, the properties are read before the (absent) Eclipse preferences
		System.setProperty("com.swtools.measure.performance.log", "");
		System.setProperty("com.ralvelor.swtools.periph.verify.ignore_typeid_type_match_check.disable", "false");
		System.setProperty(SWToolsProperties.PERIPH_COMPONENTS_LOADING_NEW_MECHANISM, "true");
		// System.setProperty returns the previous value, which restoreVerification puts back.
		verify = System.setProperty(SWToolsProperties.VERIFICATION_FLAG, "false");
	}

	@AfterClass
	public static void restoreVerification() {
		// System.setProperty refuses a null value, so an unset flag has to be cleared instead of
		// set.
		if (verify == null) {
			System.clearProperty(SWToolsProperties.VERIFICATION_FLAG);
		} else {
			System.setProperty(SWToolsProperties.VERIFICATION_FLAG, verify);
		}
	}

	@Test
	public void uartComponentOfDemo1RefusesBaudRateOutOfRange() {
		// Collectors.toMap throws on a duplicate type id, so the map only builds if each component
		// has its own type id.
		Map<String, ConfigurationComponentTypeId> components = ComponentsProvider
				.getComponents(ComponentsProvider.getComponentsInfo(COMPONENTS.getPath(), "ksdk2_0"), "Peripherals").stream()
				.collect(Collectors.toMap(ConfigurationComponentTypeId::getTypeId, Function.identity()));
		assertEquals(3, components.size());
		assertTrue(components.get("system").getConfigurationComponent().isGlobalOnly());
		IConfigurationComponent uart = components.get("uart").getConfigurationComponent();
		// the UART component is offered for the peripherals whose registers are of type UART
		assertEquals("UART", uart.getScenarios().get(0).getMasterPeripheral().getPeripherals().get(0));

		// The setting config is created in the empty root's context with that root's MCU, and no
		// configuration is opened.
		ISetting setting = uart.getConfigSet("uart_config").getSettings().get("baudRate");
		EmptyRoot root = EmptyRoot.getEmptyRoot();
		ScalarConfig baudRate = (ScalarConfig) new SettingConfigFactory().createSettingConfig("baudRate", "baudRate",
				setting, new ChildContext(root), root.getMcu());
		// initValue gives the setting its default, which the next line expects to be "115200".
		baudRate.initValue();
		assertEquals("115200", baudRate.getStringValue());
		// setValue accepts an out-of-range value and returns true. The range is reported through
		// getValueError instead, and a later value in range (9600) clears it.
		assertTrue(baudRate.setValue("2000000"));
		assertNotNull(baudRate.getValueError());
		assertTrue(baudRate.setValue("9600"));
		assertNull(baudRate.getValueError());
	}

	@Test
	public void copyOfActiveComponentsFindsTheirComponents() {
		ConfigurationComponentTypeId uart = ComponentsProvider
				.getComponents(ComponentsProvider.getComponentsInfo(COMPONENTS.getPath(), "ksdk2_0"), "Peripherals").stream()
				.filter(c -> c.getTypeId().equals("uart")).findFirst().get();
		// The active components are looked up by the component's id, taken here from the UART
		// component.
		String type = uart.getConfigurationComponent().getId();
		EmptyRoot root = EmptyRoot.getEmptyRoot();
		ActiveComponents active = new ActiveComponents();
		active.addConfigurationComponent(new ComponentConfig(uart, new ChildContext(root), root.getMcu()));

		// A copy made after the add holds the UART component.
		assertNotNull(new ActiveComponents(active).getConfigComp(type));
		// a removed component stays out of the copy
		active.removeConfigurationComponent(uart.getConfigurationComponent());
		// A copy made after the removal no longer has it, so the copy reflects the source as it is
		// now.
		assertNull(new ActiveComponents(active).getConfigComp(type));
	}

	@Test
	public void copyOfFunctionalGroupFindsItsInstanceByName() {
		EmptyRoot root = EmptyRoot.getEmptyRoot();
		FunctionalGroup group = new FunctionalGroup(new ChildContext(root), root.getMcu());
		// A single placeholder instance. The copy must find it under DUMMY_ID.
		group.addInstance(new DummyComponentInstanceConfig(group, null, group.getChildContext(), root.getMcu()));

		FunctionalGroup copy = new FunctionalGroup(group, root);
		assertNotNull(copy.getInstance(DummyComponentInstanceConfig.DUMMY_ID));
	}

	@Test
	public void instanceMovedAfterALaterOneLandsRightAfterIt() {
		EmptyRoot root = EmptyRoot.getEmptyRoot();
		FunctionalGroup group = new FunctionalGroup(new ChildContext(root), root.getMcu());
		// Instances are added in the order a, b, c, d, and getInstances keeps that order.
		for (String name : new String[] { "a", "b", "c", "d" }) {
			group.addInstance(instanceNamed(group, name));
		}

		// Moving "a" after "c": without "a" the order is b, c, d, and putting "a" right after "c"
		// gives b, c, a, d.
		assertTrue(group.moveInstance("a", "c"));
		assertEquals(Arrays.asList("b", "c", "a", "d"), new ArrayList<>(group.getInstances().keySet()));
	}

	/** The group's placeholder instance under another name. */
	private static IComponentInstanceConfig instanceNamed(FunctionalGroup group, String name) {
		// Only getName is overridden, so the four placeholders differ just by name.
		return new DummyComponentInstanceConfig(group, null, group.getChildContext(), group.getMcu()) {
			@Override
			public String getName() {
				return name;
			}
		};
	}
}
