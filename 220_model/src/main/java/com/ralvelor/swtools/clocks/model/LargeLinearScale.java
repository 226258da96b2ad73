package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;

/**
 * Members are from, from+step and so on up to to. Nearest-value lookups bisect over step counts
 * instead of iterating.
 */
public class LargeLinearScale extends LinearTimingScale
{

    public LargeLinearScale(final @NonNull BigRational fromScale, final @NonNull BigRational toScale, final @NonNull BigRational step)
    {
        super (fromScale, toScale, step);
        // Set after the superclass constructor so this variant tag is the one the object keeps.
        type = EScaleType.LinearLarge;
    }

    /**
     * A value is a member only when it lies in range and value-from is an exact multiple of step.
     * For example, with from=10 and step=4, 18 is a member and 20 is not.
     */
    @Override
    public boolean elem(final @Nullable BigRational value)
    {
        if (value == null) return false;
        // Check ranges
        if ((value.compareTo(from) < 0) || (value.compareTo(to) > 0)) return false;
        // Is it a special case ?
        if (ONE.equals(numOfScales)) return true; // Single scale
        // Check if the distance from the initial value is a multiple of step
        if (value.subtract(from).modulo(step).compareTo(BigRational.ZERO) == 0) return true;
        return false;
    }

    /**
     * Returns the member nearest to value. Values outside the range clamp to from or to.
     */
    @Override
    public @NonNull BigRational closest(final @NonNull BigRational value)
    {
        // Check range
        if (value.compareTo(from) < 0) return from;
        if (value.compareTo(to) > 0) return to;
        // Special case - just one scale
        if (ONE.equals(numOfScales)) return from;
        // Initialize bottom and top
        @NonNull BigRational low = from, high = to;
        // Create first mid value
        assert numOfScales != null;
        BigInteger tmpN = numOfScales.divide(TWO);
        assert (tmpN != null);
        // The first probe is numOfScales/2 steps above from. For example, 7 values give
        // from+3*step.
        @NonNull BigRational mid = from.add(step.multiply(tmpN));
        // Narrow interval
        while (true)
        {
            final int cmp = value.compareTo(mid);
            // Check if mid is equal to checked value
            if (cmp == 0) return mid;
            // Adjust bounds depending to diff / sign
            if (cmp > 0) low = mid.add(step);
            else high = mid.subtract(step);
            // Check if there is any room to narrow
            if (high.compareTo(low) < 0)
            {
                // Now check which is closer
                if (value.subtract(high).compareTo(value.subtract(low).negate()) < 0) return high;
                // The bounds have crossed, so high is the neighbour below value and low the one
                // above. A tie goes to low.
                return low;
            }
            // Find number of steps from low to high (we must inc it first)
            final BigInteger partial = TimingScale.divNN(high.subtract(low).divide(step).add(ONE).getNumerator(), TWO);
            // The probe sits half the member count above low. For example, low=10, high=25 and
            // step=5 hold 4 members, so the probe is 10+2*5=20. getNumerator takes the count as an
            // integer, which holds only while low and high are whole steps apart.
            mid = low.add(step.multiply(partial));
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
        // Initialize bottom and top
        @NonNull BigRational low = from, high = to;
        // Create first mid value
        assert numOfScales != null;
        BigInteger tmpN = numOfScales.divide(TWO);
        assert (tmpN != null);
        @NonNull BigRational mid = from.add(step.multiply(tmpN));
        // Narrow interval
        while (true)
        {
            final int cmp = value.compareTo(mid);
            // Check if mid is equal to checked value
            if (cmp == 0) return mid;
            // Adjust bounds depending to diff / sign
            if (cmp > 0) low = mid.add(step);
            else high = mid.subtract(step);
            // Check end of search
            if (high.compareTo(low) < 0) return low;
            // Find number of steps from low to high (we must inc it first)
            final BigInteger partial = TimingScale.divNN(high.subtract(low).divide(step).add(ONE).getNumerator(), TWO);
            mid = low.add(step.multiply(partial));
        }
    }

    /**
     * Returns the largest member not above value. It returns null below the range and to above it.
     */
    @Override
    public @Nullable BigRational closestDown(final @NonNull BigRational value)
    {
        if (value.compareTo(from) < 0) return null;
        if (value.compareTo(to) > 0) return to;
        if (ONE.equals(numOfScales)) return from; // Single scale
        // Initialize bottom and top
        @NonNull BigRational low = from, high = to;
        // Create first mid value
        assert numOfScales != null;
        BigInteger tmpN = numOfScales.divide(TWO);
        assert (tmpN != null);
        @NonNull BigRational mid = this.from.add(step.multiply(tmpN));
        // Narrow interval
        while (true)
        {
            final int cmp = value.compareTo(mid);
            // Check if mid is equal to checked value
            if (cmp == 0) return mid;
            // Adjust bounds depending to diff / sign
            if (cmp > 0) low = mid.add(step);
            else high = mid.subtract(step);
            // Check end of search
            if (high.compareTo(low) < 0) return high;
            // Find number of steps from low to high (we must inc it first)
            final BigInteger partial = TimingScale.divNN(high.subtract(low).divide(step).add(ONE).getNumerator(), TWO);
            mid = low.add(step.multiply(partial));
        }
    }

}
