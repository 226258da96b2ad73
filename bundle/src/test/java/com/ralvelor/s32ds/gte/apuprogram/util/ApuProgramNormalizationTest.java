package com.ralvelor.s32ds.gte.apuprogram.util;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Normalizing an APU program puts every process after the processes that feed it, following the
 * program outlets and process inputs in name order.
 */
public class ApuProgramNormalizationTest {

	private final ApuProgramFactory factory = ApuProgramFactory.eINSTANCE;
	private final ApuProgram program = factory.createApuProgram();

	private ApuProcess process(String name) {
		ApuProcess process = factory.createApuProcess();
		process.setName(name);
		program.getProcesses().add(process);
		ApuProcessOutput output = factory.createApuProcessOutput();
		output.setName("out");
		process.getProcessOutputs().add(output);
		return process;
	}

	private static void connect(ApuProcess from, ApuProcess to, String inputName) {
		ApuProcessInput input = ApuProgramFactory.eINSTANCE.createApuProcessInput();
		input.setName(inputName);
		to.getProcessInputs().add(input);
		input.setProcessOutput(from.getProcessOutputs().get(0));
	}

	private List<String> order() {
		return program.getProcesses().stream().map(ApuProcess::getName).collect(Collectors.toList());
	}

	@Test
	public void processesFollowTheirProducers() {
		ApuProcess sink = process("sink");
		process("orphan");
		ApuProcess filter = process("filter");
		ApuProcess blur = process("blur");
		ApuProcess source = process("source");
		connect(source, filter, "in");
		connect(source, blur, "in");
		// inputs are followed by name: "a" (blur) before "b" (filter)
		connect(filter, sink, "b");
		connect(blur, sink, "a");
		ApuImageOutlet outlet = factory.createApuImageOutlet();
		outlet.setName("result");
		program.getProgramOutlets().add(outlet);
		outlet.setProcessOutput(sink.getProcessOutputs().get(0));
		// an outlet fed by nothing is skipped
		ApuImageOutlet unconnected = factory.createApuImageOutlet();
		unconnected.setName("spare");
		program.getProgramOutlets().add(unconnected);

		ApuProgramNormalizationUtils.normalize(program);

		// a process feeding no outlet keeps its place after the ordered ones
		assertEquals(Arrays.asList("source", "blur", "filter", "sink", "orphan"), order());
	}
}
