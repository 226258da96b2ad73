package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

/** This class represents one FLL/PLL. It provides mechanisms for computing 
 * multiplication factors for the output clock. Supports power-on defaults
 * and range searching of required value.*/
public class FLLPLL extends NodeSimpleCon {
	
	/**
	 * Minimum and maximum value for multiplier and timing scale to be used
	 * in this FLL/PLL.
	 */
	protected TimingScale multiplier;

	/**
	 * Final, computed, clock frequency for this node.
	 */
	protected @Nullable BigRational outputClock;

	/**
	 * Input clock (what we need to have input to get desired output).
	 */
	protected @Nullable BigRational inputClock;

	/**
	 * Set output clock frequency for this node.
	 */
	protected @Nullable BigRational setOutputFreq;
	
	/**
	 * Default power on value above computation.
	 */
	protected @Nullable BigRational defaultMul;
	
	/**
	 * Values that was set for multiplier by user.
	 */
	protected @Nullable BigRational setMultiplier;
	
	/**
	 * Values computed by automatic computation.
	 */
	protected @Nullable BigRational compMultiplier;

	/* Temporary value for current operations. */
	protected @NonNull BigRational workingMultiplier = BigRational.ONE;

	/* Flag set to true if the output frequency was taken over from the child during prepareAuto */
	protected boolean importedFreq;
	
	/* In case there was clock changed, we change also accuracy and we have to
	 * restore that value again. */
	protected @NonNull BigRational savedAcc;

	/** States if the default modes is to be used */
	protected boolean useDefaults;

	/** Set when division inside the clock operation failed */
	protected boolean isInternalDivError = false;

	/////////////////////////////////////////////////////
	// Creation and internal functions
	protected FLLPLL(@NonNull String id, @NonNull ENodeType type) {
		super(id, type);
		multiplier = null;
		outputClock = null;
		inputClock = null;
		setOutputFreq = null;
		defaultMul = null;
		setMultiplier = null;
		accuracy = TimingScale.defaultAccuracy;

		importedFreq = false;
		savedAcc = accuracy;
		
		useDefaults = true;
	}

	/** Creates new PLL/FLL connected to scales and its defaults */
	protected FLLPLL(@NonNull String id, @NonNull ENodeType type,
			@NonNull TimingScale multiplier, @Nullable TimingScale divider) {
		super(id, type);
		this.multiplier = multiplier;
		outputClock = null;
		inputClock = null;
		setOutputFreq = null;
		defaultMul = null;
		setMultiplier = null;
		accuracy = TimingScale.defaultAccuracy;

		importedFreq = false;
		savedAcc = accuracy;
		
		useDefaults = true;
	}

	////////////////////////////////////////////////////
	/**
	 * Makes dependence on predefined values allowed in auto search
	 */
	@Override
	public void includeDefaults() {
		useDefaults = true;
	}
	
	/**
	 * Turns off dependence on predefined values in auto search
	 */
	@Override
	public void excludeDefaults() {
		useDefaults = false;
	}

	@Override
	public void setMulDivTimingScale(@NonNull TimingScale multiplier, @Nullable TimingScale divider) {
		// The set and default multipliers belonged to the old scale and are dropped. An FLL/PLL
		// takes no divider, so divider is expected to be null.
		this.multiplier = multiplier;
		assert (divider == null): "FLL is being set to use divider";
		setMultiplier = null;
		defaultMul = null;
	}

	/** Gets set multiplier (explicitly set)*/
	@Override
	public @Nullable BigRational getMultiplier() {
		return setMultiplier;
	}

	/** Gets default multiplier */
	@Override
	public @Nullable BigRational getDefaultMultiplier() {
		return defaultMul;
	}

	/////////////////////////////////////////////
	// Setters and getters
	
	/** Sets output frequency for this FLL/PLL (what is needed to get at the end of the tree */
	@Override
	public boolean setOutputFrequency(byte freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}
	
	/** Sets output frequency for this FLL/PLL (what is needed to get at the end of the tree */
	@Override
	public boolean setOutputFrequency(short freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	/** Sets output frequency for this FLL/PLL (what is needed to get at the end of the tree */
	@Override
	public boolean setOutputFrequency(int freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	/** Sets output frequency for this FLL/PLL (what is needed to get at the end of the tree */
	@Override
	public boolean setOutputFrequency(long freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	/** Sets output frequency for this FLL/PLL (what is needed to get at the end of the tree */
	@Override
	public boolean setOutputFrequency(@NonNull BigInteger freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}
	
	/** Sets output frequency for this FLL/PLL (what is needed to get at the end of the tree */
	@Override
	public boolean setOutputFrequency(@NonNull BigRational freq) {
		// The frequency is stored even when the check rejects it. The false return only reports
		// the rejection.
		setOutputFreq = freq;
		if (!checkOutputFreq(freq)) {
			return false;
		}
		return true;
	}
	
	/** Sets accuracy to be applied */
	@Override
	public void setAccuracy(@NonNull BigRational acc) {
		// Accuracy must not be negative. The value is stored before the check, which runs only
		// with assertions enabled.
		accuracy = acc;
		assert( accuracy.compareTo(BigRational.ZERO) >= 0 );
	}

	/** Alternative multiplication operator - after multiplication there is
	 * a natural number division. This will be saved in fraction and this
	 * variable fills the condition that multiplier was set and frequency is
	 * real (not decimal). If null, than normal operation is used.
	 */
	protected @Nullable BigInteger multiplierFraction;
	
	/** Default operation is simple multiplication, but in need can be overwritten */
	protected @NonNull IClockModify operation = (p) -> {return p.multiply(workingMultiplier);};

	/** Sets fraction by which the result have to be divided after multiplication */
	@Override
	public void setFraction(@Nullable BigInteger fraction) {
		// The lambdas read the workingMultiplier field when they run, not when they are built, so
		// every caller must set workingMultiplier before calling operation.clockModify. For
		// example, multiplier 25, fraction 2 and input 8 give 8 * 25 / 2 = 100.
		multiplierFraction = fraction;
		if (fraction == null) {
			operation = (p) -> {return p.multiply(workingMultiplier);};
		} else {
			operation = (p) -> {return p.multiply(workingMultiplier).divide(fraction);};
		}
	}
	
	/** Gets fraction by which the result have to be divided after multiplication */
	@Override
	public @Nullable BigInteger getFraction() {
		return multiplierFraction;
	}
	
	/** Printing debug information */
	@Override
	public void printT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
		String ps = null;
		if (pred != null) {
			ps = pred.id;
		} else {
			ps = "";
		}
		String cs = null;
		if (inputClock == null) {
			cs = "";
		} else {
			cs = "@" + inputClock;
		}
		if (outputClock != null) {
			cs += "#" + outputClock;
		}
		System.out.println(pref + "+--" + id + "(" + ps + ")" + cs); 
		if (child != null) {
			// An empty prefLast means this node is not the last sibling, so the vertical guide
			// line continues below it.
			if ("".equals(prefLast)) {
				child.printT(this, pref + "|    ", pref + "|    ");
			} else
				child.printT(this, prefLast + "     ", prefLast + "     ");
		}
	}

	/** Creates string with description of subtree starting from this node */
	@Override
	public @NonNull StringBuffer stringT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
		StringBuffer ps = new StringBuffer();
		if (pred != null) {
			ps.append(pred.id);
		}
		StringBuffer cs = new StringBuffer();
		if (inputClock != null) {
			cs.append('@');
			cs.append(inputClock);
		}
		if (outputClock != null) {
			cs.append('#');
			cs.append(outputClock);
		}
		StringBuffer res = new StringBuffer(pref);
		res.append("+--");
		res.append(id);
		res.append('(');
		res.append(ps);
		res.append(')');
		res.append(cs);
		res.append('\n');
		if (child != null) {
			if ("".equals(prefLast)) {
				res.append(child.stringT(this, pref + "|    ", pref + "|    "));
			} else
				res.append(child.stringT(this, prefLast + "     ", prefLast + "     "));
		}
		return res;
	}

	/** Checks if values set in subtree are OK */
	@Override
	public boolean isSet(@NonNull List<@NonNull Node> unset) { 
		// Only an explicit multiplier counts here. A default alone still adds this node to unset.
		if (setMultiplier == null) {
			unset.add(this);
			return false;
		}
		return true;
	}

	/** Checks if values set or default in subtree are OK */
	@Override
	public boolean isSetOrDefault(@NonNull List<@NonNull Node> unset) { 
		if ((setMultiplier == null) && (defaultMul == null)) {
			unset.add(this);
			return false;
		}
		return true;
	}

	/** Cleans set values */
	@Override
	public void clean() {
		// Unlike resetAndCleanScale, this keeps the scale, the default multiplier, the input clock
		// and the accuracy.
		this.setOutputFreq = null;
		this.setMultiplier = null;
		this.compMultiplier = null;
	}

	/** Cleans set values and scales */
	@Override
	public void resetAndCleanScale() {
		inputClock = null;
		this.setOutputFreq = null;
		this.multiplier = null;
		this.defaultMul = null;
		this.setMultiplier = null;
		this.compMultiplier = null;
		
		this.accuracy = TimingScale.defaultAccuracy;
		importedFreq = false;
		savedAcc = accuracy;
	}


	/// Computing - timing propagation
	@SuppressWarnings("null")
	@Override
	public boolean compute(@NonNull Node callee,
			@NonNull BigRational clock) {
		// A disabled node passes nothing on and does not mark itself as called.
		if (!enabled) return true;
		assert (!called): "Node " + id +" called 2nd times, now from " + callee.id;
		called = true;
		wasComputed = true;
		isInternalDivError = false;
		boolean res = true;

		inputClock = clock;
		// A failed input or output check does not stop propagation. The child is still computed,
		// and false is returned if any check failed.
		if (!checkInputFreq(inputClock)) {
			res = false;
		}
		@Nullable BigRational xxSetMultiplier = setMultiplier;
		BigRational xxOutputClock;
		// An explicit multiplier wins over the default. Without it, a default must exist and
		// defaults must be allowed.
		if (xxSetMultiplier != null) {
			workingMultiplier  = xxSetMultiplier;
			xxOutputClock = operation.clockModify(clock);
		} else {
			assert(useDefaults): "Default vaule used even if forbidden in "+ id;
			@Nullable BigRational xxDefaultMul = defaultMul;
			assert (xxDefaultMul != null): "Default vaule used even if forbidden in "+ id;
			workingMultiplier = xxDefaultMul;
			xxOutputClock = operation.clockModify(clock);		
		}
		isInternalDivError = false;
		if (!checkOutputFreq(xxOutputClock)) {
			res = false;
		}
		outputClock = xxOutputClock;
		if (child.compute(this, xxOutputClock)) {
			return res;
		} else {
			return false;
		}
	}

	//**             AUTOMATIC COMPUTATION OF MULTIPLIER **/

	/** Creates auto computing only frequency (without checking use in having children */
	@SuppressWarnings("null")
	@Override
	public BigRational[] prepareAuto(@NonNull Node callee, boolean sendFreq) {
		assert (!called): "Node " + id +" called 2nd times, now from " + callee.id;
		called = true;
		if (!enabled) {
			child.prepareAuto(this, false);
		} else {
			// if default or set not use auto
			if ((setMultiplier != null) || ((useDefaults) && (defaultMul != null))) {
				child.prepareAuto(this, false);
			} else {
				if (setOutputFreq != null) {
					child.prepareAuto(this, false);
				} else {
					// The child's frequency is imported only when nothing here fixes the
					// multiplier or the output. val[0] is the frequency and val[1] its accuracy.
					// The accuracy in force before the import is saved so that closeAuto can
					// restore it.
					BigRational[] val = child.prepareAuto(this, true);
					if (val != null) {
						importedFreq = true;
						savedAcc = accuracy;
						setOutputFreq = val[0];
						BigRational tmpAcc = val[1];
						assert(tmpAcc != null);
						accuracy = tmpAcc;
					}
				}
			}
		}
		// This always returns null, so a parent never imports a frequency from this node.
		return null;
	}

	/** Closes processing */
	@Override
	public void closeAuto() {
		// This undoes only what prepareAuto imported. It restores the accuracy and drops the
		// imported output frequency, while a user-set frequency stays untouched.
		if (importedFreq) {
			importedFreq = false;
			accuracy = savedAcc;
			savedAcc = accuracy;
			setOutputFreq = null;
		}
	}
	
	/** This branch works if multiplier is one of librare cases and we do timing scale 
	 * search in lin. a quasi logar. set of steps and tests values until correct one
	 * (or lower) value is found*/
	private @NonNull EErrorType computeAutoWithMiddleSearch(
			@NonNull BigRational clock) {
		/** Data pointer used during interval division. It is the only part we check again during nested
		 * calls. */
		TimingScale.IntervalNarrowingContext interval = multiplier.getInitialMiddle();
		workingMultiplier = interval.midVal;
		@NonNull BigRational newClock = BigRational.ZERO;

		@NonNull EErrorType subResult = EErrorType.None;

		@NonNull EErrorType rangeError = EErrorType.None;
		@Nullable BigRational xxDefaultScale = defaultMul;
		// The default is tried first, but only when it differs from the initial middle, so the
		// same multiplier is not tested twice. If it fails, the search restarts from the middle
		// value.
		if ((xxDefaultScale != null) && (xxDefaultScale.compareTo(workingMultiplier) != 0) ) {
			workingMultiplier = xxDefaultScale;
			newClock = operation.clockModify(clock);
			// if output frequency and accuracy is ok
			subResult = testOutputFreq(newClock);
			if (subResult == EErrorType.None) {
				lastComp = ECompState.OnceSatisfied;
				subResult = child.computeAutoWR(this, newClock);
				if (stopComputation) return EErrorType.Aborted;
				if ( (subResult == EErrorType.None) || (subResult == EErrorType.NotEnabled) ) {
					outputClock = newClock;
					lastComp = ECompState.OnceSubtreeOK;
					compMultiplier = xxDefaultScale;
					return EErrorType.None;
				}
			}
			workingMultiplier = interval.midVal;
		} 
			newClock = operation.clockModify(clock);
			subResult = testOutputFreq(newClock);

		// if the range value is right
		while (true) {
			if (subResult == EErrorType.None) {
				lastComp = ECompState.OnceSatisfied;
				subResult = child.computeAutoWR(this, newClock);
				if (stopComputation) return EErrorType.Aborted;
				if ( (subResult == EErrorType.None) || (subResult == EErrorType.NotEnabled) ) {
					outputClock = newClock;
					lastComp = ECompState.OnceSubtreeOK;
					compMultiplier = workingMultiplier;
					return EErrorType.None;
				}
			}
			//we will aggregate it during the iteration
			if (subResult == EErrorType.TooSlow) {
				if (rangeError == EErrorType.None) {
					rangeError = EErrorType.TooSlow;
				} else if (rangeError == EErrorType.TooFast) {
					rangeError = EErrorType.CannotSetup;
				}
				// A false return means the interval can no longer be halved, so the search ends
				// with the aggregated range error. Otherwise the lower bound moves above the
				// middle, because a larger multiplier gives a faster clock.
				if (!interval.halfTotalValHigh()) {
					return rangeError;
				}
				interval.fromVal = interval.getOneUpFromMiddle();
			} else if (subResult == EErrorType.TooFast) {
				if (rangeError == EErrorType.None) {
					rangeError = EErrorType.TooFast;
				} else if (rangeError == EErrorType.TooSlow) {
					rangeError = EErrorType.CannotSetup;
				}
				if (!interval.halfTotalValLow()) {
					return rangeError;
				}
				interval.toVal = interval.getOneDownFromMiddle();
			} else {
				// accuracy is too low for binary search, continue from fast
				if (subResult == EErrorType.BothFastSlow) {
					return subResult;
				}
				Iterator<@NonNull BigRational> iterator = interval.iterator();
				while (iterator.hasNext()) {
					// small range left
					BigRational xxIntervalScale = iterator.next();
					assert(xxIntervalScale != null);
					workingMultiplier = xxIntervalScale;
					newClock = operation.clockModify(clock);
					// and test 
					subResult = testOutputFreq(newClock);
					if (subResult == EErrorType.None) {
						lastComp = ECompState.OnceSatisfied;
						subResult = child.computeAutoWR(this, newClock);
						if (stopComputation) return EErrorType.Aborted;
						if ( (subResult == EErrorType.None) || (subResult == EErrorType.NotEnabled) ) {
							outputClock = newClock;
							lastComp = ECompState.OnceSubtreeOK;
							compMultiplier = workingMultiplier;
							return EErrorType.None;
						}
					}
					// Once a candidate is too fast, later candidates in the scan are not expected
					// to help, so the scan stops.
					if (subResult == EErrorType.TooFast) {
						return EErrorType.CannotSetup;
					}
				}
				return EErrorType.CannotSetup;
			}
			interval = multiplier.getValInMiddleR(interval);
			workingMultiplier = interval.midVal;
			newClock = operation.clockModify(clock);
			subResult = testOutputFreq(newClock);
		}
	}
	
	/** This type was not specified, use slower - testing all values from min to max.
	 * There could be some better - smaller set strategies, but they could lead
	 * to omitting some value sets, when on the range there is a 'hole'. */
	private @NonNull EErrorType computeFLLAutoWR(@NonNull BigRational clock) {
		@Nullable BigRational actMul = null;
		TimingScale xxMultiplier = multiplier;
		assert (xxMultiplier!=null): "Multiplier not assigned in "+ id;

		// and cycle through it in right order search resulting value
		if (setMultiplier != null) {
			actMul = setMultiplier;
		} else if ((useDefaults) && (defaultMul != null)) {
			actMul = defaultMul;
		}
		@Nullable BigRational xxSetOutputFreq = setOutputFreq;
			if (actMul != null) {
				workingMultiplier = actMul;
				BigRational actClock = operation.clockModify(clock);
				EErrorType sbr = testOutputFreq(actClock);
				if (sbr != EErrorType.None) return sbr;
				outputClock = actClock;
				lastComp = ECompState.OnceSatisfied;
				EErrorType nres = child.computeAutoWR(this, actClock);
				if ( (nres == EErrorType.None ) || (nres == EErrorType.NotEnabled) ) {
					lastComp = ECompState.OnceSubtreeOK;
					return EErrorType.None;
				} else {
					return nres;
				}
			} else if (xxSetOutputFreq != null) {
				// rel is the multiplier that would hit the set frequency exactly. For example, a
				// target of 48 with an input of 8 gives rel = 6. If the scale starts at 10, the
				// code uses 10 and gets 80, which is 80/48 - 1 ≈ 0.67 above the target and is
				// reported as TooFast when that exceeds accuracy.
				BigRational rel = xxSetOutputFreq.divide(clock);
				@Nullable BigRational xxoutputClock = null;
				EErrorType sbr = EErrorType.None;
				BigRational xxfrm = xxMultiplier.from;
				assert (xxfrm!=null) : "Multiplier not initialized properly, 'from' value (minimal) is missing in "+ id;
				BigRational xxto = xxMultiplier.to;
				assert (xxto!=null) : "Multiplier not initialized properly, 'to' value (maximal) is missing in "+ id;
				if (rel.compareTo(xxfrm) <= 0) {
					workingMultiplier = xxfrm;
					xxoutputClock = operation.clockModify(clock);
					BigRational ac = xxoutputClock.divide(xxSetOutputFreq).subtract(BigRational.ONE);
					if (ac.compareTo(accuracy) > 0) {
						sbr = EErrorType.TooFast;
					} else {
						sbr = testOutputFreq(xxoutputClock);
					}
				} else if (rel.compareTo(xxto) >= 0) {
					workingMultiplier = xxto;
					xxoutputClock = operation.clockModify(clock);
					BigRational ac = xxSetOutputFreq.divide(xxoutputClock).subtract(BigRational.ONE);
					if (ac.compareTo(accuracy) > 0) {
						sbr = EErrorType.TooSlow;
					} else {
						sbr = testOutputFreq(xxoutputClock);
					}
				} else {
					workingMultiplier = xxMultiplier.closest(rel);
					xxoutputClock = operation.clockModify(clock);
					BigRational ac;
					// The deviation is measured relative to the set frequency in either direction,
					// so it is never negative and can be compared directly with accuracy.
					if (xxSetOutputFreq.compareTo(xxoutputClock) < 0) {
						ac = xxoutputClock.divide(xxSetOutputFreq).subtract(BigRational.ONE);
					} else {
						ac = BigRational.ONE.subtract(xxoutputClock.divide(xxSetOutputFreq));
					}
					if (ac.compareTo(accuracy) > 0) {
						sbr = EErrorType.CannotSetup;
					} else {
						sbr = testOutputFreq(xxoutputClock);
					}
				}
				if (sbr != EErrorType.None) return sbr;
				lastComp = ECompState.OnceSatisfied;
				// outputClock is updated after the subtree call, even when the subtree failed.
				EErrorType nres = child.computeAutoWR(this, xxoutputClock);
				outputClock = xxoutputClock;
				if ( (nres == EErrorType.None) || (nres == EErrorType.NotEnabled) ) {
					lastComp = ECompState.OnceSubtreeOK;
					compMultiplier = workingMultiplier;
					return EErrorType.None;
				} else {
					return nres;
				}
			} else if ((multiplier instanceof LinearTimingScale) || 
					(multiplier instanceof GeometricTimingScale) ||
					(multiplier instanceof SetTimingScale)) {
				return computeAutoWithMiddleSearch(clock);
		} else {
			@Nullable BigRational xxoutputClock = BigRational.ZERO;
			EErrorType sbr = EErrorType.None;
			// during too fast or too slow tests result from previous test for next test
			// we always clock up, so when TooFast, this is first test
			boolean wasTooSlow = false;
			boolean fst = true;
			@NonNull BigRational minValue = xxMultiplier.from;
			@NonNull BigRational maxValue = xxMultiplier.to;
			
			// the default value is tried first and narrows the range
			@Nullable BigRational xxDefaultMul = defaultMul;
			if (xxDefaultMul != null) {
				workingMultiplier = xxDefaultMul;
				xxoutputClock = operation.clockModify(clock);
				sbr = testOutputFreq(xxoutputClock);
				if (sbr == EErrorType.None) {
					lastComp = ECompState.OnceSatisfied;
					sbr = child.computeAutoWR(this, xxoutputClock);
					if (stopComputation) return EErrorType.Aborted;
					if ( (sbr==EErrorType.None) || (sbr == EErrorType.NotEnabled) ) {
						compMultiplier = workingMultiplier;
						outputClock = xxoutputClock;
						lastComp = ECompState.OnceSubtreeOK;
						return EErrorType.None;
					}
				}
				if (sbr == EErrorType.TooFast) {
					maxValue = workingMultiplier;
				} else if (sbr == EErrorType.TooSlow) {
					minValue = workingMultiplier;
					fst = false;
					wasTooSlow = true;
				}
			}

			for (BigRational m : xxMultiplier) {
				// bounds 
				final BigRational xxDefaultMul2 = m;
				assert (xxDefaultMul2 != null) : "Multiplier not initilized/iterator failed to create in "+ id;
				if (xxDefaultMul2.compareTo(minValue) < 0) continue;
				// A scale value above maxValue ends the sweep as TooFast, without testing it.
				if (xxDefaultMul2.compareTo(maxValue) > 0) {
					sbr = EErrorType.TooFast;
					break;
				}

				workingMultiplier = m;
				xxoutputClock = operation.clockModify(clock);
				sbr = testOutputFreq(xxoutputClock);
				if (sbr == EErrorType.TooSlow) {
					fst = false;
					wasTooSlow = true;
				} else if (sbr == EErrorType.TooFast) {
					break;
				} else {
					lastComp = ECompState.OnceSatisfied;
					sbr = child.computeAutoWR(this, xxoutputClock);
					if (stopComputation) return EErrorType.Aborted;
					if ( (sbr == EErrorType.None) || (sbr == EErrorType.NotEnabled) ) {
						compMultiplier = m;
						outputClock = xxoutputClock;
						lastComp = ECompState.OnceSubtreeOK;
						return EErrorType.None;
					} else if (sbr == EErrorType.TooFast) {
						// fst stays true only while no earlier candidate was too slow or failed in
						// the subtree. In that case a TooFast from the subtree means even the
						// lowest usable value is too fast, so TooFast is returned. Otherwise the
						// failure is reported as CannotSetup.
						if (fst) {
							return sbr;
						} else {
							return EErrorType.CannotSetup;
						}
					} else if (sbr == EErrorType.BothFastSlow) {
						return sbr;
					} else if (sbr == EErrorType.TooSlow) {
						fst = false;
						wasTooSlow = true;
					} else {
						fst = false;
					}
				}
			}

			// outputClock keeps the last clock tried, even when the search failed.
			outputClock = xxoutputClock;
			// Both a too slow and a too fast candidate were seen, so no multiplier between them
			// works, and CannotSetup is reported instead of TooFast.
			if (wasTooSlow && (sbr == EErrorType.TooFast)) {
				return EErrorType.CannotSetup;
			}
			return sbr;
		}
	}

	/** Computes values in one run, previous auto values must be invalidated */
	@Override
	public @NonNull EErrorType computeAutoWR(@NonNull Node callee,
			@NonNull BigRational clock) {
		if (!enabled) return EErrorType.NotEnabled;
		
		wasComputed = true;
		// Marking the first attempt as AlwaysFailes lets a later success be distinguished from
		// never being tried.
		if (this.lastComp == ECompState.NoComp) {
			this.lastComp = ECompState.AlwaysFailes;
		}
		assert (multiplier != null) : "FLL/PLL not fully defined - " + id;

		EErrorType sbr = testInputFreq(clock);
		if (sbr != EErrorType.None) return sbr;

		inputClock = clock;
		@Nullable BigRational xxDefaultMul = defaultMul;
		// The default is tried here before the full search whether or not useDefaults is set.
		if (xxDefaultMul != null) {
			workingMultiplier = xxDefaultMul;
			BigRational actClock = operation.clockModify(clock);
			sbr = testOutputFreq(actClock);
			if (sbr == EErrorType.None) {
				outputClock = actClock;
				lastComp = ECompState.OnceSatisfied;
				EErrorType nres = child.computeAutoWR(this, actClock);
				if (stopComputation) return EErrorType.Aborted;
				if ( (nres == EErrorType.None ) || (nres == EErrorType.NotEnabled) ) {
					compMultiplier = xxDefaultMul;
					lastComp = ECompState.OnceSubtreeOK;
					return EErrorType.None;
				}
			}
		}
		
		return computeFLLAutoWR(clock);
	}

	/** Sets scale of clock boundary that was computed (was multiplier). Should
	 * be called after computation was done only for certain node and for being
	 * able to cunt it as computed. */
	@Override
	public void setScaleComputed() {
		assert (multiplier != null) : "FLL/PLL not fully defined - " + id;

		if (compMultiplier == null) return;

		// The computed multiplier becomes the set one only when neither an explicit value nor an
		// applicable default already decides it, so a later compute uses the same value.
		if ((setMultiplier == null) && (!useDefaults || (defaultMul == null))) {
			setMultiplier = compMultiplier;
		}
	}
	
	/** Gets output clock. Is null if not computed. */
	@Override
	public @Nullable BigRational getOutputClock() {
		return outputClock;
	}

	/** Gets input clock. Is null if not computed. */
	@Override
	public @Nullable BigRational getInputClock() {
		return inputClock;
	}

	/** Gets node if it is directly connected to argument node */
	@SuppressWarnings("null")
	@Override
	public @NonNull List<@NonNull Node> getDirectlyConnectedTo(
			@NonNull Node callee, @NonNull Node node) {
		assert (child != null): "Null child in FLL/PLL " + this.id;
		@NonNull List<@NonNull Node> res = child.getDirectlyConnectedTo(this, node);
		// A non-empty result from the child is kept only if it already contains node, or if this
		// node is the one searched for, in which case this node is appended. Otherwise the path
		// does not lead to node and the list is emptied.
		if (res.size() > 0) {
			if (this == node) {
				res.add(this);
			} else if (!res.contains(node)) {
				res.clear();
			}
		}
		return res;
	}	

	@Override
	public void resetInputOutputClock() {
		inputClock = null;
		outputClock = null;
	}

	@Override
	public @Nullable TimingScale getMultiplicativeScale() {
		return multiplier;
	}
}
