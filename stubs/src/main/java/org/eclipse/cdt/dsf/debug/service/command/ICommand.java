// Stand-in for CDT DSF's ICommand: a command sent to a debugger through an ICommandControl.
package org.eclipse.cdt.dsf.debug.service.command;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface ICommand<V extends ICommandResult> {

	/** A command doing the work of both, or null when they cannot be merged. */
	ICommand<? extends ICommandResult> coalesceWith(ICommand<? extends ICommandResult> command);

	IDMContext getContext();
}
