package com.ralvelor.s32ds.cle.debug.s32debugger.ui.resolutions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvelor.s32ds.cle.debug.s32debugger.S32DebuggerActivator;
import com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui.ResolverMessages;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.ui.IMarkerResolutionGenerator;
import org.junit.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * The quick fix plugin.xml binds to the outdated initialization script marker, in the started
 * platform on a launch file of a project: it renames the script of the launch configuration by
 * the declared prefix, and takes away the marker and its backup of the file.
 */
public class ScriptQuickFixTest {

	private static final String MARKER_TYPE = "com.ralvelor.s32ds.cle.debug.s32debugger.init.script.outdated.launch.marker";
	private static final String SCRIPT = "com.ralvelor.s32ds.debug.ide.s32debugger.core.initializationScriptPath";

	@Test
	public void theScriptIsRenamedAndTheMarkerTakenAway() throws Throwable {
		EquinoxPlatform.run(ScriptQuickFixTest.class, "fix");
	}

	static void fix() throws Exception {
		EquinoxPlatform.plugin("com.ralvelor.s32ds.cle.debug.s32debugger", S32DebuggerActivator.class);
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// the script name prefix a device's package declares
		registry.addContribution(new ByteArrayInputStream(("<plugin><extension point='com.ralvelor.s32ds.cle.debug.s32debugger.scriptPrefixes'>"
				+ "<scriptPrefix prefix='demo_init_' replacement='demo_v2_init_'/></extension></plugin>").getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(ScriptQuickFixTest.class)), false, "demo", null,
				((ExtensionRegistry) registry).getTemporaryUserToken());
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("scriptfix");
		project.create(null);
		project.open(null);
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationWorkingCopy copy = manager.getLaunchConfigurationType(
				"com.ralvelor.s32ds.debug.ide.s32debugger.core.s32DebuggerLaunchConfigurationType").newInstance(project, "demo");
		copy.setAttribute(SCRIPT, "/opt/scripts/demo_init_m0_DEMO1.py");
		IFile file = copy.doSave().getFile();
		IMarker marker = file.createMarker(MARKER_TYPE);
		marker.setAttribute(ResolverMessages.S32DebuggerLaunchConfigurationMarker_markerAttFileName, file.getName());

		IMarkerResolutionGenerator generator = (IMarkerResolutionGenerator) Arrays
				.stream(registry.getConfigurationElementsFor("org.eclipse.ui.ide.markerResolution"))
				.filter(e -> MARKER_TYPE.equals(e.getAttribute("markerType"))).findFirst().get().createExecutableExtension("class");
		generator.getResolutions(marker)[0].run(marker);
		assertEquals("/opt/scripts/demo_v2_init_DEMO1.py", manager.getLaunchConfiguration(file).getAttribute(SCRIPT, ""));
		assertFalse(marker.exists());
		assertEquals(List.of("demo.launch"), Arrays.stream(project.members()).map(IResource::getName).filter(n -> n.endsWith(".launch")).toList());
	}
}
