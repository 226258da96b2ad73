/*
 * Runs the quick fixes inside a started Equinox platform and checks what each one writes back into
 * a saved launch file. fix registers the debugger plug-in, adds a script prefix contribution to
 * the extension registry and opens a workspace project. It then saves a debugger launch
 * configuration and, for each of the two flash marker types, a flash programmer configuration. For
 * each saved file, apply marks it, looks up the marker's resolution generator in the same
 * registry, runs the first fix, and reads the configuration back from the file. Both flash
 * iterations save under the name "flash", so the second save writes over the file the first fix
 * rewrote.
 */
package com.ralvelor.s32ds.cle.debug.s32debugger.ui.resolutions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvelor.s32ds.cle.debug.s32debugger.S32DebuggerActivator;
import com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui.ResolverMessages;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.ErrorMessages;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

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
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.ui.IMarkerResolutionGenerator;
import org.junit.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * The quick fixes plugin.xml binds to the markers of launch files, in the started platform on
 * launch files of a project: the outdated init script one renames the script by the declared
 * prefix; the two flash capable ones turn the flash programmer's binaries kept by name into binaries
 * kept by id. Each takes away its marker and the backup of the file it made.
 */
public class LaunchFileQuickFixesTest {

	/**
	 * Attribute key of the debugger launch type that holds the init script path the
	 * outdated-script fix renames.
	 */
	private static final String SCRIPT = "com.ralvelor.s32ds.debug.ide.s32debugger.core.initializationScriptPath";
	/**
	 * Common prefix of the flash programmer attribute keys; each key below is this prefix plus its
	 * own suffix.
	 */
	private static final String FLASH = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.";

	@Test
	public void eachFixRewritesItsLaunchFile() throws Throwable {
		// Only the class and the method name are passed here; all assertions run in fix, inside
		// the platform EquinoxPlatform starts.
		EquinoxPlatform.run(LaunchFileQuickFixesTest.class, "fix");
	}

	/**
	 * Static and package-visible because it is reached by its name "fix" from the test method, not
	 * called directly.
	 */
	static void fix() throws Exception {
		// Registers the debugger plug-in under its id with its activator class, so that its quick
		// fix contributions are part of the registry that apply searches.
		EquinoxPlatform.plugin("com.ralvelor.s32ds.cle.debug.s32debugger", S32DebuggerActivator.class);
		// One registry serves both the contribution below and apply's lookup of the marker
		// resolution generator.
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// the script name prefix a device's package declares
		registry.addContribution(new ByteArrayInputStream(("<plugin><extension point='com.ralvelor.s32ds.cle.debug.s32debugger.scriptPrefixes'>"
				+ "<scriptPrefix prefix='demo_init_' replacement='demo_v2_init_'/></extension></plugin>").getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(LaunchFileQuickFixesTest.class)), false, "demo", null,
				((ExtensionRegistry) registry).getTemporaryUserToken());
		// The launch configurations below are created with this project as their container, so it
		// is created and opened first; both calls pass no progress monitor.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("quickfixes");
		project.create(null);
		project.open(null);
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();

		ILaunchConfigurationWorkingCopy debug = manager.getLaunchConfigurationType(
				"com.ralvelor.s32ds.debug.ide.s32debugger.core.s32DebuggerLaunchConfigurationType").newInstance(project, "debug");
		// The expected result traces this path: the declared prefix "demo_init_" becomes
		// "demo_v2_init_", and the "m0_" segment that follows the prefix is dropped as well,
		// giving "/opt/scripts/demo_v2_init_DEMO1.py".
		debug.setAttribute(SCRIPT, "/opt/scripts/demo_init_m0_DEMO1.py");
		// doSave writes the working copy and returns the stored configuration; its getFile is the
		// .launch file that the marker is placed on.
		ILaunchConfiguration fixed = apply(registry, debug.doSave().getFile(), "com.ralvelor.s32ds.cle.debug.s32debugger.init.script.outdated.launch.marker");
		assertEquals("/opt/scripts/demo_v2_init_DEMO1.py", fixed.getAttribute(SCRIPT, ""));

		// Two marker types from two plug-ins are expected to produce one and the same rewrite of
		// the file.
		for (String markerType : List.of("com.ralvelor.s32ds.cle.debug.s32debugger.flash.validation.capable.launch.marker",
				"com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.capable.launch.marker")) {
			ILaunchConfigurationWorkingCopy flash = manager.getLaunchConfigurationType(
					"com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.s32DebuggerFlashProgrammerLaunchConfigurationType")
					.newInstance(project, "flash");
			// The binary is keyed by its name "demo.elf" in the list and in all three maps.
			flash.setAttribute(FLASH + "projectBinariesList", List.of("demo.elf"));
			flash.setAttribute(FLASH + "binariesEnabledMap", Map.of("demo.elf", "true"));
			flash.setAttribute(FLASH + "binaryToBaseAddressMap", Map.of("demo.elf", "0x400000"));
			flash.setAttribute(FLASH + "binaryToProjectNameMap", Map.of("demo.elf", "quickfixes"));
			fixed = apply(registry, flash.doSave().getFile(), markerType);
			// The name list is removed outright rather than kept beside the id maps.
			assertFalse(fixed.hasAttribute(FLASH + "projectBinariesList"));
			// The only binary in the list, "demo.elf", gets the id "0", and every map is re-keyed
			// from the name to that id, with its value kept.
			assertEquals(Map.of("0", "demo.elf"), fixed.getAttribute(FLASH + "projectIdToBinaryMap", Map.of()));
			assertEquals(Map.of("0", "true"), fixed.getAttribute(FLASH + "binaryIsEnabledMap", Map.of()));
			assertEquals(Map.of("0", "0x400000"), fixed.getAttribute(FLASH + "binaryIdToBaseAddressMap", Map.of()));
			assertEquals(Map.of("0", "quickfixes"), fixed.getAttribute(FLASH + "binaryIdToProjectNameMap", Map.of()));
		}
	}

	/**
	 * Marks the launch file, runs the fix the marker's generator offers, and gives the launch
	 * configuration the file then holds.
	 */
	private static ILaunchConfiguration apply(IExtensionRegistry registry, IFile file, String markerType) throws Exception {
		IMarker marker = file.createMarker(markerType);
		// Gives the marker the file name and a fix message under the keys the two message classes
		// define; the value "fix" is arbitrary text.
		marker.setAttribute(ResolverMessages.S32DebuggerLaunchConfigurationMarker_markerAttFileName, file.getName());
		marker.setAttribute(ErrorMessages.S32DebuggerFlashCapableLaunchConfigurationMarker_MarkerAttFixMessage, "fix");
		// Takes the first markerResolution extension whose markerType attribute equals this marker
		// type; get() throws when none is declared, which fails the test, and
		// createExecutableExtension instantiates its class attribute.
		IMarkerResolutionGenerator generator = (IMarkerResolutionGenerator) Arrays
				.stream(registry.getConfigurationElementsFor("org.eclipse.ui.ide.markerResolution"))
				.filter(e -> markerType.equals(e.getAttribute("markerType"))).findFirst().get().createExecutableExtension("class");
		// Only the first resolution the generator offers is run.
		generator.getResolutions(marker)[0].run(marker);
		// Running the fix must delete the marker it was offered for.
		assertFalse(marker.exists());
		// Lists every .launch file in the project whose name contains this file's name; expecting
		// only the file itself means any backup copy the fix made must be gone.
		assertEquals(List.of(file.getName()), Arrays.stream(file.getParent().members()).map(IResource::getName)
				.filter(n -> n.endsWith(".launch") && n.contains(file.getName())).toList());
		// Reads the configuration anew from the file, so the caller's assertions see what the fix
		// stored rather than any copy held in memory.
		return DebugPlugin.getDefault().getLaunchManager().getLaunchConfiguration(file);
	}
}
