package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.RoutingVector;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * {@link RoutingVector} that may contain list of assigned features.
 *
 */
public class RoutingVectorWithFeatures extends RoutingVector {

	// features added to the routing vector
	private HashSet<String> features;

	/**
	 * Static factory method for creating {@link RoutingVectorWithFeatures} from another {@link RoutingVectorWithFeatures}.
	 *
	 * @param routingVector
	 *            vector to copy
	 * @return new {@link RoutingVectorWithFeatures} with same values as routingVector
	 */
	public static @NonNull RoutingVectorWithFeatures valueOf(@NonNull RoutingVectorWithFeatures routingVector) {
		return (RoutingVectorWithFeatures) RoutingVector.valueOf(routingVector);
	}

	/**
	 * Constructs new {@link RoutingVectorWithFeatures} object by copying three parameters and associating features with it.
	 *
	 * @param prphInst
	 *            peripheral instance
	 * @param prphSignal
	 *            peripheral signal
	 * @param channel
	 *            some optional specifier, null if not needed
	 */
	public RoutingVectorWithFeatures(@NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel,
			@NonNull Collection<String> features) {
		super(prphInst, prphSignal, channel);
		// Both constructors expect at least one feature; with assertions disabled an empty
		// collection is still accepted.
		assert (features != null && (!features.isEmpty()));
		// Copied, so later changes to the caller's collection don't alter this vector or its hash
		// code.
		this.features = new HashSet<String>(features);
	}

	/**
	 * Constructs new {@link RoutingVectorWithFeatures} object by copying the given routing vector and associating features with
	 * it.
	 *
	 */
	public RoutingVectorWithFeatures(@NonNull RoutingVector routingVector, @NonNull Collection<String> features) {
		super(routingVector);
		assert (features != null && (!features.isEmpty()));
		this.features = new HashSet<String>(features);
	}

	/**
	 * @return immutable collection of features associated with this routing vector
	 */
	public Collection<String> getFeatures() {
		return Collections.unmodifiableCollection(features);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// Base-class fields must match before features are compared.
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof RoutingVectorWithFeatures)) {
			return false;
		}
		RoutingVectorWithFeatures other = (RoutingVectorWithFeatures) obj;
		if (features == null) {
			if (other.features != null) {
				return false;
			}
		} else if (!other.features.containsAll(features) || !features.containsAll(other.features)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// HashSet hash codes sum element hashes, so equal feature sets give equal hashes, in line
		// with equals.
		result = result * 31 + features.hashCode();
		return result;
	}

}
