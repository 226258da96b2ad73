package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;

/**
 * Base address of a peripheral, optionally limited to one core and one mode. A null core or mode
 * applies to any value.
 */
public class PrphBaseAddr {
	@NonNull
	final BigInteger addr;
	@Nullable
	final String coreId;
	@Nullable
	final String mode;

	PrphBaseAddr(@NonNull BigInteger addr, @Nullable String coreId, @Nullable String mode) {
		super();
		this.addr = addr;
		this.coreId = coreId;
		this.mode = mode;
	}

	/**
	 * Check if this base address matches specified core and mode. Returns true also if core or mode are not defined, in that case any value matches.
	 *
	 * @param mCoreId wanted core.
	 * @param mMode wanted mode.
	 * @return TRUE if this object has no core and mode defined, or wanted core is same as core and wanted mode is same as mode, otherwise FALSE.
	 */
	public boolean matches(@NonNull String mCoreId, @Nullable String mMode) {
		// A null core here matches any wanted core. A null mode on either side matches. Example:
		// core "c0" with null mode matches ("c0", "m1") and ("c0", null), but not ("c1", null).
		if ((mCoreId.equals(coreId) || coreId == null) && (mMode == null || (mode == null || mMode.equals(mode)))) {
			return true;
		}
		return false;
	}

	/**
	 * Check if this base address matches specified core. Returns true also if core is not defined.
	 *
	 * @param mCoreId wanted core.
	 * @return TRUE if this object has no core defined, or wanted core is same as core, otherwise FALSE.
	 */
	public boolean matches(@NonNull String mCoreId) {
		// Mode is ignored; only the core is checked.
		if ((mCoreId.equals(coreId) || coreId == null)) {
			return true;
		}
		return false;
	}
}
