/*
 * Root of a DCF configuration, mapped to a "dcf_config" XML element. It pairs the header and the
 * optional reserved, restricted, template and address-range sections kept by AModel with a
 * required DCF commands element.
 */
package com.ralvelor.swtools.dcf.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.settings.AModel;
import com.ralvelor.swtools.dcd.model.settings.AllowedAddressRanges;
import com.ralvelor.swtools.dcd.model.settings.DCDHeader;
import com.ralvelor.swtools.dcd.model.settings.DCDSourceTemplates;
import com.ralvelor.swtools.dcd.model.settings.ReservedSpace;
import com.ralvelor.swtools.dcd.model.settings.RestrictedAddress;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dcf_config", strict = false)
public class DCFModel extends AModel
{
    @Element(name = "commands")
    protected DCFCommandsSetting commands;

    public DCFModel()
    {
        // Only the header and the commands get default objects; the four optional sections start
        // as null.
        this(new DCDHeader(), new DCFCommandsSetting(), null,null, null, null);
    }

    public DCFModel(final DCDHeader dcdHeader, final DCFCommandsSetting dcfCommands, final @Nullable ReservedSpace reservedSpace, final @Nullable RestrictedAddress restrictedAddress,
            final @Nullable DCDSourceTemplates sourceTemplates, final @Nullable AllowedAddressRanges allowedAddressRanges)
    {
        super(dcdHeader, reservedSpace, restrictedAddress, sourceTemplates, allowedAddressRanges);
        this.commands = dcfCommands;
    }

    public DCFCommandsSetting getCommandsSetting()
    {
        // Checked only when assertions are enabled; otherwise a null passed to the setter is
        // returned as is.
        assert this.commands != null : "DCF commands were null";
        return this.commands;
    }

    public void setCommandsSetting(final DCFCommandsSetting commands)
    {
        this.commands = commands;
    }
}
