// Stand-in for CDT DSF's IMemory: the target-memory service of a session.
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.service.IDsfService;

public interface IMemory extends IDsfService {

	/** A memory address space. */
	interface IMemoryDMContext extends IDMContext {
	}
}
