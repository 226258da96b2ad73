/*
 * Models a timing scale of evenly spaced values from `from` to `to`, each one `step` apart. The
 * constructors derive the value count and install the `nxt` and `prev` lambdas that move one step
 * up or down. `getInitialMiddle` opens a binary-search context at the scale's midpoint, and
 * `getValInMiddleR` narrows that same context in place. `shrinkScale` builds a coarser scale whose
 * step is a power of two rounded up to a multiple of the old step.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LinearTimingScale extends TimingScale
{
   private static final Logger LOGGER = LogManager.getLogger(LinearTimingScale.class);

    /**
     * Distance between neighbouring values; `nxt`, `prev`, the iterator and the midpoint math all
     * add or subtract it.
     */
    @NonNull
    protected BigRational step;

    /**
     * Steps one value down, the mirror of `nxt`; callers reach it through `getPrevValFun`.
     */
    @NonNull
    protected TimingScale.INextVal prev;

    public LinearTimingScale(final @NonNull BigInteger fromScale, final @NonNull BigInteger toScale, final @NonNull BigInteger step)
    {
        // Delegates to the `BigRational` constructor for the count and bounds, then replaces both
        // lambdas with ones that add or subtract the original argument.
        this(new BigRational(fromScale), new BigRational(toScale), new BigRational(step));
        nxt = (p) -> p.add(step);
        prev = (q) -> q.subtract(step);
    }

    public LinearTimingScale(final @NonNull BigRational fromScale, final @NonNull BigRational toScale, final @NonNull BigRational step)
    {
        // Save start
        from = fromScale;
        // Calculate length of the scale (how many full scales could be fitted to dividend)
        final BigRational tmpN = toScale.subtract(fromScale).divide(step).add(BigRational.ONE);
        // The count must be whole: from 0 to 10 with step 2 gives 10/2+1 = 6 values (0, 2, 4, 6,
        // 8, 10).
        assert (tmpN.getDenominator().equals(TimingScale.ONE)); // This should be always integer
        numOfScales = tmpN.getNumerator();
        // Calculate from plus step
        nxt = (p) -> p.add(step);
        prev = (q) -> q.subtract(step);
        // Save end
        to = toScale;
        this.step = step;
        type = EScaleType.LinearSmall;
    }

    public LinearTimingScale(final int fromScale, final int toScale, final int step)
    {
        this(new BigRational(fromScale), new BigRational(toScale), new BigRational(step));
        nxt = (p) -> p.add(step);
        prev = (q) -> q.subtract(step);
    }

    @Override
    public int hashCode()
    {
        // XORs the same fields that `equals` compares, so equal scales produce equal hashes.
        return from.getNumerator().intValue() ^ to.getNumerator().intValue() ^ numOfScales.intValue() ^ step.getNumerator().intValue() ^ type.ordinal();
    }

    @Override
    public boolean equals(final Object arg)
    {
        if (arg == this) return true;
        if (arg == null) return false;
        if (arg.getClass() != getClass()) return false;
        final LinearTimingScale as = (LinearTimingScale)arg;
        // This can be compared as type or by class
        if (!type.equals(as.type)) return (false);
        if (!from.equals(as.from)) return false;
        if (!to.equals(as.to)) return false;
        if (!numOfScales.equals(as.numOfScales)) return false;
        return (step.equals(as.step));
    }

    @Override
    public boolean inRange(final @Nullable BigRational value)
    {
        if (value == null) return false;
        // Checks only the bounds, so a value lying between two steps, such as 3 on the scale 0..10
        // with step 2, still counts as in range; null is never in range.
        if ((value.compareTo(from) < 0) || (value.compareTo(to) > 0)) return false;
        return true;
    }

    @Override
    public Iterator<BigRational> iterator()
    {
        final Iterator<BigRational> it = new Iterator<BigRational>()
        {
            // Each iterator keeps its own cursor, so several iterations can run at once without
            // sharing position.
            @NonNull
            private BigRational p = from;

            @Override
            public boolean hasNext()
            {
                if (p.compareTo(to) <= 0)
                return true;
                else
                return false;
            }

            @Override
            public BigRational next()
            {
                // The cursor passes `to` after the last value, so a further `next()` call fails in
                // the same way `hasNext()` reports false.
                if (p.compareTo(to) > 0)
                throw new NoSuchElementException();
                final @NonNull BigRational ret = p;
                p = p.add(step);
                return ret;
            }
        };
        return it;
    }

    @Override
    public @NonNull IntervalNarrowingContext getInitialMiddle()
    {
        if (numOfScales.compareTo(LASTINT) <= 0)
        {
            final int numOfValues = numOfScales.intValue();
            // Picks the context with the narrowest number type that can hold the count. For 6
            // values, `ncount` is 3, the 1-based position `numsMid` is 4, and `midVal` is `from` +
            // 3·`step`.
            final int ncount = numOfValues / 2;
            final int numsMid = ncount + 1;
            final @NonNull BigRational midVal = from.add(step.multiply(ncount));
            return new IntIntervalNarrowingContext(from, midVal, to, numOfValues, numsMid, step, false);
        } else if (numOfScales.compareTo(LASTLONG) <= 0)
        {
            final long numOfValues = numOfScales.longValue();
            final long ncount = numOfValues / 2;
            final long numsMid = ncount + 1;
            final @NonNull BigRational midVal = from.add(step.multiply(ncount));
            return new LongIntervalNarrowingContext(from, midVal, to, numOfValues, numsMid, step);
        } else
        {
            // Find the middle value
            final @NonNull
            BigInteger ncount = divNN(numOfScales, TWO);
            // Get number of values from start to middle value
            final @NonNull
            BigInteger numsMid = ncount.add(ONE);
            // Get the value in the middle of the scale
            final @NonNull
            BigRational midVal = from.add(step.multiply(ncount));
            return new BigIntIntervalNarrowingContext(from, midVal, to, numOfScales, numsMid, step);
        }
    }

    @Override
    public @NonNull TimingScale shrinkScale(final@Nullable BigInteger maxNumberOfScales)
    {
        // do not shrink
        if ((maxNumberOfScales == null) || (maxNumberOfScales.compareTo(numOfScales) >= 0))
        return this;
        // do shrink
        final BigRational minNewStep = to.subtract(from).divide(maxNumberOfScales);
        // round up to a power of 2
        final BigInteger wholeMinNewStep = minNewStep.toBigIntegerRounded(RoundingMode.UP);
        // 2^(bitLength−1) is the largest power of two not above the rounded step; doubling when
        // the exact step exceeds it gives the next power up. From 0 to 100 with a limit of 10: 10
        // → 8 → 16.
        BigInteger newStep = BigInteger.valueOf(2).pow(wholeMinNewStep.bitLength() - 1);
        if (minNewStep.compareTo(newStep) > 0)
        {
            // round up
            newStep = newStep.multiply(BigInteger.valueOf(2));
        }
        // make the new step a multiple of the previous step
        newStep = Objects.requireNonNull(new BigRational(newStep).divide(step).toBigIntegerRounded(RoundingMode.UP).multiply(step.toBigInteger()));

        // Find proper value for 'from'
        BigInteger newFrom;
        // In the 0..100 step-1 example, 16 is above `from` and `elem` reports it as a member, so
        // the new scale starts at 16. It ends at 16 + 16·⌊84/16⌋ = 96, giving the values 16, 32,
        // …, 96.
        if ((from.compareTo(newStep) < 0) && elem(new BigRational(newStep))) {
            // Start the narrowed range at the lowest multiple of newStep that belongs to this scale
            newFrom = newStep;
        } else {
            // Stay at the scale's original 'from' value
            newFrom = from.toBigInteger();
        }

        // Range size rounded down to a whole number
        final BigInteger newRangeSize = to.subtract(newFrom).toBigIntegerRounded(RoundingMode.DOWN);
        // Determine resulting 'to' value
        final BigInteger newTo = Objects.requireNonNull(newFrom.add(newStep.multiply(newRangeSize.divide(newStep))));
        // Debug check, in case we have unforeseen combined conditions that make shrinking not possible:
        if (newRangeSize.divide(newStep).compareTo(maxNumberOfScales) > 0)
        {
           // Only logged; the scale is still returned even if it has more steps than requested.
           LOGGER.log(Level.SEVERE, "Timing scale shrink not successfull !"); //$NON-NLS-1$
        }
        return new LinearTimingScale(newFrom, newTo, newStep);
    }

    @Override
    @NonNull
    IntervalNarrowingContext getValInMiddleR(final @NonNull IntervalNarrowingContext interval)
    {
        // Halves first and then recomputes the midpoint, mutating the given context and returning
        // that same object.
        interval.halfMidVal();
        interval.newMidVal();
        return interval;
    }

    @Override
    public
    TimingScale.@NonNull INextVal getPrevValFun()
    {
        // Returns the `prev` lambda, which steps one value down.
        return prev;
    }
}
