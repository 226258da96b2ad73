/*
 * Holds the register table of a QuadSPI configuration: the peripheral it belongs to, its byte
 * order and the registers listed directly under the registers element. Registers are found by
 * exact name with getRegisterSettingByName.
 */
package com.ralvelor.swtools.quadspi.xml.settings;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "registers", strict = false)
public class RegistersTableSetting extends ABaseComponentSetting {


    @ElementList(inline = true)
    private List<RegisterSetting> registersList;

    @Attribute(name = "peripheral_name", required = true)
    private String peripheralName;

    @Attribute(name = "byte_order", required = false)
    private String byteOrder = "be";


    // --------------------------------------------------
    // -- CLASS LIFECYCLE
    // --------------------------------------------------
    public RegistersTableSetting() {
        this("", "be");
    }

    public RegistersTableSetting(String peripheralName, String byteOrder) {
        this.registersList = new ArrayList<RegisterSetting>();
        this.peripheralName = peripheralName;
        this.byteOrder = byteOrder;
    }
    // -- End of CLASS LIFECYCLE

    public List<RegisterSetting> getRegistersList() {
        return registersList;
    }

    public String getPeripheralName() {
        return peripheralName;
    }

    public @Nullable RegisterSetting getRegisterSettingByName(String registerName) {
        // Scans in document order and returns the first register with that exact name, or null if
        // none matches; with duplicate names the later registers are never returned.
        for (RegisterSetting registerSetting : this.registersList) {
            if (registerSetting.getName().equals(registerName)) {
                return registerSetting;
            }
        }
        return null;
    }

    public String getByteOrder() {
        return byteOrder;
    }
}


// End of file
