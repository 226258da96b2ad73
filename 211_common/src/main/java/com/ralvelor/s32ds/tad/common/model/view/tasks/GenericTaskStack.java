package com.ralvelor.s32ds.tad.common.model.view.tasks;

import java.util.List;
import java.util.ListIterator;

/**
 * GenericTaskStack operates with raw, processor independent data.
 */
public class GenericTaskStack {

	/** The base address. */
	protected long baseAddress;

	/** The end address. */
	protected long endAddress;

	/** The high water mark address. */
	protected long highWaterMarkAddress;

	/** The stack's overflowness status.*/
	protected boolean stackOverflow;
	
	/**
	 * Instantiates a new generic task stack.
	 *
	 * @param baseAddress the base address
	 * @param endAddress the end address
	 * @param highWaterMarkAddress the high water mark address
	 * @param stackOverflow the stack overflow
	 */
	public GenericTaskStack(long baseAddress, long endAddress, long highWaterMarkAddress, boolean stackOverflow) {

		this.baseAddress = baseAddress;
		this.endAddress = endAddress;
		this.highWaterMarkAddress = highWaterMarkAddress;
		this.stackOverflow = stackOverflow;
	}

	/**
	 * Gets the base address.
	 *
	 * @return the base address
	 */
	public long getBaseAddress() {

		return baseAddress;
	}

	/**
	 * Gets the end address.
	 *
	 * @return the end address
	 */
	public long getEndAddress() {

		return endAddress;
	}

	/**
	 * Gets the high water mark address.
	 *
	 * @return the high water mark address
	 */
	public long getHighWaterMarkAddress() {

		return highWaterMarkAddress;
	}

	/**
	 * Gets the size.
	 *
	 * @return the size
	 */
	public long getSize() {

		// Size is the span from base to end, e.g. base 0x1000 and end 0x1400 give 0x400 (1024). It
		// is negative if end lies below base.
		return (endAddress - baseAddress);
    }

	/**
	 * Gets the usage.
	 *
	 * @return the usage
	 */
	public long getUsage() {

		// Usage counts from the high water mark up to the end address, e.g. end 0x1400 and mark
		// 0x1300 give 0x100 used.
		return (endAddress - highWaterMarkAddress);
    }

	/**
	 * Checks if is overflown.
	 *
	 * @return true, if is overflown
	 */
	public boolean isOverflown() {

		return stackOverflow;
    }

	/**
	 * Get the stack's high water mark in bytes.
	 * 
	 * @param memory
	 *            list of Integers
	 * @param stackFillByte
	 *            stack memory fill byte ID
	 * @return the stack's high water mark
	 */
	public static long getStackHighWaterMarkBytes(List<Integer> memory, int stackFillByte) {

		// Counts leading entries equal to the fill byte and stops at the first other value. An
		// empty list gives 0, and a list holding only fill bytes gives its full length.
		ListIterator<Integer> iter = memory.listIterator();
		long freeBytesCount = 0;

		while (iter.hasNext()) {
			// The Integer is unboxed, so values are compared rather than references, and a null
			// entry throws NullPointerException.
			if (iter.next() != stackFillByte) {
				break;
			}

			freeBytesCount++;
		}

		return freeBytesCount;
	}

	/**
	 * Check if the stack is overflown.
	 * 
	 * @param memory
	 *            list of Integers
	 * @param stackFillByte
	 *            stack memory fill byte ID
	 * @return <code>true</code> if the stack is overflown
	 */
	public static boolean isStackOverflown(List<Integer> memory, int stackFillByte) {

		// Only the first 16 entries are checked, so the list must hold at least 16 or get()
		// throws. Any non-fill value among them counts as overflow.
		final int checkedValuesCnt = 16;

		for (int i = 0; i < checkedValuesCnt; i++) {
			if (memory.get(i) != stackFillByte) {
				return true;
			}
		}

		return false;
	}
}
