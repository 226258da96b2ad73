/*
 * Subclass of RegisterSetting whose only change in behavior is that isCheckConflictTrue reports
 * false; its setters are overridden so that every update keeps this subtype. Each setter returns
 * this when the new value equals the current one, and otherwise builds a new instance that copies
 * the other three parts. Names are interned through StringPool, and mask or value changes are
 * recomputed with ClrSetMask.computeClrSetMask and then shared through ClrSetMask.valueOf.
 */
package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.common.utils.lang.StringPool;

import java.math.BigInteger;

/**
 * Special RegisterSetting to hold for bit fields that don't need the conflict to be checked.
 */
public class NoCheckConflictRegisterSetting extends RegisterSetting {
    
    /**
     * Kept apart from the base class cache because the inherited equals also accepts a plain
     * RegisterSetting with the same fields, so a shared cache could return the wrong subtype.
     */
    private static GenericCache<@Nullable NoCheckConflictRegisterSetting> instances = new GenericCache<NoCheckConflictRegisterSetting>();
    
    public static @NonNull NoCheckConflictRegisterSetting valueOf(@NonNull NoCheckConflictRegisterSetting registerSetting) {
        return instances.nonNullCache(registerSetting);
    }
    
    public NoCheckConflictRegisterSetting() {
        /* nothing here */}
    
    public NoCheckConflictRegisterSetting(@NonNull RegisterSetting registerSetting) {
        super(registerSetting);
    }
    
    public NoCheckConflictRegisterSetting(@Nullable String bitFieldName, @Nullable String cfgStep,
            @Nullable String registerName, @NonNull ClrSetMask clrSetMask) {
        super(bitFieldName, cfgStep, registerName, clrSetMask);
    }
    
    @Override
    public boolean isCheckConflictTrue() {
        // Returning false makes RegisterSetting.valueOf send these instances to this class's cache
        // instead of its own.
        return false;
    }
    
    /******************************************* Instance Setters ****************************************************/
    @Override
    public NoCheckConflictRegisterSetting setBitFieldMask(BigInteger mask) {
        // Null-safe change test: a null mask builds a new instance only when a mask is currently
        // present.
        if ((mask != null && !mask.equals(getBitFieldMask())) || (mask == null && getBitFieldMask() != null)) {
            // The current value is kept and realigned to the new mask's lowest bit, e.g. mask
            // 0b1100 with value 0b10 shifts to 0b1000, giving set mask 0b1000 and clear mask
            // 0b0100.
            ClrSetMask newClrSetMask = ClrSetMask.computeClrSetMask(mask, getBitFieldValue());
            
            return new NoCheckConflictRegisterSetting(getBitFieldName(), getConfigurationStep(), getRegisterName(),
                    ClrSetMask.valueOf(newClrSetMask));
        } else {
            return this;
        }
    }
    
    @Override
    public NoCheckConflictRegisterSetting setBitFieldName(String value) {
        if ((value != null && !value.equals(getBitFieldName())) || (value == null && getBitFieldName() != null)) {
            // Interning lets equal names share one String across the cached settings.
            return new NoCheckConflictRegisterSetting(value != null ? StringPool.intern(value) : null,
                    getConfigurationStep(), getRegisterName(), getClrSetMask());
        } else {
            return this;
        }
    }
    
    @Override
    public NoCheckConflictRegisterSetting setBitFieldValue(BigInteger value) {
        if ((value != null && !value.equals(getBitFieldValue())) || (value == null && getBitFieldValue() != null)) {
            // A null value leaves the set mask null and puts the whole bit field mask into the
            // clear mask.
            ClrSetMask newClrSetMask = ClrSetMask.computeClrSetMask(getBitFieldMask(), value);
            
            return new NoCheckConflictRegisterSetting(getBitFieldName(), getConfigurationStep(), getRegisterName(),
                    ClrSetMask.valueOf(newClrSetMask));
        } else {
            return this;
        }
    }
    
    @Override
    public NoCheckConflictRegisterSetting setConfigurationStep(String value) {
        if ((value != null && !value.equals(getConfigurationStep()))
                || (value == null && getConfigurationStep() != null)) {
            return new NoCheckConflictRegisterSetting(getBitFieldName(), value != null ? StringPool.intern(value)
                    : null, getRegisterName(), getClrSetMask());
        } else {
            return this;
        }
    }
    
    @Override
    public NoCheckConflictRegisterSetting setRegister(String register) {
        if ((register != null && !register.equals(getRegisterName()))
                || (register == null && getRegisterName() != null)) {
            return new NoCheckConflictRegisterSetting(getBitFieldName(), getConfigurationStep(),
                    register != null ? StringPool.intern(register) : null, getClrSetMask());
        } else {
            return this;
        }
    }
}
