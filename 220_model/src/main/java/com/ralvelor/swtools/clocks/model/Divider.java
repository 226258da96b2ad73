/*
 * Models a clock node that divides its input frequency by a rational scale and hands the result to
 * its single child node. compute propagates a clock with a fixed divisor: the set scale, or else
 * the default scale. computeAutoWR searches for a divisor whose output passes this node's
 * frequency limits and for which the child's own computeAutoWR succeeds. It tries, in that order,
 * a set or allowed default scale, a required output frequency, a middle-value search for
 * searchable scale types, and finally a walk over the scale's values. Each success records
 * outputClock, compScale and lastComp; lastComp is first raised to OnceSatisfied when a value
 * passes the limits, then to OnceSubtreeOK when the child accepts it.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.regex.Pattern;

public class Divider extends ADivMul {

    /**
     * Every constructor passes ENodeType.Divider to ADivMul, so the node type is fixed; they
     * differ only in whether a scaler and a default scale are supplied.
     */
    public Divider(@NonNull String id) {
        super(id, ENodeType.Divider);
    }

    public Divider(@NonNull String id, @NonNull TimingScale scaler) {
        super(id, ENodeType.Divider, scaler);
    }

    public Divider(@NonNull String id, @NonNull TimingScale scaler, @NonNull BigRational defaultScale) {
        super(id, ENodeType.Divider, scaler, defaultScale);
    }

    @Override
    public boolean compute(@NonNull Node callee, @NonNull BigRational clock) {
        // A disabled node returns true before touching any state, so its child is not visited
        // either.
        if (!enabled) return true;
        // Each node may be visited only once per pass, so the called flag must be cleared before
        // another pass.
        assert !called : "Node " + id + " called 2nd times, now from " + callee.id;
        called = true;
        wasComputed = true;
        boolean res = true;
        inputClock = clock;
        // A failed input check only marks the result false; the division and the child call still
        // run, so the whole subtree is evaluated.
        if (!checkInputFreq(clock)) {
            res = false;
        }
        @Nullable
        BigRational setScaleValue = setScale;

        // was scale set?
        @Nullable
        BigRational defaultScaleValue = defaultScale;
        @Nullable
        BigRational outClock = null;
        // The set scale takes priority over the default, e.g. input 48 with setScale 4 gives an
        // output of 12, whatever the default is.
        if (setScaleValue != null) {
            outClock = clock.divide(setScaleValue);
        } else {
            assert useDefaults : "Default scale value is used when forbidden in " + id;
            assert defaultScaleValue != null;
            outClock = clock.divide(defaultScaleValue);
        }

        if (!checkOutputFreq(outClock)) {
            res = false;
        }

        assert (outClock != null);
        outputClock = outClock;

        // A failing child returns false at once; otherwise the result reflects this node's own
        // input and output checks.
        if (!child.compute(this, outClock)) {
            return false;
        }
        return res;
    }

    @Override
    @NonNull
    protected BigRational getCScale(@NonNull BigRational inClock, @NonNull BigRational outClock) {
        // Clamps the ideal ratio k = inClock/outClock to the scaler's [from, to] range and
        // otherwise asks the scaler for its closest value; e.g. with a range of 1..8, input 100
        // and output 10 give k = 10, so the result is 8.
        BigRational res;
        BigRational k = inClock.divide(outClock);
        @NonNull BigRational tmpTo = scaler.to;
        @NonNull BigRational tmpFrm = scaler.from;
        if (k.compareTo(tmpTo) > 0) {
            res = tmpTo;
        } else if (k.compareTo(tmpFrm) < 0) {
            res = tmpFrm;
        } else {
            res = scaler.closest(k);
        }
        return res;
    }

    @Override
    @NonNull
    protected BigRational evalOp(@NonNull BigInteger k, @NonNull BigRational in) {
        // The forward operation divides and the inverse multiplies, for integer and rational k
        // alike: input 100 with k 4 gives 25, and the inverse of 25 with k 4 gives back 100.
        return in.divide(k);
    }

    @Override
    @NonNull
    protected BigRational evalOp(@NonNull BigRational k, @NonNull BigRational in) {
        return in.divide(k);
    }

    @Override
    @NonNull
    protected BigRational evalInverseOp(@NonNull BigInteger k, @NonNull BigRational out) {
        return out.multiply(k);
    }

    @Override
    @NonNull
    protected BigRational evalInverseOp(@NonNull BigRational k, @NonNull BigRational out) {
        return out.multiply(k);
    }

    /**
     * Searches the scaler's values by narrowing the interval around its middle value (a kind of binary
     * search) to find a scale satisfying the output clock and the subtree.
     * - the default scale value is tried first
     * - clock too slow => the high limit of the interval is moved below the middle
     * - clock too fast => the low limit of the interval is moved above the middle
     * - if both happened, the output frequency cannot be satisfied
     * - otherwise all values of the current interval are tried one by one
     *
     * @param clock input clock to be divided
     * @return errorType
     */
    private @NonNull EErrorType computeAutoWithMiddleSearch(@NonNull BigRational clock) {
        // The narrowing context holds the current interval fromVal..toVal and its middle value
        // midVal; getValInMiddleR recomputes the middle after each narrowing.
        TimingScale.IntervalNarrowingContext nrc = scaler.getInitialMiddle();
        @NonNull
        BigRational ncs = nrc.midVal, newClock = BigRational.ZERO;
        @NonNull EErrorType res = EErrorType.None;

        BigRational defaultScaleValue = defaultScale;
        // try the default scale first and return if the computation is good
        if (defaultScaleValue != null && defaultScaleValue.compareTo(ncs) != 0) {
            newClock = clock.divide(defaultScaleValue);
            res = testOutputFreq(newClock);
            if (res == EErrorType.None) {
                lastComp = ECompState.OnceSatisfied;
                res = child.computeAutoWR(this, newClock);
                // A child that reports NotEnabled counts as success, just like None.
                if (res == EErrorType.None || res == EErrorType.NotEnabled) {
                    outputClock = newClock;
                    lastComp = ECompState.OnceSubtreeOK;
                    compScale = defaultScaleValue;
                    return EErrorType.None;
                }
            }
        }

        newClock = clock.divide(ncs);
        res = testOutputFreq(newClock);
        // nres remembers the direction of the earlier failures; seeing both TooSlow and TooFast
        // turns it into CannotSetup.
        EErrorType nres = EErrorType.None;
        while (true) {
            // find new scaler, recursively call
            if (res == EErrorType.None) {
                lastComp = ECompState.OnceSatisfied;
                res = child.computeAutoWR(this, newClock);
                if (res == EErrorType.None || res == EErrorType.NotEnabled) {
                    outputClock = newClock;
                    lastComp = ECompState.OnceSubtreeOK;
                    compScale = nrc.midVal;
                    return EErrorType.None;
                }
                // stopComputation ends the search with None.
                if (stopComputation) return EErrorType.None;
            }

            // Output too slow means the divisor is too large, so the upper end of the interval is
            // moved just below the middle.
            if (res == EErrorType.TooSlow) {
                if (nres == EErrorType.None) nres = EErrorType.TooSlow;
                else if (nres == EErrorType.TooFast) nres = EErrorType.CannotSetup;
                // When the interval cannot be narrowed downward any further, the accumulated
                // direction is returned.
                if (!nrc.halfTotalValLow()) return nres;
                nrc.toVal = nrc.getOneDownFromMiddle();
            } else {
                // Output too fast means the divisor is too small, so the lower end of the interval
                // is moved just above the middle.
                if (res == EErrorType.TooFast) {
                    if (nres == EErrorType.None) {
                        nres = EErrorType.TooFast;
                    } else if (nres == EErrorType.TooSlow) nres = EErrorType.CannotSetup;
                    if (!nrc.halfTotalValHigh()) return nres;
                    nrc.fromVal = nrc.getOneUpFromMiddle();
                } else {
                    // Reached when the middle passed the limits but the child failed with
                    // something other than TooSlow or TooFast; BothFastSlow is returned unchanged,
                    // and any other result falls through to a full scan of the current interval.
                    if (res == EErrorType.BothFastSlow) return res;
                    // do normal loop
                    for (BigRational lkt : nrc) {
                        assert lkt != null;
                        newClock = clock.divide(lkt);
                        res = testOutputFreq(newClock);
                        if (res == EErrorType.None) {
                            lastComp = ECompState.OnceSatisfied;
                            res = child.computeAutoWR(this, newClock);
                            if (res == EErrorType.None || res == EErrorType.NotEnabled) {
                                outputClock = newClock;
                                lastComp = ECompState.OnceSubtreeOK;
                                compScale = lkt;
                                return EErrorType.None;
                            }
                            if (stopComputation) return EErrorType.None;
                        }
                        // The first TooSlow, whether from the limit test or from the child, ends
                        // the scan with CannotSetup.
                        if (res == EErrorType.TooSlow) return EErrorType.CannotSetup;
                    }
                    return EErrorType.CannotSetup;
                }
            }
            // The narrowed interval yields a new middle, which is tested before the loop repeats.
            nrc = scaler.getValInMiddleR(nrc);
            ncs = nrc.midVal;
            newClock = clock.divide(ncs);
            res = testOutputFreq(newClock);
        }
    }

    /**
     * Computation for timing scales that cannot be searched by middle values. Tries the default scale
     * value first, uses its result to narrow the range and then tries the scaler's values in order.
     *
     * @param clock input clock to be divided
     * @return errorType
     */
    private @NonNull EErrorType computeAutoWithDefaultAll(@NonNull BigRational clock) {
        // sbr holds the result for each candidate, and nres tracks the direction of limit failures
        // during the scan.
        EErrorType sbr, nres = EErrorType.None;
        BigRational ds = defaultScale;

        // Callers reach this method only when defaultScale is non-null and differs from
        // scaler.from.
        assert ds != null;
        @NonNull BigRational newClock = clock.divide(ds);
        EErrorType res = testOutputFreq(newClock);

        @NonNull BigRational frst = scaler.from, last = scaler.to;

        if (res == EErrorType.None) { // try to go further by default value
            lastComp = ECompState.OnceSatisfied;
            res = child.computeAutoWR(this, newClock);
            if (res == EErrorType.None || res == EErrorType.NotEnabled) {
                outputClock = newClock;
                lastComp = ECompState.OnceSubtreeOK;
                compScale = ds;
                return EErrorType.None;
            }
        }

        // The default's result narrows the range, and this also applies when the child returned
        // the direction. For example, with a range of 1..16 and a default of 4, TooFast limits the
        // scan to 4..16, while TooSlow limits it to 1..4.
        if (res == EErrorType.TooFast) {
            frst = ds;
        } else if (res == EErrorType.TooSlow) {
            last = ds;
        }

        boolean thisTimeSatisfied = false;

        @NonNull BigRational checked;
        Iterator<BigRational> its = scaler.iterator();
        loop: while (its.hasNext()) {
            checked = its.next();
            assert checked != null;
            // Values below frst are skipped, and the first value above last ends the scan.
            if (checked.compareTo(frst) < 0) { // below the lower limit of the range
                continue;
            }
            if (checked.compareTo(last) > 0) {
                break;
            }
            newClock = clock.divide(checked);
            sbr = testOutputFreq(newClock);

            // A value that is still too fast keeps the scan going toward larger divisors.
            if (sbr == EErrorType.TooFast) {
                nres = sbr;
                continue loop;
            }
            // TooSlow returns the direction alone only if nothing was too fast before; otherwise
            // the limits cannot both be met.
            if (sbr == EErrorType.TooSlow) {
                if (nres == EErrorType.None) {
                    nres = sbr;
                } else {
                    nres = EErrorType.CannotSetup;
                }
                break loop;
            }
            thisTimeSatisfied = true;
            lastComp = ECompState.OnceSatisfied;
            sbr = child.computeAutoWR(this, newClock);
            // when children are satisfied here or when subtree device is not enabled
            if (sbr == EErrorType.None || sbr == EErrorType.NotEnabled) {
                outputClock = newClock;
                lastComp = ECompState.OnceSubtreeOK;
                compScale = checked;
                return EErrorType.None;
            }
            // A child's TooSlow on the first value of the range is passed up as TooSlow; on any
            // later value it becomes CannotSetup.
            if (sbr == EErrorType.TooSlow) {
                if (checked.compareTo(frst) == 0) {
                    return EErrorType.TooSlow;
                }
                return EErrorType.CannotSetup;
            }
            if (stopComputation) {
                return EErrorType.None;
            }
        }
        // If no value failed the limits, if the directions conflicted, or if some value passed the
        // limits, the result is CannotSetup; otherwise the single direction, TooFast or TooSlow,
        // is reported.
        if (nres == EErrorType.None || nres == EErrorType.CannotSetup) {
            return EErrorType.CannotSetup;
        }
        if (thisTimeSatisfied) {
            return EErrorType.CannotSetup;
        }
        return nres;
    }

    @Override
    @NonNull
    public EErrorType computeAutoWR(@NonNull Node callee, @NonNull BigRational clock) {
        // A disabled node reports NotEnabled, which Divider parents treat as success.
        if (!enabled) return EErrorType.NotEnabled;
        wasComputed = true;
        EErrorType res = EErrorType.None;
        // The first visit marks the node AlwaysFailes until a later success raises it.
        if (lastComp == ECompState.NoComp) lastComp = ECompState.AlwaysFailes;
        // The input is checked before any state is stored, so inputClock is updated only for an
        // acceptable input.
        res = testInputFreq(clock);
        if (res != EErrorType.None) {
            return res;
        }
        inputClock = clock;
        assert (scaler != null) : "Null scaler in divider " + id;
        assert (child != null) : "Null child in divider " + id;

        EErrorType nres;
        BigRational setScale, defaultScale, chosenScale;

        // Local copies shadow the fields; the default is used only when useDefaults allows it.
        setScale = this.setScale;
        defaultScale = this.defaultScale;
        if (setScale != null) {
            chosenScale = setScale;
        } else if (useDefaults && (defaultScale != null)) {
            chosenScale = defaultScale;
        } else {
            chosenScale = null;
        }
        // there is scale chosen to be set
        if (chosenScale != null) {
            BigRational newClock = clock.divide(chosenScale);
            res = testOutputFreq(newClock);
            if (res != EErrorType.None) {
                return res;
            }
            outputClock = newClock;
            lastComp = ECompState.OnceSatisfied;
            nres = child.computeAutoWR(this, newClock);
            // On a child failure, outputClock remains set but compScale is left unchanged.
            if (EErrorType.None != nres && (EErrorType.NotEnabled != nres)) {
                return nres;
            }
            compScale = chosenScale;
            lastComp = ECompState.OnceSubtreeOK;
            return EErrorType.None;
        }

        // else: try search scale value. If set use it
        BigRational setOutputFreq = this.setOutputFreq;
        if (setOutputFreq != null) {
            // setOutputFreq is fixed, an the algorithm should compute with it
            if (setOutputFreq.equals(BigRational.ZERO)) {
                return EErrorType.CannotSetup;
            }
            // The scaler is asked for the required ratio input/output; null means the request
            // cannot be met in either direction.
            BigRational ma = scaler.setRequiredRatio(clock.divide(setOutputFreq));
            if (ma == null) {
                return EErrorType.BothFastSlow;
            }
            BigRational ac;

            // Even the smallest divisor leaves the output too slow. For example, clock 100, from
            // 2, required 60 and accuracy 0.1 give 50, which is below 60/1.1 (about 54.5), so the
            // result is TooSlow.
            if (clock.divide(scaler.from).compareTo(setOutputFreq.divide(BigRational.ONE.add(accuracy)))
                            < 0) {
                return EErrorType.TooSlow;
            }
            // Even the largest divisor leaves the output above required*(1+accuracy), so the
            // result is TooFast.
            if (clock.divide(scaler.to).compareTo(setOutputFreq.multiply(BigRational.ONE.add(accuracy)))
                            > 0) {
                return EErrorType.TooFast;
            }

            // find the computed scaler
            chosenScale = getCScale(clock, setOutputFreq);
            BigRational newClock = clock.divide(chosenScale);

            // accuracy test
            if (setOutputFreq.compareTo(newClock) < 0) {
                ac = ((newClock.divide(setOutputFreq)).subtract(BigRational.ONE));
            } else {
                ac = ((setOutputFreq.divide(newClock)).subtract(BigRational.ONE));
            }

            // on success go to children
            if (ac.compareTo(accuracy) > 0) {
                return EErrorType.CannotSetup;
            }
            res = testOutputFreq(newClock);
            if (res != EErrorType.None) {
                return res;
            }
            outputClock = newClock;
            lastComp = ECompState.OnceSatisfied;
            nres = child.computeAutoWR(this, newClock);
            if (nres != EErrorType.None && nres != EErrorType.NotEnabled) {
                return nres;
            }
            lastComp = ECompState.OnceSubtreeOK;
            compScale = chosenScale;
            return EErrorType.None;
            // whether timing scale is searchable by middle values
        } else if ((scaler instanceof LinearTimingScale) || (scaler instanceof GeometricTimingScale)
                        || (scaler instanceof SetTimingScale)) {
            return computeAutoWithMiddleSearch(clock);

        }
        // Eventually trying to set some value
        if (defaultScale != null) {
            scaler.setRequiredRatio(defaultScale);
        }
        chosenScale = scaler.from;

        defaultScale = this.defaultScale;
        // A default that differs from the lower bound has its own routine, which scans outward
        // from the default.
        if ((defaultScale != null) && defaultScale.compareTo(chosenScale) != 0) {
            return computeAutoWithDefaultAll(clock);
        }

        @NonNull BigRational newClock = BigRational.ZERO;
        newClock = clock.divide(chosenScale);
        res = testOutputFreq(newClock);
        // The smallest divisor is already too slow, and larger divisors only lower the output, so
        // TooSlow is returned.
        if (res == EErrorType.TooSlow) {
            return res;
        }
        // While the output is too fast, the scan moves to the next value and calls
        // updateRequiredRatio on each rejected one.
        if (res == EErrorType.TooFast) {
            Iterator<BigRational> its = scaler.iterator();
            // first is currently set
            its.next();
            updateRequiredRatio(scaler, chosenScale);
            while (its.hasNext()) {
                chosenScale = its.next();
                assert chosenScale != null;
                newClock = clock.divide(chosenScale);
                res = testOutputFreq(newClock);
                if (res != EErrorType.TooFast) {
                    break;
                }
                updateRequiredRatio(scaler, chosenScale);
            }
            // If the walk ran out of values while still too fast, TooFast is returned; a TooSlow
            // or any other limit failure becomes CannotSetup.
            if (res != EErrorType.None) {
                if (res == EErrorType.TooFast) {
                    return res;
                } else {
                    return EErrorType.CannotSetup;
                }

            }
            lastComp = ECompState.OnceSatisfied;
            // Each child failure advances to the next value, which must itself pass the limits; a
            // child's TooSlow ends with CannotSetup.
            inner: while (true) {
                res = child.computeAutoWR(this, newClock);

                if (res == EErrorType.None) {
                    break inner;
                }
                if (res == EErrorType.NotEnabled) {
                    break inner;
                }
                if (res == EErrorType.TooSlow) {
                    return EErrorType.CannotSetup;
                }
                if (!its.hasNext()) {
                    return res;
                }
                chosenScale = its.next();
                assert chosenScale != null;
                newClock = clock.divide(chosenScale);
                res = testOutputFreq(newClock);
                if (res != EErrorType.None) {
                    return res;
                }
                if (stopComputation) {
                    return EErrorType.None;
                }
            }
            outputClock = newClock;
            lastComp = ECompState.OnceSubtreeOK;
            compScale = chosenScale;
            return EErrorType.None;
        }
        // The lower bound passed the limits, so the child is tried with it.
        lastComp = ECompState.OnceSatisfied;
        res = child.computeAutoWR(this, newClock);
        if (res == EErrorType.TooSlow) {
            return res;
        }
        if (res == EErrorType.None || res == EErrorType.NotEnabled) {
            outputClock = newClock;
            lastComp = ECompState.OnceSubtreeOK;
            compScale = chosenScale;
            return EErrorType.None;
        }

        // try to top of each
        chosenScale = scaler.to;
        assert chosenScale != null;

        newClock = clock.divide(chosenScale);
        res = testOutputFreq(newClock);
        if (res != EErrorType.TooSlow) {
            res = child.computeAutoWR(this, newClock);

            // test too fast high possibility enforcing scaler's change
            if (res == EErrorType.TooFast) {
                return res;
            }
            if (res == EErrorType.None || res == EErrorType.NotEnabled) {
                outputClock = newClock;
                lastComp = ECompState.OnceSubtreeOK;
                compScale = chosenScale;
                return EErrorType.None;
            }
        }
        // Otherwise the remaining values are scanned from the second one, and any limit failure
        // ends the scan with CannotSetup.
        Iterator<BigRational> its = scaler.iterator();
        // first value was already tried
        its.next();
        inner: while (its.hasNext()) {
            chosenScale = its.next();
            assert chosenScale != null;
            newClock = clock.divide(chosenScale);
            res = testOutputFreq(newClock);
            if (res != EErrorType.None) {
                return EErrorType.CannotSetup;
            }
            res = child.computeAutoWR(this, newClock);
            if (res == EErrorType.None || res == EErrorType.NotEnabled) {
                outputClock = newClock;
                lastComp = ECompState.OnceSubtreeOK;
                compScale = chosenScale;
                return EErrorType.None;
            }
            if (res == EErrorType.TooSlow) {
                break inner;
            }
            if (stopComputation) {
                return EErrorType.None;
            }
        }
        return EErrorType.CannotSetup;
    }

    /**
     * Requests the ratio ptr + 0.1 and, if the scaler rejects it, that value rounded to an
     * integer; e.g. ptr 3 tries 3.1, then "3". If the integer part of the accepted ratio differs
     * from that of ptr, e.g. 3 against 4.0000, the scaler is set to that integer part, here 4. It
     * returns false only when both requests are rejected.
     */
    private static boolean updateRequiredRatio(@NonNull TimingScale sc, @NonNull BigRational ptr) {
        @Nullable
        BigRational mcr = sc.setRequiredRatio(ptr.add(new BigRational(1, 10)));
        if (mcr == null) {
            String val = Long.valueOf(Math.round(ptr.add(new BigRational(1, 10)).doubleValue())).toString();
            mcr = sc.setRequiredRatio(BigRational.parse(val));
            if (mcr == null) {
                return false;
            }
        }
        // Integer parts are compared as the text before the '.' of a four-decimal rendering.
        String t = ptr.toString(4).split(Pattern.quote("."))[0];
        String m = mcr.toString(4).split(Pattern.quote("."))[0];
        if (t.compareTo(m) != 0) {
            mcr = BigRational.tryParse(m);
            assert mcr != null;
            sc.setRequiredRatio(mcr);
        }
        return true;
    }

}
