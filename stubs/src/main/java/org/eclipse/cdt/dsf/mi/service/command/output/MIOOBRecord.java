// Stand-in for CDT DSF-GDB's MIOOBRecord: an out-of-band record of GDB/MI output.
package org.eclipse.cdt.dsf.mi.service.command.output;

public interface MIOOBRecord {
}
