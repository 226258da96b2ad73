/*
 * An interrupt entry that stores a secure flag in place of the parent's masked value and reuses
 * the parent's masked-string hooks under the XML attribute "secure". The flag defaults to SECURE
 * and takes part in equality and hashing on top of the parent's fields.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Configuration of single secure interrupt correlated to Domain
 *
 */
@Root(strict = false)
public class StorageTeeInterruptSecurity extends StorageTeeInterrupt
{

    private static final String SECURE_ID = "secure"; //$NON-NLS-1$

    private SecureFlag secureFlag = SecureFlag.SECURE;

    @Override
    @Attribute(name = SECURE_ID, required = true)
    public void setMaskedString(String maskedString) {
        // When byName returns null the current flag is kept, so this setter never makes the field
        // null.
        SecureFlag flag = SecureFlag.byName(maskedString);
        if (flag != null) {
            this.secureFlag = flag;
        }
    }

    @Override
    @Attribute(name = SECURE_ID, required = true)
    public String getMaskedString() {
        return secureFlag.getName();
    }

    public SecureFlag getSecureFlag()
    {
        return secureFlag;
    }

    public void setSecureFlag(SecureFlag secureFlag)
    {
        this.secureFlag = secureFlag;
    }

    @Override
    public String getMaskedId() {
        return SECURE_ID;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // Mixes the flag into the parent's hash with the multiplier 31.
        result = prime * result + Objects.hash(secureFlag);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj) {
            return true;
        }
        // The parent's fields are compared first; the flag is then compared by reference.
        if (!super.equals(obj)) {
            return false;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        StorageTeeInterruptSecurity other = (StorageTeeInterruptSecurity) obj;
        if (this.secureFlag != other.secureFlag) {
            return false;
        }
        return true;
    }
}
