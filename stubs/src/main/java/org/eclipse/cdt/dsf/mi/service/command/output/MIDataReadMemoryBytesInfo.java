// Stand-in for CDT DSF-GDB's MIDataReadMemoryBytesInfo: the bytes answered to
// -data-read-memory-bytes; bytes GDB could not read are flagged unreadable.
package org.eclipse.cdt.dsf.mi.service.command.output;

import org.eclipse.debug.core.model.MemoryByte;

public class MIDataReadMemoryBytesInfo extends MIInfo {

	private final MemoryByte[] memoryBlock;

	public MIDataReadMemoryBytesInfo(MIOutput output, int size) {
		super(output);
		memoryBlock = new MemoryByte[size];
		for (int i = 0; i < size; i++) {
			memoryBlock[i] = new MemoryByte((byte) 0, (byte) 0);
		}
		if (isDone()) {
			for (MIResult result : output.getMIResultRecord().getMIResults()) {
				if ("memory".equals(result.getVariable()) && result.getMIValue() instanceof MIList) { //$NON-NLS-1$
					for (MIValue range : ((MIList) result.getMIValue()).getMIValues()) {
						if (range instanceof MITuple) {
							fill((MITuple) range);
						}
					}
				}
			}
		}
	}

	private void fill(MITuple range) {
		MIValue offsetValue = range.getField("offset"); //$NON-NLS-1$
		MIValue contentsValue = range.getField("contents"); //$NON-NLS-1$
		if (!(contentsValue instanceof MIConst)) {
			return;
		}
		int offset = offsetValue instanceof MIConst ? Integer.decode(((MIConst) offsetValue).getString()) : 0;
		String contents = ((MIConst) contentsValue).getString();
		for (int i = 0; i + 1 < contents.length() && offset + i / 2 < memoryBlock.length; i += 2) {
			byte value = (byte) Integer.parseInt(contents.substring(i, i + 2), 16);
			memoryBlock[offset + i / 2] = new MemoryByte(value, (byte) (MemoryByte.READABLE | MemoryByte.ENDIANESS_KNOWN));
		}
	}

	public MemoryByte[] getMIMemoryBlock() {
		return memoryBlock;
	}
}
