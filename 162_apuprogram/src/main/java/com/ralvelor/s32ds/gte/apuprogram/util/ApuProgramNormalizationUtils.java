/*
 * Computes a dependency order for a program's processes and rewrites the program's own process
 * list to match. Starting from each program outlet in name order, it follows process inputs back
 * to the processes that produce them, depth first, and places those predecessors before the
 * process that reads them. A shared marked list keeps each process at a single position. Processes
 * that no outlet reaches keep their relative order after the ordered ones. Both sort helpers
 * reorder the model's lists in place.
 */
package com.ralvelor.s32ds.gte.apuprogram.util;

import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class ApuProgramNormalizationUtils {
	
	// Reorders the program's processes so that every process comes after its predecessors,
	// walking the outlets and inputs in name order.
	public static void normalize(ApuProgram sourceProgram) {
	
		// Holds every process already placed; findUnmarkedPredecessors adds to it as well, so it
		// and normalizedProcesses grow in the same order.
		List<ApuProcess> markedProcesses = new ArrayList<ApuProcess>();
		List<ApuProcess> normalizedProcesses = new ArrayList<ApuProcess>();
		
		for(ApuProgramOutlet outlet : orderOutlets(sourceProgram.getProgramOutlets())) {
			
			// An outlet with no connected process output adds nothing to the order.
			if(outlet.getProcessOutput() == null)
				continue;
			
			ApuProcess currProcess = outlet.getProcessOutput().getProcess();
			
			if(!markedProcesses.contains(currProcess)) {
				
				// For example, if the outlet's process P3 reads inputs a and b from P1 and P2,
				// this returns [P1, P2], and P3 is added after them.
				List<ApuProcess> unmarkedPredecessors = findUnmarkedPredecessors(currProcess, markedProcesses);
				
				normalizedProcesses.addAll(unmarkedPredecessors);
				normalizedProcesses.add(currProcess);
				
				markedProcesses.addAll(unmarkedPredecessors);
				markedProcesses.add(currProcess);
				
			}
			
		}
		
		updateItemsOrder(sourceProgram, normalizedProcesses);
		
	}
	
	private static ApuProgram updateItemsOrder(ApuProgram sourceProgram, List<ApuProcess> normalizedProcesses) {
		
		EList<ApuProcess> list = sourceProgram.getProcesses();
		
		for(ApuProcess process : normalizedProcesses) {
			// Each process appears only once in the list, so this index equals the loop position.
			// Moving in ascending index fills slots 0 to i-1 before slot i, so later moves leave
			// earlier slots alone.
			int newIndex = normalizedProcesses.indexOf(process);
			list.move(newIndex, process);
		}
		
		return sourceProgram;
		
	}
	
	private static List<ApuProcess> findUnmarkedPredecessors(ApuProcess currProcess, List<ApuProcess> markedProcesses) {
		
		List<ApuProcess> result = new ArrayList<ApuProcess>();
		
		for(ApuProcessInput input : orderInputs(currProcess.getProcessInputs())) {
			
			if(input.getProcessOutput() == null)
				continue;
			
			ApuProcess predecessor = input.getProcessOutput().getProcess();
			
			// The check runs before the recursion, so a process reached through several inputs is
			// placed only at its first visit.
			if(!markedProcesses.contains(predecessor)) {
				List<ApuProcess> list = findUnmarkedPredecessors(predecessor, markedProcesses);
				result.addAll(list);
				result.add(predecessor);
				markedProcesses.addAll(list);
				markedProcesses.add(predecessor);
			}
			
		}
		
		return result;
		
	}
	
	private static EList<ApuProcessInput> orderInputs(EList<ApuProcessInput> processInputs) {
		
		ECollections.sort(processInputs, new Comparator<ApuProcessInput>() {

			@Override
			public int compare(ApuProcessInput i1, ApuProcessInput i2) {
				// Names must be non-null for compareTo.
				return i1.getName().compareTo(i2.getName());
			}
		});
		
		return processInputs;
		
	}
	
	private static EList<ApuProgramOutlet> orderOutlets(EList<ApuProgramOutlet> programOutlets) {
		
		ECollections.sort(programOutlets, new Comparator<ApuProgramOutlet>() {

			@Override
			public int compare(ApuProgramOutlet o1, ApuProgramOutlet o2) {
				return o1.getName().compareTo(o2.getName());
			}
			
		});
		
		return programOutlets;
		
	}

}
