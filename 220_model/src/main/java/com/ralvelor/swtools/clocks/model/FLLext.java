/*
 * FLLext models a clock node that multiplies its input frequency by one entry of a list of
 * multiplier constraints, each with optional inclusive input and output bounds, and passes the
 * product to its single child. The multiplier comes from an explicitly set scale, otherwise the
 * default scale, otherwise one found by the automatic search in computeAutoWR. setScaleComputed
 * can later turn that found scale into the set scale. prepareAuto may temporarily import a target
 * output frequency and accuracy from the child, and closeAuto restores them. Limit violations are
 * reported through logFLE, and most reports happen only while the node is enabled.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Model of FLL in the external programmable area of the code
 */
public class FLLext extends NodeSimpleCon {

	/**
	 * Candidate multipliers in insertion order; lookups by multiplier and the automatic search
	 * both walk it from the front, so the first matching entry wins.
	 */
	@NonNull
	private ArrayList<@NonNull MulConstr> scaleList = new ArrayList<@NonNull MulConstr>();
	
	/**
	 * Default scale, may be null if not used
	 */
	@Nullable
	private MulConstr defaultScale = null;

	/**
	 * Scale used in setup
	 */
	@Nullable
	private MulConstr setScale = null;

	/**
	 * Scale used in setup in auto mode
	 */
	@Nullable
	private MulConstr compScale = null;
		
	/**
	 * When false, checkInputFreq, checkOutputFreq, prepareAuto and setScaleComputed treat
	 * defaultScale as absent, though the no-target branch of computeAutoWR still tries it first.
	 */
	private boolean useDefaults = true;
				
	/**
	 * Last computed output, i.e. the input clock times the chosen mulBy.
	 */
	@Nullable
	private BigRational outputClock = null;

	@Nullable
	private BigRational inputClock = null;

	/**
	 * Target output frequency, set by the caller or imported in prepareAuto; when no scale is
	 * fixed, computeAutoWR only accepts multipliers within accuracy of it.
	 */
	@Nullable
	private BigRational setOutputFreq = null;
	
	/**
	 * True only while setOutputFreq and accuracy hold values imported by prepareAuto, so closeAuto
	 * knows it has something to restore.
	 */
	private boolean importedFreq = false;

	/**
	 * Accuracy in force before an import.
	 */
	@NonNull
	private BigRational savedAcc;

	/**
	 * @param id Of the device / signal generator
	 */
	public FLLext(@NonNull String id) {
		super(id, ENodeType.FLLext);
		accuracy = TimingScale.defaultAccuracy;
		// Mirrors accuracy so that a closeAuto without a preceding import leaves accuracy
		// unchanged.
		savedAcc = accuracy;
	}
	
	/** 
	 * see {@link IMultiplicativeScale#includeDefaults()}
	 */
	@Override
	public void includeDefaults() {
		useDefaults = true;
	}

	/** 
	 * see {@link IMultiplicativeScale#excludeDefaults()}
	 */
	@Override
	public void excludeDefaults() {
		useDefaults = false;
	}
	
	/* (non-Javadoc)
	 * see {@link IMultiplicativeScale#addMulConstWConstr(BigRational, BigRational, BigRational, BigRational, BigRational) }
	 */
	@Override
	public void addMulConstWConstr(@NonNull BigRational mul, @Nullable BigRational inLo, @Nullable BigRational inHi, @Nullable BigRational outLo, @Nullable BigRational outHi) {
		final MulConstr mci = new MulConstr(mul);
		// A null bound means no limit on that side; checkInFreq and checkOutFreq skip null bounds.
		mci.inLo = inLo;
		mci.inHi = inHi;
		mci.outLo = outLo;
		mci.outHi = outHi;
		scaleList.add(mci);
	}
	/* (non-Javadoc)
	 * see {@link IMultiplicativeScale#addMulConst(BigRational) }
	 */
	@Override
	public void addMulConst(@NonNull BigRational mul) {
		final MulConstr mci = new MulConstr(mul);
		mci.inLo = null;
		mci.inHi = null;
		mci.outLo = null;
		mci.outHi = null;
		scaleList.add(mci);
	}
	
	/* (non-Javadoc)
	 * see {@link IMultiplicativeScale#addMulConstWInputConstr(BigRational, BigRational, BigRational) }
	 */
	@Override
	public void addMulConstWInputConstr(@NonNull BigRational mul, @Nullable BigRational inLo, @Nullable BigRational inHi) {
		final MulConstr mci = new MulConstr(mul);
		mci.inLo = inLo;
		mci.inHi = inHi;
		mci.outLo = null;
		mci.outHi = null;
		scaleList.add(mci);
	}

	/* (non-Javadoc)
	 * see {@link IMultiplicativeScale#addMulConstWOutputConstr(BigRational, BigRational, BigRational) }
	 */
	@Override
	public void addMulConstWOutputConstr(@NonNull BigRational mul, @Nullable BigRational outLo, @Nullable BigRational outHi) {
		final MulConstr mci = new MulConstr(mul);
		mci.inLo = null;
		mci.inHi = null;
		mci.outLo = outLo;
		mci.outHi = outHi;
		scaleList.add(mci);
	}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.clocks.model.IMultiplicativeScale#setDefaultMulConst(com.ralvelor.swtools.common.utils.rational.BigRational)
	 */
	@Override
	public boolean setDefaultMulConst(@NonNull BigRational mul) {
		// Matching uses equals on mulBy and stops at the first hit, so a later entry with the same
		// multiplier but different bounds can never become the default. A miss returns false
		// without logging.
		assert scaleList.size() > 0 : "Empty scale in FLLext " + id;
		for(MulConstr mci: scaleList) {
			if(mul.equals(mci.mulBy)) {
				defaultScale = mci;
				return true;
			}
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.clocks.model.IMultiplicativeScale#getDefaultMulConst()
	 */
	@Override
	public @Nullable BigRational getDefaultMulConst() {
		MulConstr locDefaultScale = defaultScale;
		if(locDefaultScale == null) {
			return null;
		}
		return locDefaultScale.mulBy;		
	}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.clocks.model.IMultiplicativeScale#setMulConst(com.ralvelor.swtools.common.utils.rational.BigRational)
	 */
	@Override
	public boolean setMulConst(@NonNull BigRational mul) {
		// A miss is logged as ScaleOutOfRange only if a logger exists and the node is enabled, and
		// setScale keeps its previous value.
		assert scaleList.size() > 0 : "Empty scale in FLLext " + id;
		for(MulConstr mci: scaleList) {
			if(mul.equals(mci.mulBy)) {
				setScale = mci;
				return true;
			}
		}
		final FreqLimitErrorI tmpLogFLE = logFLE;
		if(tmpLogFLE != null && enabled) {
			tmpLogFLE.logDividerError(EDividerError.ScaleOutOfRange, this);
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.clocks.model.IMultiplicativeScale#getMulConst()
	 */
	@Override
	public @Nullable BigRational getMulConst() {
		final MulConstr locSetScale = setScale;
		if(locSetScale == null) {
			return null;
		}
		return locSetScale.mulBy;
	}
	
	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.clocks.model.IMultiplicativeScale#getMultiplicativeScaleWConstraints()
	 */
	@Override
	public @NonNull List<@NonNull MulConstr> getMultiplicativeScaleWConstraints() {
		// A new list is built holding clone() of each stored entry instead of the entries
		// themselves.
		@NonNull ArrayList<@NonNull MulConstr> result = new ArrayList<@NonNull MulConstr>(scaleList.size());
		for(MulConstr mc: scaleList) {
			result.add(mc.clone());
		}
		return result;
	}

	@Override
	public boolean setOutputFrequency(byte freq) {
		// Every integer overload converts to BigRational and delegates to the BigRational version.
		final BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	@Override
	public boolean setOutputFrequency(short freq) {
		final BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	@Override
	public boolean setOutputFrequency(int freq) {
		final BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}
	@Override
	public boolean setOutputFrequency(long freq) {
		final BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	@Override
	public boolean setOutputFrequency(@NonNull BigInteger freq) {
		final BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	@Override
	public boolean setOutputFrequency(@NonNull BigRational freq) {
		// The value is stored before it is checked, so even a rejected frequency stays as the
		// target for getFrequency and the automatic search.
		setOutputFreq = freq;
		if(!checkOutputFreq(freq)) {
			return false;
		}
		return true;
	}
	
	@Override
	public @Nullable BigRational getFrequency() {
		return setOutputFreq;
	}
	
	
	@Override
	public void setAccuracy(@NonNull BigRational acc) {
		accuracy = acc;
		// The new value is stored first, and a negative value is caught only when assertions are
		// enabled.
		assert accuracy.compareTo(BigRational.ZERO) >= 0;		
	}

	/**
	 * Print connection tree for debugging purpose
	 * @param callee is a calling node
	 * @param pref is prefix string (for callee) 
	 * @param prefLast is prefix string for the last child of the callee
	 */
	@Override
	public void printT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
		// The printed line is pref, "+--", id, the predecessor id in parentheses, then "@input"
		// and "#output" when those clocks are known.
		String ps = null;
		if(pred != null) {
			ps = pred.id;
		}
		else {
			ps = ""; //$NON-NLS-1$
		}
		String cs = null;
		if(inputClock == null) {
			cs = ""; //$NON-NLS-1$
		}
		else {
			cs = '@' + inputClock.toString();
		}
		if(outputClock != null) {
			cs += '#'+outputClock.toString();
		}
		
		System.out.println(pref+"+--"+id+"("+ps+")"+cs); //$NON-NLS-1$ //$NON-NLS-2$

		if(child != null) {
				 // With an empty prefLast the child is indented by "|    " under pref, otherwise
				 // by five spaces under prefLast.
				 if("".equals(prefLast)) { //$NON-NLS-1$
					 child.printT(this, pref+"|    ", pref+"|    "); //$NON-NLS-1$ //$NON-NLS-2$
				 }
				 else {
					 child.printT(this, prefLast+"     ", prefLast+"     ");	 //$NON-NLS-1$ //$NON-NLS-2$
				 }
		}
	}
	
	@Override
	public @NonNull StringBuffer stringT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {

		// Same line format as printT, built into a buffer, with the child's subtree text appended
		// after this node's line.
		StringBuffer ps = new StringBuffer();
		if(pred != null) {
			ps.append(pred.id);
		}
		
		StringBuffer cs = new StringBuffer();
		if(inputClock != null) {
			cs.append('@');
			cs.append(inputClock);
		}
		if(outputClock != null) {
			cs.append('#');
			cs.append(outputClock);
		}
		
		StringBuffer res = new StringBuffer(pref);
		res.append("+--"); //$NON-NLS-1$
		res.append(id);
		res.append('(');
		res.append(ps);
		res.append(')');
		res.append(cs);
		res.append('\n');

		if(child != null) {
				 if("".equals(prefLast)) { //$NON-NLS-1$
					 res.append(child.stringT(this, pref+"|    ", pref+"|    ")); //$NON-NLS-1$ //$NON-NLS-2$
				 }
				 else {
					 res.append(child.stringT(this, prefLast+"     ", prefLast+"     "));	 //$NON-NLS-1$ //$NON-NLS-2$
				 }
		}
		return res;
	}


	@Override
	public boolean isSet(@NonNull List<@NonNull Node> unset) {
		// Only setScale counts here, whether it was set explicitly or committed by
		// setScaleComputed. This node is appended to unset otherwise.
		if(setScale == null) {
			unset.add(this);
			return false;
		}
		return true;
	}

	@Override
	public boolean isSetOrDefault(@NonNull List<@NonNull Node> unset) {
		// The default counts here even when useDefaults is false.
		if(setScale == null && defaultScale == null) {
			unset.add(this);
			return false;
		}
		return true;
	}

	@Override
	public void clean() {
		// Drops the target frequency and any set or found scale, but keeps the candidate list, the
		// default and the last clocks.
		setOutputFreq = null;
		setScale = null;
		compScale = null;
	}
	@Override
	public void resetAndCleanScale() {
		// Unlike clean, this also drops the candidate list, the default and inputClock, and
		// restores the default accuracy and the import state.
		scaleList = new ArrayList<@NonNull MulConstr>();
		defaultScale = null;
		setScale = null;
		compScale = null;
		inputClock = null;
		setOutputFreq = null;

		accuracy = TimingScale.defaultAccuracy;
		importedFreq = false;
		savedAcc = accuracy;
	}

	private static @NonNull EErrorType checkInFreq(@NonNull BigRational clock, @NonNull MulConstr sci) {
		// Bounds are inclusive and the low bound is tested first. For example, with inLo=10 and
		// inHi=20, a clock of 20 passes and a clock of 25 gives TooFast.
		if(sci.inLo != null && clock.compareTo(sci.inLo) < 0) {
			return EErrorType.TooSlow;
		}
		if(sci.inHi != null && clock.compareTo(sci.inHi) > 0) {
			return EErrorType.TooFast;
		}
		return EErrorType.None;
	}

	private static @NonNull EErrorType checkOutFreq(@NonNull BigRational clock, @NonNull MulConstr sci) {
		if(sci.outLo != null && clock.compareTo(sci.outLo) < 0) {
			return EErrorType.TooSlow;
		}
		if(sci.outHi != null && clock.compareTo(sci.outHi) > 0) {
			return EErrorType.TooFast;
		}
		return EErrorType.None;
	}
	
	/**
	 * Check compatibility of given frequency with the node's input properties
	 * @param clock is frequency of the input signal
	 * @return true OK, false Error
	 */
	@Override
	public boolean checkInputFreq(@Nullable BigRational clock) {
		// Scale bounds are tested only when the base check passed and clock is non-null. The set
		// scale is used, else the default if useDefaults is true, else only the base result
		// counts. The log flag true marks an input-side error.
		boolean res = super.checkInputFreq(clock);
		if(res && clock != null) {
			MulConstr actScale = setScale;
			if(actScale == null && useDefaults) {
				actScale = defaultScale;
			}
			if(actScale != null) {
				FreqLimitErrorI xxLogFLE = logFLE;
				if(checkInFreq(clock, actScale) != EErrorType.None) {
					if(xxLogFLE != null && enabled) {
						xxLogFLE.logFreqLimitError(true, this);
					}
					res = false;
				}
			}
		}
		return res;
	}
	
	/**
	 * Check compatibility of given frequency with the node's output properties
	 * @param clock is frequency of the output signal
	 * @return true OK, false Error
	 */
	@Override
	public boolean checkOutputFreq(@Nullable BigRational clock) {
		// Mirrors checkInputFreq for the output side; the log flag false marks an output-side
		// error.
		boolean res = super.checkOutputFreq(clock);
		if(res && clock != null) {
			MulConstr actScale = setScale;
			if(actScale == null && useDefaults) {
				actScale = defaultScale;
			}
			if(actScale != null) {
				FreqLimitErrorI xxLogFLE = logFLE;
				if(checkOutFreq(clock, actScale) != EErrorType.None) {
					if(xxLogFLE != null && enabled) {
						xxLogFLE.logFreqLimitError(false, this);
					}
					res = false;
				}
			}
		}
		return res;
	}

	
	
	/** 
	 * Compute output clock frequency by callee
	 * @param callee of the method
	 * @param clock is frequency of the input clock
	 * @return true is OK otherwise false
	 */
	@Override
	public boolean compute(@NonNull Node callee, @NonNull BigRational clock) {
		// A disabled node returns success without recording clocks or visiting its child.
		if(!enabled) {
			return true;
		}
		// The called flag lets the assert catch a node reached twice in one traversal, but only
		// when assertions are enabled.
		assert !called : "Node " + id + " called 2nd times, now from "+callee.id; //$NON-NLS-1$ //$NON-NLS-2$
		called = true;
		wasComputed = true;
		boolean res = true;
		inputClock = clock;
		final FreqLimitErrorI locLogFLE = logFLE;
		MulConstr locSetScale = setScale;
		BigRational locOutputClock;
		// Unlike the check methods, compute falls back to the default whenever setScale is null;
		// useDefaults is only asserted. Both the input and output checks run even after a failure,
		// so both errors can be logged.
		if(locSetScale != null) {
			// Check vs. constraints (considering set scale constraints only)
			if(checkInFreq(clock, locSetScale) != EErrorType.None) {
				res = false;
				if(locLogFLE != null) {
					locLogFLE.logFreqLimitError(true, this);
				}
			}
			// Compute and check
			locOutputClock = clock.multiply(locSetScale.mulBy);
			if(checkOutFreq(locOutputClock, locSetScale) != EErrorType.None) {
				res = false;
				if(locLogFLE != null) {
					locLogFLE.logFreqLimitError(false, this);
				}
			}
			
		}
		else {
			// Otherwise default scale is used
			assert useDefaults : "Default vaule used even if forbidden in " + id;  //$NON-NLS-1$
			MulConstr locDefaultScale = defaultScale;
			assert locDefaultScale != null : "Default value not initialized and expected to be used in "+id;   //$NON-NLS-1$
			// Check vs. constraints (considering default scale constraints only)
			if(checkInFreq(clock, locDefaultScale) != EErrorType.None) {
				res = false;
				if(locLogFLE != null) {
					locLogFLE.logFreqLimitError(true, this);
				}
			}
			locOutputClock = clock.multiply(locDefaultScale.mulBy);
			// Compute and check
			if(checkOutFreq(locOutputClock, locDefaultScale) != EErrorType.None) {
				res = false;
				if(locLogFLE != null) {
					locLogFLE.logFreqLimitError(false, this);
				}
			}
		}
		outputClock = locOutputClock;
		// The child is computed even when this node failed its limits. A child failure returns
		// false; otherwise this node's own result is returned.
		if(!child.compute(this, locOutputClock)) {
			return false;
		}
		return res;		
	}
	
	@Override
	public BigRational @Nullable [] prepareAuto(@NonNull Node callee, boolean sendFreq) {
		assert !called : "Node " + id + " called 2nd times, now from "+callee.id; //$NON-NLS-1$ //$NON-NLS-2$
		called = true;
		if(!enabled) { // in other cases at least one parameter known (see below)
			child.prepareAuto(this, false);
		}
		else if(setScale != null ||  (useDefaults && defaultScale != null)) {
			child.prepareAuto(this, false);
		}
		else if(setOutputFreq != null) {
			child.prepareAuto(this, false);
		}
		else {
			// Element 0 becomes the target frequency and element 1 becomes the accuracy; the
			// previous accuracy is kept in savedAcc.
			final BigRational freq_accuracy[] = child.prepareAuto(this, true);
			if(freq_accuracy != null) {
				importedFreq = true;
				savedAcc = accuracy;
				setOutputFreq = freq_accuracy[0];
				BigRational tmpAccuracy = freq_accuracy[1];
				assert tmpAccuracy != null;
				accuracy = tmpAccuracy;
			}
		}	
		return null;
	}
	
	@Override
	public void closeAuto() {
		if(importedFreq) {
			importedFreq = false;
			accuracy = savedAcc;
			savedAcc = accuracy;
			// Resetting to null restores the earlier state, because prepareAuto imports only when
			// setOutputFreq was null.
			setOutputFreq = null;
		}
	}	
	
	/**
	 * When connected from generator or to disabled nodes the frequency may be not defined on input. Hence it is set from output otherwise.
	 * @param callee calling method
	 * @param clock or frequency on the input
	 * @return EErrorType
	 */
	@Override
	public @NonNull EErrorType computeAutoWR(@NonNull Node callee, @NonNull BigRational clock) {
		// Returns None on success, NotEnabled when disabled, a limit code or a child's code on
		// failure, and CannotSetup when no candidate fits. lastComp goes from NoComp to
		// AlwaysFailes on the first visit, to OnceSatisfied when a scale fits locally, and to
		// OnceSubtreeOK when the child also succeeds.
		if(!enabled) { 
			return EErrorType.NotEnabled;
		}
		wasComputed = true;
		if(lastComp == ECompState.NoComp) {
			lastComp = ECompState.AlwaysFailes;
		}
		assert scaleList.size() > 0 : "FLLext not fully defined - " + id;
		
		MulConstr actMulConstr;

		if(setScale != null) {
			actMulConstr = setScale;
		}
		else if (useDefaults && (defaultScale != null)) {
			actMulConstr = defaultScale;
		}
		else {
			actMulConstr = null;
		}
		final BigRational locSetOutputFreq = setOutputFreq;

		// With a fixed scale there is no search: the first failing limit code is returned
		// directly, and a child failure other than NotEnabled is passed up.
		if(actMulConstr != null) {
			BigRational actClock;
			EErrorType res = checkInFreq(clock, actMulConstr); 
			if(res != EErrorType.None) {
				return res;
			}			
			actClock = clock.multiply(actMulConstr.mulBy);
			res = checkOutFreq(actClock, actMulConstr);
			if(res != EErrorType.None) {
				return res;
			}
			inputClock = clock;
			outputClock = actClock;
			lastComp = ECompState.OnceSatisfied;
			res = child.computeAutoWR(this, actClock);
			if(res != EErrorType.None && res != EErrorType.NotEnabled) {
				return res;
			}
			lastComp = ECompState.OnceSubtreeOK;
			return EErrorType.None;
		}
		else if(locSetOutputFreq != null) {
			compScale = null;
			for(MulConstr mci: scaleList) {
				BigRational actClock;
				EErrorType res = checkInFreq(clock, mci); 
				if(res != EErrorType.None) {
					continue;
				}			 
 
				actClock = clock.multiply(mci.mulBy);
				res = checkOutFreq(actClock, mci);
				if(res != EErrorType.None) {
					continue;
				}
   
				
				//check accuracy
				BigRational ac;
				// The deviation is |actClock/target - 1|. For example, a target of 48 and actClock
				// 49.152 give 49.152/48 - 1 = 0.024, which is accepted only if accuracy is at
				// least 0.024.
				if(locSetOutputFreq.compareTo(actClock)<0) {
					ac = (actClock.divide(locSetOutputFreq)).subtract(BigRational.ONE);
				}
				else {
					ac = (BigRational.ONE).subtract(actClock.divide(locSetOutputFreq));
				}
				if(ac.compareTo(accuracy) <= 0) {					
					inputClock = clock;
					outputClock = actClock;
					compScale = mci;
					lastComp = ECompState.OnceSatisfied;
					// With stopComputation the choice is recorded and success returned without
					// visiting the child, so lastComp stays OnceSatisfied.
					if(stopComputation) {
						return EErrorType.None;
					}
					res = child.computeAutoWR(this, actClock);
					if(res != EErrorType.None && res != EErrorType.NotEnabled) {
						return res;
					}					
					lastComp = ECompState.OnceSubtreeOK;
					return EErrorType.None;
				}
			}
		}
		else {

			// No fixed scale and no target: the default is tried first, then every other entry in
			// list order. A child failure moves on to the next candidate, except BothFastSlow,
			// which aborts the search.
			BigRational actClock;
			compScale = null;
			BigRational locMulBy = null;
			MulConstr  locDefaultScale = defaultScale;
			// Consider default first
			if(locDefaultScale != null && checkInFreq(clock, locDefaultScale) == EErrorType.None) {				
				actClock = clock.multiply(locMulBy = locDefaultScale.mulBy);
				if(checkOutFreq(actClock, locDefaultScale) == EErrorType.None) {
					inputClock = clock;
					outputClock = actClock;
					compScale = locDefaultScale;
					lastComp = ECompState.OnceSatisfied;
					if(stopComputation) {
						return EErrorType.None;
					}
					EErrorType res = child.computeAutoWR(this, actClock);
					if(res == EErrorType.None || res == EErrorType.NotEnabled) {
						lastComp = ECompState.OnceSubtreeOK;
						return EErrorType.None;
					}
				}
			}
			for(MulConstr mci: scaleList) {
				// Entries whose multiplier equals the already tried default are skipped even if
				// their bounds differ. When no default was tried, locMulBy stays null and this
				// test skips nothing.
				if(mci.mulBy.equals(locMulBy)) {
					continue;
				}
				EErrorType res = checkInFreq(clock, mci); 
				if(res != EErrorType.None) {
					continue;
				}
				actClock = clock.multiply(mci.mulBy);
				res = checkOutFreq(actClock, mci);
				if(res != EErrorType.None) {
					continue;
				}
				
				inputClock = clock;
				outputClock = actClock;
				compScale = mci;
				lastComp = ECompState.OnceSatisfied;
				if(stopComputation) {
					return EErrorType.None;
				}
				res = child.computeAutoWR(this, actClock);
				if(res == EErrorType.None || res == EErrorType.NotEnabled) {
					lastComp = ECompState.OnceSubtreeOK;
					return EErrorType.None;
				}
				if(res == EErrorType.BothFastSlow) {
					return res;
				}
			}
		}
		// Reached when no candidate passes its limits, or in the target branch when none lies
		// within accuracy.
		return EErrorType.CannotSetup;
	}

	@Override
	public void setScaleComputed() {
		assert scaleList != null && scaleList.size() > 0 : "FLLext not fully defined - " + id;
		// A found scale is committed only when there is no set scale and no usable default, so
		// later compute and isSet calls see it.
		MulConstr locCompScale = compScale;
		if(locCompScale == null) {
			return;
		}
		MulConstr locSetScale = setScale;
		if(locSetScale != null) {
			return;
		}
		if(useDefaults && defaultScale != null) {
			return;
		}
		setScale = locCompScale;
	}

	@Override
	public @Nullable BigRational getOutputClock() {
		return outputClock;
	}
	
	@Override
	public @Nullable BigRational getInputClock() {
		return inputClock;
	}

	@Override
	public @NonNull List<@NonNull Node> getDirectlyConnectedTo(@NonNull Node callee, @NonNull Node node) {
		assert child != null : "Null child in FLLext " + id;
		// The child's list is non-empty only when node was reached through the child's subtree.
		@NonNull List<@NonNull Node> res = child.getDirectlyConnectedTo(this, node);
		int rs = res.size();
		if(rs > 0) { // subtree is either referenced directly (rs == 1) or indirectly (rs > 1) which is OK
			// This node is added only when it is itself the node searched for. If node lies
			// elsewhere and is absent from the list, the whole result is discarded.
			if(this == node) {
				res.add(this);
			}
			else if(!res.contains(node)){
				res.clear(); // is not reachable from child's trees
			}
		}
		return res;
	}

	@Override
	public void resetInputOutputClock() {
		// Only the recorded clocks are cleared; the scale selection and target frequency are kept.
		inputClock = null;
		outputClock = null;
	}
	
}
