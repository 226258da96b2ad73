// Stand-in for CDT's FPMemoryByte: a memory byte as the floating-point rendering keeps it.
package org.eclipse.cdt.debug.ui.memory.floatingpoint;

import org.eclipse.debug.core.model.MemoryByte;

public class FPMemoryByte extends MemoryByte {

	public FPMemoryByte(byte value, byte flags) {
		super(value, flags);
	}
}
