/*
 * Sends the CLI "info variables" command and turns its console output into a
 * LegacyGlobalVariablesResult. The stored ELF directory is handed over so that relative source
 * paths can be resolved against it.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.model;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

@SuppressWarnings("restriction")
public class LegacyInfoVariablesCommand extends MICommand<IGlobalVariablesResult> {

	private final String elfDirectory;
	
	public LegacyInfoVariablesCommand(IDMContext ctx, String elfDirectory) {
		super(ctx, "info variables");
		this.elfDirectory = elfDirectory;
	}

	@Override
	public MIInfo getResult(MIOutput output) {
		return new LegacyGlobalVariablesResult(output, elfDirectory);
	}
	
	

}
