package com.ralvelor.swtools.mem.validation.connections.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement;
import com.ralvelor.swtools.mem.validation.model.scenarios.Tables;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenarioParser;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableParser;
import com.ralvelor.swtools.mem.validation.model.scripts.Scripts;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParser;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils.ScriptResultType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A memory validation run on DEMO1 over the Serial connection: the run action starts its target
 * access shell, which runs DEMO1's target access script (validation/ddrc/scripts/s.py) on two test
 * parameter files against the board (the DEMO1-EVB stand-in on a pseudo-terminal), and reads the
 * results from the script's output: the range inside the DDR of DEMO1's memory map passes, the one
 * that runs past its end fails at the first address outside it.
 */
public class SerialPyRunActionTest {

	private static final String SCRIPT = "../sample_data/offline_data/processors/DEMO1/ksdk2_0/validation/ddrc/scripts/s.py"; //$NON-NLS-1$
	private static final String BOARD = "../stubs/memval/demo1-evb.py"; //$NON-NLS-1$
	private static final String CONFIGS = "../sample_data/offline_data/processors/DEMO1/ksdk2_0/validation/ddrc/configs/"; //$NON-NLS-1$

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void rangeInsideTheDdrPassesAndOnePastItsEndFails() throws Exception {
		File port = new File(folder.getRoot(), "evb"); //$NON-NLS-1$
		Process board = new ProcessBuilder("python3", BOARD, port.getPath()).start(); //$NON-NLS-1$
		List<TestResult> results = new ArrayList<>();
		try {
			for (int wait = 0; wait < 100 && !port.exists(); wait++) {
				Thread.sleep(50);
			}
			File inside = params("inside.json", port, 0x80000000L, 4096); //$NON-NLS-1$
			File across = params("across.json", port, 0x800FF000L, 8192); //$NON-NLS-1$
			SerialPyRunAction action = new SerialPyRunAction();
			action.sysInstance.sendCommands("exec python3 " + new File(SCRIPT).getAbsolutePath() + " -l INFO " + inside + " " + across); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (int wait = 0; wait < 200 && results.size() < 2; wait++) {
				Thread.sleep(100);
				action.getOutput();
				results.addAll(Arrays.asList(action.getResults()));
			}
		} finally {
			board.destroy();
		}
		assertEquals(2, results.size());
		assertFalse(results.get(0).getShortTxt(), results.get(0).isError());
		assertEquals(ScriptResultType.TEST_FAILED, results.get(1).getFailureType());
		assertTrue(results.get(1).getShortTxt(), results.get(1).getShortTxt().contains("0x80100000")); //$NON-NLS-1$
	}

	@Test
	public void aResultAfterAnEmptyResultBlockIsRead() throws Exception {
		SerialPyRunAction action = new SerialPyRunAction();
		action.sysInstance.sendCommands("printf \"****DONE****\\n{'app_state': 0}\\n****DONE****\\n\""); //$NON-NLS-1$
		List<TestResult> results = new ArrayList<>();
		for (int wait = 0; wait < 100 && results.size() < 2; wait++) {
			Thread.sleep(100);
			action.getOutput();
			results.addAll(Arrays.asList(action.getResults()));
		}
		assertEquals(2, results.size());
		assertEquals(ScriptResultType.PASSED, results.get(1).getFailureType());
	}

	/** DEMO1's scenario with a second table that its tables do not hold keeps the memory test. */
	@Test
	public void scenarioKeepsItsTableBesideAMissingOne() throws Exception {
		Scripts scripts = Objects.requireNonNull(VScriptParser.parseScripts(CONFIGS + "scripts.xml", new File(SCRIPT).getParent())); //$NON-NLS-1$
		Tables tables = Objects.requireNonNull(VTableParser.parseTables(CONFIGS + "tables.xml", scripts)); //$NON-NLS-1$
		File scenarios = folder.newFile("scenarios.xml"); //$NON-NLS-1$
		Files.writeString(scenarios.toPath(), Files.readString(new File(CONFIGS + "scenarios.xml").toPath()) //$NON-NLS-1$
				.replace("<validation-element type=\"table\" id=\"memory_test\"/>", //$NON-NLS-1$
						"<validation-element type=\"table\" id=\"memory_test\"/><validation-element type=\"table\" id=\"retention_test\"/>")); //$NON-NLS-1$
		VStage[] stages = VScenarioParser.parseValidationStages(scenarios.getPath(), tables);
		assertEquals(1, stages.length);
		assertEquals("memory_test", Objects.requireNonNull(stages[0].getScenarios()[0].getTableGroups())[0].getTables()[0].getId()); //$NON-NLS-1$
	}

	/** DEMO1's memory test cloned into its group is a table of that group. */
	@Test
	public void tableClonedIntoItsGroupIsATableOfThatGroup() throws Exception {
		Scripts scripts = Objects.requireNonNull(VScriptParser.parseScripts(CONFIGS + "scripts.xml", new File(SCRIPT).getParent())); //$NON-NLS-1$
		Tables tables = Objects.requireNonNull(VTableParser.parseTables(CONFIGS + "tables.xml", scripts)); //$NON-NLS-1$
		VStage[] stages = VScenarioParser.parseValidationStages(CONFIGS + "scenarios.xml", tables); //$NON-NLS-1$
		VTableGroup group = Objects.requireNonNull(stages[0].getScenarios()[0].getTableGroups())[0];
		IScenarioElement clone = group.getTables()[0].clone(group);
		assertTrue(clone instanceof VTable);
		assertEquals("memory_test", clone.getId()); //$NON-NLS-1$
		assertEquals(group, clone.getParent());
	}

	/** A test parameters file as DEMO1's generateTestParams.js writes it. */
	private File params(String name, File port, long start, int size) throws Exception {
		File file = folder.newFile(name);
		Files.writeString(file.toPath(), "{\"port\": \"" + port + "\", \"test\": \"Write-read-compare\", \"start_addr\": " + start //$NON-NLS-1$ //$NON-NLS-2$
				+ ", \"size\": " + size + ", \"pattern\": \"0x5AA5F00F\", \"ddrc\": {\"timing.cas_latency\": \"14\"}}\n"); //$NON-NLS-1$ //$NON-NLS-2$
		return file;
	}
}
