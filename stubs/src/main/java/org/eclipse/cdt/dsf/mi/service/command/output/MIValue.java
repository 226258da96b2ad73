// Stand-in for CDT DSF-GDB's MIValue: a value in GDB/MI output (constant, tuple or list).
package org.eclipse.cdt.dsf.mi.service.command.output;

public abstract class MIValue {
}
