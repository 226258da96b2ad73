// Stand-in for CDT DSF-GDB's MIDataReadMemoryBytes: "-data-read-memory-bytes -o OFFSET ADDRESS COUNT".
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.output.MIDataReadMemoryBytesInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

public class MIDataReadMemoryBytes extends MICommand<MIDataReadMemoryBytesInfo> {

	private final int size;

	public MIDataReadMemoryBytes(IDMContext ctx, String address, long offset, int numBytes) {
		super(ctx, "-data-read-memory-bytes", //$NON-NLS-1$
				offset == 0 ? new String[0] : new String[] { "-o", Long.toString(offset) }, //$NON-NLS-1$
				new String[] { address, Integer.toString(numBytes) });
		this.size = numBytes;
	}

	@Override
	public MIInfo getResult(MIOutput output) {
		return new MIDataReadMemoryBytesInfo(output, size);
	}
}
