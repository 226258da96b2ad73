/*
 * Holds the command settings of a DCF configuration, read from and written to a "commands" XML
 * element through Simple XML annotations. It adds a data-record setting to the offset kept by the
 * inherited ACommandsSetting. Equality and hashing extend the base class's checks with the offset
 * and the record, so two settings match only when both agree.
 */
package com.ralvelor.swtools.dcf.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.settings.ACommandsSetting;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "commands", strict = false)
public class DCFCommandsSetting extends ACommandsSetting
{
    /**
     * Optional in the XML; the no-arg constructor fills it with a default DataRecordSetting, so a
     * fresh instance starts with a non-null record.
     */
    @Element(name = "datarecord", required = false)
    private DataRecordSetting dataRecordSetting;

    public DCFCommandsSetting()
    {
        this("", new DataRecordSetting());
    }

    public DCFCommandsSetting(final String offset, final DataRecordSetting recordCommand)
    {
        super(offset);
        this.dataRecordSetting = recordCommand;
    }

    public DataRecordSetting getRecordCommandSetting()
    {
        return this.dataRecordSetting;
    }

    public void setRecordCommandSetting(final DataRecordSetting recordCommandSetting)
    {
        this.dataRecordSetting = recordCommandSetting;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hashCode(this.offset);
        result = prime * result + Objects.hashCode(this.dataRecordSetting);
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
        // Requires an exact class match, so a subclass instance never equals a DCFCommandsSetting
        // even when its fields are the same.
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        DCFCommandsSetting other = (DCFCommandsSetting) obj;
        return Objects.equals(this.offset, other.offset) && Objects.equals(this.dataRecordSetting, other.dataRecordSetting);
    }
}
