// Stand-in for CDT managed build's IOption: a build option and its value.
package org.eclipse.cdt.managedbuilder.core;

public interface IOption extends IBuildObject {

	int BOOLEAN = 0;
	int ENUMERATED = 1;
	int STRING = 2;
	int STRING_LIST = 3;
	int INCLUDE_PATH = 4;
	int PREPROCESSOR_SYMBOLS = 5;
	int LIBRARIES = 6;
	int OBJECTS = 7;

	IOption getSuperClass();

	/** The value: a Boolean, a String or a List of Strings. */
	Object getValue();

	int getBasicValueType() throws BuildException;

	boolean getBooleanValue() throws BuildException;

	String getStringValue() throws BuildException;
}
