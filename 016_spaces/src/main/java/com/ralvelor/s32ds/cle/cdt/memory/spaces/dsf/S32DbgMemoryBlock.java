/*
 * Presents a debug session's whole address space, from zero to the retrieval's maximum address, as
 * one memory block anchored at a fixed base address. getBytesFromAddress does every read by
 * running a GDB read-memory command on the session's DSF executor and waiting for the result.
 * getBytes and getBytesFromOffset only compute an absolute address and delegate to it. The
 * retrieval supplies the address range, unit size, session, plug-in id and model id. Base address
 * changes and writes are refused with NOT_SUPPORTED.
 */
package com.ralvelor.s32ds.cle.cdt.memory.spaces.dsf;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.base.MemorySpace;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data.MemoryAccessor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.internal.ui.DsfUIPlugin;
import org.eclipse.cdt.dsf.mi.service.command.commands.MIDataReadMemoryBytes;
import org.eclipse.cdt.dsf.mi.service.command.output.MIDataReadMemoryBytesInfo;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.MemoryByte;

/**
 * A block of a memory space's memory, read from the target through the GDB command control of the
 * retrieval's session; bytes the target does not give are marked unreadable. Values cannot be
 * written.
 */
public class S32DbgMemoryBlock extends PlatformObject implements IMemoryBlockExtension {

	/**
	 * How long a read waits for the command result before it gives up and returns unreadable
	 * bytes.
	 */
	private static final long READ_TIMEOUT_SECONDS = 5;

	private final S32DbgMemoryRetrieval retrieval;
	private final String expression;
	private final BigInteger baseAddress;
	private final IDMContext context;
	private final List<Object> connections = new ArrayList<>();
	private MemorySpace memorySpace;
	private MemoryAccessor memoryAccessor;

	public S32DbgMemoryBlock(S32DbgMemoryRetrieval retrieval, String expression, BigInteger baseAddress,
			IDMContext context) {
		this.retrieval = retrieval;
		this.expression = expression;
		this.baseAddress = baseAddress;
		this.context = context;
	}

	public void setMemorySpace(MemorySpace memorySpace) {
		this.memorySpace = memorySpace;
	}

	public MemoryAccessor getMemoryAccessor() {
		return memoryAccessor;
	}

	public void setMemoryAccessor(MemoryAccessor memoryAccessor) {
		this.memoryAccessor = memoryAccessor;
	}

	@Override
	public String getExpression() {
		return expression;
	}

	@Override
	public BigInteger getBigBaseAddress() {
		return baseAddress;
	}

	@Override
	public BigInteger getMemoryBlockStartAddress() {
		// The block spans the full address space rather than a window around the base address, so
		// it starts at zero.
		return BigInteger.ZERO;
	}

	@Override
	public BigInteger getMemoryBlockEndAddress() {
		return retrieval.getMaxAddress();
	}

	@Override
	public BigInteger getBigLength() {
		// The length counts both ends, e.g. a maximum address of 0xFFFFFFFF gives 0x100000000
		// addresses.
		return retrieval.getMaxAddress().add(BigInteger.ONE);
	}

	@Override
	public int getAddressSize() {
		// Eight bytes only once the maximum address needs more than 32 bits: 0xFFFFFFFF has bit
		// length 32 and gives 4, while 0x100000000 has 33 and gives 8.
		return retrieval.getMaxAddress().bitLength() > 32 ? 8 : 4;
	}

	@Override
	public int getAddressableSize() {
		return retrieval.getBytesPerAddress();
	}

	@Override
	public boolean supportBaseAddressModification() {
		return false;
	}

	@Override
	public void setBaseAddress(BigInteger address) throws DebugException {
		throw new DebugException(new Status(IStatus.ERROR,
				S32DbgMemoryRetrieval.PLUGIN_ID, DebugException.NOT_SUPPORTED, "Base address cannot change", null)); //$NON-NLS-1$
	}

	/**
	 * Reads the units (of the addressable size) from the address through the session's command
	 * control; without an answer in time all the bytes are unreadable.
	 */
	@Override
	public MemoryByte[] getBytesFromAddress(BigInteger address, long units) throws DebugException {
		// Bytes to read, e.g. 16 units at 2 bytes per address give 32. The product is cast to int,
		// so it has to fit in int range.
		int size = (int) (units * getAddressableSize());
		// A tracker is made for the session on every read and disposed in the finally block,
		// whatever the outcome.
		DsfServicesTracker tracker = new DsfServicesTracker(DsfUIPlugin.getBundleContext(), retrieval.getSession().getId());
		try {
			ICommandControlService control = tracker.getService(ICommandControlService.class);
			if (control != null) {
				// Query.execute runs on the session executor, where DSF services are called. The
				// command reads size bytes at offset 0 from the address written in hex, e.g. 4096
				// becomes 0x1000. It uses the block's context or, when that is null, the control's
				// own context.
				Query<MIDataReadMemoryBytesInfo> read = new Query<MIDataReadMemoryBytesInfo>() {
					@Override
					protected void execute(DataRequestMonitor<MIDataReadMemoryBytesInfo> rm) {
						control.queueCommand(new MIDataReadMemoryBytes(context != null ? context : control.getContext(),
								"0x" + address.toString(16), 0, size), rm); //$NON-NLS-1$
					}
				};
				retrieval.getSession().getExecutor().execute(read);
				// Blocks the calling thread until the command completes, fails or the timeout
				// passes.
				return read.get(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS).getMIMemoryBlock();
			}
		} catch (InterruptedException e) {
			// The interrupt flag is restored so callers can still see it, and the read falls
			// through to unreadable bytes.
			Thread.currentThread().interrupt();
		} catch (ExecutionException | TimeoutException e) {
			// the target gave no bytes
		} finally {
			tracker.dispose();
		}
		// Reached when there is no command control service or the read did not complete; flags of
		// zero leave the READABLE bit of each MemoryByte clear.
		MemoryByte[] unreadable = new MemoryByte[size];
		for (int i = 0; i < size; i++) {
			unreadable[i] = new MemoryByte((byte) 0, (byte) 0);
		}
		return unreadable;
	}

	/** The values of the addressable unit at the base address. */
	@Override
	public byte[] getBytes() throws DebugException {
		// One addressable unit at the base address, e.g. 4 bytes when the retrieval reports 4
		// bytes per address; unreadable bytes come back with value 0.
		MemoryByte[] unit = getBytesFromOffset(BigInteger.ZERO, 1);
		byte[] values = new byte[unit.length];
		for (int i = 0; i < unit.length; i++) {
			values[i] = unit[i].getValue();
		}
		return values;
	}

	@Override
	public MemoryByte[] getBytesFromOffset(BigInteger unitOffset, long addressableUnits) throws DebugException {
		// Addresses count addressable units, so the unit offset is added to the base address
		// directly.
		return getBytesFromAddress(baseAddress.add(unitOffset), addressableUnits);
	}

	@Override
	public long getStartAddress() {
		// longValue keeps only the low 64 bits of the base address.
		return baseAddress.longValue();
	}

	@Override
	public long getLength() {
		return getBigLength().longValue();
	}

	@Override
	public boolean supportsChangeManagement() {
		return false;
	}

	@Override
	public boolean supportsValueModification() {
		return false;
	}

	@Override
	public void setValue(long offset, byte[] bytes) throws DebugException {
		setValue(BigInteger.valueOf(offset), bytes);
	}

	@Override
	public void setValue(BigInteger offset, byte[] bytes) throws DebugException {
		throw new DebugException(new Status(IStatus.ERROR,
				S32DbgMemoryRetrieval.PLUGIN_ID, DebugException.NOT_SUPPORTED, "Memory cannot be written", null)); //$NON-NLS-1$
	}

	@Override
	public synchronized void connect(Object client) {
		// A client that connects twice is listed once, so one disconnect removes it.
		if (!connections.contains(client)) {
			connections.add(client);
		}
	}

	@Override
	public synchronized void disconnect(Object client) {
		connections.remove(client);
	}

	@Override
	public synchronized Object[] getConnections() {
		return connections.toArray();
	}

	@Override
	public void dispose() throws DebugException {
		connections.clear();
	}

	@Override
	public IMemoryBlockRetrieval getMemoryBlockRetrieval() {
		return retrieval;
	}

	@Override
	public String getModelIdentifier() {
		return retrieval.getId();
	}

	@Override
	public IDebugTarget getDebugTarget() {
		return null;
	}

	@Override
	public ILaunch getLaunch() {
		return (ILaunch) retrieval.getSession().getModelAdapter(ILaunch.class);
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		// A request for any type the retrieval implements, such as IMemoryBlockRetrieval, returns
		// the retrieval itself; other types go to the platform's adapter lookup.
		if (adapter.isInstance(retrieval)) {
			return adapter.cast(retrieval);
		}
		return super.getAdapter(adapter);
	}
}
