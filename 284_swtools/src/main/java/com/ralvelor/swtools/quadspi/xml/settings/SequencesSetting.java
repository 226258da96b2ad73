/*
 * Holds the sequences block of a QuadSPI configuration as a list of struct settings bound to the
 * sequences XML element, the same shape as the general parameters block.
 */
package com.ralvelor.swtools.quadspi.xml.settings;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "sequences", strict = false)
public class SequencesSetting extends ABaseComponentSetting {
    @ElementList(inline = true, required = false)
    private List<StructSetting> structSettingsList;


    // --------------------------------------------------
    // -- CLASS LIFECYCLE
    // --------------------------------------------------
    public SequencesSetting() {
        // Starting with an empty list means a default-built instance, or a sequences element with
        // no struct children, yields an empty list rather than null.
        this.structSettingsList = new ArrayList<StructSetting>();
    }
    // -- End of CLASS LIFECYCLE

    public List<StructSetting> getStructSettingsList() {
        return structSettingsList;
    }
}


// End of file
