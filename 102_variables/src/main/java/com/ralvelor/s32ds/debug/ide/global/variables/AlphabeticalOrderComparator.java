package com.ralvelor.s32ds.debug.ide.global.variables;

import com.ralvelor.s32ds.debug.ide.global.variables.model.GlobalVariableModel;

import java.util.Comparator;

/**
 * Used to sort in alphabetic order GlobalVariableModel objects.
 * First the objects are sorted by formed path,
 * if the path is same, then objects are sorted by name.
 *
 */
public class AlphabeticalOrderComparator implements Comparator<GlobalVariableModel>{
	
	/*
	* (non-Javadoc)
	* 
	* @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	*/
	@Override
	public int compare(GlobalVariableModel globalVariable1, GlobalVariableModel globalVariable2) {
		
		// Paths are compared as strings, so the order is lexicographic and case-sensitive. Names
		// decide only between variables of the same file.
		int res = globalVariable1.getFilePath().toString().compareTo(globalVariable2.getFilePath().toString());
		return res == 0 ? globalVariable1.getName().compareTo(globalVariable2.getName()) : res;

	}

}
