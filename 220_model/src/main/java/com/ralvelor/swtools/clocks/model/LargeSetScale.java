package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

/**
 * A scale over an explicit set of values, kept sorted so lookups can walk it in ascending order.
 */
public class LargeSetScale extends TimingScale
{
    @NonNull
    private TreeSet<@NonNull BigRational> validVals;

    public LargeSetScale(final @NonNull List<@NonNull BigRational> scales)
    {
        // A set has no fixed successor function, so nxt stays null.
        nxt = null;
        type = EScaleType.SetLarge;
        // Create new TreeSet to store validVals
        validVals = new TreeSet<>();
        // Check list length
        assert scales.size() > 0 : "Empty list"; //$NON-NLS-1$
        @NonNull
        BigInteger tmpN = ZERO;
        for (final @NonNull BigRational scale:scales)
        {
            tmpN = addNN(tmpN, ONE);
            // The TreeSet keeps duplicates once, but tmpN counts every list entry, so numOfScales
            // follows the argument length.
            validVals.add(scale);
        }
        // Copy just once values to the object
        numOfScales = tmpN;
        final @NonNull BigRational tmpVal = Objects.requireNonNull(validVals.first());
        from = tmpVal;
        to = Objects.requireNonNull(validVals.last());
    }

    /**
     * An empty argument list throws NoSuchElementException at validVals.first().
     */
    public LargeSetScale(final @NonNull BigRational... scales)
    {
        nxt = null;
        type = EScaleType.SetLarge;
        // Create new TreeSet to store validVals
        validVals = new TreeSet<>();
        // Add all values to the list
        @NonNull
        BigInteger tmpN = ZERO;
        for (final @NonNull BigRational scale:scales)
        {
            tmpN = addNN(tmpN, ONE);
            validVals.add(scale);
        }
        // Copy just once values to the object
        numOfScales = tmpN;
        final @NonNull BigRational tmpVal = Objects.requireNonNull(validVals.first());
        from = tmpVal;
        to = Objects.requireNonNull(validVals.last());
    }

    @Override
    public boolean equals(final Object arg)
    {
        if (arg == this) return true;
        if (arg == null) return false;
        if (arg.getClass() != getClass()) return false;
        final LargeSetScale as = (LargeSetScale)arg;
        if (type != as.type) return false; // Can be just one instance
        if (!from.equals(as.from)) return false;
        if (!to.equals(as.to)) return false;
        if (!numOfScales.equals(as.numOfScales)) return false;
        return (validVals.equals(as.validVals));
    }

    /**
     * Uses only type, bounds and count, all of which equals also compares, so equal scales hash
     * alike.
     */
    @Override
    public int hashCode()
    {
        int res = type.hashCode();
        res ^= from.getNumerator().intValue();
        res ^= to.getDenominator().intValue();
        res ^= numOfScales.intValue();
        return res;
    }

    @Override
    public void printVals()
    {
        for (@NonNull BigRational i : validVals)
        {
            System.out.println(i);
        }
    }

    /**
     * Checks bounds only, so a value between two members is in range without being a member.
     */
    @Override
    public boolean inRange(final @Nullable BigRational value)
    {
        if (value == null) return false;
        if ((value.compareTo(from) < 0) || (value.compareTo(to) > 0)) return false;
        return true;
    }

    @Override
    public boolean elem(final @Nullable BigRational value)
    {
        if (value == null) return false;
        return validVals.contains(value);
    }

    @Override
    public @NonNull BigRational closest(final @NonNull BigRational value)
    {
        // Test if value is in the range
        if (value.compareTo(from) < 0) return from;
        if (value.compareTo(to) > 0) return to;
        // Cycle value by value to find the best match
        @Nullable
        Iterator<@NonNull BigRational> values = validVals.iterator();
        assert values != null : "Iterator fails to create"; //$NON-NLS-1$
        @Nullable
        BigRational actual, last;
        // The range checks give from <= value <= to, so the walk stops at the last member or
        // earlier and next() never runs past the end.
        actual = last = values.next();
        assert (actual != null) && (last != null) : "Iterator is emtpy"; //$NON-NLS-1$
        while (true)
        {
            if (value.compareTo(actual) <= 0)
            {
                assert last != null : "Assignment in Java failed"; //$NON-NLS-1$
                // On the first pass last equals actual, so this branch means value equals the
                // first member.
                if (value.compareTo(last) == 0) return last;
                // Value is min or in the scale
                if (value.subtract(last).compareTo(value.subtract(actual).negate()) < 0)
                {
                    return last;
                }
                // A tie goes to actual, the upper neighbour.
                return actual;
            }
            // Step to the next position
            last = actual;
            actual = values.next();
            assert actual != null : "Iterator fails to provide next member"; //$NON-NLS-1$
        }
    }

    @Override
    public @Nullable BigRational closestUp(final @NonNull BigRational value)
    {
        // Test if value is in the range
        if (value.compareTo(from) < 0) return from;
        if (value.compareTo(to) > 0) return null;
        // Cycle value by value to find the best match
        @Nullable
        Iterator<@NonNull BigRational> values = validVals.iterator();
        assert values != null : "Iterator fails to create"; //$NON-NLS-1$
        @Nullable
        BigRational actual = values.next();
        assert (actual != null) : "Iterator is emtpy"; //$NON-NLS-1$
        while (true)
        {
            if (value.compareTo(actual) <= 0)
            {
                // The first member not below value. The range check guarantees one exists.
                return actual;
            }
            // Step to the next position
            actual = values.next();
            assert actual != null : "Iterator fails to provide next member"; //$NON-NLS-1$
        }
    }

    @Override
    public @Nullable BigRational closestDown(final @NonNull BigRational value)
    {
        // Test if value is in the range
        if (value.compareTo(from) < 0) return null;
        if (value.compareTo(to) > 0) return to;
        // Cycle value by value to find the best match
        @Nullable
        Iterator<@NonNull BigRational> values = validVals.iterator();
        assert values != null : "Iterator fails to create"; //$NON-NLS-1$
        @Nullable
        BigRational actual, last;
        actual = last = values.next();
        assert (actual != null) && (last != null) : "Iterator is emtpy"; //$NON-NLS-1$
        while (true)
        {
            if (value.compareTo(actual) <= 0)
            {
                assert last != null : "Assignment in Java failed"; //$NON-NLS-1$
                // An exact hit returns the member itself. Otherwise last is the neighbour just
                // below value.
                if (value.compareTo(actual) == 0) return actual;
                // Value is min or in the scale
                return last;
            }
            // Step to the next position
            last = actual;
            actual = values.next();
            assert actual != null : "Iterator fails to provide next member"; //$NON-NLS-1$
        }
    }

    @Override
    public Iterator<BigRational> iterator()
    {
        // Iterates the set itself in ascending order.
        return validVals.iterator();
    }

    @Override
    public @NonNull IntervalNarrowingContext getInitialMiddle()
    {
        // A set has no step structure to bisect, so interval narrowing is not supported.
        throw new UnsupportedOperationException("Method getInitialMiddle() is not applicable for thei class."); //$NON-NLS-1$
    }

    @Override
    @NonNull
    IntervalNarrowingContext getValInMiddleR(final @NonNull IntervalNarrowingContext interval)
    {
        throw new UnsupportedOperationException("Method getValInMiddleR() is not applicable for thei class."); //$NON-NLS-1$
    }

    /**
     * Returns this unchanged for a null limit or one not below numOfScales. Otherwise it returns a
     * new SetTimingScale.
     */
    @Override
    public @NonNull TimingScale shrinkScale(final @Nullable BigInteger maxNumberOfScales)
    {
        // do not shrink
        if ((maxNumberOfScales == null) || (maxNumberOfScales.compareTo(numOfScales) >= 0))
        return this;
        // do shink
        final BigInteger numOfValuesToRemove = numOfScales.subtract(maxNumberOfScales);
        // This decides which positions are dropped. For example, 10 values with a limit of 7 give
        // removeEach=3, which drops the 3rd, 6th and 9th values and keeps 7.
        final BigInteger removeEach = numOfScales.divide(numOfValuesToRemove);
        final List<@NonNull BigRational> newSet = new LinkedList<>();

        // at least half of the values have to be removed: keep every takeEach-th value
        if (removeEach.compareTo(BigInteger.ONE) == 0) {
            // A limit of zero is taken as one. For example, 10 values with a limit of 2 give
            // takeEach=5, which keeps the 5th and 10th values.
            final BigInteger takeEach = takeEach(numOfScales, maxNumberOfScales);
            BigInteger counter = BigInteger.ONE;
            Iterator<BigRational> it = validVals.iterator();
            while (it.hasNext()) { // iterating over in increasing order
                BigRational v = it.next();
                if (counter.compareTo(takeEach) >= 0) {
                    newSet.add(v);
                    counter = BigInteger.ONE;
                } else {
                    counter = counter.add(BigInteger.ONE);
                }
            }
            return new SetTimingScale(newSet);
        }
        // only some of the valid values are removed:
        BigInteger counter = BigInteger.ONE;
        Iterator<BigRational> it = validVals.iterator();
        while (it.hasNext()) { // iterating over in increasing order
            BigRational v = it.next();
            if (counter.compareTo(removeEach) >= 0) {
                // The value at this position is skipped and the count restarts.
                counter = BigInteger.ONE;
            } else {
                newSet.add(v);
                counter = counter.add(BigInteger.ONE);
            }
        }
        return new SetTimingScale(newSet);
    }

}
