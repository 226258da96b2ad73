// Stand-in for CDT DSF-GDB's CLICommand: a GDB console (CLI) command sent as is through MI.
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public class CLICommand<V extends MIInfo> extends MICommand<V> {

	public CLICommand(IDMContext ctx, String operation) {
		super(ctx, operation);
	}

	@Override
	public String constructCommand() {
		return getOperation();
	}
}
