package com.ralvelor.s32ds.cle.cdt.memory.spaces.dsf;

import java.math.BigInteger;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;

/**
 * Gives the memory blocks of one memory space of a debug session: blocks of the space's
 * addressable size, below its highest address, read through the session's GDB command control.
 */
public class S32DbgMemoryRetrieval implements IMemoryBlockRetrievalExtension {

	static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.cdt.memory.spaces.dsf"; //$NON-NLS-1$

	private final String id;
	private final ILaunchConfiguration launchConfiguration;
	private final DsfSession session;
	private final int bytesPerAddress;
	private final BigInteger maxAddress;

	public S32DbgMemoryRetrieval(String id, ILaunchConfiguration launchConfiguration, DsfSession session,
			int bytesPerAddress, BigInteger maxAddress) {
		this.id = id;
		this.launchConfiguration = launchConfiguration;
		this.session = session;
		this.bytesPerAddress = bytesPerAddress;
		this.maxAddress = maxAddress;
	}

	/** The prefix of the retrievals' ids followed by the memory space's model string. */
	public String getId() {
		return id;
	}

	public ILaunchConfiguration getLaunchConfiguration() {
		return launchConfiguration;
	}

	public DsfSession getSession() {
		return session;
	}

	public int getBytesPerAddress() {
		return bytesPerAddress;
	}

	public BigInteger getMaxAddress() {
		return maxAddress;
	}

	/**
	 * The block at the address the expression gives ("0x" hexadecimal or decimal), read in the
	 * context, a DSF data model context of the session.
	 */
	@Override
	public IMemoryBlockExtension getExtendedMemoryBlock(String expression, Object context) throws DebugException {
		BigInteger address;
		try {
			String text = expression.trim();
			address = text.startsWith("0x") || text.startsWith("0X") ? new BigInteger(text.substring(2), 16) //$NON-NLS-1$ //$NON-NLS-2$
					: new BigInteger(text);
		} catch (NumberFormatException e) {
			throw new DebugException(new Status(IStatus.ERROR, PLUGIN_ID, DebugException.REQUEST_FAILED,
					"Not an address: " + expression, e)); //$NON-NLS-1$
		}
		if (address.signum() < 0 || address.compareTo(maxAddress) > 0) {
			throw new DebugException(new Status(IStatus.ERROR, PLUGIN_ID, DebugException.REQUEST_FAILED,
					"Address out of the memory space: " + expression, null)); //$NON-NLS-1$
		}
		return new S32DbgMemoryBlock(this, expression, address,
				context instanceof IDMContext ? (IDMContext) context : null);
	}

	@Override
	public boolean supportsStorageRetrieval() {
		return true;
	}

	@Override
	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return getExtendedMemoryBlock("0x" + Long.toHexString(startAddress), null); //$NON-NLS-1$
	}
}
