package com.ralvelor.swtools.mem.validation.model.scripts;

/** Encapsulates an allowed start address range.
 */
public class AddressRange {

	/** The maximum value present in the 32bit address space.
	 */
	public static final long MAX_32BIT = 0xFFFFFFFFL;

	/** The minimum start address from the 32 bit address space.
	 */
	protected long minStartAddress;

	/** The minimum start address from the extended 64 bit address space.
	 */
	protected long extendedMinStartAddr;

	/** Constructs a new address range from a string denoting the start address.
	 */
	public AddressRange(String minStartAddress) {

		// Accepts one address or two comma-separated ones in any form Long.decode reads, e.g.
		// "0x1000,0x80000000" gives 0x1000 and 0x80000000. Spaces or non-numeric text throw
		// NumberFormatException.
		String[] startAddresses = minStartAddress.split(","); //$NON-NLS-1$

		if( startAddresses.length == 2) {
			this.minStartAddress = Long.decode(startAddresses[0]);
			this.extendedMinStartAddr = Long.decode(startAddresses[1]);
		}else {
			// Any part count other than two uses only the first part and sets the extended minimum
			// to 0.
			this.minStartAddress = Long.decode(startAddresses[0]);
			this.extendedMinStartAddr = 0L;
		}

	}

	/** Returns the minimum address of the range.
	 */
	public long getMin() {
		return minStartAddress;
	}

	/** Returns the maximum address of the range.
	 */
	public long getMax(long availableMemory) {
		long maxRange = MAX_32BIT;

		// the range is capped at the end of the 32 bit address space
		long memoryRange = minStartAddress + availableMemory;
		// Example: min 0xFFFF0000 plus 0x20000 passes the cap, so 0xFFFFFFFF is returned; a sum
		// exactly equal to MAX_32BIT also returns MAX_32BIT.
		if (memoryRange < MAX_32BIT) {
			maxRange = memoryRange;
		}

		return maxRange;
	}

	/** Returns the minimum address of the range in the 64 bit space.
	 */
	public long getExtendedMin() {
		return extendedMinStartAddr;
	}

	/** Returns the maximum address of the range in the 64 bit space.
	 */
	public long getExtendedMax(long availableMemory) {
		// No cap applies in the extended space.
		return extendedMinStartAddr + availableMemory;
	}

}
