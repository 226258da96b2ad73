package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.common.utils.lang.StringPool;

import java.math.BigInteger;

/**
 * Class to store bit field configuration data specific for a register.<br>
 * It stores the bit field name, the configuration step, the name of the register to which the config belongs and
 * the {@link ClrSetMask} of the bit field.
 * <p>
 * <strong>This is immutable and should be treated as such.<br>
 * Any update will generate a new instance and the original will not be changed.</strong>
 */
public class RegisterSetting {
    
    private static GenericCache<@Nullable RegisterSetting> instances = new GenericCache<RegisterSetting>();
    
    /**
     * Canonicalizes through the cache that matches the conflict-check flag, so checking and
     * non-checking settings never share an instance.
     */
    public static @NonNull RegisterSetting valueOf(@NonNull RegisterSetting registerSetting) {
        if (registerSetting.isCheckConflictTrue()) {
            return instances.nonNullCache(registerSetting);
        }
        if (registerSetting instanceof NoCheckConflictRegisterSetting) {
            return NoCheckConflictRegisterSetting.valueOf((NoCheckConflictRegisterSetting) registerSetting);
        }
        assert (false);
        // Any other subclass reporting false is converted to a NoCheckConflictRegisterSetting
        // copy. The assertion flags this case when assertions are enabled.
        return NoCheckConflictRegisterSetting.valueOf(new NoCheckConflictRegisterSetting(registerSetting));
    }
    
    /**
     * Name of the bit field
     */
    private final @Nullable String bitFieldName;
    /**
     * Name of the configuration step of containing this <code>bitField</code>s which needs to be configured
     */
    private final @Nullable String configurationStep;
    /**
     * Name of the register to which this field belongs
     */
    private final @Nullable String registerName;
    /**
     * Holds the data needed by this register setting.<br>
     * See {@link ClrSetMask}
     */
    private final @NonNull ClrSetMask clrSetMask;
    
    /**
     * Constructor!
     */
    public RegisterSetting() {
        bitFieldName = null;
        configurationStep = null;
        registerName = null;
        // Even the empty mask goes through the cache, so all default settings share one
        // ClrSetMask.
        clrSetMask = ClrSetMask.valueOf(new ClrSetMask());
    }
    
    /**
     * Copy Constructor!
     */
    public RegisterSetting(@NonNull RegisterSetting registerSetting) {
        bitFieldName = registerSetting.bitFieldName;
        configurationStep = registerSetting.configurationStep;
        registerName = registerSetting.registerName;
        // Re-canonicalizes the mask rather than trusting the source's instance.
        clrSetMask = ClrSetMask.valueOf(registerSetting.clrSetMask);
    }
    
    /**
     * Constructor!
     */
    public RegisterSetting(@Nullable String bitFieldName, @Nullable String cfgStep, @Nullable String registerName,
            @NonNull ClrSetMask clrSetMask) {
        this.bitFieldName = bitFieldName;
        this.configurationStep = cfgStep;
        this.registerName = registerName;
        // Every constructor routes the mask through ClrSetMask.valueOf, so settings with equal
        // masks hold the same instance.
        this.clrSetMask = ClrSetMask.valueOf(clrSetMask);
    }
    
    /* ********************
     * 
     *  Name
     *  
     * ********************
     */
    /**
     * Setter
     */
    public @NonNull RegisterSetting setBitFieldName(@Nullable String value) {
        // Instances are never modified. A setter returns this when the value is unchanged, with
        // null equal to null, and otherwise a new instance with the name interned.
        if ((value != null && !value.equals(bitFieldName)) || (value == null && bitFieldName != null)) {
            return new RegisterSetting(value != null ? StringPool.intern(value) : null, configurationStep,
                    registerName, clrSetMask);
        } else {
            return this;
        }
    }
    
    /**
     * Getter - Returns the bit field name
     * 
     * @return the bit field name, or <code>null</code> if not applicable
     */
    public @Nullable String getBitFieldName() {
        return bitFieldName;
    }
    
    /* ********************
     * 
     *  Clr/Set mask
     *  
     * ********************
     */
    /**
     * Getter - Returns the clr set mask
     * 
     * @see ClrSetMask
     */
    public @NonNull ClrSetMask getClrSetMask() {
        return clrSetMask;
    }
    
    /* ********************
     * 
     *  Bit field mask
     *  
     * ********************
     */
    /**
     * Setter
     */
    public @NonNull RegisterSetting setBitFieldMask(@Nullable BigInteger mask) {
        // The comparison uses the mask derived from clr and set. Changing the mask keeps the
        // current field value: value 5 under mask 0xE moved to mask 0xF0 gives set 0x50 and clr
        // 0xA0.
        if ((mask != null && !mask.equals(clrSetMask.getBitFieldMask()))
                || (mask == null && clrSetMask.getBitFieldMask() != null)) {
            ClrSetMask newClrSetMask = ClrSetMask.computeClrSetMask(mask, clrSetMask.getBitFieldValue());
            
            return new RegisterSetting(bitFieldName, configurationStep, registerName, ClrSetMask
                    .valueOf(newClrSetMask));
        } else {
            return this;
        }
    }
    
    /**
     * Getter - Returns the bit field's mask
     * 
     * @return <code>BigInteger</code>
     */
    public @Nullable BigInteger getBitFieldMask() {
        return getClrSetMask().getBitFieldMask();
    }
    
    /* ********************
     * 
     *  Bit field value
     *  
     * ********************
     */
    /**
     * Setter
     */
    public @NonNull RegisterSetting setBitFieldValue(@Nullable BigInteger value) {
        // The value is compared as derived from the masks, and the new one is placed under the
        // current mask. With a null mask, the value is stored unshifted as the set mask.
        if ((value != null && !value.equals(clrSetMask.getBitFieldValue()))
                || (value == null && clrSetMask.getBitFieldValue() != null)) {
            ClrSetMask newClrSetMask = ClrSetMask.computeClrSetMask(clrSetMask.getBitFieldMask(), value);
            
            return new RegisterSetting(bitFieldName, configurationStep, registerName, ClrSetMask
                    .valueOf(newClrSetMask));
        } else {
            return this;
        }
    }
    
    /**
     * Getter - Returns the bit field's value
     * 
     * @return <code>BigInteger</code>
     */
    public @Nullable BigInteger getBitFieldValue() {
        return getClrSetMask().getBitFieldValue();
    }
    
    /* ********************
     * 
     *  Clear (intact) mask
     *  
     * ********************
     */
    /**
     * Getter - Returns the clear (intact bits) mask of the configuration step.<br>
     * It is stored in the {@link ClrSetMask} instance provided by {@link #getClrSetMask()}.
     * 
     * @see ClrSetMask#getClrMask()
     */
    public @Nullable BigInteger getClearMask() {
        return getClrSetMask().getClrMask();
    }
    
    /* ********************
     * 
     *  Set mask
     *  
     * ********************
     */
    /**
     * Getter for the set-value mask of the configuration step.<br>
     * See the explanation from the {@link #getClrSetMask() clrSetMask}
     */
    public @Nullable BigInteger getSetMask() {
        return getClrSetMask().getSetMask();
    }
    
    /* ********************
     * 
     *  Configuration step
     *  
     * ********************
     */
    /**
     * Setter
     */
    public @NonNull RegisterSetting setConfigurationStep(@Nullable String value) {
        if ((value != null && !value.equals(configurationStep)) || (value == null && configurationStep != null)) {
            // The conflict-check flag is not carried over; the copy is always a plain
            // RegisterSetting.
            return new RegisterSetting(bitFieldName, value != null ? StringPool.intern(value) : null, registerName, clrSetMask);
        } else {
            return this;
        }
    }
    
    /**
     * Getter - Returns the name of the configuration step which needs to be written
     */
    public @Nullable String getConfigurationStep() {
        return configurationStep;
    }
    
    /* ********************
     * 
     *  Register name
     *  
     * ********************
     */
    /**
     * Setter
     */
    public @NonNull RegisterSetting setRegister(@Nullable String register) {
        if ((register != null && !register.equals(registerName)) || (register == null && registerName != null)) {
            return new RegisterSetting(bitFieldName, configurationStep, register != null ? StringPool.intern(register)
                    : null, clrSetMask);
        } else {
            return this;
        }
    }
    
    /**
     * Getter - Returns the name of the register to which this register setting belongs.
     */
    public @Nullable String getRegisterName() {
        return registerName;
    }
    
    /************************************************************** Conflict checking **********************************************************/
    /**
     * Returns whether this {@link RegisterSetting} should check for setting conflicts.<br>
     * This returns always true for {@link RegisterSetting}s, and only false for {@link NoCheckConflictRegisterSetting}s
     */
    public boolean isCheckConflictTrue() {
        // valueOf relies on this flag to choose which cache a setting belongs in.
        return true;
    }
    
    /************************************************************** Java Methods **********************************************************/
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (bitFieldName != null ? bitFieldName.hashCode() : 0);
        result = prime * result + (configurationStep != null ? configurationStep.hashCode() : 0);
        result = prime * result + (registerName != null ? registerName.hashCode() : 0);
        // Mirrors equals field by field, so equal settings land in the same cache bucket.
        result = prime * result + (clrSetMask != null ? clrSetMask.hashCode() : 0);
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
        // instanceof rather than a class comparison means a plain setting and a no-check setting
        // with the same data compare equal. That is why they are cached separately.
        if (!(obj instanceof RegisterSetting)) {
            return false;
        }
        
        RegisterSetting other = (RegisterSetting) obj;
        
        if (bitFieldName != null) {
            if (!bitFieldName.equals(other.getBitFieldName())) {
                return false;
            }
        } else if (other.getBitFieldName() != null) {
            return false;
        }
        
        if (configurationStep != null) {
            if (!configurationStep.equals(other.getConfigurationStep())) {
                return false;
            }
        } else if (other.getConfigurationStep() != null) {
            return false;
        }
        
        if (registerName != null) {
            if (!registerName.equals(other.getRegisterName())) {
                return false;
            }
        } else if (other.getRegisterName() != null) {
            return false;
        }
        
        // The masks are compared by value, so equal masks in different instances still match.
        if (!clrSetMask.equals(other.getClrSetMask())) {
            return false;
        }
        
        return true;
    }
    
}
