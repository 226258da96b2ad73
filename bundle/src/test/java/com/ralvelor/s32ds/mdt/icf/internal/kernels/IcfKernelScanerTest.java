/*
 * Starts the ICF kernels activator with a headless context, then writes one .ipus and one .ipuv
 * file into a temporary root and scans the root with IcfKernelScaner.scanKernels. The scan must
 * report an OK status and one kernel per file, named from the file's .global label without its
 * trailing _start. "frame_start_detect_start" must give "frame_start_detect": that name contains
 * "_start" inside it, so only the final suffix may be cut.
 */
package com.ralvelor.s32ds.mdt.icf.internal.kernels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernel;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ICF kernel root scan: each scalar (.ipus) and vector (.ipuv) kernel file below the root,
 * named by its <code>.global &lt;name&gt;_start</code> line.
 */
public class IcfKernelScanerTest {

	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder root = new TemporaryFolder();

	@Test
	public void kernelsAreNamedByTheirWholeGlobalLabel() throws Exception {
		new IcfKernelsActivator().start(HeadlessPlatform.context());
		File scalar = root.newFile("frame_start_detect.ipus");
		// A ';' comment line comes before the .global line, so the label must be found past other
		// lines.
		Files.write(scalar.toPath(), Arrays.asList("; DEMO1 frame start detection", ".global frame_start_detect_start",
				"frame_start_detect_start:", "\tnop"));
		File vector = root.newFile("demo_add.ipuv");
		Files.write(vector.toPath(), Arrays.asList(".global demo_add_start", "demo_add_start:", "\tnop"));

		// The names are compared as a set, so the order in which the scan lists the kernels does
		// not matter.
		IcfKernelScaner.IcfKernelScanerResult result = IcfKernelScaner.scanKernels(root.getRoot().toPath());

		assertTrue(result.getStatus().toString(), result.getStatus().isOK());
		Set<String> names = result.getKernels().stream().map(IcfKernel::getName).collect(Collectors.toSet());
		assertEquals(Set.of("frame_start_detect", "demo_add"), names);
	}
}
