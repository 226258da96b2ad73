/*
 * Holds one configuration change: its ConfigChangeType, the tool identifier, the source object and
 * an optional action name. The constructor stores the four values and the getters return them
 * unchanged. There are no setters, so a context keeps these values for its whole life.
 */
package com.ralvelor.swtools.provider.configuration.change;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;

public class DefaultConfigChangeContext implements IConfigChangeContext {

    @NonNull
    private ConfigChangeType changeType;
    @NonNull
    private String toolId;
    @NonNull
    private Object source;
    @Nullable
    private String actionName;

    public DefaultConfigChangeContext(@NonNull ConfigChangeType changeType, @NonNull String toolId, @NonNull Object source,
            @Nullable String actionName) {
        // With assertions enabled, a toolId outside this fixed list of tool names fails here;
        // without them, any string is stored. A new tool identifier has to be added to this list
        // before it can be passed in.
        assert (toolId.equals("Clocks")
                || toolId.equals("Pins")
                || toolId.equals("McuConfiguration")
                || toolId.equals("Peripherals")
                || toolId.equals("SystemManager")
                || toolId.equals("DCD")
                || toolId.equals("DDR")
                || toolId.equals("IVT")
                || toolId.equals("TEE")
                || toolId.equals("DCDx")
                || toolId.equals("QuadSPI")
                || toolId.equals("PBL")
                || toolId.equals("SERDES")
                || toolId.equals("eFUSE")
                || toolId.equals("GTM")
                || toolId.equals("ICE"));

        this.changeType = changeType;
        this.toolId = toolId;
        this.source = source;
        this.actionName = actionName;
    }

    @Override
    public @NonNull ConfigChangeType getChangeType() {
        return changeType;
    }

    @Override
    public @NonNull String getToolId() {
        return toolId;
    }

    @Override
    public @NonNull Object getSource() {
        return source;
    }

    @Override
    public @Nullable String getActionName() {
        return actionName;
    }

}
