// Stand-in for CDT's ICdtVariable: a build variable (macro) with a name, a type and a value.
package org.eclipse.cdt.core.cdtvariables;

public interface ICdtVariable {

	int VALUE_TEXT = 1;
	int VALUE_TEXT_LIST = 2;
	int VALUE_PATH_FILE = 3;
	int VALUE_PATH_FILE_LIST = 4;
	int VALUE_PATH_DIR = 5;
	int VALUE_PATH_DIR_LIST = 6;
	int VALUE_PATH_ANY = 7;
	int VALUE_PATH_ANY_LIST = 8;

	String getName();

	int getValueType();

	String getStringValue() throws CdtVariableException;
}
