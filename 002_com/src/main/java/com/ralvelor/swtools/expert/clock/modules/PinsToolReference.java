package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Class represent link to data in PinsTool.
 *
 * @noinstantiate This class is not intended to be instantiated by clients.
 * @noextend This class is not intended to be subclassed by clients.
 */
@SuppressWarnings("NullableProblems")
@Root(name = "pins_tool_ref")
public class PinsToolReference {

    @Attribute(name = "signal_id")
    @NonNull
    private String signalID                     = "";
    @Attribute(name = "signal_unified_id")
    @NonNull
    private String signalUnifiedID              = "";
    /**
     * An empty value means no channel was given, not an empty channel id.
     */
    @Attribute(name = "channel_id", required = false)
    @NonNull
    private String channelID                    = "";
    @Attribute(name = "channel_unified_id", required = false)
    @NonNull
    private String channelUnifiedID             = "";
    @Attribute(name = "description", required = false)
    @NonNull
    private String description                  = "";

    @NonNull
    public String getSignalID() {
        return signalID;
    }

    @NonNull
    public String getSignalUnifiedID() {
        return signalUnifiedID;
    }

    @NonNull
    public String getChannelID() {
        return channelID;
    }

    @NonNull
    public String getChannelUnifiedID() {
        return channelUnifiedID;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

}
