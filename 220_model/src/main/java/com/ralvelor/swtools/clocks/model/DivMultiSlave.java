package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for Divider, which is always computed simultaneously with another divider(s).
 */
public class DivMultiSlave extends DivCommonSlave {
	/**
	 * References to master dividers (for setting scale and frequency)
	 */
	@NonNull private List<@NonNull Divider> masters;
	/**
	 * The first master to call computeAutoWR after a reset drives the real computation. Calls from
	 * other masters only check their ratio against the scale chosen then.
	 */
	private Divider firstCallFrom;
	/**
	 * This is the result of the last pass started by firstCallFrom. It is handed back unchanged to
	 * other masters while no subtree setup has succeeded.
	 */
	@NonNull private EErrorType lastErrorToFirst = EErrorType.CannotSetup; 

	/**
	 * Constructor for divider with scale range limits
	 *
	 * @param id Node identifier
	 * @param scaler Timing scale range for divider
	 */
	public DivMultiSlave(@NonNull String id, @NonNull TimingScale scaler) {
		super(id, scaler);
		type = ENodeType.DivMultiSlave;
		masters = new ArrayList<@NonNull Divider>();
		maximalRatio = null;
	}

	/**
	 * Constructor for divider with scale range limits and default scale
	 *
	 * @param id Node identifier
	 * @param scaler Timing scale range for divider
	 * @param defaultScale Default scale of this divider (normally 1:1)
	 */
	public DivMultiSlave(@NonNull String id, @NonNull TimingScale scaler, @NonNull BigRational defaultScale) {
		super(id, scaler, defaultScale);
		type = ENodeType.DivMultiSlave;
		masters = new ArrayList<@NonNull Divider>();
		maximalRatio = null;
	}

	@Override
	public void addMaster(@NonNull Divider master) {
		// Duplicates are ignored, so each master ratio is checked only once in setScale and
		// computeAutoWR.
		if (masters.contains(master)) {
			return;
		}
		masters.add(master);
	}

	@Override
	public @NonNull List<@NonNull Divider> getMasters() {
		// At least one master must be added first. Callers get a fresh copy, so changing the
		// returned list leaves the masters untouched.
		assert masters.size() > 0;
		@NonNull ArrayList<@NonNull Divider> result = new ArrayList<@NonNull Divider>(masters.size());
		for (@NonNull Divider master : masters) {
			@NonNull Divider m = master;
			result.add(m);
		}
		return result;
	}

	@Override
	public boolean setScale(@Nullable BigRational newScale) {
		@Nullable BigRational curScale = null;
		@Nullable FreqLimitErrorI locLogFLE = logFLE;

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

		// Every master with a set or default scale is checked. Because of &&, checkScaleRatio is
		// no longer called once one check has failed.
		if (masters.size() > 0) {
			boolean result = true;
			for (@NonNull Divider master : masters) {
				if (master.setScale != null) {
					result = result && checkScaleRatio(curScale.divide(master.setScale), master);
				}
				else if (master.useDefaults && (master.defaultScale != null)) {
					result = result && checkScaleRatio(curScale.divide(master.defaultScale), master);
				}
			}
			return result;
		}
		return true;
	}

	@Override
	public @NonNull EErrorType computeAutoWR(@NonNull Node callee, @NonNull BigRational clock) {
		assert (masters.size() > 0) : "Master dividers not set in "+id;
		// Calls from non-master nodes are ignored rather than reported as errors.
		if (!masters.contains(callee)) {			//Only master divider is allowed to call computation of the node
			return EErrorType.None;
		}

		if (!enabled) {
			return EErrorType.NotEnabled;
		}

		if (!(callee instanceof DivMaster) && !(callee instanceof DivMasterSlave)) {
			return EErrorType.None;
		}

		EErrorType sbr;
		Divider locMaster = (Divider) callee;
		// NoComp marks a fresh pass. The state stays AlwaysFailes until a scale passes the whole
		// subtree.
		if (lastComp == ECompState.NoComp) {
			firstCallFrom = locMaster;
			lastComp = ECompState.AlwaysFailes;
			wasComputed = true;
		}
		else if (firstCallFrom != locMaster) {
			if (lastComp != ECompState.OnceSubtreeOK) {
				return lastErrorToFirst;
			}
			else {
				BigRational masterScaleVal = locMaster.getActualScale();
				assert(masterScaleVal != null) : "Computation failed";	//Master divider has already been computed
				@Nullable BigRational myActualScaleVal = getActualScale();
				assert(myActualScaleVal != null) : "Computation failed";		//Computation was successful
				return testScaleRatio(myActualScaleVal.divide(masterScaleVal));
			}
		}
		// Stored before the early return, so a bad input clock is also reported to later masters.
		sbr = lastErrorToFirst = testInputFreq(clock);
		if (sbr != EErrorType.None) {
			return sbr;
		}

		assert (scaler != null) : "Null scaler in divider "+id;
		assert (child != null) : "Null child in divider "+id;

		inputClock = clock;

		// Cleared so that a failed pass leaves no stale computed scale.
		compScale = null;
		@Nullable BigRational xxCompScale = getActualScale(); 
		@NonNull BigRational masterCompScale = locMaster.getActualScale();
		assert(masterCompScale != null) : "Not defined master division scale";

		if (xxCompScale != null) {												//If one of prescribed scales is known, then we use it directly 
			lastErrorToFirst = computeWith2Scales(clock, xxCompScale, masterCompScale);
			return lastErrorToFirst;
		}

		@Nullable BigRational xxSetOutputFreq = setOutputFreq;
		if (xxSetOutputFreq != null) {
			lastErrorToFirst = computeWithFreqScale(clock, xxSetOutputFreq, masterCompScale);
			return lastErrorToFirst;
		}

		@Nullable BigRational xxDefaultScale = defaultScale;
		// A default equal to the first scaler value is skipped here, because the full scan tries
		// it first anyway.
		if ((xxDefaultScale != null) && (xxDefaultScale.compareTo(scaler.from) != 0)) {
			if (computeWith2Scales(clock, xxDefaultScale, masterCompScale) == EErrorType.None) {
				EErrorType otherMasterRes = EErrorType.None;
				// Masters not yet computed (null scale) are skipped, since they check their ratio
				// when they call in. If any other master rejects the default, the full scan below
				// runs.
				for (Divider master : masters) {			//Continue only if all other masters allow the default scale
					if (master == locMaster) {
						continue;
					}
					BigRational masterScale = master.getActualScale();
					if (masterScale == null) {
						continue;
					}
					otherMasterRes = testScaleRatio(xxDefaultScale.divide(masterScale));
					if (otherMasterRes != EErrorType.None) {
						break;
					}
				}
				if (otherMasterRes == EErrorType.None) {
					return EErrorType.None;
				}
			}
		}

		// If every scale is skipped as TooFast, the result stays TooFast.
		EErrorType res = EErrorType.TooFast;
		boolean fst = true;
		EErrorType outres = EErrorType.None;
		//Test all scales from scaler and return true if clock and output clock are in the allowed range in successful child's test.
		for (@Nullable BigRational scale : scaler) {
			assert scale != null;
			@NonNull EErrorType scaleRes = testScaleRatio(scale.divide(masterCompScale));
			if (scaleRes != EErrorType.None) {
				switch (scaleRes) {
					// The scaler is sorted, so later scales cannot get out of a TooSlow ratio.
					case TooSlow:
						//Scaler is sorted so there is no use to wait 
						if (outres == EErrorType.None) {
							lastErrorToFirst = EErrorType.TooSlow; 
							return EErrorType.TooSlow;							//Cannot reached low enough frequency
						}
						else {
							lastErrorToFirst = EErrorType.CannotSetup; 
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
						lastErrorToFirst = scaleRes;
						return scaleRes;								//Other errors shows some problem in setting types which cannot be easily cured by change of the scale value
				}
			}
			
			// The ratio to the calling master passed, but the same candidate must also fit every
			// other master already computed.
			for (Divider master : masters) {			//Check for every master divider scale
				if (master == locMaster) {
					continue;
				}
				BigRational masterScale = master.getActualScale();
				if (masterScale == null) {
					continue;
				}
				scaleRes = testScaleRatio(scale.divide(masterScale));
				if (scaleRes != EErrorType.None) {
					break;
				}
			}
			if (scaleRes != EErrorType.None) {
				switch (scaleRes) {
					case TooFast:
						continue;
					case CannotSetup:
						if (outres == EErrorType.None) {
							outres = EErrorType.CannotSetup;
						}
						continue;
					default:
						lastErrorToFirst = scaleRes;
						return scaleRes;								//Other errors shows some problem in setting types which cannot be easily cured by change of the scale value
				}
			}

			xxCompScale = scale;
			BigRational newClock = clock.divide(xxCompScale);
			sbr = testOutputFreq(newClock);
			if (sbr == EErrorType.None) {
				outputClock = newClock;
				lastComp = ECompState.OnceSatisfied;
				EErrorType nres = child.computeAutoWR(this, newClock);
				if ((nres != EErrorType.None) && (nres != EErrorType.NotEnabled)) {
					// BothFastSlow from the child cannot be cured by another scale, so the scan
					// stops.
					if (nres == EErrorType.BothFastSlow) {
						lastErrorToFirst = nres;
						return nres;
					}
					if (nres == EErrorType.TooSlow)	{
						if (fst) {
							lastErrorToFirst = EErrorType.TooSlow;
							return EErrorType.TooSlow;					//Divider scaler begins with slowest scale value
						}
						else {
							lastErrorToFirst = EErrorType.CannotSetup;
							return EErrorType.CannotSetup;
						}
					}
					fst = false;
					// res stays TooFast only while every child failure was TooFast. Any other
					// failure turns it into CannotSetup.
					if ((nres == EErrorType.TooFast) && (res == nres)) {
						continue;
					}
					else {
						res = EErrorType.CannotSetup;						//There is a different problem in different scales - we cannot handle difference, let closer node setup scale range
						continue;
					}
				}
				else {														//Successful configuration
					lastComp = ECompState.OnceSubtreeOK;
					compScale = xxCompScale;
					lastErrorToFirst = EErrorType.None;
					return EErrorType.None;
				}
			}
			else {								//Problem in last difference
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
					lastErrorToFirst = outres;			//The scales are sorted, so there is no reason to continue 
					return outres;
				}
			}
		}
		
		// A CannotSetup seen on ratios or output frequency outranks TooFast from the child
		// results.
		if (outres == EErrorType.CannotSetup) {
			res = outres;
		}
		lastErrorToFirst = res;
		return res;
	}
}
