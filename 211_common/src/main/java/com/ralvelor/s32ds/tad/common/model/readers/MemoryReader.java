package com.ralvelor.s32ds.tad.common.model.readers;

import com.ralvelor.s32ds.tad.common.messages.Messages;
import com.ralvelor.s32ds.tad.common.model.TadModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.IStack;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.internal.ui.DsfUIPlugin;
import org.eclipse.cdt.dsf.mi.service.command.commands.MIDataReadMemoryBytes;
import org.eclipse.cdt.dsf.mi.service.command.output.MIDataReadMemoryBytesInfo;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;

public class MemoryReader {

	private TadModel tadModel;
	private IRunControl.IExecutionDMContext context;

	/** The amount of time to wait for read to complete */
	private static final int DEFAULT_READ_TIMEOUT_MS = 5000;  /* ms */
	private int readTimeout = DEFAULT_READ_TIMEOUT_MS;

	public MemoryReader(TadModel tadModel) {
		this.tadModel = tadModel;
	}

	/**
	 * Returns address aligned to 4 bytes
	 * @param address
	 * @return
	 */
	private static long getAlignedAddress(long address) {
		// Clears the two low bits, e.g. 0x1007 becomes 0x1004.
		return address & ~0x3L;
	}

	/**
	 * Returns size aligned to 4 bytes
	 * @param size
	 * @return
	 */
	private static long getAlignedSize(long size) {
		long alignedSize = size;
		// Rounds up to a multiple of 4, e.g. 5 becomes 8; 8 stays 8.
		if ((size & 0x3) > 0)
			alignedSize = (size & ~0x3L) + 0x4L;
		return alignedSize;
	}

	/**
	 * Return a vector containing length bytes read from address. The read itself is done on a
	 * 4 bytes aligned address and size
	 * @param address
	 * @return int vector
	 * @throws DebugException 
	 */
	public synchronized List<Integer> getMemoryBlock(long address, long length) throws DebugException {

		long addressAligned = getAlignedAddress(address);
		// Widens the read by the bytes skipped by alignment. For address 0x1006 and length 5:
		// aligned 0x1004, offset 2, 7 rounded to 8 bytes.
		long lengthAligned = getAlignedSize(length + Math.abs(address - addressAligned));

		MemoryByte[] bytes = readBytes(addressAligned, lengthAligned);

		if (bytes == null || bytes.length <= 0) {
			tadModel.getLogger().error(String.format(Messages.Error_CouldNotGetMemoryBlock, address, length));
			return null;
		}

		List<Integer> memory = new LinkedList<>();
		// addressAligned never exceeds address, so startIndex is the offset into the aligned read:
		// 2 in the example above, giving indices 2 to 6.
		long startAddr = Math.max(address, addressAligned);
		long startIndex = Math.abs(startAddr - Math.min(address, addressAligned));
		for (long i = startIndex; i < startIndex + length; i++) {
			memory.add(convertToUnsigned(bytes[(int) i].getValue()));
		}

		return memory;
	}

	/**
	 * Return the memory dump starting at address and having the length as size
	 * @param address
	 * @param length
	 * @param bytes
	 * @return
	 * @throws DebugException
	 */
	public synchronized List<Long> getMemoryBlock(long address, long length, int bytes) throws DebugException {
		List<Integer> block = getMemoryBlock(address, length);
		if (block != null) {
			List<Long> list = new LinkedList<>();
			// A non-positive width returns an empty list rather than null.
			if (bytes > 0) {
				// Rounds up so a trailing partial group still yields an item. With 6 bytes and
				// bytes = 4 this gives 2 items, the second built from 2 bytes.
				int numBlocks = (block.size() + bytes - 1) / bytes;
				for (int i = 0;i < numBlocks;i++) {
					int addr = i * bytes;
					long item = 0;
					for (int j = 0;j < bytes && (addr + j) < length;j++) {
						// Little endian: the byte at the lowest address lands in the lowest 8
						// bits. For example, 0x78 0x56 0x34 0x12 gives 0x12345678.
						item |= ((long)block.get(addr + j) << (j * 8));
					}
					list.add(item);
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * Read int values starting from address until we read a zero
	 * @param address
	 * @return int vector
	 * @throws DebugException 
	 */
	public synchronized List<Integer> readMemoryUntilZero(long address) throws DebugException {

		LinkedList<Integer> memory = new LinkedList<>();

		boolean go = true;
		int counter = 0;
		while (go) {
			// Reads in 32-byte chunks. Stops at the first zero byte, which is not added, or at a
			// failed read.
			MemoryByte[] bytes = readBytes(address + counter*32, 32);

			if (bytes == null) {
				break;
			}

			for (MemoryByte b : bytes) {
				int value = convertToUnsigned(b.getValue());
				if (value == 0) {
					go = false;
					break;
				}
				memory.add(value);
			}
			counter++;
		}
		return memory;
	}

	private MemoryByte[] readBytes(long address, long length) {
		// A new tracker is made for each read and disposed in finally.
		DsfServicesTracker tracker = new DsfServicesTracker(DsfUIPlugin.getBundleContext(), getContext().getSessionId());
		try {
			IStack stack = tracker.getService(IStack.class);
			MIDataReadMemoryBytes mi = new MIDataReadMemoryBytes(getContext(), "0x" + Long.toString(address, 16), 0, (int) length);

			// CountDownLatch to wait for command reply
			CountDownLatch gate = new CountDownLatch(1);
			// receive the response from GDB in here
			List<MemoryByte[]> list = Collections.synchronizedList(new ArrayList<MemoryByte[]>());
			// Only success releases the gate. On error the wait runs to the full readTimeout and
			// the empty list yields null.
			DataRequestMonitor<MIDataReadMemoryBytesInfo> rm = new DataRequestMonitor<MIDataReadMemoryBytesInfo>(stack.getExecutor(), null) {
				@Override
				public void handleSuccess() {
					list.add(getData().getMIMemoryBlock());
					gate.countDown();
				}

				@Override
				protected void handleError() {
					super.handleError();					
				}
			};

			ICommandControl cc = tracker.getService(ICommandControl.class);
			cc.queueCommand(mi, rm);
			try {
				// The timed-out and interrupted cases both fall through to the empty-list check.
				gate.await(readTimeout, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}

			if (list.isEmpty()) {
				tadModel.getLogger().error(Messages.Error_ReadBytesTimout);
				return null;
			}
			return list.get(0);
		} finally {
			tracker.dispose();
		}	
	}

	private int convertToUnsigned(int i) {
		// Maps signed byte values -128..-1 to 0x80..0xFF.
		return i < 0 ? i & 0xFF : i;
	}

	/**
	 * @return the context
	 */
	public IRunControl.IExecutionDMContext getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(IRunControl.IExecutionDMContext context) {
		this.context = context;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
