/*
 * Loads batch-file YAML into a CmdBulkFile and converts it with CmdBulkFileEvaluator into command
 * sections, then checks the option values each section carries. The option definitions are created
 * once, before any test builds sections. ${file}, ${folder} and ${fileName} are filled in for each
 * listed file, and relative file names are resolved against the batch file's folder.
 */
package com.ralvelor.swtools.common.utils.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.common.utils.cmd.bulk.CmdBulkFile;
import com.ralvelor.swtools.common.utils.cmd.bulk.CmdBulkFileEvaluator;
import com.ralvelor.swtools.utils.yaml.CmdBulkFileYamlConverter;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A batch file as -BatchFile reads it: the YAML model, then the command sections that
 * Application.runCommands runs, one run of the steps per listed file.
 */
public class CmdBulkFileTest {

	@BeforeClass
	public static void createOptions() {
		CmdArguments.createCmdOptions();
	}

	@Test
	public void stepsRunOncePerFileWithItsVariables() {
		// Two listed files and three steps: two for Pins, then one for Clocks.
		CmdBulkFile bulkFile = CmdBulkFileYamlConverter.loadModelFromYaml("files:\n  - a.mex\n  - sub/b.mex\n"
				+ "steps:\n  - tool: Pins\n    action: Load\n    args: ${file}\n"
				+ "  - tool: Pins\n    action: ExportMEX\n    args: ${folder}/out_${fileName}\n"
				+ "  - tool: Clocks\n    action: -ExportSrc\n    args: src\n");
		assertNotNull(bulkFile);
		String base = new File("/work/batch").getAbsolutePath();

		List<CmdSection> sections = CmdBulkFileEvaluator.convertToCmdSection(bulkFile, base + "/batch.yml");

		// The two Pins steps share one section, so each file gives two sections, and the section
		// at index 2 sits between the files: 2 + 1 + 2 = 5.
		assertEquals(5, sections.size());
		CmdSection first = sections.get(0);
		assertEquals("Pins", first.getOptionValue("-HeadlessTool"));
		assertEquals(base + "/a.mex", first.getOptionValue("-Load"));
		// For a.mex, ${folder} is the batch file's folder and ${fileName} is a.mex.
		assertEquals(base + "/out_a.mex", first.getOptionValue("-ExportMEX"));
		assertEquals("Clocks", sections.get(1).getOptionValue("-HeadlessTool"));
		assertEquals("src", sections.get(1).getOptionValue("-ExportSrc"));
		// the next file starts from an empty configuration
		assertTrue(sections.get(2).hasOption("-EmptyConfig"));
		CmdSection second = sections.get(3);
		assertEquals(base + "/sub/b.mex", second.getOptionValue("-Load"));
		// For sub/b.mex, ${folder} is base/sub, so the export lands beside its input.
		assertEquals(base + "/sub/out_b.mex", second.getOptionValue("-ExportMEX"));
	}

	@Test
	public void batchFileNamedWithoutFolderIsInTheWorkingFolder() {
		CmdBulkFile bulkFile = CmdBulkFileYamlConverter
				.loadModelFromYaml("files:\n  - a.mex\nsteps:\n  - tool: Pins\n    action: Load\n    args: ${file}\n");
		assertNotNull(bulkFile);

		List<CmdSection> sections = CmdBulkFileEvaluator.convertToCmdSection(bulkFile, "batch.yml");

		// With no folder in the batch path, a.mex resolves against the working directory; wrapping
		// it in a File makes both sides use the same separators.
		assertEquals(new File("a.mex").getAbsolutePath(), new File(sections.get(0).getOptionValue("-Load")).getPath());
	}

	@Test
	public void fileNameWithADollarSignIsKept() {
		CmdBulkFile bulkFile = CmdBulkFileYamlConverter
				.loadModelFromYaml("files:\n  - a$b.mex\nsteps:\n  - tool: Pins\n    action: Load\n    args: ${file}\n");
		assertNotNull(bulkFile);
		String base = new File("/work/batch").getAbsolutePath();

		List<CmdSection> sections = CmdBulkFileEvaluator.convertToCmdSection(bulkFile, base + "/batch.yml");

		// The $ in the listed name must stay in the Load path unchanged.
		assertEquals(base + "/a$b.mex", sections.get(0).getOptionValue("-Load"));
	}
}
