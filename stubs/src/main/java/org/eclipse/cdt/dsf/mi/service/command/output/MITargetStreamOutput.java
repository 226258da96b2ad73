// Stand-in for CDT DSF-GDB's MITargetStreamOutput: a GDB/MI stream record holding the output of the program being debugged.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MITargetStreamOutput extends MIStreamRecord {

	@Override
	protected char getPrefix() {
		return '@';
	}
}
