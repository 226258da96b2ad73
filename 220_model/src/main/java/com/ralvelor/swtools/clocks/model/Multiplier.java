/*
 * A clock-tree node that multiplies its input clock by a scale factor and passes the product to
 * its single child. compute pushes a fixed scale (setScale, otherwise defaultScale) down the tree
 * and reports whether the frequency checks hold. computeAutoWR chooses the scale in this order: a
 * fixed scale, then a target output frequency via getCScale, then a search. The search bisects
 * linear and geometric scales and scans the values of other scales. Child results TooSlow and
 * TooFast steer the search, and on success computeAutoWR and its helpers record outputClock,
 * compScale and lastComp.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.Iterator;

/**
 * PLL specialization of the clock tree. Can also be used for frequency multiplier.
 * 
 */
public class Multiplier extends ADivMul {

	/**
	 * Create plain new node
	 * 
	 * @param id
	 *            Name of the node
	 * @param scaler
	 *            specifies when and how is clock scaler used
	 */
	public Multiplier(@NonNull String id, @NonNull TimingScale scaler) {
		super(id, ENodeType.Multiplier, scaler);
	}

	/**
	 * Create new node
	 * 
	 * @param id
	 *            Name of the node
	 * @param scaler
	 *            specifies when and how is clock scaler used
	 * @param defaultScale
	 *            default scale value, which is used when automatic search is disabled or as start of the
	 *            scale search
	 */
	public Multiplier(@NonNull String id, @NonNull TimingScale scaler, @NonNull BigRational defaultScale) {
		super(id, ENodeType.Multiplier, scaler, defaultScale);
	}

	/**  
	 * Implementation of compute method called from the parent.
	 * 
	 * @param clock Clock from the clock source.
	 * 
	 * @return true if all constraints are satisfied. 
	 */
	@Override
    public boolean compute(@NonNull Node callee, @NonNull BigRational clock) {
		// A disabled node reports success without setting any state and without calling its child.
		if (!enabled)
			return true;
		// The called flag catches a node being reached twice in one pass; with assertions off, a
		// second call just recomputes.
		assert !called : "Node " + id + " called 2nd times, now from " + callee.id; //$NON-NLS-1$ //$NON-NLS-2$
		called = true;
		wasComputed = true;
		boolean res = true;
		inputClock = clock;
		// A failed input check is only recorded, so the output clock and the subtree are still
		// computed and checked.
		if (!checkInputFreq(inputClock))
			res = false;
		// setScale takes precedence over defaultScale. For example, an 8 MHz input with setScale 6
		// yields 48 MHz.
		BigRational xxOutputClock, xxSetScale = setScale;
		if (xxSetScale != null) {
			xxOutputClock = clock.multiply(xxSetScale);
		} else {
			assert useDefaults : "Default scale value used even if forbidden in " + id; //$NON-NLS-1$
			BigRational xxDefaultScale = defaultScale;
			assert xxDefaultScale != null : "Wrong device settings, compuation failed"; //$NON-NLS-1$
			xxOutputClock = clock.multiply(xxDefaultScale);
		}
		if (!checkOutputFreq(xxOutputClock))
			res = false;
		outputClock = xxOutputClock;
		// A failing subtree returns false at once; otherwise the result combines this node's own
		// input and output checks.
		if (!child.compute(this, xxOutputClock))
			return false;
		return res;
	}


	/**
	 * get closest available value scale
	 *
	 * @return value
	 */
	@Override
    protected @NonNull BigRational getCScale(@NonNull BigRational inClock, @NonNull BigRational outClock) {
		// Takes the ideal ratio out/in and clamps it to [scaler.from, scaler.to]; only inside that
		// range is the closest scale step chosen. Example: in 10, out 55, range 1..4 gives k 5.5,
		// which is above 4, so 4 is returned.
		BigRational k = outClock.divide(inClock),res; 
		@NonNull BigRational tmpTo = scaler.to, tmpFrm = scaler.from;
		if(k.compareTo(tmpTo) > 0) res = tmpTo;
			else
		if(k.compareTo(tmpFrm) < 0) res = tmpFrm;
			else
			res = scaler.closest(k);
		return res;		
	}


	/**
	 * simply multiply
	 */
	@Override
    protected @NonNull BigRational evalOp(@NonNull BigInteger k, @NonNull BigRational in) {
		return in.multiply(k);
	}


	/**
	 * simply multiply
	 */
	@Override
    protected @NonNull BigRational evalOp(@NonNull BigRational k, @NonNull BigRational in) {
		return in.multiply(k);
	}


	/**
	 * simply divide
	 */
	@Override
    protected @NonNull BigRational evalInverseOp(@NonNull BigInteger k, @NonNull BigRational out) {
		// Inverse of evalOp: for a nonzero k, dividing undoes the multiplication.
		return out.divide(k);
	}


	/**
	 * simply divide
	 */
	@Override
    protected @NonNull BigRational evalInverseOp(@NonNull BigRational k, @NonNull BigRational out) {
		return out.divide(k);
	}

	/**
	 * search in the scaler and find appropriate value. Try setting it from dichotomy, starting from middle value of
	 * the scaler.
	 * 
	 * @param clock
	 *            clock coming input of the scaler
	 * @return EErrorType
	 */
	
	private @NonNull EErrorType computeAutoWithMiddleSearch(@NonNull BigRational clock) {
		// Bisection over the scale, relying on a larger factor giving a faster output clock:
		// TooSlow moves the search upward and TooFast moves it downward.
		TimingScale.IntervalNarrowingContext interval = scaler.getInitialMiddle();
		TimingScale.INextVal nextVal = scaler.getNextValFun();
		assert nextVal != null;
		TimingScale.INextVal prevVal = scaler.getPrevValFun();
		assert prevVal != null;
		@NonNull BigRational xxCompScale = interval.midVal;
		@NonNull BigRational newClock = BigRational.ZERO;
		/*
		 * start with default value
		 */
		@NonNull EErrorType subResult = EErrorType.None;
		// The default is tried first, but only when it differs from the midpoint, so the same
		// value is not tested twice. If it fails, the bisection still runs from the midpoint.
		BigRational xxDefaultScale = defaultScale;
		if (xxDefaultScale != null && (xxDefaultScale.compareTo(xxCompScale) != 0)) {
			newClock = clock.multiply(xxDefaultScale);
			subResult = testOutputFreq(newClock);
			if (subResult == EErrorType.None) {
				lastComp = ECompState.OnceSatisfied;
				subResult = child.computeAutoWR(this, newClock);
				if (subResult == EErrorType.None || (subResult == EErrorType.NotEnabled)) {
					/*
					 * everything is OK
					 */
					outputClock = newClock;
					lastComp = ECompState.OnceSubtreeOK;
					compScale = xxDefaultScale;
					return EErrorType.None;
				}
			}
		}
		EErrorType rangeError = EErrorType.None;
		newClock = clock.multiply(xxCompScale);
		subResult = testOutputFreq(newClock);
		// rangeError remembers the direction the search has moved. Once both TooSlow and TooFast
		// have been seen, it becomes CannotSetup, since no single value can satisfy both.
		while (true) {
			if (subResult == EErrorType.None) {
				lastComp = ECompState.OnceSatisfied;
				subResult = child.computeAutoWR(this, newClock);
				if (subResult == EErrorType.None || (subResult == EErrorType.NotEnabled)) {
					/*
					 * everything is OK
					 */
					outputClock = newClock;
					lastComp = ECompState.OnceSubtreeOK;
					compScale = xxCompScale;
					return EErrorType.None;
				}
			}
			/*
			 * subtree is too slow
			 */
			if (subResult == EErrorType.TooSlow) {
				if (rangeError == EErrorType.None)
					rangeError = EErrorType.TooSlow;
				if (rangeError == EErrorType.TooFast)
					rangeError = EErrorType.CannotSetup;
				// fromVal is then set to the step after midVal, so the rejected midpoint is
				// excluded from the remaining interval.
				interval.halfTotalValHigh();
				interval.fromVal = nextVal.op(interval.midVal);
				/*
				 * subtree is too fast
				 */
			} else if (subResult == EErrorType.TooFast) {
				if (rangeError == EErrorType.None)
					rangeError = EErrorType.TooFast;
				if (rangeError == EErrorType.TooSlow)
					rangeError = EErrorType.CannotSetup;
				// Mirror of the TooSlow case: toVal is moved to the step before midVal.
				interval.halfTotalValLow();
				interval.toVal = prevVal.op(interval.midVal);
				/*
				 * we cannot select good frequency
				 */
			} else if (subResult == EErrorType.BothFastSlow) {
				return subResult;
			} else {
				/*
				 * other error - try the remaining interval value by value
				 */
				for (xxCompScale = interval.fromVal; xxCompScale.compareTo(interval.toVal) <= 0; xxCompScale = nextVal.op(xxCompScale)) {
					newClock = clock.multiply(xxCompScale);
					subResult = testOutputFreq(newClock);
					if (subResult == EErrorType.None) {
						lastComp = ECompState.OnceSatisfied;
						subResult = child.computeAutoWR(this, newClock);
						if (subResult == EErrorType.None || (subResult == EErrorType.NotEnabled)) {
							/*
							 * everything is OK
							 */
							outputClock = newClock;
							lastComp = ECompState.OnceSubtreeOK;
							compScale = xxCompScale;
							return EErrorType.None;
						}
					}
					if (subResult == EErrorType.TooFast)
						return EErrorType.CannotSetup;
				}
				return EErrorType.CannotSetup;
			}
			// Once the bounds have crossed, every step has been excluded, and the remembered
			// direction is reported.
			if (interval.toVal.compareTo(interval.fromVal) < 0) {
				/*
				 * so we have to exit this search - we are out of finite scope (in the scale)
				 */
				return rangeError;
			}
			// Takes the midpoint of the narrowed interval and tests its output frequency before
			// the next pass.
			interval = scaler.getValInMiddleR(interval);
			xxCompScale = interval.midVal;
			newClock = clock.multiply(xxCompScale);
			subResult = testOutputFreq(newClock);
		}

	}

	/**
	 * check all fraction up until interval is found, then test the subtree
	 * 
	 * @param clock
	 *            clock coming input of the scaler
	 * 
	 * @return EErrorType
	 */
	private @NonNull EErrorType computeAutoWithDefaultAll(@NonNull BigRational clock) {
		// Used for non-bisectable scales that have a default other than scaler.from. The default
		// is tried first, and its result cuts the range that the full scan below visits.
		BigRational xxCompScale = defaultScale;
		assert xxCompScale != null;
		// second, at least some value
		@NonNull BigRational newClock = clock.multiply(xxCompScale);
		EErrorType sbr = testOutputFreq(newClock);
		@NonNull BigRational fromValue = scaler.from, toValue = scaler.to;
		if (sbr == EErrorType.None) {
			lastComp = ECompState.OnceSatisfied;
			sbr = child.computeAutoWR(this, newClock);
			if (sbr == EErrorType.None || (sbr == EErrorType.NotEnabled)) {
				/*
				 * everything is OK
				 */
				outputClock = newClock;
				lastComp = ECompState.OnceSubtreeOK;
				compScale = xxCompScale;
				return EErrorType.None;
			}
		}
		// A TooFast default caps the scan at the default; a TooSlow default starts the scan there.
		// Other errors leave the whole range.
		if (sbr == EErrorType.TooFast) {
			toValue = xxCompScale;
		} else if (sbr == EErrorType.TooSlow) {
			fromValue = xxCompScale;
		}
		boolean thisTimeSatisfied = false;
		EErrorType searchError = EErrorType.None;
		// loop through all scaler values
		Iterator<BigRational> its = scaler.iterator();
		while (its.hasNext()) {
			xxCompScale = its.next();
			assert xxCompScale != null;
			// below the searched range
			if (xxCompScale.compareTo(fromValue) < 0)
				continue;
			// end
			if (xxCompScale.compareTo(toValue) > 0)
				break;
			newClock = clock.multiply(xxCompScale);
			sbr = testOutputFreq(newClock);
			// Too slow for this node: try a larger value. The first too-fast value ends the scan,
			// because larger ones are faster still.
			if (sbr == EErrorType.TooSlow) {
				searchError = sbr;
				continue;
			} else if (sbr == EErrorType.TooFast) {
				if (searchError == EErrorType.None)
					searchError = sbr;
				else
					searchError = EErrorType.CannotSetup;
				break;
			} else {
				thisTimeSatisfied = true;
				lastComp = ECompState.OnceSatisfied;
				sbr = child.computeAutoWR(this, newClock);
				if (sbr == EErrorType.None || sbr == EErrorType.NotEnabled) {
					/*
					 * everything is OK
					 */
					outputClock = newClock;
					lastComp = ECompState.OnceSubtreeOK;
					compScale = xxCompScale;
					return EErrorType.None;
				}
				// A subtree that is too fast even at the lowest scanned value needs a lower input,
				// so TooFast is passed up. Above the bottom of the range, the values that were too
				// slow and too fast leave a gap, so the result is CannotSetup.
				if (sbr == EErrorType.TooFast) {
					if (xxCompScale.compareTo(fromValue) == 0)
						return EErrorType.TooFast;
					else
						return EErrorType.CannotSetup;
				} else {
					// other subtree error - continue searching
				}
			}
		}
		// TooSlow or TooFast is reported only if no value ever passed this node's own output
		// check; otherwise the search failed inside the subtree.
		if (searchError == EErrorType.None || searchError == EErrorType.CannotSetup) {
			return EErrorType.CannotSetup;
		} else if (!thisTimeSatisfied) {
			return searchError;
		} else {
			return EErrorType.CannotSetup;
		}
	}

	/**
	 * See description at the initial declaration in {@link Node#computeAutoWR(Node, BigRational)}
	 */
	@Override
    public @NonNull EErrorType computeAutoWR(@NonNull Node callee, @NonNull BigRational clock) {
		if (!enabled)
			return EErrorType.NotEnabled;
		wasComputed = true;
		// Marks the node as visited and failing until a branch below upgrades lastComp to
		// OnceSatisfied or OnceSubtreeOK.
		if (lastComp == ECompState.NoComp) {
			lastComp = ECompState.AlwaysFailes;
		}
		/*
		 * first, we test if we goes in valid bounds
		 */
		EErrorType sbr = testInputFreq(clock);
		if (sbr != EErrorType.None)
			return sbr;
		inputClock = clock;
		assert scaler != null : "Null scaler in multiplier " + id;
		assert child != null : "Null child in multiplier " + id;
		BigRational xxCompScale;
		if (setScale != null) {
			xxCompScale = setScale;
		} else if (useDefaults && defaultScale != null) {
			xxCompScale = defaultScale;
		} else
			xxCompScale = null;
		// A fixed scale means no search: this node's output check and the child's result are
		// passed up unchanged.
		if (xxCompScale != null) {
			@NonNull BigRational newClock = clock.multiply(xxCompScale);
			sbr = testOutputFreq(newClock);
			if (sbr != EErrorType.None)
				return sbr;
			outputClock = newClock;
			lastComp = ECompState.OnceSatisfied;
			EErrorType nres = child.computeAutoWR(this, newClock);
			if (nres != EErrorType.None && nres != EErrorType.NotEnabled)
				return nres;
			/*
			 * everything is OK
			 */
			lastComp = ECompState.OnceSubtreeOK;
			compScale = xxCompScale;
			return EErrorType.None;
		}
		BigRational xxSetOutputFreq = setOutputFreq;
		if (xxSetOutputFreq != null) {
			// Early rejection: if even the lowest scale overshoots target*(1+accuracy), the input
			// is too fast; if the highest scale undershoots target/(1+accuracy), it is too slow.
			// Example: clock 10, from 2, target 15, accuracy 0.01 gives 20 > 15.15, so TooFast.
			if (clock.multiply(scaler.from).compareTo(xxSetOutputFreq.multiply(BigRational.ONE.add(accuracy))) > 0)
				return EErrorType.TooFast;
			if (clock.multiply(scaler.to).compareTo(xxSetOutputFreq.divide(BigRational.ONE.add(accuracy))) < 0)
				return EErrorType.TooSlow;
			xxCompScale = getCScale(clock, xxSetOutputFreq);
			@NonNull BigRational ac;
			@NonNull BigRational newClock = clock.multiply(xxCompScale);
			// Relative error is the larger value divided by the smaller, minus one, so overshoot
			// and undershoot are measured alike. Example: target 100 and output 101 give 0.01.
			if (xxSetOutputFreq.compareTo(newClock) < 0)
				ac = newClock.divide(xxSetOutputFreq).subtract(BigRational.ONE);
			else
				ac = xxSetOutputFreq.divide(newClock).subtract(BigRational.ONE);
			if (ac.compareTo(accuracy) > 0)
				return EErrorType.CannotSetup;
			sbr = testOutputFreq(newClock);
			if (sbr != EErrorType.None)
				return sbr;
			outputClock = newClock;
			lastComp = ECompState.OnceSatisfied;
			EErrorType nres = child.computeAutoWR(this, newClock);
			if (nres != EErrorType.None && nres != EErrorType.NotEnabled)
				return nres;
			lastComp = ECompState.OnceSubtreeOK;
			compScale = xxCompScale;
			return EErrorType.None;
		}
		/*
		 * Do the automatic processing
		 */
		if (scaler instanceof LinearTimingScale || scaler instanceof GeometricTimingScale) {
			return computeAutoWithMiddleSearch(clock);
		} else {
			xxCompScale = scaler.from;
			BigRational xxDefaultScale = defaultScale;
			// When a default differs from the lowest value, the range is searched around that
			// default instead of from the bottom.
			if (xxDefaultScale != null && (xxDefaultScale.compareTo(xxCompScale) != 0)) {
				return computeAutoWithDefaultAll(clock);
			}
			@NonNull BigRational newClock = clock.multiply(xxCompScale);
			sbr = testOutputFreq(newClock);
			// If the smallest factor is already too fast for this node, every larger one is as
			// well.
			if (sbr == EErrorType.TooFast) {
				return sbr;
			}
			Iterator<BigRational> its;
			// The lowest value is too slow, so the iterator is advanced past its first element and
			// values are tried until one stops being too slow.
			if (sbr == EErrorType.TooSlow) {
				its = scaler.iterator();
				its.next();
				while (its.hasNext()) {
					xxCompScale = its.next();
					assert xxCompScale != null : "computation failed"; //$NON-NLS-1$
					newClock = clock.multiply(xxCompScale);
					sbr = testOutputFreq(newClock);
					if (sbr != EErrorType.TooSlow)
						break;
				}
				// Still TooSlow means even the last value was too slow. Any other result means the
				// scale jumped from too slow straight past the valid window.
				if (sbr != EErrorType.None) {
					if (sbr == EErrorType.TooSlow)
						return sbr;
					else
						return EErrorType.CannotSetup;
				}
				// Walks upward while this node is satisfied. A too-fast subtree cannot improve
				// with larger factors, and any value failing this node's own check ends the walk
				// with that error.
				for (;;) {
					lastComp = ECompState.OnceSatisfied;
					sbr = child.computeAutoWR(this, newClock);
					if (sbr == EErrorType.None || sbr == EErrorType.NotEnabled) {
						/*
						 * everything is OK
						 */
						outputClock = newClock;
						lastComp = ECompState.OnceSubtreeOK;
						compScale = xxCompScale;
						return EErrorType.None;
					}
					if (sbr == EErrorType.TooFast) {
						return EErrorType.CannotSetup;
					} else {
						if (!its.hasNext())
							return sbr;
						xxCompScale = its.next();
						assert xxCompScale != null : "computation failed"; //$NON-NLS-1$
						newClock = clock.multiply(xxCompScale);
						sbr = testOutputFreq(newClock);
						if (sbr != EErrorType.None)
							return sbr;
					}
				}
			}
			lastComp = ECompState.OnceSatisfied;
			sbr = child.computeAutoWR(this, newClock);
			// The subtree is too fast even with the smallest factor, so the caller must lower the
			// input clock.
			if (sbr == EErrorType.TooFast)
				return sbr;
			if (sbr == EErrorType.None || sbr == EErrorType.NotEnabled) {
				/*
				 * everything is OK
				 */
				outputClock = newClock;
				lastComp = ECompState.OnceSubtreeOK;
				compScale = xxCompScale;
				return EErrorType.None;
			}
			// Next the largest factor is tried. If the subtree is still too slow there, no value
			// in the scale can satisfy it.
			xxCompScale = scaler.to;
			assert xxCompScale != null : "computation failed"; //$NON-NLS-1$
			newClock = clock.multiply(xxCompScale);
			sbr = testOutputFreq(newClock);
			if (sbr != EErrorType.TooFast) {
				sbr = child.computeAutoWR(this, newClock);
				if (sbr == EErrorType.TooSlow) {
					return sbr;
				} else if (sbr == EErrorType.None || sbr == EErrorType.NotEnabled) {
					/*
					 * everything is OK
					 */
					outputClock = newClock;
					lastComp = ECompState.OnceSubtreeOK;
					compScale = xxCompScale;
					return EErrorType.None;
				}
			}
			// Finally the values after the first are scanned in order. The scan stops at the first
			// one this node rejects or that makes the subtree too fast.
			its = scaler.iterator();
			its.next();
			while (its.hasNext()) {
				xxCompScale = its.next();
				assert xxCompScale != null : "computation failed"; //$NON-NLS-1$
				newClock = clock.multiply(xxCompScale);
				sbr = testOutputFreq(newClock);
				if (sbr == EErrorType.None) {
					sbr = child.computeAutoWR(this, newClock);
					if (sbr == EErrorType.None || sbr == EErrorType.NotEnabled) {
						/*
						 * everything is OK
						 */
						outputClock = newClock;
						lastComp = ECompState.OnceSubtreeOK;
						compScale = xxCompScale;
						return EErrorType.None;
					}
					if (sbr == EErrorType.TooFast)
						break;
				} else
					break;
			}
			return EErrorType.CannotSetup;
		}
	}

}
