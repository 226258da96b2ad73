package com.ralvelor.s32ds.debug.ide.global.variables.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.junit.Test;

/**
 * The global variables an older GDB lists for "info variables" (its console lines, escaped as GDB/MI
 * sends them), as the variables view loads them: each variable's name and type, and each variable
 * once in a set, whatever its line.
 */
public class LegacyGlobalVariablesResultTest {

	/**
	 * Makes one console record per string, in order, inside an MIOutput with no result record.
	 */
	private static LegacyGlobalVariablesResult parse(String... lines) {
		MIOOBRecord[] records = new MIOOBRecord[lines.length];
		for (int i = 0; i < lines.length; i++) {
			MIConsoleStreamOutput record = new MIConsoleStreamOutput();
			record.setCString(lines[i]);
			records[i] = record;
		}
		return new LegacyGlobalVariablesResult(new MIOutput(null, records), "/demo1/Debug");
	}

	@Test
	public void namesAndTypesKeepWhatLooksLikeTheKeywordOrTheName() {
		// The file name arrives in its own record after "File ", apart from the header text.
		LegacyGlobalVariablesResult result = parse("All defined variables:\\n", "\\nFile ", "src/demo1.c:\\n",
				"5:\\tstatic int staticCount;\\n", "7:\\tvoid (*vec)(vector_t);\\n");
		Map<String, String> types = result.getGlobalVariables().stream()
				.collect(Collectors.toMap(GlobalVariableModel::getName, GlobalVariableModel::getType));
		// staticCount must come out whole, even though it begins with the word static.
		assertEquals(Set.of("staticCount", "vec"), types.keySet());
		// endsWith allows text before the declared type.
		assertTrue(types.get("vec"), types.get("vec").endsWith("void (*)(vector_t)"));
	}

	@Test
	public void aVariableReadAgainIsTheSameVariable() {
		List<GlobalVariableModel> first = parse("All defined variables:\\n", "\\nFile ", "src/demo1.c:\\n",
				"5:\\tint counter;\\n").getGlobalVariables();
		// Differs from the first read only in the line number, 6 instead of 5.
		List<GlobalVariableModel> again = parse("All defined variables:\\n", "\\nFile ", "src/demo1.c:\\n",
				"6:\\tint counter;\\n").getGlobalVariables();
		Set<GlobalVariableModel> variables = new HashSet<>(first);
		variables.addAll(again);
		assertEquals(1, variables.size());
	}
}
