// Stand-in for CDT DSF-GDB's CommandFactory: the maker of the MI commands a command control
// sends; the parts only hand instances of it to their command controls.
package org.eclipse.cdt.dsf.mi.service.command;

public class CommandFactory {

	public CommandFactory() {
	}
}
