package com.ralvelor.swtools.core.defs;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Routing vector identifies a peripheral signal a pin may be routed to: peripheral instance, peripheral signal and
 * an optional channel.
 */
@NonNullByDefault
public interface IRoutingVector {

	/**
	 * Get peripheral instance ID
	 *
	 * @return peripheral instance ID
	 */
	String getPeripheralInstanceId();

	/**
	 * Get peripheral signal ID
	 *
	 * @return peripheral signal ID
	 */
	String getPeripheralSignalId();

	/**
	 * Get signal channel id (optional)
	 *
	 * @return <code>null</code> if no channel is defined
	 */
	@Nullable
	String getChannelId();

	/**
	 * Get signal channel id used in UI, i.e. peripheral signal ID followed by the channel if defined
	 *
	 * @return signal channel UI id
	 */
	String getSignalChannelUiId();

}
