// Stand-in for CDT DSF-GDB's IGDBMemory: the memory service of a GDB session.
package org.eclipse.cdt.dsf.gdb.service;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.debug.service.IMemory;

public interface IGDBMemory extends IMemory {

	/** Reads what the service needs to know about a memory space (address size, endianness). */
	void initializeMemoryData(IMemoryDMContext ctx, RequestMonitor rm);
}
