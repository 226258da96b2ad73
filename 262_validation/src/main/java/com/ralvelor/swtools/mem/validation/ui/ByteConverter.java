/*
 * Converts a whole number between byte units by parsing the input as a long, scaling it up to
 * plain bytes from the source unit, then dividing it down to the target unit. The unit labels come
 * from Messages, and setBases must supply both units before convert can return a value.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Messages;

import java.util.logging.Logger;

/**
 * Converts an input value (long) between byte size units.
 */
class ByteConverter {
	@Nullable
	private String fromBase;
	@Nullable
	private String toBase;

	private static final Logger LOGGER = LogManager.getLogger(ByteConverter.class);
	private static final String CONVERT_ERR_VAL = "0";

	public @Nullable Object convert(Object fromObject) {
		String val = null;
		try {
			// Holds the byte count; it stays 0 when the source unit matches no branch or the value
			// is above that unit's limit, so the output becomes "0".
			long kByteVal = 0;
			String fromBaseLoc = fromBase;
			String toBaseLoc = toBase;
			long value = Long.parseLong(fromObject.toString());
			if ((fromBaseLoc != null) && (toBaseLoc != null)) {
				if (fromBaseLoc.equals(Messages.UnitB)) {
					kByteVal = value;
				} else if (fromBaseLoc.equals(Messages.UnitKB) && (value <= 0x001fffffffffffffL)) {
					kByteVal = value * 1024;
				} else if (fromBaseLoc.equals(Messages.UnitMB) && (value <= 0x000007ffffffffffL)) {
					kByteVal = value * 1024 * 1024;
				} else if (fromBaseLoc.equals(Messages.UnitGB) && (value <= 0x00000001ffffffffL)) {
					kByteVal = value * 1024 * 1024 * 1024;
				}

				// Integer division truncates, e.g. GB 3 to MB gives 3221225472 / 1048576 = 3072,
				// while KB 1536 to MB gives 1.
				if (toBaseLoc.equals(Messages.UnitB)) {
					val = Long.toString(kByteVal);
				} else if (toBaseLoc.equals(Messages.UnitKB)) {
					val = Long.toString(kByteVal / 1024);
				} else if (toBaseLoc.equals(Messages.UnitMB)) {
					val = Long.toString(kByteVal / 1024 / 1024);
				} else if (toBaseLoc.equals(Messages.UnitGB)) {
					val = Long.toString(kByteVal / 1024 / 1024 / 1024);
				}
			}
		} catch (Exception e) {
			// A non-numeric or null input ends up here and yields "0" instead of null.
			val = CONVERT_ERR_VAL;
			LOGGER.warning(e.getMessage());
		}
		return val;
	}

	public Object getFromType() {
		return String.class;
	}

	public Object getToType() {
		return String.class;
	}

	/**
	 * If either unit is left null, convert returns null.
	 */
	public void setBases(String fromBase, String toBase) {
		this.fromBase = fromBase;
		this.toBase = toBase;
	}

	public ByteConverter() {
	}

}
