// Stand-in for CDT's IBinaryParser: recognises binary files (executables, libraries, objects).
package org.eclipse.cdt.core;

import java.io.IOException;

import org.eclipse.core.runtime.IPath;

public interface IBinaryParser {

	/** A binary file as a parser sees it. */
	interface IBinaryFile {
		int OBJECT = 1;
		int EXECUTABLE = 2;
		int SHARED = 4;
		int ARCHIVE = 8;
		int CORE = 16;

		int getType();
	}

	IBinaryFile getBinary(IPath path) throws IOException;
}
