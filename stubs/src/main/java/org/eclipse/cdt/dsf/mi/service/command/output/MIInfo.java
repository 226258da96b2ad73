// Stand-in for CDT DSF-GDB's MIInfo: the result of an MI command, wrapping its MIOutput.
package org.eclipse.cdt.dsf.mi.service.command.output;

import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.debug.service.command.ICommandResult;

/**
 * Reports whether result record's class is done, running, connected or error; no output or record
 * gives false.
 */
public class MIInfo implements ICommandResult {

	private final MIOutput miOutput;

	public MIInfo(MIOutput record) {
		this.miOutput = record;
	}

	public MIOutput getMIOutput() {
		return miOutput;
	}

	private boolean hasResultClass(String resultClass) {
		return miOutput != null && miOutput.getMIResultRecord() != null
				&& resultClass.equals(miOutput.getMIResultRecord().getResultClass());
	}

	public boolean isDone() {
		return hasResultClass(MIResultRecord.DONE);
	}

	public boolean isRunning() {
		return hasResultClass(MIResultRecord.RUNNING);
	}

	public boolean isConnected() {
		return hasResultClass(MIResultRecord.CONNECTED);
	}

	public boolean isError() {
		return hasResultClass(MIResultRecord.ERROR);
	}

	@Override
	public <V extends ICommandResult> V getSubsetResult(ICommand<V> command) {
		return null;
	}

	@Override
	public String toString() {
		return String.valueOf(miOutput);
	}
}
