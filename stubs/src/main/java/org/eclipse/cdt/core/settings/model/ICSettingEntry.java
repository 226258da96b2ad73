// Stand-in for CDT's ICSettingEntry: one entry of a configuration's settings (include path,
// macro, source folder, ...), identified by kind and name.
package org.eclipse.cdt.core.settings.model;

public interface ICSettingEntry {

	int INCLUDE_PATH = 1;
	int INCLUDE_FILE = 1 << 1;
	int MACRO = 1 << 2;
	int MACRO_FILE = 1 << 3;
	int LIBRARY_PATH = 1 << 4;
	int LIBRARY_FILE = 1 << 5;
	int OUTPUT_PATH = 1 << 6;
	int SOURCE_PATH = 1 << 7;

	/** Flag: the path is relative to the workspace rather than the file system. */
	int VALUE_WORKSPACE_PATH = 1 << 1;

	int getKind();

	String getName();

	String getValue();

	int getFlags();

	/** Whether the other entry is of the same kind and name. */
	boolean equalsByName(ICSettingEntry entry);
}
