package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;

import java.util.Collection;

/**
 * A peripheral signal represented by peripheral instance and peripheral signal id using {@link RoutingVector} class,
 * with reference to a pin (represented with {@link IPinSignal} object).
 */
public class PinSigAndRoutingVector extends RoutingVector {
	/** The {@link IPinSignal} object reference. */
	@NonNull
	private IPinSignal pinSignal;

	/**
	 * Create an unique instance for the given {@link PinSigAndRoutingVector} parameter.
	 *
	 * @param routingVector
	 *        a {@link PinSigAndRoutingVector} object.
	 * @return a unique instance of a {@link PinSigAndRoutingVector} object.
	 */
	public static @NonNull PinSigAndRoutingVector valueOf(@NonNull PinSigAndRoutingVector routingVector) {
		// The cast throws ClassCastException unless RoutingVector.valueOf returns a
		// PinSigAndRoutingVector for this argument.
		return (PinSigAndRoutingVector)RoutingVector.valueOf(routingVector);
	}

	PinSigAndRoutingVector(@NonNull IPinSignal pinSignal, @NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel) {
		super(prphInst, prphSignal, channel);
		// Checked here as well because the annotation is not enforced at runtime.
		assert pinSignal != null;

		this.pinSignal = pinSignal;
	}

	PinSigAndRoutingVector(@NonNull IRoutingVector routingVector, @NonNull IPinSignal pinSignal) {
		this(pinSignal, routingVector.getPeripheralInstanceId(), routingVector.getPeripheralSignalId(), routingVector.getChannelId());
	}

	/**
	 * Return the associated {@link IPinSignal}.
	 *
	 * @return the associated {@link IPinSignal}.
	 */
	public @NonNull IPinSignal getPinSignal() {
		return pinSignal;
	}

	@Override
	public String toString() {
		return pinSignal + "->" + super.toString();
	}

	@Override
	public int hashCode() {
		// Mixes in pinSignal so that vectors that are equal by the rules of equals always hash
		// alike.
		int result = super.hashCode();
		result = 31 * result + pinSignal.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The inherited fields are compared first, then the pin signal.
		if (!super.equals(obj)) {
			return false;
		}
		// A plain RoutingVector with the same instance, signal and channel is never equal to this
		// one, because the pin signal is part of identity.
		if (!(obj instanceof PinSigAndRoutingVector)) {
			return false;
		}
		PinSigAndRoutingVector other = (PinSigAndRoutingVector)obj;
		if (!pinSignal.equals(other.pinSignal)) {
			return false;
		}

		return true;
	}

	/**
	 * Return an unique instance of {@link PinSigAndRoutingVector} from the given parameters.
	 *
	 * @param routingVector
	 *        a {@link RoutingVector} object (may be also {@link RoutingVectorWithFeatures}).
	 * @param pinSignal
	 *        an {@link IPinSignal} object reference.
	 * @return an unique instance of a {@link PinSigAndRoutingVector} object.
	 */
	public static @NonNull PinSigAndRoutingVector getPinSigAndRoutingVector(@NonNull RoutingVector routingVector,
			@NonNull IPinSignal pinSignal) {
		Collection<String> features = null;
		// A vector already bound to the same pin signal is reused as it stands rather than
		// rebuilt.
		if (routingVector instanceof PinSigAndRoutingVector) {
			PinSigAndRoutingVector pinSigAndRoutingVector = (PinSigAndRoutingVector)routingVector;
			if (pinSigAndRoutingVector.getPinSignal().equals(pinSignal)) {
				return PinSigAndRoutingVector.valueOf(pinSigAndRoutingVector);
			}
		}
		// Vectors carrying features keep them, so the result is the features variant.
		if (routingVector instanceof RoutingVectorWithFeatures) {
			features = ((RoutingVectorWithFeatures)routingVector).getFeatures();
		}
		else if (routingVector instanceof PinSigAndRoutingVectorWithFeatures) {
			features = ((PinSigAndRoutingVectorWithFeatures)routingVector).getFeatures();
		}
		if (features != null) {
			return PinSigAndRoutingVectorWithFeatures.valueOf(new PinSigAndRoutingVectorWithFeatures(routingVector, pinSignal, features));
		}
		// Without features, the plain pin-bound variant is built and made unique.
		return PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(routingVector, pinSignal));
	}
}
