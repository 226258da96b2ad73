/*
 * Parses sample argument lists with KExCmdLine against the options CmdArguments builds once for
 * the class, then checks the CmdSection list it produces. Each -HeadlessTool, in either letter
 * case, opens a new section, and options before the first one form a section of their own. Parsed
 * arguments are removed from the caller's list, while what could not be parsed stays there. A bare
 * .mex path becomes the -Load value of the section it lands in, and a sub-argument such as
 * -serial_boot stays with the option before it.
 */
package com.ralvelor.swtools.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.common.utils.cmd.CmdArguments;
import com.ralvelor.swtools.common.utils.cmd.CmdHelper;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Parses command lines the way Application.start does: the options from CmdArguments, a
 * KExCmdLine over the modifiable argument list, then the sections it produced.
 */
public class KExCmdLineTest {

	/**
	 * Real .mex files for the bare-path tests are created here, fresh for each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The option table is static and is built once, before any test calls getCmdOptions.
	 */
	@BeforeClass
	public static void createOptions() {
		CmdArguments.createCmdOptions();
	}

	/**
	 * A modifiable ArrayList, because the parser removes the arguments it consumes; the fixed-size
	 * list from Arrays.asList throws UnsupportedOperationException on removal.
	 */
	private static List<String> args(String... values) {
		return new ArrayList<>(Arrays.asList(values));
	}

	@Test
	public void eachHeadlessToolStartsASection() {
		// -version comes before any tool, so it goes into a leading section that has no tool.
		List<String> args = args("-version", "-HeadlessTool", "Pins", "-MCU", "MK64FN1M0xxx12", "-SDKversion",
				"ksdk2_0", "-ExportSrc", "out/pins", "-headlesstool", "Clocks", "-Load", "board.mex");
		KExCmdLine cmdLine = new KExCmdLine(args);

		assertTrue(cmdLine.parseCmdLine(CmdArguments.getCmdOptions()));

		List<CmdSection> sections = cmdLine.getSections();
		// Three sections: the leading one, Pins, and Clocks, which the lower-case -headlesstool
		// opened.
		assertEquals(3, sections.size());
		assertTrue(sections.get(0).hasOption("-version"));
		assertNull(sections.get(0).getOptionValues("-HeadlessTool"));
		CmdSection pins = sections.get(1);
		assertEquals(List.of("Pins"), pins.getOptionValues("-HeadlessTool"));
		assertEquals("MK64FN1M0xxx12", pins.getOptionValue("-MCU"));
		assertEquals("out/pins", pins.getOptionValue("-ExportSrc"));
		// -Load comes after the second tool, so it belongs to Clocks and not to Pins.
		assertFalse(pins.hasOption("-Load"));
		assertEquals("Clocks", sections.get(2).getOptionValue("-HeadlessTool"));
		assertEquals("board.mex", sections.get(2).getOptionValue("-Load"));
		// Every argument was consumed, so the caller's list ends up empty.
		assertTrue(args.isEmpty());
	}

	@Test
	public void missingValueFailsAndUnknownOptionsStayUnprocessed() {
		// -MCU is followed by another option instead of a value, and -Bogus is not a known option.
		List<String> args = args("-HeadlessTool", "Pins", "-MCU", "-Bogus", "-Load", "board.mex");
		KExCmdLine cmdLine = new KExCmdLine(args);

		assertFalse(cmdLine.parseCmdLine(CmdArguments.getCmdOptions()));

		CmdSection section = cmdLine.getSections().get(0);
		assertFalse(section.hasOption("-MCU"));
		// The section lacks -MCU, yet getOptionValue gives an empty string for it, not null,
		// unlike getOptionValues in the first test.
		assertEquals("", section.getOptionValue("-MCU"));
		// the options after the faulty one are still parsed
		assertEquals("board.mex", section.getOptionValue("-Load"));
		// Only the failed -MCU and the unknown -Bogus remain, in their original order;
		// -HeadlessTool, Pins, -Load and board.mex were removed.
		assertEquals(List.of("-MCU", "-Bogus"), args);
	}

	@Test
	public void bareMexPathAtTheEndIsLoadedInTheLastSection() throws Exception {
		File mex = tmp.newFile("board.mex");
		List<String> args = args("-HeadlessTool", "Pins", "-HeadlessTool", "Clocks", "-Enable", mex.getPath());
		KExCmdLine cmdLine = new KExCmdLine(args);

		assertTrue(cmdLine.parseCmdLine(CmdArguments.getCmdOptions()));

		List<CmdSection> sections = cmdLine.getSections();
		assertFalse(sections.get(0).hasOption("-Load"));
		assertTrue(sections.get(1).hasOption("-Enable"));
		// The trailing path goes to the last section, Clocks, as its -Load value, while Pins gets
		// none.
		assertEquals(mex.getPath(), sections.get(1).getOptionValue("-Load"));
		assertTrue(args.isEmpty());
	}

	@Test
	public void bareMexPathRightAfterTheToolIsLoadedNotRunAsATool() throws Exception {
		File mex = tmp.newFile("board.mex");
		// Right after Pins, the path could otherwise be read as a second -HeadlessTool value.
		List<String> args = args("-HeadlessTool", "Pins", mex.getPath());
		KExCmdLine cmdLine = new KExCmdLine(args);

		assertTrue(cmdLine.parseCmdLine(CmdArguments.getCmdOptions()));

		CmdSection section = cmdLine.getSections().get(0);
		// The tool list holds Pins alone, because the path went to -Load instead.
		assertEquals(List.of("Pins"), section.getOptionValues("-HeadlessTool"));
		assertEquals(mex.getPath(), section.getOptionValue("-Load"));
		assertTrue(args.isEmpty());
	}

	@Test
	public void showProblemsLevelAndToolAreOptional() {
		// The first -ShowProblems has no value and is followed by -HeadlessTool; the second has
		// both a level and a tool.
		List<String> args = args("-HeadlessTool", "Pins", "-Load", "board.mex", "-ShowProblems", "-HeadlessTool",
				"Clocks", "-ShowProblems", "WARNING", "Clocks");
		KExCmdLine cmdLine = new KExCmdLine(args);

		assertTrue(cmdLine.parseCmdLine(CmdArguments.getCmdOptions()));

		List<CmdSection> sections = cmdLine.getSections();
		assertTrue(sections.get(0).hasOption("-ShowProblems"));
		assertEquals("board.mex", sections.get(0).getOptionValue("-Load"));
		// Both optional values are kept, in order, as the values of the second section's
		// -ShowProblems.
		assertEquals(List.of("WARNING", "Clocks"), sections.get(1).getOptionValues("-ShowProblems"));
		assertTrue(args.isEmpty());
	}

	@Test
	public void subArgumentIsKeptWithItsOwnerOption() {
		List<String> args = args("-HeadlessTool", "IVT", "-ExportConfig", "out/boot.bin", "-serial_boot");
		KExCmdLine cmdLine = new KExCmdLine(args);

		assertTrue(cmdLine.parseCmdLine(CmdArguments.getCmdOptions()));

		CmdSection section = cmdLine.getSections().get(0);
		assertEquals("out/boot.bin", section.getOptionValue("-ExportConfig"));
		assertTrue(section.cmdContainsSubArg("-ExportConfig", "-serial_boot"));
		// The sub-argument is recorded under its owner, not as an option of the section.
		assertFalse(section.hasOption("-serial_boot"));
	}

	@Test
	public void subArgumentAfterAnUnknownArgumentIsKeptWithItsOwnerOption() {
		// An argument that is no option comes before the first tool; the rest still parses and the
		// parse still succeeds.
		List<String> args = args("extra", "-HeadlessTool", "IVT", "-ExportConfig", "out/boot.bin", "-serial_boot");
		KExCmdLine cmdLine = new KExCmdLine(args);

		assertTrue(cmdLine.parseCmdLine(CmdArguments.getCmdOptions()));

		assertTrue(cmdLine.getSections().get(0).cmdContainsSubArg("-ExportConfig", "-serial_boot"));
		// The unknown argument is the only one left in the caller's list.
		assertEquals(List.of("extra"), args);
	}

	@Test
	public void optionRefusedForTooFewValuesKeepsThemOnTheLine() {
		List<String> args = args("-PG_clone", "a", "b", "-MCU", "X");

		// Three values of -PG_clone are asked for, but only a and b come before -MCU, so null is
		// returned and nothing is removed.
		assertNull(CmdHelper.getAndRemove(args, "-PG_clone", 3));
		assertEquals(Arrays.asList("-PG_clone", "a", "b", "-MCU", "X"), args);
	}
}
