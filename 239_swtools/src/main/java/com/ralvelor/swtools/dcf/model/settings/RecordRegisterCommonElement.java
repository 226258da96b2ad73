/*
 * Base register element for DCF records. It adds an optional "offset" XML attribute and a required
 * "ui_label" attribute to the size held by CustomRegisterSetting.RegisterCommonElement. Record
 * words and their parts are instances or subclasses of it.
 */
package com.ralvelor.swtools.dcf.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.settings.CustomRegisterSetting;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

public class RecordRegisterCommonElement extends CustomRegisterSetting.RegisterCommonElement
{
    @Attribute(name = "offset", required = false)
    private int offset;
    @Attribute(name="ui_label")
    private String uiLabel;

    public RecordRegisterCommonElement()
    {
        // Defaults to size 0, offset 0 and an empty label; subclasses reach this constructor
        // through their implicit super() calls.
        this(0, 0, "");
    }

    public RecordRegisterCommonElement(final int size, final int offset, final String uiLabel)
    {
        super(size);
        this.offset = offset;
        this.uiLabel = uiLabel;
    }

    public int getOffset()
    {
        return this.offset;
    }

    public void setOffset(final int offset)
    {
        this.offset = offset;
    }

    public String getUILabel()
    {
        return this.uiLabel;
    }

    public void setUILabel(final String uiLabel)
    {
        this.uiLabel = uiLabel;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Leaves out the offset that equals compares; equal objects still get equal hashes, and
        // two elements that differ only in offset simply share a hash.
        int result = super.hashCode();
        result = prime * result + Objects.hashCode(this.uiLabel);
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
        assert obj != null;
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        RecordRegisterCommonElement other = (RecordRegisterCommonElement) obj;
        return this.offset == other.offset && Objects.equals(this.uiLabel, other.uiLabel);
    }
}
