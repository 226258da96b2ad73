package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Model class that represents an internal_uses for IVT settings.
 */
@Root(name = "internal_uses", strict = false)
public class IVTInternalUses extends ABaseComponentSetting {

    /**
     * Field of the IVT table dedicated to bitfield usage
     */
    @Element(name = "debug_config", required = false)
    @Nullable
    private IVTDebugConfigSetting debugConfig;


    /**
     * Constructor for creating instance of this class. Nothing else is initialised.
     * @param id
     * @param label
     * @param description
     * @param debugConfig
     */
    public IVTInternalUses(@NonNull final String id, @Nullable final String label, @Nullable final IVTDescription description, @Nullable final IVTDebugConfigSetting debugConfig) {
        super(id, label, description);
        this.debugConfig = debugConfig;
    }

    /**
     * Default constructor for creating instance of this class. Nothing else is initialised.
     */
    public IVTInternalUses() {
        // A default instance already holds a debug config. Only the four-argument constructor can
        // leave it null.
        this.debugConfig = new IVTDebugConfigSetting();
    }

    /**
     * Getter for the debug configuration settings, {@link #debugConfig}
     * @return The {@link #debugConfig} setting.
     */
    public @Nullable IVTDebugConfigSetting getDebugConfig() {
        // Callers must check for null, as getImageSegmentsList does before adding the debug
        // segment.
        return debugConfig;
    }
}
