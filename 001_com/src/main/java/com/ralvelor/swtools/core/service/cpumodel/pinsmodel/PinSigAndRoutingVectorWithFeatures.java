/*
 * Pairs a pin signal routing vector with a set of feature names, so routes to the same peripheral
 * instance, signal and channel differ when their features differ. Objects are built from raw ids
 * or from an existing RoutingVector, and each keeps its own copy of the features. Equality and
 * hashing extend the parent's and compare the features as an unordered set.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.RoutingVector;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/*
 ****************************************
  Pin Signal and Routing Vector with Features Class
 ****************************************
 */

/**
 * Pin Signal and Routing Vector with Features Class
 *
 */
public class PinSigAndRoutingVectorWithFeatures extends PinSigAndRoutingVector
{
	public static @NonNull PinSigAndRoutingVectorWithFeatures valueOf(@NonNull PinSigAndRoutingVectorWithFeatures routingVector)
	{
		// The cast succeeds only when RoutingVector.valueOf returns an object of this class;
		// otherwise a ClassCastException is thrown.
		return (PinSigAndRoutingVectorWithFeatures)RoutingVector.valueOf(routingVector);
	}

	/* ################################################## */
	/*### PRIVATE AND PROTECTED FIELDS                  ### */
	/* ################################################## */
	private HashSet<String> features;

	/*
	 ****************************************
	  Constructors
	 ****************************************
	 */
	PinSigAndRoutingVectorWithFeatures(@NonNull IPinSignal pinSignal, @NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel, @NonNull Collection<String> features)
	{
		super(pinSignal, prphInst, prphSignal, channel);
		// This check runs only when assertions are enabled; without them an empty collection is
		// accepted.
		assert (features!=null&&!features.isEmpty());
		// Copying into a HashSet drops duplicates and order, e.g. ["A","A","B"] becomes {"A","B"},
		// and later changes to the caller's collection do not reach this object.
		this.features = new HashSet<>(features);
	}

	PinSigAndRoutingVectorWithFeatures(@NonNull RoutingVector routingVector, @NonNull IPinSignal pinSignal, @NonNull Collection<String> features)
	{
		this(pinSignal, routingVector.getPeripheralInstanceId(), routingVector.getPeripheralSignalId(), routingVector.getChannelId(), features);
	}

	public Collection<String> getFeatures()
	{
		// Callers get a read-only view; trying to modify it throws UnsupportedOperationException.
		return Collections.unmodifiableCollection(this.features);
	}

	/* ################################################## */
	/*### OVERRIDEN FUNCTIONS                           ### */
	/* ################################################## */
	@Override
	public boolean equals(Object obj)
	{
		if (this==obj)
		{
			return true;
		}
		if (!super.equals(obj))
		{
			return false;
		}
		if (!(obj instanceof PinSigAndRoutingVectorWithFeatures))
		{
			return false;
		}
		PinSigAndRoutingVectorWithFeatures other = (PinSigAndRoutingVectorWithFeatures)obj;
		// The containsAll checks run in both directions, so {"A","B"} equals {"B","A"}.
		if (this.features==null)
		{
			if (other.features!=null)
			{
				return false;
			}
		}
		else if (!( other.features.containsAll(this.features)&&this.features.containsAll(other.features) ))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		// A HashSet hash is the sum of its element hashes, so equal feature sets give equal hashes
		// whatever their order.
		result = 31*result+this.features.hashCode();
		return result;
	}

}
