package com.ralvelor.swtools.periphs.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.testing.SampleProcessors;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.periphs.controller.report.PeriphsHtmlReportGenerator;
import com.ralvelor.swtools.periphs.model.data.mcu.McuFactory;
import com.ralvelor.swtools.periphs.model.resources.ProcessorFilterForPeripherals;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.Demo1PeripheralsTeeMexTest;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.ConfigurationUtils.OpenAction;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The Peripherals tool's Registers view content, in the started platform: on a DEMO1 configuration
 * with a UART instance on UART0 (Demo1PeripheralsTeeMexTest's .mex), opened as the open handler
 * opens it (the processor data and the tool's DEMO1 model the sample data's), the content provider
 * lists the bit fields that the UART
 * component's settings assign; a baud rate set through the controller gives SBR its new value,
 * marked as changed. On the same configuration, removing the active one of three functional groups
 * activates the group that takes its place, and the HTML report's table cells are well formed.
 */
public class Demo1UartRegistersTest {

	@Test
	public void baudRateSetsTheBaudDivisorInTheRegistersView() throws Throwable {
		EquinoxPlatform.run(Demo1UartRegistersTest.class, "setBaudRate");
	}

	@Test
	public void removingTheActiveGroupActivatesTheNextOne() throws Throwable {
		EquinoxPlatform.run(Demo1UartRegistersTest.class, "removeActiveGroup");
	}

	@Test
	public void htmlReportTagsAreWellFormed() throws Throwable {
		EquinoxPlatform.run(Demo1UartRegistersTest.class, "htmlReport");
	}

	static void setBaudRate() throws Exception {
		try {
			Controller controller = openDemo1();
			RegistersContentProvider provider = new RegistersContentProvider();
			// SBR = 500000 / baud rate; a bit field seen first counts as changed
			assertEquals("BAUD.SBR=52*, CTRL.RE=1*, CTRL.TE=1*", content(provider));
			ScalarConfig baudRate = (ScalarConfig) controller.getAllInstances().get(0).getChild("uart_config").getChildById("baudRate");
			assertTrue(controller.setValue(baudRate, "115200", null));
			assertEquals("BAUD.SBR=4*, CTRL.RE=1, CTRL.TE=1", content(provider));
		} finally {
			SampleProcessors.clear();
		}
	}

	static void removeActiveGroup() throws Exception {
		try {
			Controller controller = openDemo1();
			IFunctionalGroup first = controller.getFunctionalGroup();
			IFunctionalGroup second = controller.addFunctionalGroup("Second", "", "", false, "core0", Demo1UartRegistersTest.class);
			controller.addFunctionalGroup("Third", "", "", false, "core0", Demo1UartRegistersTest.class);
			controller.setFunctionalGroup(first, Demo1UartRegistersTest.class);
			assertTrue(controller.removeFunctionalGroup(first, Demo1UartRegistersTest.class));
			// the group now at the removed one's index, not the last one
			assertSame(second, controller.getFunctionalGroup());
		} finally {
			SampleProcessors.clear();
		}
	}

	static void htmlReport() throws Exception {
		try {
			openDemo1();
			String html = PeriphsHtmlReportGenerator.generateHtml();
			// the UART component's cell in the table of functional groups
			assertTrue(html, html.contains("<td rowspan=\"1\">UART</td>"));
		} finally {
			SampleProcessors.clear();
		}
	}

	/** Opens the configuration as the open handler does and loads the tool's DEMO1 model. */
	private static Controller openDemo1() throws Exception {
		SampleProcessors.register();
		Path mex = Files.createTempDirectory("uart").resolve("demo1.mex");
		Files.writeString(mex, Demo1PeripheralsTeeMexTest.MEX);
		assertTrue(ConfigurationUtils.openConfiguration(null, mex.toString(), OpenAction.OPEN_CMD));
		// the tool's model of DEMO1 as the controller's load makes it (its support check looks in
		// the installed processor data, not in the sample data), kept by a load that names DEMO1
		Controller controller = Controller.getInstance();
		ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
		controller.setMcu(McuFactory.create(SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools(),
				shared.getCommonConfig(), ProcessorFilterForPeripherals.getInstance()));
		controller.reloadFromSharedConfig(shared, ConfigChangeReason.LOAD_CONFIG);
		return controller;
	}

	/** UART0's bit fields in the provider's content, with their values, * marking the changed ones. */
	private static String content(RegistersContentProvider provider) {
		return provider.getContent().stream().filter(b -> "UART0".equals(b.getPeripheral()))
				.map(b -> b.getRegister() + "." + b.getBitFieldName() + "=" + b.getValue() + (b.isChanged() ? "*" : ""))
				.sorted().collect(Collectors.joining(", "));
	}
}
