/*
 * Creates the tab group registered for the VLAB simulator launch type and lets it write defaults
 * into a map-backed configuration proxy. It then points the params at two paths in a temporary
 * folder and validates. Before those files exist, the validator must return ERROR with two
 * children, the client path first and the simulator path second. Once both are created and marked
 * executable, the result must be OK. Params are read afresh after applyParams so the validator
 * sees what was stored.
 */
package com.ralvelor.s32ds.debug.ide.vlab.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.ILaunchConfigurationTabGroup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A VLAB simulator configuration as the tabs of its registered tab group set it up, with the GDB
 * client, the simulator and the toolbox script that its creator takes from the device core, is
 * refused by its launch's validation while the client and the simulator are not installed, naming
 * both, and passes once they are.
 */
public class VLABSimulatorLaunchValidationTest {

	/**
	 * A fresh folder for the test; the client and simulator paths start out missing in it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String TYPE = "com.ralvelor.s32ds.debug.ide.vlab.core.vLABSimulatorLaunchConfigurationType";

	@Test
	public void launchNeedsTheClientAndTheSimulator() throws Exception {
		ILaunchConfigurationTabGroup group = null;
		// The last tab group whose type attribute equals TYPE is used; group stays null if none
		// matches.
		for (IConfigurationElement element : ClassPathRegistry.get().getConfigurationElementsFor("org.eclipse.debug.ui.launchConfigurationTabGroups")) {
			if (TYPE.equals(element.getAttribute("type"))) {
				group = (ILaunchConfigurationTabGroup) element.createExecutableExtension("class");
			}
		}
		Map<String, Object> attributes = new HashMap<>();
		// getAttribute returns the stored value or the caller's default, and every unlisted call
		// returns null.
		ILaunchConfigurationWorkingCopy configuration = (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ILaunchConfigurationWorkingCopy.class }, (proxy, method, args) -> switch (method.getName()) {
					case "setAttribute" -> attributes.put((String) args[0], args[1]);
					case "getAttribute" -> attributes.getOrDefault(args[0], args[1]);
					case "hasAttribute" -> attributes.containsKey(args[0]);
					default -> null;
				});
		// Tabs are created before setDefaults is called, here with a null dialog.
		group.createTabs(null, "debug");
		group.setDefaults(configuration);
		// the file fields are checked with their string variables resolved
		new VariablesPlugin();

		VLABSimulatorAttributesValidator validator = new VLABSimulatorAttributesValidator();
		File client = new File(tmp.getRoot(), "demo-gdb");
		File simulator = new File(tmp.getRoot(), "vlab");
		VLABSimulatorParams params = VLABSimulatorParams.getParams(configuration);
		params.setClientExecutable(client.getPath());
		params.setSimulatorExecutable(simulator.getPath());
		params.setToolboxScriptName("demo1_toolbox.py");
		// applyParams writes the edited values into the map, where both getParams calls below read
		// them.
		params.applyParams(configuration);
		IStatus refused = validator.validateParameters(VLABSimulatorParams.getParams(configuration),
				VLABSimulatorStartupParams.getParams(configuration));
		assertEquals(IStatus.ERROR, refused.getSeverity());
		List<String> messages = Arrays.stream(refused.getChildren()).map(IStatus::getMessage).collect(Collectors.toList());
		// Exactly two children are expected, with none for the toolbox script name.
		assertEquals(messages.toString(), 2, messages.size());
		assertTrue(messages.toString(), messages.get(0).contains(client.getPath()) && messages.get(1).contains(simulator.getPath()));

		// Creating both files and setting their executable bit is what the second validation must
		// accept.
		client.createNewFile();
		simulator.createNewFile();
		client.setExecutable(true);
		simulator.setExecutable(true);
		assertTrue(validator.validateParameters(VLABSimulatorParams.getParams(configuration),
				VLABSimulatorStartupParams.getParams(configuration)).isOK());
	}
}
