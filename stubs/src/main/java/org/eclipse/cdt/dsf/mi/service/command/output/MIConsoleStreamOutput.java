// Stand-in for CDT DSF-GDB's MIConsoleStreamOutput: a GDB/MI stream record holding the console output of GDB's CLI.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIConsoleStreamOutput extends MIStreamRecord {

	@Override
	protected char getPrefix() {
		return '~';
	}
}
