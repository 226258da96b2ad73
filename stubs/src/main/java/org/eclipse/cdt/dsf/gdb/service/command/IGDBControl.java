// Stand-in for CDT DSF-GDB's IGDBControl: the command control of a GDB session.
package org.eclipse.cdt.dsf.gdb.service.command;

import org.eclipse.cdt.dsf.mi.service.IMICommandControl;

public interface IGDBControl extends IMICommandControl {
}
