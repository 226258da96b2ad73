package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;

/**
 * Low level class representing a clock divider
 * 
 * Contains all detailed methods for dividers computations defining their behavior including common vector of messages handling.
 * Can be used as is, but is usually subclassed.
 *
 */

public class DivCommonSlave extends Divider {
	
	/**
	 * Dummy default divider for computation of ratios
	 */
	protected final static @NonNull Divider DUMMY_DIVIDER = new Divider("--<DUMMY_DIVIDER>--");

	/**
	 * Dummy default slave divider for computation of ratios
	 */
	protected final static @NonNull DivCommonSlave DUMMY_SLAVE = new DivCommonSlave("--<DUMMY_SLAVE>--");

	/**
	 * Maximal ratio with pass-through to its master
	 * 
	 * If null, the ratio to the master is not limited.
    */
	protected @Nullable BigInteger maximalRatio = null;
	
	/**
	 * Constructor for class DivCommonSlave
	 * 
	 * @param id
	 *            ID of the node
	 */
	protected DivCommonSlave(@NonNull String id) {
		super(id);
	}
	/**
	 * Constructor for class DivCommonSlave
	 * 
	 * @param id
	 *            ID of the node
	 * @param scaler
	 *            The scaler for generating timeStep during computation.
	 */
    protected DivCommonSlave(@NonNull String id, @NonNull TimingScale scaler) {
		super(id, scaler);
	}
    
	/**
	 * Constructor for class DivCommonSlave
	 * 
	 * @param id
	 *            ID of the node
	 * @param scaler
	 *            The scaler for generating timeStep during computation.
	 * @param defaultScale
	 *            The default scale
	 */
    protected DivCommonSlave(@NonNull String id, @NonNull TimingScale scaler, @NonNull BigRational defaultScale) {
		super(id, scaler, defaultScale);
	}

	/**
	 * Indicates whether the divider is locked
	 * 
	 * @return always false
	 */
	public boolean isLocked() {
		// Slave dividers of this class never report themselves as locked.
		return false;
	}

	/**
	 * Checks that the ratio is supported by slave divider, i.e. whether the corresponding value is allowed and can be achieved by the
	 * computation in compute.
	 * 
	 * The method is used only with dividers having allowed only integer scales. Dividers with more arguments must override or replace this method.
	 * 
	 * @param ratioToMaster
	 *            Ratio of the masters and slave scale
	 * @param masterArg
	 *            Argument used to access the master
	 * @return true if the the scale can be enforced by its master.
	 */
	boolean checkScaleRatio(@NonNull BigRational ratioToMaster, @NonNull Divider masterArg) {
		FreqLimitErrorI locLogFLE = logFLE;
		// The ratio must be a whole number: 3/1 passes, 3/2 fails. A null maximalRatio means any
		// whole ratio is allowed.
		if (ratioToMaster.getDenominator().equals(TimingScale.ONE)) {
			BigInteger maximalRatioLoc = maximalRatio;
			if (maximalRatioLoc==null) return true;
			@NonNull BigInteger ratio = ratioToMaster.getNumerator();
			if (ratio.compareTo(maximalRatioLoc)<=0) {
				return true;
			}
			// The error is logged on both the slave and its master so that both nodes show it.
			if (locLogFLE != null && enabled) {
				locLogFLE.logDividerError(EDividerError.MasterSlaveRatioInSlave,this);
				locLogFLE.logDividerError(EDividerError.MasterSlaveRatioInMaster,masterArg);
			}
			return false;
		}
		if (locLogFLE != null && enabled) {
			locLogFLE.logDividerError(EDividerError.RatioNotIntegralInSlave,this);
			locLogFLE.logDividerError(EDividerError.RatioNotIntegralInMaster,masterArg);
		}
		return false;
	}
	
	/**
	 * Checks the ratio of scale and returns reason why the scale cannot be matched by this divider.
	 * 
	 * The method is used only with dividers having allowed only integer scales. Dividers with more arguments must override or replace this method.
	 * 
	 * @param ratioToMaster
	 *            Ratio of the masters and slave scale
	 * @return the type of computation error in case slave divider cannot match the scale by pass-through from its master
	 */
	@NonNull EErrorType testScaleRatio(@NonNull BigRational ratioToMaster) {
		if (!ratioToMaster.getDenominator().equals(TimingScale.ONE)) {
			// For example, 1/3 gives TooFast, while 2/3 gives CannotSetup.
			if (ratioToMaster.getNumerator().equals(TimingScale.ONE)) return EErrorType.TooFast; // Fastest is the master
			return EErrorType.CannotSetup;
		}
		BigInteger maximalRatioLoc = maximalRatio;
		if (maximalRatioLoc!=null) {
			@NonNull BigInteger ratio = ratioToMaster.getNumerator();
			if (ratio.compareTo(maximalRatioLoc)>0) return EErrorType.TooFast;
		}
		return EErrorType.None;
	}

	@Override
	public void setMaximalRatio(@Nullable BigInteger maxRatio) {
		this.maximalRatio = maxRatio;
	}

	@Override
	public @Nullable BigInteger getMaximalRatio() {
		return this.maximalRatio;
	}
	
	
	/**
	 * Method computes Divider clock with own scale, checked against the scale of master.
	 * @param clock
	 *            Input clock of the divider.
	 * @param myScale
	 *            Scale of the slave itself
	 * @param masterScale
	 *            Scale of master
	 * @return the type of computation error, None on success.
	 */
	protected @NonNull EErrorType computeWith2Scales(@NonNull BigRational clock, @NonNull BigRational myScale, @NonNull BigRational masterScale) {
		// The ratio is the slave scale divided by the master scale. For a scale of 8 over a master
		// scale of 2, the ratio is 4, which must be whole and no greater than maximalRatio.
		@NonNull EErrorType scaleErr = testScaleRatio(myScale.divide(masterScale));
		if (scaleErr!=EErrorType.None) return scaleErr;
		
		// For example, 48000000 / 4 gives 12000000.
		@NonNull BigRational newClock = clock.divide(myScale);

		EErrorType sbr = testOutputFreq(newClock);
		if (sbr != EErrorType.None) return sbr;
		
		// outputClock is set before the child runs and stays set even if the child fails.
		// compScale is committed only on success.
		outputClock = newClock;
		
		lastComp = ECompState.OnceSatisfied;
		EErrorType nres = child.computeAutoWR(this, newClock);
		// A disabled child counts as success.
		if (nres == EErrorType.None || nres == EErrorType.NotEnabled) {
			lastComp = ECompState.OnceSubtreeOK;
			compScale = myScale;
			return EErrorType.None;
		}
		return nres;
	}
	
	/**
	 * Method computes Divider clock with the scale derived from the requested frequency, checked against the scale of master.
	 * @param clock
	 *            Input clock of the divider.
	 * @param freq
	 *            Frequency being set by the slave
	 * @param masterScale
	 *            Scale of master
	 * @return the type of computation error, None on success.
	 */
	protected @NonNull EErrorType computeWithFreqScale(@NonNull BigRational clock, @NonNull BigRational freq, @NonNull BigRational masterScale) {
		@NonNull BigRational xxCompScale = getCScale(clock, freq);
		@NonNull EErrorType scaleErr = testScaleRatio(xxCompScale.divide(masterScale));
		if (scaleErr!=EErrorType.None) return scaleErr;
		@NonNull BigRational newClock = clock.divide(xxCompScale);
		// Check accuracy
		final BigRational ac;
		// The larger value is divided by the smaller, so the deviation is never negative. For freq
		// 100 and newClock 99, the deviation is 100/99 − 1 ≈ 0.0101. It is rejected as CannotSetup
		// when this exceeds the accuracy.
		if (freq.compareTo(newClock)<0) {
			ac = newClock.divide(freq).subtract(BigRational.ONE);
		} else {
			ac = freq.divide(newClock).subtract(BigRational.ONE);
		}
		if (ac.compareTo(accuracy)>0) return EErrorType.CannotSetup;
		
		@NonNull EErrorType sbr = testOutputFreq(newClock);
		if (sbr != EErrorType.None) return sbr;
		
		outputClock = newClock;
		
		lastComp = ECompState.OnceSatisfied;
		final EErrorType nres = child.computeAutoWR(this, newClock);
		if (nres == EErrorType.None || nres == EErrorType.NotEnabled) {
			lastComp = ECompState.OnceSubtreeOK;
			compScale = xxCompScale;
			return EErrorType.None;
		}
		return nres;
	}
	
	
}
