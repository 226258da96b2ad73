package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class for Divider, which is computed from another divider only.
 */
public class DivSlave extends DivCommonRatioList {
	/**
	 * Reference to master divider
	 */
	@NonNull private Divider master;
	/**
	 * While locked, setScale and setOutputFrequency return false and change nothing.
	 */
	private boolean locked;

	/**
	 * This single-slot list is reused by getMasters, and slot 0 is refreshed to the current master
	 * on each call.
	 */
	private @NonNull List<@NonNull Divider> masters = new ArrayList<>(1);
	
	/**
	 * Constructor for divider with scale range limits
	 *
	 * @param id Node identifier
	 * @param scaler Timing scale range for divider
	 */
	public DivSlave(@NonNull String id, @NonNull TimingScale scaler) {
		super(id, scaler);
		type = ENodeType.DivSlave;
		// DUMMY_DIVIDER means no master is set yet. getMasterDivider maps it to null, and
		// computeAutoWR asserts it has been replaced.
		master = DUMMY_DIVIDER;
		locked = false;
	}

	/**
	 * Constructor for divider with scale range limits and default scale
	 *
	 * @param id Node identifier
	 * @param scaler Timing scale range for divider
	 * @param defaultScale Default scale of this divider (normally 1:1)
	 */
	public DivSlave(@NonNull String id, @NonNull TimingScale scaler, @NonNull BigRational defaultScale) {
		super(id, scaler, defaultScale);
		type = ENodeType.DivSlave;
		master = DUMMY_DIVIDER;
		locked = false;
	}

	@Override
	public void setMaster(@NonNull Divider master) {
		this.master = master;
	}
	
	@Override
	public boolean isLocked() { return locked; }
	
	/**
	 * All integer overloads convert to BigRational and go through the BigRational overload, so the
	 * locked check applies to each.
	 */
	@Override
	public boolean setOutputFrequency(final byte freq) {
		BigRational tmpFreq = new BigRational(freq);
		return setOutputFrequency(tmpFreq);
	}
	
	@Override
	public boolean setOutputFrequency(final short freq) {
		BigRational tmpFreq = new BigRational(freq);
		return setOutputFrequency(tmpFreq);
	}
	
	@Override
	public boolean setOutputFrequency(final int freq) {
		BigRational tmpFreq = new BigRational(freq);
		return setOutputFrequency(tmpFreq);
	}
	
	@Override
	public boolean setOutputFrequency(final long freq) {
		BigRational tmpFreq = new BigRational(freq);
		return setOutputFrequency(tmpFreq);
	}

	@Override
	public boolean setOutputFrequency(@NonNull final BigInteger freq) {
		BigRational tmpFreq = new BigRational(freq);
		return setOutputFrequency(tmpFreq);
	}

	@Override
	public boolean setOutputFrequency(@NonNull final BigRational freq) {
		if (locked) {
			return false;
		}
		return super.setOutputFrequency(freq);
	}

	@Override
	public boolean setScale(@Nullable BigRational newScale) {
		if (locked) {
			return false;
		}

		@Nullable BigRational curScale = null;
		@Nullable FreqLimitErrorI locLogFLE = logFLE;

		// A scale outside the scaler clears setScale, logs ScaleOutOfRange when enabled, and
		// returns false. A null scale falls back to the default only when useDefaults is set.
		if ((newScale != null) && (scaler != null)) {
			if (scaler.elem(newScale)) {
				setScale = newScale;
				curScale = newScale;
			}
			else setScale = null;
		}
		else {
			setScale = null;
			if (useDefaults) {
				curScale = defaultScale;
			}
		}

		if (curScale == null) {
			if (newScale != null) {
				if ((locLogFLE != null) && (enabled)) {
					locLogFLE.logDividerError(EDividerError.ScaleOutOfRange, this);
				}
				return false;
			}
			else return true;						//User canceled scale - nothing to complain
		}

		// The master's set scale takes priority over its default, and only one ratio is checked.
		// Without a master, any in-range scale is accepted.
		if (master != DUMMY_DIVIDER) {
			if (master.setScale != null) {
				return checkScaleRatio(curScale.divide(master.setScale), master);
			}
			if (master.useDefaults && (master.defaultScale != null)) {
				return checkScaleRatio(curScale.divide(master.defaultScale), master);
			}
		}
		return true;
	}

	@Override
	public @NonNull EErrorType computeAutoWR(@NonNull Node callee, @NonNull BigRational clock) {
		assert master != DUMMY_DIVIDER : "Master divider not set in "+id;
		// Calls from any node other than the master are ignored rather than reported as errors.
		if (callee != master) {			//Only master divider is allowed to call computation of the node
			return EErrorType.None;
		}
		if (!enabled) {
			return EErrorType.NotEnabled;
		}

		EErrorType sbr;
		// Set before the input test, so a pass that fails early still marks the node as computed.
		wasComputed = true;
		if (lastComp == ECompState.NoComp) {
			lastComp = ECompState.AlwaysFailes;
		}

		// Unlike DivMultiSlave, there is no cached result, so every call from the master
		// recomputes.
		sbr = testInputFreq(clock);
		if (sbr != EErrorType.None) {
			return sbr;
		}

		assert (scaler != null) : "Null scaler in divider "+id;
		assert (child != null) : "Null child in divider "+id;

		inputClock = clock;
		compScale = null;
		@Nullable BigRational xxCompScale = getActualScale(); 
		@NonNull BigRational masterCompScale = master.getActualScale();
		assert(masterCompScale != null) : "Not defined master division scale";

		if (xxCompScale != null) {															//A known scale of this divider is used directly
			return computeWith2Scales(clock, xxCompScale, masterCompScale);
		}

		@Nullable BigRational xxSetOutputFreq = setOutputFreq;			//A user-set output frequency determines the scale as well
		if (xxSetOutputFreq != null) {
			return computeWithFreqScale(clock, xxSetOutputFreq, masterCompScale);
		}

		@Nullable BigRational xxDefaultScale = defaultScale;
		// A default equal to the first scaler value gains nothing over the full scan, which tries
		// it first.
		if ((xxDefaultScale != null) && (xxDefaultScale.compareTo(scaler.from) != 0)) {
			return computeAutoWithDefaultAll(clock, masterCompScale);
		}

		//Test all scales from scaler and return true if clock and output clock are in the allowed range in successful child's test.
		return goThroughAll(clock, masterCompScale);
	}

	@Override
	public @Nullable Divider getMasterDivider() { 
		return (master == DUMMY_DIVIDER) ? null : master; 
	}

	@Override
	public @NonNull List<@NonNull Divider> getMasters() {
		if (masters.size() < 1) {
			// Slot 0 is refreshed on every call so that setMaster changes show up. The returned
			// view is read-only but shares the internal list.
			masters.add(0, master);
		}
		else {
			masters.set(0, master);
		}
		List<@NonNull Divider> result = Collections.unmodifiableList(masters);		//Never null for a non-null list
		assert result != null;
		return result;
	}
	
	/**
	 * Walks the scaler from the slowest scale. It returns None for the first scale whose ratio,
	 * output frequency and child subtree all pass; otherwise it returns TooSlow, TooFast,
	 * CannotSetup or the first other error.
	 */
	private @NonNull EErrorType goThroughAll(@NonNull BigRational clock, @NonNull BigRational masterCompScale) {
		EErrorType res = EErrorType.TooFast;
		boolean fst = true;
		EErrorType outres = EErrorType.None;

		for (@Nullable BigRational scale : scaler) {
			assert scale != null;
			@NonNull EErrorType scaleRes = testScaleRatio(scale.divide(masterCompScale));
			if (scaleRes != EErrorType.None) {
				switch (scaleRes) {
					case TooSlow:
						if (outres == EErrorType.None) {
							return EErrorType.TooSlow;
						}
						else return EErrorType.CannotSetup;						//At least one setup was successful, so we cannot return just 'TooSlow'
					case TooFast:
						continue;
					case CannotSetup:
						if (outres == EErrorType.None) {
							outres = EErrorType.CannotSetup;
						}
						continue;
					default:
						return scaleRes;
				}
			}
			@NonNull BigRational xxCompScale = scale;
			BigRational newClock = clock.divide(xxCompScale);
			EErrorType sbr = testOutputFreq(newClock);
			if (sbr != EErrorType.None) {								//Problem in last difference
				// TooFast always replaces outres. TooSlow after TooFast becomes CannotSetup. An
				// existing CannotSetup is kept for any other failure.
				if ((outres != EErrorType.CannotSetup) || (sbr == EErrorType.TooFast)) {
					if (sbr == EErrorType.TooFast) {
						outres = sbr;
					}
					else if (outres == EErrorType.TooFast) {
						outres = EErrorType.CannotSetup;
					}
					else {
						outres = sbr;
					}
				}
				
				if (sbr == EErrorType.TooSlow) {
					return outres;							//The scales are sorted, so there is no reason to continue 
				}
				
				continue;
			}
			// The output clock is stored before the child call, because the child computes from
			// this node's state.
			outputClock = newClock;					//Store output clock into node
			lastComp = ECompState.OnceSatisfied;
			EErrorType nres = child.computeAutoWR(this, newClock);
			// NotEnabled from the child counts as success, since a disabled subtree places no
			// limit.
			if ((nres != EErrorType.None) && (nres != EErrorType.NotEnabled)) {
				if (nres == EErrorType.BothFastSlow) {
					return nres;
				}
				if (nres == EErrorType.TooSlow)	{ 
					// If the very first scale is already too slow for the child, no later scale
					// helps, so TooSlow is returned. After an earlier scale got further,
					// CannotSetup is returned instead.
					if (fst) {
						return EErrorType.TooSlow;							//Divider scale begins with slowest scale value
					}
					else {
						return EErrorType.CannotSetup;
					}
				}
				fst = false;
				// res stays TooFast only while every child failure was TooFast. Any mix becomes
				// CannotSetup.
				if ((nres == EErrorType.TooFast) && (res == nres)) {
					continue;
				}
				else {
					res = EErrorType.CannotSetup;						//There is a different problem in different scales - we cannot handle difference, let closer node setup scale range
					continue;
				}
			}
			else {	//Successful configuration
				lastComp = ECompState.OnceSubtreeOK;
				compScale = xxCompScale;
				return EErrorType.None;
			}
		}
		// A CannotSetup seen on ratios or output frequency outranks TooFast from the child
		// results.
		if (outres == EErrorType.CannotSetup) {
			res = outres;
		}
		return res;
	}
	
	/**
	 * Tries the default scale first through computeWith2Scales. If that fails, it scans the scaler
	 * with the same rules as goThroughAll.
	 */
	private @NonNull EErrorType computeAutoWithDefaultAll(@NonNull BigRational clock, @NonNull BigRational masterCompScale) {
		BigRational xxCompScale = defaultScale;
		assert xxCompScale != null;
		@NonNull BigRational newClock = BigRational.ZERO;
		@NonNull EErrorType sbr = EErrorType.None;
		
		if (computeWith2Scales(clock, xxCompScale, masterCompScale) == EErrorType.None) {
			return EErrorType.None;
		}

		//We will not set minimum for the search, because it is very probable that we will have to setup all values.
		boolean startSlower = false;
		@NonNull BigRational startScale = scaler.from;
		if (sbr == EErrorType.TooFast) {
			startScale = xxCompScale;
			startSlower = true;
		}

		EErrorType res = EErrorType.TooFast;
		boolean fst = true;
		EErrorType outres = EErrorType.None;
		//Test all scales from scaler and return true if clock and output clock are in the allowed range in successful child's test.
		for (@Nullable BigRational scale : scaler) {
			assert scale != null;
			if (startSlower && (scale.compareTo(startScale) <= 0)) {
				continue;
			}

			@NonNull EErrorType scaleRes = testScaleRatio(scale.divide(masterCompScale));
			if (scaleRes != EErrorType.None) {
				switch (scaleRes) {
					case TooSlow:
						//Scaler is sorted so there is no use to wait 
						if (outres == EErrorType.None) {
							return EErrorType.TooSlow;							//Cannot reached low enough frequency
						}
						else {
							return EErrorType.CannotSetup;						//At least one setup was successful, so we cannot return just 'TooSlow'
						}
					case TooFast:
						continue;
					case CannotSetup:
						if (outres == EErrorType.None) {
							outres = EErrorType.CannotSetup;
						}
						continue;
					default:
						return scaleRes;								//Other errors shows some problem in setting types which cannot be easily cured by change of the scale value
				}
			}
			xxCompScale = scale;
			newClock = clock.divide(xxCompScale);
			sbr = testOutputFreq(newClock);
			if (sbr != EErrorType.None) {								//Problem in last difference
				if ((outres != EErrorType.CannotSetup) || (sbr == EErrorType.TooFast)) {
					if (sbr == EErrorType.TooFast) {
						outres = sbr;
					}
					else if (outres == EErrorType.TooFast) {
						outres = EErrorType.CannotSetup;
					}
					else {
						outres = sbr;
					}
				}
				
				if (sbr == EErrorType.TooSlow) {
					return outres;							//The scales are sorted, so there is no reason to continue 
				}
				
				continue;
			}
			outputClock = newClock;									//Store output clock into node
			lastComp = ECompState.OnceSatisfied;
			EErrorType nres = child.computeAutoWR(this, newClock);
			if ((nres != EErrorType.None) && (nres != EErrorType.NotEnabled)) {
				if (nres == EErrorType.BothFastSlow) {
					return nres;
				}
				if (nres == EErrorType.TooSlow)	{ 
					if (fst) {
						return EErrorType.TooSlow;							//Divider scale begins with slowest scale value
					}
					else {
						return EErrorType.CannotSetup;
					}
				}
				fst = false;
				if ((nres == EErrorType.TooFast) && (res == nres)) {
					continue;
				}
				else {
					res = EErrorType.CannotSetup;						//There is a different problem in different scales - we cannot handle difference, let closer node setup scale range
					continue;
				}
			}
			else {	//Successful configuration
				lastComp = ECompState.OnceSubtreeOK;
				compScale = xxCompScale;
				return EErrorType.None;
			}
		}
		if (outres == EErrorType.CannotSetup) {
			res = outres;
		}
		return res;
	}
}
