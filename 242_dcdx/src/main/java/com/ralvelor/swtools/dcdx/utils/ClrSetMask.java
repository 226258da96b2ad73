/*
 * Holds a pair of BigInteger masks, one for bits to clear and one for bits to set, both
 * replaceable through setters. getBitFieldMask gives their union, isSet reports whether any bit is
 * touched, and isValid rejects a bit that is both set and cleared. getUiValue renders both masks
 * with a radix prefix; for example set 0x5 and clear 0xa give "set:0x5, clr:0xa".
 */
package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;
import java.util.Objects;

public class ClrSetMask {
    public final static String SET_PREFIX = "set:", CLR_PREFIX = "clr:";

    private BigInteger clrMask, setMask;

    public ClrSetMask(BigInteger clrMask, BigInteger setMask) {
        this.clrMask = clrMask;
        this.setMask = setMask;
    }

    public BigInteger getClrMask() {
        return this.clrMask;
    }

    public void setClrMask(BigInteger value) {
        this.clrMask = value;
    }

    public BigInteger getSetMask() {
        return this.setMask;
    }

    public void setSetMask(BigInteger value) {
        this.setMask = value;
    }

    public BigInteger getBitFieldMask() {
        // Union of both masks, that is every bit the command touches; set 0x0f and clear 0xf0 give
        // 0xff.
        return this.setMask.or(this.clrMask);
    }

    public boolean isSet() {
        // False only when both masks are zero; the masks are dereferenced here, so a null mask
        // throws.
        if (this.setMask.equals(BigInteger.ZERO) && this.clrMask.equals(BigInteger.ZERO)) {
            return false;
        }
        return true;
    }

    public String getUiValue() {
        return getUiValue(16, true);
    }

    /**
     * A prefix is added only for radix 2, 8 or 16 when showPrefix is true; any other radix prints
     * bare digits. BigInteger.toString uses lowercase letters for hex digits.
     */
    public String getUiValue(int radix, boolean showPrefix) {
        String prefix = "";
        if (showPrefix) {
            if (radix == 2) {
                prefix = "0b";
            } else if (radix == 16) {
                prefix = "0x";
            } else if (radix == 8) {
                prefix = "0";
            }
        }
        return new StringBuilder(SET_PREFIX).append(prefix).append(this.setMask.toString(radix)).append(", ")
                .append(CLR_PREFIX).append(prefix).append(this.clrMask.toString(radix)).toString();
    }

    public boolean isValid() {
        // Valid when no bit appears in both masks; set 0x3 and clear 0x6 share bit 0x2, so that
        // pair is invalid.
        if (this.setMask.and(this.clrMask).compareTo(BigInteger.ZERO) == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Always hex, whatever radix the UI string uses.
        return new StringBuilder("ClrSetMask [clearMask=0x").append(this.clrMask.toString(16)).append(", setMask=0x")
                .append(this.setMask.toString(16)).append("]").toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.clrMask.hashCode();
        result = prime * result + this.setMask.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses instanceof, so a subclass instance with the same masks compares equal.
        if (!(obj instanceof ClrSetMask)) {
            return false;
        }
        ClrSetMask other = (ClrSetMask) obj;
        if (!Objects.equals(this.clrMask, other.getClrMask())) {
            return false;
        }
        if (!Objects.equals(this.setMask, other.getSetMask())) {
            return false;
        }
        return true;
    }
}
