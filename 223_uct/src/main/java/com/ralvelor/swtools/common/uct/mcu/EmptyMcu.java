/*
 * Stands in for an MCU that was not recognized or is not supported: every identifying string is
 * empty, board and kit are null, and it carries a reason text. Its identification is built from
 * its own getters, so it matches those empty values.
 */
package com.ralvelor.swtools.common.uct.mcu;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * Represents an empty MCU, used when the selected MCU is not recognized or not supported.
 */
public class EmptyMcu implements IMcu {

    private final String reason;
    private final IMcuIdentification mcuIdentification;

    /**
     * Constructs a new instance using the given reason to explain why it was constructed.
     *
     * @param reason should not be null
     */
    public EmptyMcu(String reason) {
        this.reason = reason;
        // Getters are called during construction, so the identification gets empty part number,
        // package and SDK version with null board and kit.
        this.mcuIdentification = new McuIdentification(getPartNumber(), getPackage(), getSdkVersion(), getBoard(),
                getKit());
    }

    public String getPartNumber() {
        return "";
    }

    public String getSeries() {
        return "";
    }

    public String getFamily() {
        return "";
    }

    public String getDataVersion() {
        return "";
    }

    public String getPackage() {
        return "";
    }

    public String getSdkVersion() {
        return "";
    }

    public @Nullable String getBoard() {
        return null;
    }

    public @Nullable String getKit() {
        return null;
    }

    /**
     * An empty JSON object, where Mcu would key one entry per core ID.
     */
    public JSONObject getCoresList() {
        return new JSONObject();
    }

    @Override
    public IMcuIdentification getMcuIdentification() {
        return mcuIdentification;
    }

    @Override
    public Collection<ProcessorCore> getCores() {
        ArrayList<ProcessorCore> cores = new ArrayList<>();
        // One default core is returned, so code that iterates the cores still gets exactly one
        // entry.
        cores.add(new ProcessorCore());
        return cores;
    }

    /**
     * @return the reason
     */
    public String getReason() {
        return reason;
    }

    public @Nullable String getMexVariant() {
        return null;
    }

    @Override
    public List<ABaseUIComponentSetting> getAllGuiComponentSettings() {
        // A new empty list on each call, so anything added to it is not kept.
        return new ArrayList<>();
    }
}
