/*
 * Tests the cmake project reader of the ARM GCC toolchain. It checks the format version taken from
 * two set() lines even when they are indented. It also checks the sources collected from
 * add_executable and target_sources, where a variable set on the line between them is substituted.
 * Each test writes one CMakeLists.txt into a temporary folder through write and hands that file to
 * the adapter.
 */
package com.ralvelor.swtools.sdkproject.parsers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Version;

/**
 * Reads the cmake project files of the ARM GCC toolchain project.
 */
public class ArmGccModernFormatPrjAdapterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void noPerformanceLog() {
		// given on the command line, the property is read before the (absent) Eclipse preferences
		System.setProperty("com.swtools.measure.performance.log", "");
	}

	/**
	 * Writes the text as ASCII into CMakeLists.txt in the test's temporary folder; newFile fails
	 * if the name already exists, so each test calls this at most once.
	 */
	private File write(String text) throws Exception {
		File file = tmp.newFile("CMakeLists.txt");
		Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
		return file;
	}

	@Test
	public void formatVersionIsReadFromIndentedLines() throws Exception {
		File file = write("  set(MCUXPRESSO_CMAKE_FORMAT_MAJOR_VERSION 2)\n  set(MCUXPRESSO_CMAKE_FORMAT_MINOR_VERSION 1)\n");
		assertEquals(new Version(2, 1, 0), ArmGccModernFormatPrjAdapter.getCmakeFormatVersion(file));
	}

	@Test
	public void singleLineCommandKeepsItsSourcesAndTheNextLine() throws Exception {
		// The one-line add_executable is followed by set(SRC_DIR src), and ${SRC_DIR}/a.c can only
		// become src/a.c if that next line is still read after the command ends.
		File file = write("add_executable(app.elf main.c)\nset(SRC_DIR src)\ntarget_sources(app.elf\n${SRC_DIR}/a.c\n)\n");
		ArmGccModernFormatPrjAdapter adapter = new ArmGccModernFormatPrjAdapter(file, tmp.getRoot(), null);
		Set<Path> sources = new HashSet<>();
		adapter.parseFile(file, sources, new ArrayList<>(), new NullProgressMonitor(), true);
		assertEquals(Set.of(Paths.get("main.c"), Paths.get("src/a.c")), sources);
	}
}
