// Stand-in for CDT DSF-GDB's SessionType: how GDB reaches the program it debugs.
package org.eclipse.cdt.dsf.gdb.service;

public enum SessionType {
	LOCAL, REMOTE, CORE
}
