/*
 * Extends a RoutingVector, built from a peripheral instance, signal and optional channel, with the
 * pin's coordinates, pin signal and link direction; only pinSignal is required to be non-null. No
 * setters are exposed, so values are fixed at construction. equals and hashCode both combine the
 * superclass result with the three added fields, so two objects equal under RoutingVector but
 * differing in any added field are unequal.
 */
package com.ralvelor.swtools.core.defs;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

@NonNullByDefault
public class RoutingConfigurationInfo
	extends RoutingVector
	implements IRoutingConfigurationInfo {

	/**
	 * coordinates and direction may be null, and toString leaves them out when they are.
	 */
	private @Nullable String coordinates;
	private String pinSignal;
	private @Nullable String direction;

	public RoutingConfigurationInfo(String prphInst, String prphSignal, @Nullable String channel,
			@Nullable String coordinates,
			String pinSignal, @Nullable String direction) {
		super(prphInst, prphSignal, channel);
		this.coordinates = coordinates;
		this.pinSignal = pinSignal;
		this.direction = direction;
	}

	@Override
	public @Nullable String getDirection() {
		return direction;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());

		result.append(" -> "); //$NON-NLS-1$

		// With a base string X, coordinates "A5", signal "GPIO_1" and direction "in", the result
		// is "X -> [A5] GPIO_1, in"; with both optional fields null it is "X -> GPIO_1".
		if (coordinates != null)
			result.append("[").append(coordinates).append("]").append(" "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		result.append(pinSignal);

		if (direction != null)
			result.append(", ").append(direction); //$NON-NLS-1$

		return result.toString();
	}

	@Override
	public int hashCode() {
		// The superclass hash is multiplied by 31 before the added fields are mixed in, so objects
		// equal under equals always hash alike.
		return 31 * super.hashCode() + Objects.hash(coordinates, pinSignal, direction);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof rather than a class comparison, so a subclass instance also passes this
		// check.
		if (!(obj instanceof RoutingConfigurationInfo))
			return false;
		RoutingConfigurationInfo other = (RoutingConfigurationInfo) obj;
		if (!super.equals(other))
			return false;

		if (!Objects.equals(coordinates, other.coordinates))
			return false;

		// pinSignal is non-null by contract, so it is compared with equals directly rather than
		// through Objects.equals.
		if (!pinSignal.equals(other.pinSignal))
			return false;

		if (!Objects.equals(direction, other.direction))
			return false;

		return true;
	}

	@Override
	public @NonNull String getPinSignal() {
		return pinSignal;
	}

	@Override
	public @Nullable String getPinCoordinates() {
		return coordinates;
	}
}//RoutingConfigurationInfo
