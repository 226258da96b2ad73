/*
 * Sends the MI "-symbol-info-variables" command and wraps the output in a MiGlobalVariablesResult,
 * which reads the structured result record instead of console text.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.model;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

@SuppressWarnings("restriction")
public class MiInfoVariableCommand extends MICommand<IGlobalVariablesResult> {

	public MiInfoVariableCommand(IDMContext ctx) {
		super(ctx, "-symbol-info-variables");
	}

	@Override
	public MIInfo getResult(MIOutput output) {
		return new MiGlobalVariablesResult(output);
	}

}
