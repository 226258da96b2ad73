/*
 * Looks up the org.eclipse.ui.ide.markerResolution binding whose markerType is the invalid GDB
 * path launch marker, creates its generator, and asks it for resolutions for a proxy marker. The
 * test expects exactly one fix, of the GDB path quick fix type, with the marker's file name in its
 * label.
 */
package com.ralvelor.s32ds.cle.debug.s32debugger.ui.resolutions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui.ResolverMessages;
import com.ralvelor.s32ds.cle.debug.s32debugger.ui.fixes.S32DebuggerLaunchConfigurationGdbPathQuickFix;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;
import org.junit.Test;

/**
 * The quick fix plugin.xml binds to an invalid GDB path marker of a launch file offers to reset the
 * path, naming the file the marker records.
 */
public class LaunchConfigurationResolutionsTest {

	private static final String MARKER_TYPE = "com.ralvelor.s32ds.cle.debug.s32debugger.gdb.path.invalid.launch.marker";

	/**
	 * The proxy answers getType with MARKER_TYPE. It answers only the one-argument getAttribute,
	 * and only for the file-name key from ResolverMessages. Everything else returns null.
	 */
	private static IMarker marker(String fileName) {
		return (IMarker) Proxy.newProxyInstance(IMarker.class.getClassLoader(), new Class<?>[] { IMarker.class }, (proxy, method, args) -> {
			if (method.getName().equals("getAttribute") && args.length == 1) {
				return ResolverMessages.S32DebuggerLaunchConfigurationMarker_markerAttFileName.equals(args[0]) ? fileName : null;
			}
			return method.getName().equals("getType") ? MARKER_TYPE : null;
		});
	}

	@Test
	public void theGdbPathMarkerGetsAFixNamingItsLaunchFile() throws Exception {
		// Contributes no extensions of its own, so the binding found below has to come from the
		// bundle's plugin.xml.
		HeadlessPlatform.contribute("<plugin/>");
		// findFirst().get() throws NoSuchElementException if no binding names this marker type.
		IConfigurationElement binding = Arrays.stream(Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.ide.markerResolution"))
				.filter(e -> MARKER_TYPE.equals(e.getAttribute("markerType"))).findFirst().get();
		IMarkerResolutionGenerator generator = (IMarkerResolutionGenerator) binding.createExecutableExtension("class");

		// The generator sees only the file-name attribute and the marker type.
		IMarkerResolution[] fixes = generator.getResolutions(marker("demo_app.launch"));
		assertEquals(1, fixes.length);
		assertTrue(fixes[0] instanceof S32DebuggerLaunchConfigurationGdbPathQuickFix);
		// The label is passed as the assertion message, so a failure prints what the label
		// actually was.
		assertTrue(fixes[0].getLabel(), fixes[0].getLabel().contains("demo_app.launch"));
	}
}
