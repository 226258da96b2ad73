/*
 * Builds a program model that contains one process per chosen graph and wires each process input
 * and output to a new program-level inlet or outlet.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.program.ui.representers;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory;
import com.ralvelor.s32ds.gte.apuprogram.ApuPrograms;
import com.ralvelor.s32ds.gte.apuprogram.design.ApuProgramRepresenter;
import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class CreateProgramFromGraphRepresenter extends ApuProgramRepresenter {
	/**
	 * Graphs supplied by the handler; the list is kept as given and read when the semantic model
	 * is created.
	 */
	List<ApuGraph> graphs;
	
	public CreateProgramFromGraphRepresenter(List<ApuGraph> graphs) {

		this.graphs = graphs;
	}


	@Override
	public EObject createSemanticModel(VgtDescriptor descriptor) {
		// The base representer creates the program; the cast assumes it returns an ApuProgram.
		ApuProgram program = (ApuProgram) super.createSemanticModel(descriptor);
		
		for (ApuGraph apuGraph : graphs) {
			ApuPrograms.addProcess(program, apuGraph);
		}
		
		// Processes are read back from the program rather than from the graphs, so any process the
		// program already held is wired too.
		List<ApuProcess> processes = ApuPrograms.getProcesses(program);
		
		for (ApuProcess apuProcess : processes) {
			processInputs(program, apuProcess.getProcessInputs());
			processOutputs(program, apuProcess.getProcessOutputs());
			
		}
		
		return program;
	}
	
	private void processInputs(ApuProgram program,
			List<ApuProcessInput> processInputs) {
		for (ApuProcessInput apuProcessInput : processInputs) {
			ApuPointerInlet inlet = ApuProgramFactory.eINSTANCE.createApuPointerInlet();
			inlet.setProgram(program);
			// Names follow process_input_inlet, e.g. process P1 with input img gives P1_img_inlet;
			// the input then points at the inlet.
			inlet.setName(apuProcessInput.getProcess().getName() + "_" + apuProcessInput.getName() + "_inlet");
			apuProcessInput.setProgramInlet(inlet);
		}	
	}
	
	private void processOutputs(ApuProgram program,
			List<ApuProcessOutput> processOutputs) {
		for (ApuProcessOutput processOutput : processOutputs) {
			ApuPointerOutlet outlet = ApuProgramFactory.eINSTANCE.createApuPointerOutlet();
			outlet.setProgram(program);
			outlet.setName(processOutput.getProcess().getName() + "_" + processOutput.getName() + "_outlet");
			// Here the link runs the other way: the outlet refers to the process output, e.g.
			// P1_res_outlet for output res of P1.
			outlet.setProcessOutput(processOutput);
		}			
	}
}
