// Stand-in for CDT DSF-GDB's IMIBackend: the service owning the debugger process.
package org.eclipse.cdt.dsf.mi.service;

import org.eclipse.cdt.dsf.service.IDsfService;

public interface IMIBackend extends IDsfService {

	/** The debugger process, or null when it is not running. */
	Process getProcess();

	/** Interrupts the debugged program. */
	void interrupt();

	/** Ends the debugger process. */
	void destroy();
}
