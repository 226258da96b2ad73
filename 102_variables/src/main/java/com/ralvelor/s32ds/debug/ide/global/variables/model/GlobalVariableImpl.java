/*
 * Holds one global variable's name, type, source file, line and raw description in final fields
 * that only the constructor sets. Ordering and equality look only at the file path, taken as an
 * OS-specific string, and at the name, so type, line and description never affect them. In a
 * TreeSet, two entries with the same path and name count as one.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.model;

import org.eclipse.core.runtime.IPath;

public class GlobalVariableImpl implements GlobalVariableModel, Comparable<GlobalVariableImpl> {
	private final String gVarName;
	private final String gVarType;
	private final IPath gVarPath;
	private final int gVarLineNumber;
	private final String gVarDescription;
	
	
	public GlobalVariableImpl(String name, IPath filePath, String type, int lineNumer, String description) {
		this.gVarName = name;
		this.gVarPath = filePath;
		this.gVarType = type;
		this.gVarLineNumber = lineNumer;
		this.gVarDescription = description;
	}

	public String getName() {
		return gVarName;
	}

	public IPath getFilePath() {
		return gVarPath;
	}

	public int getLineNumber() {
		return gVarLineNumber;
	}

	public String getType() {
		return gVarType;
	}
	
	public String getDescription() {
		return gVarDescription;
	}
	
	@Override
	public int compareTo(GlobalVariableImpl globalVariable) {
		// Paths are compared ignoring case and names case-sensitively, so within a.c the variable
		// x sorts before y.
		int pathCompare = gVarPath.toOSString().compareToIgnoreCase(globalVariable.getFilePath().toOSString());
		return (pathCompare == 0) ? gVarName.compareTo(globalVariable.gVarName) : pathCompare;
	}
	
	@Override
	public boolean equals(Object object) {
		if(!(object instanceof GlobalVariableImpl)) {
			return false;
		}
		GlobalVariableImpl globalVariable = (GlobalVariableImpl) object;
		boolean isSamePath = gVarPath.toOSString().equals(globalVariable.getFilePath().toOSString());
		// When the paths differ, the result is false without comparing names.
		return isSamePath ? gVarName.equals(globalVariable.getName()) : isSamePath;
	}
	
	@Override
	public int hashCode() {
		// Sums the hashes of the same two strings that equals tests, so equal objects hash alike.
		return gVarPath.toOSString().hashCode() + gVarName.hashCode();
	}
	
	@Override
	public String toString() {
		return "GlobalVariableImpl [gVarName=" + gVarName + ", gVarType=" + gVarType + ", gVarPath=" + gVarPath
				+ ", gVarLineNumber=" + gVarLineNumber + ", gVarDescription=" + gVarDescription + "]";
	}
	
}
