// Stand-in for CDT DSF-GDB's MILogStreamOutput: a GDB/MI stream record holding the GDB's log output.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MILogStreamOutput extends MIStreamRecord {

	@Override
	protected char getPrefix() {
		return '&';
	}
}
