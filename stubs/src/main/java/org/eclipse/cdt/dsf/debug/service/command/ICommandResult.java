// Stand-in for CDT DSF's ICommandResult: the result of a debugger command.
package org.eclipse.cdt.dsf.debug.service.command;

public interface ICommandResult {

	/** The part of this result answering the given command, or null. */
	<V extends ICommandResult> V getSubsetResult(ICommand<V> command);
}
