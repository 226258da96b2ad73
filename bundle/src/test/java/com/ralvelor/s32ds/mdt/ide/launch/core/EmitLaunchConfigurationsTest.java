/*
 * Each emit launch type is looked up in the class-path registry and checked for the emit_build
 * mode and for its delegate class. The working copies are proxies that keep attributes in a map.
 * The params classes read from and write to them, and the configuration util turns those values
 * into the external tool attributes read back below: location, arguments, working directory and
 * environment. APEX2 starts from applyDefaults and edits the source, output and graph folder; ISP
 * starts from an empty copy with the graph and output paths set.
 */
package com.ralvelor.s32ds.mdt.ide.launch.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.ide.externaltools.ExternalToolsLaunchDelegate;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchConfigurationUtil;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchParams;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchConfigurationUtil;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchParams;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.junit.Test;

/**
 * The APEX2 and ISP emit launch types plugin.xml registers, and what an emit configuration hands
 * its generator: the tool of the installation, the command line of the parameters the main tab
 * edits, the output folder and the VSDK variables.
 */
public class EmitLaunchConfigurationsTest {

	/** A launch configuration working copy that keeps its attributes in a map. */
	private static ILaunchConfigurationWorkingCopy workingCopy() {
		// Shared by every call on the returned proxy, so values written through setAttribute are
		// seen by getAttribute.
		Map<String, Object> attributes = new HashMap<>();
		return (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(EmitLaunchConfigurationsTest.class.getClassLoader(),
				new Class<?>[] { ILaunchConfigurationWorkingCopy.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getAttribute":
						// Unset names return the default the caller passed, e.g. "" for the tool
						// location when it was never written.
						return attributes.getOrDefault(args[0], args[1]);
					case "setAttribute":
						return attributes.put((String) args[0], args[1]);
					case "getAttributes":
						return attributes;
					default:
						// Any other method of the interface throws, so the test fails if the code
						// under test calls anything beyond these three.
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	private static void assertRegistered(String type, Class<?> delegate) throws Exception {
		for (IConfigurationElement element : ClassPathRegistry.get()
				.getConfigurationElementsFor("org.eclipse.debug.core.launchConfigurationTypes")) {
			if (type.equals(element.getAttribute("id"))) {
				// The modes attribute is a delimited string, so a substring check is enough.
				assertTrue(element.getAttribute("modes").contains("emit_build"));
				// The delegate is created by class name the way the debug platform does, and its
				// class is compared exactly.
				assertEquals(delegate, element.createExecutableExtension("delegate").getClass());
				return;
			}
		}
		throw new AssertionError(type);
	}

	@Test
	public void emitConfigurationsRunTheirGeneratorWithTheEditedParameters() throws Exception {
		assertRegistered(Apex2LaunchConfigurationUtil.CONFIGURATION_TYPE,
				com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.launch.Apex2GenLaunchDelegate.class);
		assertRegistered(IspLaunchConfigurationUtil.CONFIGURATION_TYPE,
				com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.delegate.IspLaunchDelegate.class);

		ILaunchConfigurationWorkingCopy apex2 = workingCopy();
		Apex2LaunchParams.applyDefaults(apex2);
		Apex2LaunchParams params = Apex2LaunchParams.getParams(apex2);
		params.setSourcePath("/DemoProgram/model/DemoProgram.apuprogram");
		params.setOutputPath("${workspace_loc:/DemoProgram}");
		params.setGraphDir("graphs_edited");
		params.applyParams(apex2);
		// getParams runs again, so the util sees the values just written back, not the edited
		// object.
		Apex2LaunchConfigurationUtil.getInstance().applyExternalToolAtributes(apex2, Apex2LaunchParams.getParams(apex2));

		assertTrue(apex2.getAttribute(ExternalToolsLaunchDelegate.ATTR_LOCATION, "").endsWith("tools/apex2/apex2clt"));
		String arguments = apex2.getAttribute(ExternalToolsLaunchDelegate.ATTR_TOOL_ARGUMENTS, "");
		// Workspace paths are wrapped as ${workspace_loc:...} for the external tool.
		assertTrue(arguments, arguments.startsWith("-model ${workspace_loc:/DemoProgram/model/DemoProgram.apuprogram}"));
		assertTrue(arguments, arguments.contains("-P graphDir=graphs_edited"));
		// The test set neither -kernels nor -graphs, yet both end the command line.
		assertTrue(arguments, arguments.endsWith("-kernels -graphs"));
		assertEquals("${workspace_loc:/DemoProgram}",
				apex2.getAttribute(ExternalToolsLaunchDelegate.ATTR_WORKING_DIRECTORY, ""));
		// The environment passes the variables on as references such as ${S32DS_VSDK_DIR}, not as
		// their values.
		assertEquals(Map.of("S32DS_VSDK_DIR", "${S32DS_VSDK_DIR}", "S32DS_S32V234_VSDK_EXT", "${S32DS_S32V234_VSDK_EXT}"),
				apex2.getAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, Map.of()));

		ILaunchConfigurationWorkingCopy isp = workingCopy();
		// No applyDefaults here, so getParams reads an empty copy and the attribute defaults
		// apply.
		IspLaunchParams ispParams = IspLaunchParams.getParams(isp);
		ispParams.setGraphPath("/DemoIsp/model/DemoIsp.isp");
		ispParams.setOutputPath("${workspace_loc:/DemoIsp}");
		ispParams.applyParams(isp);
		IspLaunchConfigurationUtil.getInstance().applyExternalToolAtributes(isp, IspLaunchParams.getParams(isp));
		assertTrue(isp.getAttribute(ExternalToolsLaunchDelegate.ATTR_LOCATION, "").endsWith("tools/isp/ispclt"));
		String ispArguments = isp.getAttribute(ExternalToolsLaunchDelegate.ATTR_TOOL_ARGUMENTS, "");
		assertTrue(ispArguments, ispArguments.startsWith("-model ${workspace_loc:/DemoIsp/model/DemoIsp.isp}"));
		assertTrue(ispArguments, ispArguments.contains("-outputdir ${workspace_loc:/DemoIsp}"));
	}
}
