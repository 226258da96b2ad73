package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;

/**
 * Holds a CLR (clear) mask and a SET mask.<br>
 * Used to compose equivalent bit field values and masks to their corresponding CLR and SET masks.
 */
public class ClrSetMask {
    /**
     * valueOf hands the same instance to every caller with equal masks. Changing one through a
     * setter changes it for all of them and alters its hashCode while it is in the cache.
     */
    private static GenericCache<@Nullable ClrSetMask> instances = new GenericCache<ClrSetMask>();
    private @Nullable BigInteger clrMask;
    private @Nullable BigInteger setMask;
    
    /**
     * Returns a shared {@link ClrSetMask} instance having the given CLR and SET masks.
     * 
     * @param clrMask
     * @param setMask
     * @return the cached {@link ClrSetMask} equal to one built from the given masks
     */
    public static @NonNull ClrSetMask valueOf(@Nullable BigInteger clrMask, @Nullable BigInteger setMask) {
        return valueOf(new ClrSetMask(clrMask, setMask));
    }
    
    /**
     * Returns a shared {@link ClrSetMask} instance equal to the given one.
     * 
     * @param clrSetMask
     * @return the cached {@link ClrSetMask} equal to the given one
     */
    public static @NonNull ClrSetMask valueOf(@NonNull ClrSetMask clrSetMask) {
        return instances.nonNullCache(clrSetMask);
    }
    
    /**
     * Computes a {@link ClrSetMask} whose CLR mask reflects the "intact" bits and whose SET mask reflects the bits
     * which need to be set.
     * 
     * @param bitFieldMask
     * @param bitFieldValue - value should be left/right aligned with/by the bit field itself/bit field start bit's
     *            value
     * @return a new {@link ClrSetMask} containing the intact bits (CLR) and the bits that need to be set (SET)
     */
    public static @NonNull ClrSetMask computeClrSetMask(@Nullable BigInteger bitFieldMask,
            @Nullable BigInteger bitFieldValue) {
        // Example: mask 0xE with value 5. The lowest set bit is 1, so the shifted value is 0xA,
        // clr = 0xE andNot 0xA = 0x4, and set = 0xA. Value bits wider than the mask are dropped by
        // and().
        if (bitFieldMask != null && bitFieldValue != null) {
            int maskLowerBit = bitFieldMask.getLowestSetBit();
            BigInteger shiftedValue = bitFieldValue.shiftLeft(maskLowerBit);
            return new ClrSetMask(
                    /*clrMask =*/ bitFieldMask.andNot(shiftedValue),
                    /*setMask =*/bitFieldMask.and(shiftedValue));
        }
        // With either input null, nothing is shifted: the mask is stored as clr and the value as
        // set, exactly as given.
        return new ClrSetMask(bitFieldMask, bitFieldValue);
    }
    
    /**
     * Constructor!
     */
    public ClrSetMask(@Nullable BigInteger clrMask, @Nullable BigInteger setMask) {
        this.clrMask = clrMask;
        this.setMask = setMask;
    }
    
    public ClrSetMask() {
        this(null, null);
    }
    
    /* ********************
     * 
     *  clr mask
     *  
     * ********************
     */
    /**
     * The clear mask for the configuration step.<br>
     * This does not represent the <code>clearComplementMask</code> and its value can be different from the
     * <code>setMask</code> as it is used as a "clear (of intact bits)" mask only.<br>
     * 
     * @see #getBitFieldMask()
     */
    public @Nullable BigInteger getClrMask() {
        return clrMask;
    }
    
    /**
     * Setter for {@link #getClrMask() clrMask} field.
     * 
     * @param value
     */
    public void setClrMask(@Nullable BigInteger value) {
        this.clrMask = value;
    }
    
    /* ********************
     * 
     *  set mask
     *  
     * ********************
     */
    /**
     * The set mask for the configuration step.<br>
     * This does not represent the <code>bitFieldValue</code> as this {@link ClrSetMask} contains only
     * <code>setMask</code> and <code>clearMask</code>.
     * 
     * @see #getBitFieldValue()
     */
    public @Nullable BigInteger getSetMask() {
        return setMask;
    }
    
    /**
     * Setter for {@link #getSetMask() setMask} field.
     * 
     * @param value
     */
    public void setSetMask(@Nullable BigInteger value) {
        this.setMask = value;
    }
    
    /* ********************
     * 
     *  Bit field mask composed from CLR and SET mask
     *  
     * ********************
     */
    /**
     * Retrieves the bit field mask from the CLR and SET masks.
     */
    public @Nullable BigInteger getBitFieldMask() {
        // A null clr mask yields null even when a set mask exists.
        if (clrMask != null) {
            if (setMask != null) {
                return setMask.or(clrMask); // union of the set and clear masks
            } else {
                return clrMask;
            }
        }
        return null;
    }
    
    /**
     * Updates the CLR and SET masks equivalent to the provided <code>bitFieldMask</code>
     * 
     * @param bitFieldMask
     * @see #computeClrSetMask(BigInteger, BigInteger)
     */
    public void setBitFieldMask(@Nullable BigInteger bitFieldMask) {
        // The current value is read before the masks are replaced, so it is re-placed at the new
        // mask's lowest bit.
        ClrSetMask computedClrSetMask = computeClrSetMask(bitFieldMask, getBitFieldValue());
        this.clrMask = computedClrSetMask.getClrMask();
        this.setMask = computedClrSetMask.getSetMask();
    }
    
    /* ********************
     * 
     *  Bit field value composed from CLR and SET mask
     *  
     * ********************
     */
    /**
     * Retrieves the bit field value from the CLR and SET masks.
     */
    public @Nullable BigInteger getBitFieldValue() {
        if (setMask != null) {
            BigInteger bitFieldMask = getBitFieldMask();
            // Only happens when clr is null, matching the unshifted value stored by
            // computeClrSetMask when the mask was null.
            if (bitFieldMask == null) {
                return setMask;
            }
            
            // For clr 0x4 and set 0xA, the mask is 0xE and the value is 0xA >> 1 = 5. An all-zero
            // mask gives -1, and the method returns null.
            int maskLowerBit = bitFieldMask.getLowestSetBit();
            if (maskLowerBit > -1) {
                assert setMask != null;
                return setMask.shiftRight(maskLowerBit);
            }
        }
        return null;
    }
    
    /**
     * Updates the CLR and SET masks equivalent to the provided <code>bitFieldValue</code>
     * 
     * @param bitFieldValue
     * @see #computeClrSetMask(BigInteger, BigInteger)
     */
    public void setBitFieldValue(@Nullable BigInteger bitFieldValue) {
        // Uses the mask derived from the current clr and set before overwriting them.
        ClrSetMask computedClrSetMask = computeClrSetMask(getBitFieldMask(), bitFieldValue);
        this.clrMask = computedClrSetMask.getClrMask();
        this.setMask = computedClrSetMask.getSetMask();
    }
    
    /* ********************
     * 
     *  Others
     *  
     * ********************
     */
    /**
     * @return true, if clrMask and setMask are not null<br>
     *         false, otherwise
     */
    public boolean isSet() {
        if (setMask != null && clrMask != null) {
            return true;
        }
        return false;
    }
    
    /* ********************
     * 
     *  Common java methods
     *  
     * ********************
     */
    @Override
    public @NonNull String toString() {
        StringBuilder result = new StringBuilder(getClass().getSimpleName());
        result.append(" (clearMask: 0x");
        // A null mask prints as a bare "0x".
        result.append(clrMask != null ? clrMask.toString(16) : "");
        result.append(", setMask: 0x");
        result.append(setMask != null ? setMask.toString(16) : "");
        result.append(')');
        return UtilsText.safeToString(result);
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same two fields as equals, so equal instances hash alike and the cache can find
        // them.
        result = prime * result + (clrMask != null ? clrMask.hashCode() : 0);
        result = prime * result + (setMask != null ? setMask.hashCode() : 0);
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ClrSetMask)) {
            return false;
        }
        ClrSetMask other = (ClrSetMask) obj;
        if (clrMask != null) {
            if (!clrMask.equals(other.getClrMask())) {
                return false;
            }
        } else if (other.getClrMask() != null) {
            return false;
        }
        if (setMask != null) {
            if (!setMask.equals(other.getSetMask())) {
                return false;
            }
        } else if (other.getSetMask() != null) {
            return false;
        }
        
        return true;
    }
    
}
