package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRatComparator;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.List;

/**
 * Clock Source class for sources with fixed set of output frequencies embedded
 * into the configuration
 * 
 */
public class ClockListFixed extends Clock {

	/** List of possible frequency values */
	@NonNull
	private List<@NonNull BigRational> freqList;
	/** Default frequency */
	@Nullable
	private BigRational defaultFreq;
	/** Whether the default frequency is used when no frequency is set */
	private boolean useDefaults;
	

	/**
	 * Constructor
	 * 
	 * @param id
	 *            Instance identifier
	 * @param freqList
	 *            List of possible frequency values
	 * @param defFreq
	 *            Default frequency, can be null
	 */
	public ClockListFixed(@NonNull String id, @NonNull List<@NonNull BigRational> freqList, @Nullable BigRational defFreq) {
		super(id,ENodeType.ClockListFixed);
		// The caller's list is sorted in place and kept by reference, so the caller sees the new
		// order. Later changes the caller makes to it also show up here. The automatic search
		// walks the values in this order.
		freqList.sort(new BigRatComparator());
		this.freqList = freqList;
		this.defaultFreq = defFreq;
		this.useDefaults = true;
	}
	



	@Override
	public void includeDefaults() {
		useDefaults = true;
	}

	@Override
	public void excludeDefaults() {
		useDefaults = false;
	}

	@Override
	public boolean setOutputFrequency(@NonNull BigRational freq) {
		// Only a value equal to one of the listed frequencies is accepted; a near match fails.
		boolean res = false;
		for (BigRational f : this.freqList) {
			if (f.equals(freq)) {
				this.freq = freq;
				res = true;
				break;
			}
		}
		if (res) {
			// The frequency is already stored at this point, so it stays set even when
			// checkOutputFreq rejects it.
			if (!checkOutputFreq(freq))
				return false;
			return true;
		}
		
		// The field is read once into a local so the null check and the call use the same
		// reference.
		FreqLimitErrorI tmpLogFLE = logFLE;
		if (tmpLogFLE != null && enabled) tmpLogFLE.logFreqLimitError(false,this);
		
		
		return false;
	}

	/**
	 * Version with BigInteger
	 * 
	 * @param freq
	 *            Given frequency
	 * @return True if okay
	 */
	@Override
	public boolean setOutputFrequency(@NonNull BigInteger freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	/**
	 * Version with byte
	 * 
	 * @param freq
	 *            Given frequency
	 * @return True if okay
	 */
	@Override
	public boolean setOutputFrequency(byte freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	/**
	 * Version with short
	 * 
	 * @param freq
	 *            Given frequency
	 * @return True if okay
	 */
	@Override
	public boolean setOutputFrequency(short freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	/**
	 * Version with int
	 * 
	 * @param freq
	 *            Given frequency
	 * @return True if okay
	 */
	@Override
	public boolean setOutputFrequency(int freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	/**
	 * Version with long
	 * 
	 * @param freq
	 *            Given frequency
	 * @return True if okay
	 */
	@Override
	public boolean setOutputFrequency(long freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}


	@Override
	public @NonNull EErrorType computeAutoWR(@NonNull Node callee, @NonNull BigRational clock) {
		if (!this.enabled) return EErrorType.NotEnabled;
		assert child!=null: "Null child in clock source " + id;
		assert freqList != null: "Null list of possible frequencies in clock source " + id;
		assert freqList.size()>0: "Empty list of possible frequencies in clock source " + id;

		if (lastComp == ECompState.NoComp) lastComp = ECompState.AlwaysFailes; // Send to crash node that path exists
		wasComputed = true;
		
		@NonNull EErrorType res = EErrorType.TooSlow;
		BigRational actFreq = null;

		// A frequency set explicitly wins; the default is used only when defaults are included.
		if (freq != null)
			actFreq = freq;
		else if (useDefaults && defaultFreq != null)
			actFreq = defaultFreq;

		if (actFreq != null) {
			lastComp = ECompState.OnceSatisfied;
			
			res = child.computeAutoWR(this, actFreq);
			// A disabled child counts as success, the same as None.
			if (res == EErrorType.None || res == EErrorType.NotEnabled) {
				lastComp = ECompState.OnceSubtreeOK;
				return EErrorType.None;
			}
		} else {
			// The listed values are tried in order. TooSlow moves on to the next value and
			// CannotSetup is remembered. Any other error aborts the search at once.
			boolean wasCannotSetup = false;
			lastComp = ECompState.OnceSatisfied;
			for (BigRational f : freqList) {
				res = child.computeAutoWR(this, f);
				if (res == EErrorType.TooSlow) 
					continue;
				if (res == EErrorType.CannotSetup) 
					wasCannotSetup = true;
				else if (res == EErrorType.None || res == EErrorType.NotEnabled) {
					lastComp = ECompState.OnceSubtreeOK;
					// The first value that works is stored as the frequency, so later calls take
					// the fixed-frequency branch.
					freq = f;
					return EErrorType.None;
				} else {
					return res;
				}
			}
			// If every value failed, CannotSetup takes precedence. Otherwise the last TooSlow is
			// returned, which is also the result for an empty list.
			if (wasCannotSetup)
				return EErrorType.CannotSetup;
		}
		return res;
	}
}
