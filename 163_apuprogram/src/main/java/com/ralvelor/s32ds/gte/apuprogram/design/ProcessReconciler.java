package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.vgt.ide.core.VgtReconciler;

import org.eclipse.emf.ecore.EObject;

import java.util.ArrayList;

/**
 * Applies only to ApuProgram elements and reconciles each of its processes in turn.
 */
public class ProcessReconciler implements VgtReconciler
{

	@Override
	public boolean isApplicable(EObject semanticElement)
	{
		return semanticElement instanceof ApuProgram;
	}

	@Override
	public void doUpdate(EObject semanticElement)
	{
		// One action is reused for all processes, but each doUpdate call opens its own progress
		// dialog.
		final ReconcileGraphAction reconcileAction = new ReconcileGraphAction();
		
		final ApuProgram program = (ApuProgram) semanticElement;
		
		// A copy is walked, as a reconcile can remove processes from the program; processes
		// removed by an earlier one are skipped.
		for(ApuProcess process : new ArrayList<ApuProcess>(program.getProcesses()))
			if (process.getProgram() == program)
				reconcileAction.doUpdate(process);
	}

}
