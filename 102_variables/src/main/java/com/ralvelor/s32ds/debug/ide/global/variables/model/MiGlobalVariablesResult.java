/*
 * Builds global variable entries from the MI result record of "-symbol-info-variables". Parsing
 * runs in the constructor and walks a fixed nesting: each "symbols" result holds a tuple, its
 * "debug" list holds one tuple per source file, and each file tuple's "symbols" list holds one
 * tuple per variable. Every variable goes into the flat list and into the file's TreeSet in the
 * path map. Values of an unexpected MI kind are skipped at each level.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.model;

import com.ralvelor.s32ds.debug.ide.global.variables.Activator;
import com.ralvelor.s32ds.debug.ide.global.variables.S32GlobalVariablesMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.cdt.dsf.mi.service.command.output.MIConst;
import org.eclipse.cdt.dsf.mi.service.command.output.MIList;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MITuple;
import org.eclipse.cdt.dsf.mi.service.command.output.MIValue;
import org.eclipse.core.runtime.Path;

@SuppressWarnings("restriction")
public class MiGlobalVariablesResult extends IGlobalVariablesResult {

	private static final String SYMBOLS = "symbols";
	private static final String DEBUG = "debug";
	private static final String FULLNAME = "fullname";
	private static final String NAME = "name";
	private static final String DESCRIPTION = "description";
	private static final String TYPE = "type";
	private static final String LINE = "line";
	private List<GlobalVariableModel> globalVariables;
	private HashMap<String, SortedSet<GlobalVariableModel>> path2globalVariable;

	public MiGlobalVariablesResult(MIOutput record) {
		super(record);
		parseOutput();
	}

	private void parseOutput() {
		globalVariables = new ArrayList<GlobalVariableModel>();
		path2globalVariable = new HashMap<>();
		MIResultRecord miResultRecord = getMIOutput().getMIResultRecord();
		MIResult[] miResults = miResultRecord.getMIResults();
		for(MIResult result: miResults) {
			// The result name is matched ignoring case, and every matching result is processed.
			if(result.getVariable().equalsIgnoreCase(SYMBOLS)) {
				addVariablesInGlobalVariables(result);
			}
		}
	}

	private void addVariablesInGlobalVariables(MIResult result) {
		MIValue resultValue = result.getMIValue();
		if(!(resultValue instanceof MITuple)) {
			return;
		}
		MITuple resultTuple = (MITuple) resultValue;
		// Only the "debug" list is read; any other fields in the tuple are not examined.
		MIValue debugMIValue = resultTuple.getField(DEBUG);
		if(!(debugMIValue instanceof MIList)) {
			return;
		}
		MIList varsList = (MIList) debugMIValue;
		for(MIValue var : varsList.getMIValues()) {
			if(var instanceof MITuple) {
				MITuple varTuple = (MITuple) var;
				addGlobalVariableFromFile(varTuple);
			}
		}
	}

	private void addGlobalVariableFromFile(MITuple varTuple) {
		MIValue fullname = varTuple.getField(FULLNAME);
		MIValue symbols = varTuple.getField(SYMBOLS);
		
		// A file tuple without a constant "fullname" still has its variables read; they are stored
		// under the empty-string key.
		String filenameString = "";
		if (fullname instanceof MIConst) {
			filenameString = new Path(((MIConst) fullname).getCString()).toOSString();
		}
		
		if(!(symbols instanceof MIList)) {
			return;
		}
		for(MIValue miValueVars : ((MIList) symbols).getMIValues()) {
			if(miValueVars instanceof MITuple) {
				try {
					// Any exception for a single variable, such as a missing field, a non-constant
					// field or a non-numeric line, is logged, and only that variable is dropped.
					// Because the entry is created before either collection is touched, a failure
					// leaves both collections unchanged.
					if (!((MITuple) miValueVars).getField(TYPE).toString().equals(S32GlobalVariablesMessages.GlobalVar_Exception)){
						GlobalVariableModel globalVariableModel = createGlobalVariable((MITuple) miValueVars, filenameString);
						globalVariables.add(globalVariableModel);
						// A set is created the first time a file is seen. Entries that compare
						// equal by path and name are kept once in the set, even though the flat
						// list holds every entry.
						if (!path2globalVariable.containsKey(filenameString)) {
							path2globalVariable.put(filenameString, new TreeSet<GlobalVariableModel>());
						}
						path2globalVariable.get(filenameString).add(globalVariableModel);	
					}		
				} catch (Exception e) {
					Activator.getInstance().logError(e.getMessage(), e); 
				}
			}
		}
		
	}

	private GlobalVariableModel createGlobalVariable(MITuple varTuple, String filePath) {
		String varName = ((MIConst) varTuple.getField(NAME)).getCString();
		String varDescription = ((MIConst) varTuple.getField(DESCRIPTION)).getCString();
		String varType = ((MIConst) varTuple.getField(TYPE)).getCString();
		// A missing "line" field gives -1. Name, description and type must all be MIConst values,
		// or the cast throws.
		String line = "-1";
		if(((MIConst) varTuple.getField(LINE) != null)) {
			line = ((MIConst) varTuple.getField(LINE)).getCString();
		}
		return new GlobalVariableImpl(varName, new Path(filePath), varType, Integer.parseInt(line), varDescription);
	}

	@Override
	public List<GlobalVariableModel> getGlobalVariables() {
		return globalVariables;
	}

	@Override
	public Map<String, SortedSet<GlobalVariableModel>> getPath2GlobalVariables() {
		return path2globalVariable;
	}

}
