/*
 * Decides whether a table passed by walking up to its parent scenario. For DiagsEye scenarios the
 * cell at (0,0) must have a non-empty list of eye tables and a PASSED first result. For CAEye
 * scenarios, or scenarios whose name contains "Lane", only that cell's first result counts. A
 * missing group, scenario, cell, result or eye-table list falls through to
 * table.hasPassingCells().
 */
package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Point;

/**
 * Use this class to verify if table passed.
 */
public class TablePassedVerifier {
	

public static boolean verify(VTable table){
	VTableGroup tableGroup;
	tableGroup = (VTableGroup) table.getParent();
	if (tableGroup != null){
		VScenario scenario = (VScenario) tableGroup.getParent();
		if (scenario != null) {
			if (scenario.isDiagsEye()) {
				ArrayList <DiagsEyeResultHandler.EyeTable> dqTables;
				VRunResult resuls;
				VParamVariation cell = table.getParamVariation(new Point(0, 0));
			
				if (cell != null){
					dqTables = cell.getDqTables();
					resuls = cell.getResult(0);
				
					// A null list or result is not treated as a failure; control drops out to the
					// hasPassingCells fallback instead.
					if ((dqTables != null) && (resuls != null)) {
						if ( !dqTables.isEmpty() && resuls.getType() == VRunResult.ResultType.PASSED)
							return true;
						else
							return false;
					}
				}
			} else if (scenario.isCAEye() || scenario.getName().contains("Lane")) {
				//rely on the cell result only
				VParamVariation cell = table.getParamVariation(new Point(0, 0));
				VRunResult resuls;
				if (cell != null){
					resuls = cell.getResult(0);				
					if (resuls != null){				
						if (resuls.getType() == VRunResult.ResultType.PASSED)
							return true;
						else
							return false;
					}
				}
			}
		}
	}
	return table.hasPassingCells();	
}

}
