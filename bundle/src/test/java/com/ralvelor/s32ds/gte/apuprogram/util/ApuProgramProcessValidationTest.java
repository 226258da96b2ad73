/*
 * Builds a program with one process created with a null graph, then validates the process through
 * Diagnostician.INSTANCE. It expects exactly two child diagnostics, in order: the required-feature
 * error, then the 'Must have a definition' constraint. It then runs two of ApuProgramValidator's
 * program-level checks directly, with a fresh diagnostic chain and the default context. Both must
 * pass and add nothing, so the missing graph is reported only from the process side.
 */
package com.ralvelor.s32ds.gte.apuprogram.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcesses;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.junit.Test;

/**
 * Validates an APU program's processes with the package's registered validator, and the program's
 * constraints on its processes with the package's validator.
 */
public class ApuProgramProcessValidationTest {

	@Test
	public void aProcessWithoutAGraphIsReportedAsSuch() {
		ApuProgram program = ApuProgramFactory.eINSTANCE.createApuProgram();
		program.setName("prog");
		// A null graph leaves the required 'graph' feature unset, and setProgram links the process
		// so the program-level checks can reach it.
		ApuProcess process = ApuProcesses.createProcess(null, "p0");
		process.setProgram(program);

		List<String> messages = Diagnostician.INSTANCE.validate(process).getChildren().stream()
				.map(Diagnostic::getMessage).collect(Collectors.toList());
		// Passing the list as the assertion message shows every diagnostic when the count differs.
		assertEquals(messages.toString(), 2, messages.size());
		assertTrue(messages.get(0).startsWith("The required feature 'graph' of "));
		assertTrue(messages.get(1).startsWith("The 'Must have a definition' constraint is violated on "));

		// the program's checks on its processes' graphs leave it out
		BasicDiagnostic diagnostics = new BasicDiagnostic();
		// This is the same default context the Diagnostician builds when it validates an object
		// itself.
		Map<Object, Object> context = Diagnostician.INSTANCE.createDefaultContext();
		assertTrue(ApuProgramValidator.INSTANCE.validateApuProgram_validateUnderlying(program, diagnostics, context));
		assertTrue(ApuProgramValidator.INSTANCE.validateApuProgram_GraphInstancesHaveSameChunkSettings(program, diagnostics, context));
		assertEquals(List.of(), diagnostics.getChildren());
	}
}
