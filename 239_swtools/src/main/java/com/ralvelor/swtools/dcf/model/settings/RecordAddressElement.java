/*
 * Models the address field of a record control word. The address is itself a register element with
 * a size, offset and UI label, and it adds parity-bit and stop-bit sub-elements read from required
 * "parity_bit" and "stop_bit" XML elements. Equality and hashing start from the inherited element
 * fields and then take in the two sub-elements.
 */
package com.ralvelor.swtools.dcf.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "address", strict = false)
public class RecordAddressElement extends RecordRegisterCommonElement
{
    @Element(name = "parity_bit")
    protected RecordRegisterCommonElement parityBit;

    @Element(name = "stop_bit")
    protected RecordRegisterCommonElement stopBit;

    /**
     * The implicit super() call gives the address itself size 0, offset 0 and an empty label; the
     * two sub-elements get the same defaults.
     */
    protected RecordAddressElement()
    {
        this.parityBit = new RecordRegisterCommonElement();
        this.stopBit = new RecordRegisterCommonElement();
    }

    /**
     * Also runs the no-arg super constructor, so only the two bits come from the caller; the
     * address's own offset and label stay at their defaults until set.
     */
    public RecordAddressElement(final RecordRegisterCommonElement parityBit, final RecordRegisterCommonElement stopBit)
    {
        this.parityBit = parityBit;
        this.stopBit = stopBit;
    }

    public void setParityBit(final RecordRegisterCommonElement parityBit)
    {
        this.parityBit = parityBit;
    }

    public RecordRegisterCommonElement getParityBit()
    {
        return this.parityBit;
    }

    public void setStopBit(final RecordRegisterCommonElement stopBit)
    {
        this.stopBit = stopBit;
    }

    public RecordRegisterCommonElement getStopBit()
    {
        return this.stopBit;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hashCode(this.parityBit);
        result = prime * result + Objects.hashCode(this.stopBit);
        return result;
    }

    @Override
    public boolean equals(final @Nullable Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (!super.equals(obj))
        {
            return false;
        }
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        RecordAddressElement other = (RecordAddressElement) obj;
        return Objects.equals(this.parityBit, other.parityBit) && Objects.equals(this.stopBit, other.stopBit);
    }
}
