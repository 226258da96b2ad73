package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.common.utils.text.UtilsText;

/**
 * Utility class for storing values of changed address
 */
public class ChangedAddress {
    /**
     * Both values are fixed at construction.
     */
    private long oldValue;
    private long newValue;

    ChangedAddress(long oldValue, long newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /**
     * Get old address value and show it in hex form
     *
     * @return the old address as hex string
     */
    public String getHexOldValue() {
        // Lower-case hex, no padding: 4096 gives "0x1000". A negative value prints as 64-bit two's
        // complement, so -1 gives "0xffffffffffffffff".
        return UtilsText.safeString("0x" + Long.toHexString(oldValue));
    }

    /**
     * Get new address and show it in hex form
     * @return the new address as hex string
     */
    public String getHexNewValue() {
        return UtilsText.safeString("0x" + Long.toHexString(newValue));
    }
}
