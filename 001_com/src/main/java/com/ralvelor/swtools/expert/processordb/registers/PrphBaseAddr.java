package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;

/**
 * This class contains Peripheral base address, and optional data : core id and modes.
 * It is used only for parsing XML.
 * It is immutable & thread safe.
 */
public class PrphBaseAddr {
	@NonNull final BigInteger addr;
	@Nullable final String coreId;
	@Nullable final String mode;

	/**
	 * Constructor
	 * 
	 * @param addr The absolute address at which the peripheral is mapped (must not be null).
	 * @param coreId The id of the core (can be null).
	 * @param mode to which the mapping is specific (can be null).
	 */
	PrphBaseAddr(@NonNull BigInteger addr, @Nullable String coreId, @Nullable String mode) {
		this.addr = addr;
		this.coreId = coreId;
		this.mode = mode;
	}

	/**
	 * Returns true if the Peripheral Base Address is suitable for the requested core and Mode.
	 *
	 * A null core id or mode of this base address matches any requested value; a null requested mode matches any mode.
	 * 
	 * @param mCoreId the Id of the core
	 * @param mMode the Id of the mode
	 * @return true if suitable, false otherwise
	 */
	public boolean matches(@NonNull String mCoreId, @Nullable String mMode)
	{
		// mCoreId must not be null. For example, an address with coreId "c0" and mode null matches
		// ("c0", any mode) but not ("c1", ...).
		return (mCoreId.equals(coreId) || coreId == null)
				&& (mMode == null || mode == null || mMode.equals(mode));
	}
}
