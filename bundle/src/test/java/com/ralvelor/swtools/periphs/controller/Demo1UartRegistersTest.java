package com.ralvelor.swtools.periphs.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.testing.SampleProcessors;
import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.periphs.controller.report.PeriphsHtmlReportGenerator;
import com.ralvelor.swtools.periphs.gui.controller.APeriphGUIController;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ScalarTextControl;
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

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.themes.ThemeElementHelper;
import org.eclipse.ui.internal.themes.ThemeRegistry;
import org.eclipse.ui.internal.themes.ThemeRegistryReader;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;
import org.junit.Test;

/**
 * The Peripherals tool's Registers view content, in the started platform: on a DEMO1 configuration
 * with a UART instance on UART0 (Demo1PeripheralsTeeMexTest's .mex), opened as the open handler
 * opens it (the processor data and the tool's DEMO1 model the sample data's), the content provider
 * lists the bit fields that the UART
 * component's settings assign; a baud rate set through the controller gives SBR its new value,
 * marked as changed. On the same configuration, removing the active one of three functional groups
 * activates the group that takes its place, and the HTML report's table cells are well formed. The
 * baud rate's text control, on a Shell, shows an error that only a problem decoration update tells it
 * of.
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

	@Test
	public void problemDecorationUpdateShowsTheTextsNewError() throws Throwable {
		EquinoxPlatform.run(Demo1UartRegistersTest.class, "baudRateDecoration");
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

	static void baudRateDecoration() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			Controller controller = openDemo1();
			// the text's colours: the plug-ins' theme colours, put in the registry as the workbench
			// puts them at its start
			ThemeRegistry themes = new ThemeRegistry();
			ThemeRegistryReader reader = new ThemeRegistryReader();
			reader.setRegistry(themes);
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.themes")) {
				if (element.getName().equals("colorDefinition")) {
					reader.readElement(element);
				}
			}
			ITheme theme = (ITheme) Proxy.newProxyInstance(Demo1UartRegistersTest.class.getClassLoader(), new Class<?>[] { ITheme.class },
					(proxy, method, args) -> switch (method.getName()) {
						case "getId" -> IThemeManager.DEFAULT_THEME;
						case "getColorRegistry" -> JFaceResources.getColorRegistry();
						default -> null;
					});
			ThemeElementHelper.populateRegistry(theme, themes.getColors(), new PreferenceStore());
			ScalarConfig baudRate = (ScalarConfig) controller.getAllInstances().get(0).getChild("uart_config").getChildById("baudRate");
			ScalarTextControl control = new ScalarTextControl(baudRate, new ControlOptions(baudRate), new IControllerWrapper() {

				@Override
				public APeriphController getController() {
					return controller;
				}

				@Override
				public APeriphGUIController getGUIController() {
					return null;
				}
			});
			control.create(shell, 2);
			control.update(IChildControl.UpdateType.NORMAL);
			ControlDecoration decoration = ControlDecorationUtils.getControlDecoration(Controls.all(shell, Text.class).get(0));
			assertFalse(String.valueOf(decoration.getDescriptionText()).contains("Out of range"));
			// out of range: the setting's error changes, and the view sends only a problem
			// decoration update
			assertTrue(controller.setValue(baudRate, "2000000", null));
			control.update(IChildControl.UpdateType.PROBLEM_DECORATION);
			assertTrue(decoration.getDescriptionText(), String.valueOf(decoration.getDescriptionText()).contains(baudRate.getError()));
		} finally {
			shell.dispose();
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
