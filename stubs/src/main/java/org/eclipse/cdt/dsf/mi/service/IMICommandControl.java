// Stand-in for CDT DSF-GDB's IMICommandControl: a command control that sends MI commands.
package org.eclipse.cdt.dsf.mi.service;

import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;

public interface IMICommandControl extends ICommandControlService {

	CommandFactory getCommandFactory();
}
