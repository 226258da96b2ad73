package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The value attribute is required, so reading fails without it.
 */
@Root(name = "locked", strict = false)
public class IVTAddressLocked extends ABaseComponentSetting {

    @Attribute(name = "value")
    @NonNull
    private String initValue;

    /**
     * Instantiates a new IVT address locked setting.
     *
     * @param id the id
     * @param label the label
     * @param description the description
     * @param initValue the init value
     */
    public IVTAddressLocked(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String initValue) {
        super(id, label, description);
        this.initValue = initValue;
    }

    /**
     * Instantiates a new IVT address locked setting.
     */
    public IVTAddressLocked() {
        super();
        this.initValue = "";
    }

    /**
     * Gets the initValue State.
     *
     * @return the state
     */
    public boolean getState() {
        // True only for "true" in any case. Every other text gives false.
        if ( this.initValue.equalsIgnoreCase("false")) {
            return false;
        }
        if ( this.initValue.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }
}
