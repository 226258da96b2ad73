package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

/**
 * Members are from, from*mul, from*mul^2 and so on up to to. Lookups bisect over the exponent, so
 * no member list is built however large the scale is.
 */
public class LargeGeometricScale extends GeometricTimingScale
{

    public LargeGeometricScale(final @NonNull BigRational fromScale, final @NonNull BigRational toScale, final @NonNull BigRational mulFactor)
    {
        super(fromScale, toScale, mulFactor);
        // Set after the superclass constructor so this variant tag is the one the object keeps.
        type = EScaleType.GeometricLarge;
    }

    @Override
    public boolean elem(final @Nullable BigRational value)
    {
        // Null is never a member.
        if (value == null) return false;
        if ((value.compareTo(from) < 0) || (value.compareTo(to) > 0)) return false;
        // A one-value scale skips the search, so the range check alone decides membership.
        if (ONE.equals(numOfScales)) return true; // Single scale
        @NonNull BigRational low = from, high = to;
        final int tmpN = numOfScales.divide(TWO).intValue();
        // The first probe is the member at exponent numOfScales/2. For example, 5 values give
        // from*mul^2.
        @NonNull BigRational mid = low.multiply(powBI(mul, tmpN));
        // Narrow interval
        while (true)
        {
            // Each probe discards itself and one side: low moves one factor above mid, or high one
            // factor below.
            switch (mid.compareTo(value))
            {
            case -1: // The mid value is less than requested
                low = mid.multiply(mul);
                break;
            case 0: // The mid value is exactly the requested value. -> Found
                return true;
            default: // The mid value is greater than requested
                high = mid.divide(mul);
                break;
            }
            // Check if there is any room to narrow
            if (high.compareTo(low) < 0) return false;
            // Get the mid value
            final @NonNull BigRational expval = low.multiply(high).multiply(mul);
            // The extra factor mul adds half an exponent before rounding low. With low=2, high=16
            // and mul=2 the product is 64, so the probe is 8, which is exponent 3 of exponents
            // 1..4.
            mid = GeometricTimingScale.sqrtRoundLow(expval, mul);
        }
    }

    /**
     * Returns the member nearest to value. Values outside the range clamp to from or to.
     */
    @Override
    public @NonNull BigRational closest(final @NonNull BigRational value)
    {
        if (value.compareTo(from) < 0) return from;
        if (value.compareTo(to) > 0) return to;
        if (ONE.equals(numOfScales)) return from; // Single scale
        @NonNull BigRational low = from, high = to;
        final int tmpN = numOfScales.divide(TWO).intValue();
        @NonNull BigRational mid = from.multiply(powBI(mul, tmpN));
        // Narrow interval
        while (true)
        {
            switch (mid.compareTo(value))
            {
            case -1: // The mid value is less than requested
                low = mid.multiply(mul);
                break;
            case 0: // The mid value is exactly the requested value. -> Found
                return mid;
            default: // The mid value is greater than requested
                high = mid.divide(mul);
                break;
            }
            // Check if there is any room to narrow
            if (high.compareTo(low) < 0)
            {
                // Now check which is closer
                if (value.subtract(high).compareTo(value.subtract(low).negate()) < 0) return high;
                // Once the bounds cross, high is the neighbour below value and low the one above.
                // A tie goes to low.
                return low;
            }
            // Get the mid value
            final @NonNull BigRational expval = low.multiply(high).multiply(mul);
            mid = GeometricTimingScale.sqrtRoundLow(expval, mul);
        }
    }

    /**
     * Returns the smallest member not below value. It returns from below the range and null above
     * it.
     */
    @Override
    public @Nullable BigRational closestUp(final @NonNull BigRational value)
    {
        if (value.compareTo(from) < 0) return from;
        if (value.compareTo(to) > 0) return null;
        if (ONE.equals(numOfScales)) return from; // Single scale
        @NonNull BigRational low = from, high = to;
        final int tmpN = numOfScales.divide(TWO).intValue();
        @NonNull BigRational mid = from.multiply(powBI(mul, tmpN));
        // Narrow interval
        while (true)
        {
            switch (mid.compareTo(value))
            {
            case -1: // The mid value is less than requested
                low = mid.multiply(mul);
                break;
            case 0: // The mid value is exactly the requested value. -> Found
                return mid;
            default: // The mid value is greater than requested
                high = mid.divide(mul);
                break;
            }
            // Check if there is any room to narrow
            if (high.compareTo(low) < 0) return low;
            // Get the mid value
            final @NonNull BigRational expval = low.multiply(high).multiply(mul);
            assert expval != null : "BigInteger operations failed - expval"; //$NON-NLS-1$
            mid = GeometricTimingScale.sqrtRoundLow(expval, mul);
        }
    }

    /**
     * Returns the largest member not above value. It returns from below the range and to above it.
     */
    @Override
    public @Nullable BigRational closestDown(final @NonNull BigRational value)
    {
        if (value.compareTo(from) < 0) return from;
        if (value.compareTo(to) > 0) return to;
        if (ONE.equals(numOfScales)) return from; // Single scale
        @NonNull BigRational low = from, high = to;
        final int tmpN = numOfScales.divide(TWO).intValue();
        @NonNull BigRational mid = from.multiply(powBI(mul, tmpN));
        // Narrow interval
        while (true)
        {
            switch (mid.compareTo(value))
            {
            case -1: // The mid value is less than requested
                low = mid.multiply(mul);;
                break;
            case 0: // The mid value is exactly the requested value. -> Found
                return mid;
            default: // The mid value is greater than requested
                high = mid.divide(mul);
                break;
            }
            // Check if there is any room to narrow
            if (high.compareTo(low) < 0) return high;
            // Get the mid value
            final @NonNull BigRational expval = low.multiply(high).multiply(mul);
            mid = GeometricTimingScale.sqrtRoundLow(expval, mul);
        }
    }
}
