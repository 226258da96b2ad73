// Stand-in for CDT DSF-GDB's IMIContainerDMContext: a process (thread group) known to GDB by id.
package org.eclipse.cdt.dsf.mi.service;

import org.eclipse.cdt.dsf.debug.service.IRunControl.IContainerDMContext;

public interface IMIContainerDMContext extends IContainerDMContext {

	String getGroupId();
}
