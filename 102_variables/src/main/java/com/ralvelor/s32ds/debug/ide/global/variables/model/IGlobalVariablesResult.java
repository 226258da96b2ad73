package com.ralvelor.s32ds.debug.ide.global.variables.model;

import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

/**
 * Common result type for both variable-listing commands, so callers read either output the same
 * way. Subclasses fill both collections while being constructed.
 */
public abstract class IGlobalVariablesResult extends MIInfo {

	protected IGlobalVariablesResult(MIOutput record) {
		super(record);
	}
	
	/**
	 * Get the list of all global variables.
	 * @return a list of all global variables
	 */
	public abstract List<GlobalVariableModel> getGlobalVariables();
	
	/**
	 * Get the global variables for each file.
	 * @return a {@link Map} linking a full path of the file to its global variables
	 */
	public abstract Map<String, SortedSet<GlobalVariableModel>> getPath2GlobalVariables();
}
