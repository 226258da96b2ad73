/*
 * Maps a pins_tool_ref XML element through Simple XML annotations. The signal_id and
 * signal_unified_id attributes are required, while the channel and description attributes are
 * optional and keep their empty-string defaults when absent. There are only getters, so an
 * instance is filled by deserialization or stays at its defaults.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "pins_tool_ref")
public class PinsToolReference {
	@Attribute(name = "signal_id")
	private @NonNull String signalID = "";
	@Attribute(name = "signal_unified_id")
	private @NonNull String signalUnifiedID = "";
	@Attribute(name = "channel_id", required = false)
	private @NonNull String channelID = "";
	@Attribute(name = "channel_unified_id", required = false)
	private @NonNull String channelUnifiedID = "";
	@Attribute(name = "description", required = false)
	private @NonNull String description = "";

	public @NonNull String getSignalID() {
		return signalID;
	}

	public @NonNull String getSignalUnifiedID() {
		return signalUnifiedID;
	}

	public @NonNull String getChannelID() {
		return channelID;
	}

	public @NonNull String getChannelUnifiedID() {
		return channelUnifiedID;
	}

	public @NonNull String getDescription() {
		return description;
	}
}
