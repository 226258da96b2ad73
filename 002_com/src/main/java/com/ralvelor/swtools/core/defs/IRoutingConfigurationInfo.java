package com.ralvelor.swtools.core.defs;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Routing info obtained from project configuration storage (i.e. routing information which is saved
 * for board-pin to peripheral connections.)
 */
@NonNullByDefault
public interface IRoutingConfigurationInfo
	extends IRoutingVector {

	/**
	 * It returns coordinates
	 * 
	 * @return null when signal has no coordinate assigned
	 */
	@Nullable
	String getPinCoordinates();

	/**
	 * @return signal name
	 */
	String getPinSignal();

	/**
	 * A link may be bidirectional / simplex ... and sometimes the direction string is not available (null)
	 * 
	 * @return direction of the link or null when not available
	 */
	@Nullable
	String getDirection();

}
