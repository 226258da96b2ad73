// Stand-in for CDT DSF's ICommandControlService: a command control that is a session service.
package org.eclipse.cdt.dsf.debug.service.command;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.service.IDsfService;

public interface ICommandControlService extends ICommandControl, IDsfService {

	/** The context of a command control: the root of its session's data model. */
	interface ICommandControlDMContext extends IDMContext {
		String getCommandControlId();
	}

	String getId();

	ICommandControlDMContext getContext();

	boolean isActive();
}
