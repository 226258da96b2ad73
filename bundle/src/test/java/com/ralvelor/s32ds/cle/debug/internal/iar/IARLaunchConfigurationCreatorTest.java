/*
 * Finds the creator registered for debuggerId iar, then follows its launchConfigurationTypeId to
 * the matching launchConfigurationTypes element to build that type's delegate. A newly constructed
 * creator fills a map-backed working copy with a project and an executable. Launching that copy in
 * debug mode is expected to throw a CoreException whose status message names both.
 */
package com.ralvelor.s32ds.cle.debug.internal.iar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvelor.s32ds.ext.ide.launch.core.LaunchConfigurationSupportConstants;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.junit.Test;

/**
 * An IAR configuration, as the creator plugin.xml registers for the "iar" debugger sets it up for a
 * project, launches through the delegate of the creator's launch type: the C-SPY launch stand-in,
 * which ends the launch saying there is no IAR debugger here for the project's program.
 */
public class IARLaunchConfigurationCreatorTest {

	/**
	 * Returns the first element of the point whose attribute equals value. With no match it throws
	 * AssertionError naming the value.
	 */
	private static IConfigurationElement element(String point, String attribute, String value) throws Exception {
		for (IConfigurationElement element : ClassPathRegistry.get().getConfigurationElementsFor(point)) {
			if (value.equals(element.getAttribute(attribute))) {
				return element;
			}
		}
		throw new AssertionError(value);
	}

	@Test
	public void anIarConfigurationLaunchesUpToTheCSpyStandIn() throws Exception {
		IConfigurationElement creator = element("com.ralvelor.s32ds.cle.ide.debugger.registry.launchConfigurations", "debuggerId", "iar");
		// The extension instance is only checked for its class. A separately constructed creator
		// does the setup below.
		assertTrue(creator.createExecutableExtension("class") instanceof IARLaunchConfigurationCreator);
		// This is a two-step lookup: the type id from the creator element selects the launch type
		// element by id, and that element's delegate attribute gives the class.
		ILaunchConfigurationDelegate delegate = (ILaunchConfigurationDelegate) element("org.eclipse.debug.core.launchConfigurationTypes",
				"id", creator.getAttribute("launchConfigurationTypeId")).createExecutableExtension("delegate");

		IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> "getName".equals(method.getName()) ? "demo_iar" : null);
		Map<String, Object> attributes = new HashMap<>();
		ILaunchConfigurationWorkingCopy configuration = (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ILaunchConfigurationWorkingCopy.class }, (proxy, method, args) -> switch (method.getName()) {
					case "setAttribute" -> attributes.put((String) args[0], args[1]);
					case "getAttribute" -> attributes.getOrDefault(args[0], args[1]);
					default -> null;
				});
		// Project name demo_iar and executable demo_iar.elf are the two values the expected
		// message must contain.
		new IARLaunchConfigurationCreator().setupLaunchConfigurationWorkingCopy(configuration,
				Map.of(LaunchConfigurationSupportConstants.PROJECT_KEY, project, "projectExecutable", "demo_iar.elf"));
		try {
			// Mode is debug, with null launch and null monitor. fail runs only if launch returns
			// normally.
			delegate.launch(configuration, "debug", null, null);
			fail("launched without an IAR debugger");
		} catch (CoreException e) {
			// The whole status message is compared, not a fragment of it.
			assertEquals("No IAR C-SPY debugger is installed here: demo_iar.elf of project demo_iar is not debugged",
					e.getStatus().getMessage());
		}
	}
}
