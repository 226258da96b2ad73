package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Configuration of masking of a single interrupt
 *
 */
@Root(strict = false)
public class StorageTeeInterruptMasking extends StorageTeeInterrupt
{
    /**
     * Defaults to NON_MASKED, so an interrupt read without a recognised masked value is not masked.
     */
    private MaskedFlag masked = MaskedFlag.NON_MASKED;

    @Override
    @Attribute(name = StorageTeeIds.MASKED, required = true)
    public void setMaskedString(String maskedString) {
        // If the name is unknown, the previous flag is kept and no error is raised.
        MaskedFlag flag = MaskedFlag.findByName(maskedString);
        if (flag != null) {
            this.masked = flag;
        }
    }

    @Override
    @Attribute(name = StorageTeeIds.MASKED, required = true)
    public String getMaskedString() {
        return masked.getName();
    }

    public MaskedFlag getMasked()
    {
        return masked;
    }

    public void setMasked(MaskedFlag masked)
    {
        this.masked = masked;
    }

    @Override
    public String getMaskedId() {
        return StorageTeeIds.MASKED;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hash(masked);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        StorageTeeInterruptMasking other = (StorageTeeInterruptMasking) obj;
        return this.masked == other.masked;
    }
}
