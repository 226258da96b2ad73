/*
 * Models the control word of a record register as a register element with its own size, offset and
 * UI label. It holds a chip-select element and an address element that carries parity and stop
 * bits. RecordRegisterSetting reads this object's own size as the address size. Equality and
 * hashing extend the inherited fields with the chip select and the address.
 */
package com.ralvelor.swtools.dcf.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "control_word", strict = false)
public class RecordControlWordSetting extends RecordRegisterCommonElement
{
    @Element(name = "chip_select")
    protected RecordRegisterCommonElement chipSelect;

    @Element(name = "address")
    protected RecordAddressElement address;

    /**
     * Builds a full default tree: the word, its chip select and its address all start at size 0,
     * offset 0 and an empty label.
     */
    protected RecordControlWordSetting()
    {
        this.chipSelect = new RecordRegisterCommonElement();
        this.address = new RecordAddressElement();
    }

    /**
     * The word's own size, offset and label come from the implicit no-arg super call, so they
     * start at zero and empty here.
     */
    public RecordControlWordSetting(final RecordRegisterCommonElement chipSelect, final RecordAddressElement address)
    {
        this.chipSelect = chipSelect;
        this.address = address;
    }

    public void setChipSelect(final RecordRegisterCommonElement chipSelect)
    {
        this.chipSelect = chipSelect;
    }

    public RecordRegisterCommonElement getChipSelect()
    {
        return this.chipSelect;
    }

    public RecordAddressElement getAddress()
    {
        return this.address;
    }

    public void setAddress(final RecordAddressElement address)
    {
        this.address = address;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hashCode(this.chipSelect);
        result = prime * result + Objects.hashCode(this.address);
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
        RecordControlWordSetting other = (RecordControlWordSetting) obj;
        return Objects.equals(this.chipSelect, other.chipSelect) && Objects.equals(this.address, other.address);
    }
}
