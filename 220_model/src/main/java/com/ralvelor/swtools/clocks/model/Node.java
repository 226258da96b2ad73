/*
 * Models one clock-tree node: an identifier, a node type, enabled and compute flags, input and
 * output frequency limits, and an accuracy value that drives a shrinking search interval. A
 * frequency limit is held either as a min/max pair or as a list of FrequencyRange, and each setter
 * for one form clears the other, so through these setters both forms are never set at once.
 * testInputFreq and testOutputFreq check a candidate clock against whichever form is set and
 * return an EErrorType. The search calls go in order: initSearchWithinInterval first, then
 * repeated narrowSearchInterval until it returns null, with halfStepBackInterval to widen the last
 * step. Every other INode operation here throws UnsupportedOperationException.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.List;

/**
 * Instances carry only limits, flags and search state; any call about links, dividers,
 * multipliers, scales or frequencies fails with UnsupportedOperationException instead of returning
 * a default.
 */
public class Node implements INode {

	/**
	 * Maps one clock value to another as an exact BigRational; the interface is package-private,
	 * so only code in this package can implement it.
	 */
	interface IClockModify {
		public @NonNull BigRational clockModify(@NonNull BigRational clock);
	}
	
	/**
	 * Both id and originalID start as the constructor argument; getOriginalID returns originalID
	 * and getID returns id.
	 */
	protected @NonNull String id;
	protected @NonNull String originalID;
	protected @NonNull ENodeType type;
	/**
	 * Cleared by resetCall and by the constructor; nothing shown here sets it to true.
	 */
	protected boolean called;
	
	protected boolean enabled;
	/**
	 * Read through wasNodeComputed and cleared by resetNodeComputed; nothing shown here sets it to
	 * true.
	 */
	protected boolean wasComputed = false;
	
	/**
	 * Starts at TimingScale.defaultAccuracy and is overwritten by the interval-search methods, so
	 * after a search it no longer holds the default.
	 */
	protected @NonNull BigRational accuracy;
	/**
	 * Null means no bound on that side; a clock exactly equal to a bound passes, because the tests
	 * only reject when compareTo is strictly greater or smaller.
	 */
	protected @Nullable BigRational minOutputFreq;
	protected @Nullable BigRational maxOutputFreq;
	protected @Nullable BigRational minInputFreq;
	protected @Nullable BigRational maxInputFreq;
	/**
	 * When non-null, these lists are used in place of the min/max pair for the same direction, and
	 * the tests read the first element as the lowest minimum and the last as the highest maximum.
	 */
	protected @Nullable List<@NonNull FrequencyRange> inputFrequencyRanges;
	protected @Nullable List<@NonNull FrequencyRange> outputFrequencyRanges; 
	protected ECompState lastComp;
	/**
	 * When false, both frequency tests return None for any clock, null included, since this flag
	 * is checked before the null check; the constructor sets it to true.
	 */
	protected boolean testFreqLimits;
	
	/**
	 * 64/100 is the first interval width set by initSearchWithinInterval; halving it seven times
	 * reaches exactly 1/200, the ending value.
	 */
	public final static @NonNull BigRational STARTING_DEVIATION = new BigRational(64, 100);
	/**
	 * narrowSearchInterval stops, returning null, once accuracy is at or below this 1/200.
	 */
	public final static @NonNull BigRational ENDING_DEVIATION =  new BigRational(1, 200);
	/**
	 * Null means no log was set; setFreqLimitErrorLog replaces the value and accepts null.
	 */
	protected @Nullable FreqLimitErrorI logFLE = null;
	/**
	 * volatile, so a flag written by stopComputation or allowComputation on one thread is seen by
	 * reads on other threads without extra locking.
	 */
	protected volatile boolean stopComputation = false;

	/**
	 * A new node starts enabled, uncalled, with frequency tests on, no limits of either form,
	 * NoComp as last state, and the default accuracy.
	 */
	public Node(@NonNull String id, @NonNull ENodeType type) {
		this.originalID = id;
		this.id = id;
		this.type = type;
		this.called = false;
		this.enabled = true;
		this.minOutputFreq = null;
		this.maxOutputFreq = null;
		this.minInputFreq = null;
		this.maxInputFreq = null;
		this.inputFrequencyRanges = null;
		this.outputFrequencyRanges = null;
		this.lastComp = ECompState.NoComp;
		this.testFreqLimits = true;
		this.accuracy = TimingScale.defaultAccuracy;
	}
	
	public @NonNull String getID() {
		return id;
	}

	public @NonNull String getOriginalID() {
		return originalID;
	}
	
	public @NonNull ENodeType getType() {
		return type;
	}

	public void enable() {
		enabled = true;
	}
	
	public void disable() {
		enabled = false;
	}	

	/**
	 * Has no effect here, and excludeDefaults below likewise; callers can invoke both on any node
	 * without a type check.
	 */
	public void includeDefaults() {
		// nothing to do here
	}
	
	public void excludeDefaults() {
		// nothing to do here
	}

	/**
	 * The linking operations from here on throw immediately and leave the node unchanged.
	 */
	@Override
	public void addChild(@NonNull Node child) {
		throw new UnsupportedOperationException("Method addChild node is not applicable.");
	}
	

	@Override
	public void addPred(@NonNull Node pred) {
		throw new UnsupportedOperationException("Method addPred node is not applicable.");
	}

	@Override
	public void setChild(@NonNull Node child) {
		throw new UnsupportedOperationException("Method setChild node is not applicable.");			
	}

	@Override
	public void setPred(@NonNull Node pred) {
		throw new UnsupportedOperationException("Method setPred node is not applicable.");			
	}
	
	@Override
	public void setMaster(@NonNull Divider master) {
		throw new UnsupportedOperationException("Method setMaster is not applicable.");			
	}

	@Override
	public void setSlave(@NonNull Divider slave) {
		throw new UnsupportedOperationException("Method setSlave is not applicable.");			
	}
	
	@Override
	public void addSlave(@NonNull Divider divider) {
		throw new UnsupportedOperationException("Method addSlave node is not applicable.");
	}

	@Override
	public void addMaster(@NonNull Divider master) {
		throw new UnsupportedOperationException("Method addMaster node is not applicable.");
	}

	@Override
	public @NonNull List<@NonNull Divider> getMasters() {
		throw new UnsupportedOperationException("Method getMasters node is not applicable.");
	}

	@Override
	public @Nullable Divider getSlave() {
		throw new UnsupportedOperationException("Method getSlave is not applicable.");			
	}

	@Override
	public void addPredChildPair(@NonNull Node pred, @NonNull Node child) {
		throw new UnsupportedOperationException("Method addPredChildPair node is not applicable.");
	}

	@Override
	public void addPredChildPair(@NonNull String pairId, @NonNull Node pred, @NonNull Node child) {
		throw new UnsupportedOperationException("Method addPredChildPair node is not applicable.");
	}

	@Override
	public void setSelected(@Nullable Node node) {
		throw new UnsupportedOperationException("Method setSelected node is not applicable.");			
	}

	@Override
	public void setDefaultSelected(@NonNull Node node) {
		throw new UnsupportedOperationException("Method setDefaultSelected node is not applicable.");
	}
	
	/**
	 * Timing-scale and scale accessors fail even for reads, so a caller must not probe a plain
	 * node with a getter to see whether it has a scale.
	 */
	@Override
	public TimingScale getTimingScaleValues() {
		throw new UnsupportedOperationException("Method setTimingScaleValues node is not applicable.");
	}
	
	@Override
	public void setTimingScaleValues(@NonNull TimingScale scaler) {
		throw new UnsupportedOperationException("Method setTimingScaleValues node is not applicable.");
	}

	@Override
	public boolean setDefaultScale(@NonNull BigRational defaultScale) {
		throw new UnsupportedOperationException("Method setDefaultScale node is not applicable.");
	}

	@Override
	public @Nullable BigRational getDefaultScale() {
		throw new UnsupportedOperationException("Method getDefaultScale node is not applicable.");
	}

	@Override
	public boolean setScale(@Nullable BigRational newScale) {
		throw new UnsupportedOperationException("Method setScale node is not applicable.");
	}
	
	@Override
	public @Nullable BigRational getScale() {
		throw new UnsupportedOperationException("Method getScale node is not applicable.");
	}

	@Override
	public void setMulDivTimingScale(@NonNull TimingScale multiplier, @Nullable TimingScale divider) {
		throw new UnsupportedOperationException("Method setMulDivTimingScale node is not applicable.");
	}
	
	@Override
	public void setMultiplierDivider(@Nullable BigRational multiply, @Nullable BigRational divide) {
		throw new UnsupportedOperationException("Method setMultiplierDivider node is not applicable.");
	}

	@Override
	public @Nullable BigRational getMultiplier() {
		throw new UnsupportedOperationException("Method getMultiplierRational is not applicable for this node.");
	}

	@Override
	public @Nullable BigRational getDivider() {
		throw new UnsupportedOperationException("Method getDividerRational is not applicable for this node.");
	}

	@Override
	public void setDefaultMultiplierDivider(@Nullable BigRational multiply, @Nullable BigRational divide) {
		throw new UnsupportedOperationException("Method setDefaultMultiplierDivider node is not applicable.");
	}

	@Override
	public void setMultiplier(@Nullable BigRational multiply) {
		throw new UnsupportedOperationException("Method setMultiplier node is not applicable.");
	}

	@Override
	public void setDefaultMultiplier(@Nullable BigRational multiply) {
		throw new UnsupportedOperationException("Method setDefaultMultiplier node is not applicable.");
	}

	@Override
	public @Nullable BigRational getDefaultMultiplier() {
		throw new UnsupportedOperationException("Method getDefaultMultiplier is not applicable for this node.");
	}

	@Override
	public @Nullable BigRational getDefaultDivider() {
		throw new UnsupportedOperationException("Method getDefaultDividerRational is not applicable for this node.");
	}

	@Override
	public void setMinDividerFreq(@Nullable BigRational freq) {
		throw new UnsupportedOperationException("Method setMinDividerFreq is not applicable.");
	}

	@Override
	public void setMaxDividerFreq(@Nullable BigRational freq) {
		throw new UnsupportedOperationException("Method setMaxDividerFreq is not applicable.");
	}

	@Override
	public void setFraction(@Nullable BigInteger fraction) {
		throw new UnsupportedOperationException("Method setFraction is not applicable.");
	}

	@Override
	public @Nullable BigInteger getFraction() {
		throw new UnsupportedOperationException("Method getFraction is not applicable.");
	}

	/**
	 * Every setInputFrequency overload, BigRational, BigInteger, byte, short, int and long,
	 * throws, and so do the setOutputFrequency overloads below; nothing is stored.
	 */
	@Override
	public boolean setInputFrequency(@NonNull BigRational freq) {
		throw new UnsupportedOperationException("Method setInputFrequency node is not applicable.");
	}

	@Override
	public boolean setInputFrequency(@NonNull BigInteger freq) {
		throw new UnsupportedOperationException("Method setInputFrequency node is not applicable.");
	}
	
	@Override
	public boolean setInputFrequency(byte freq) {
		throw new UnsupportedOperationException("Method setInputFrequency node is not applicable.");		
	}

	@Override
	public boolean setInputFrequency(short freq) {
		throw new UnsupportedOperationException("Method setInputFrequency node is not applicable.");		
	}

	@Override
	public boolean setInputFrequency(int freq) {
		throw new UnsupportedOperationException("Method setInputFrequency node is not applicable.");		
	}

	@Override
	public boolean setInputFrequency(long freq) {
		throw new UnsupportedOperationException("Method setInputFrequency node is not applicable.");		
	}

	@Override
	public boolean setOutputFrequency(@NonNull BigRational freq) {
		throw new UnsupportedOperationException("Method setFrequency node is not applicable.");
	}

	@Override
	public boolean setOutputFrequency(@NonNull BigInteger freq) {
		throw new UnsupportedOperationException("Method setFrequency node is not applicable.");
	}
	
	@Override
	public boolean setOutputFrequency(byte freq) {
		throw new UnsupportedOperationException("Method setFrequency node is not applicable.");		
	}

	@Override
	public boolean setOutputFrequency(short freq) {
		throw new UnsupportedOperationException("Method setFrequency node is not applicable.");		
	}

	@Override
	public boolean setOutputFrequency(int freq) {
		throw new UnsupportedOperationException("Method setFrequency node is not applicable.");		
	}

	@Override
	public boolean setOutputFrequency(long freq) {
		throw new UnsupportedOperationException("Method setFrequency node is not applicable.");		
	}

	/**
	 * Reading frequency or clock values throws rather than returning null, so a null from these
	 * getters can only come from code other than this class.
	 */
	@Override
	public @Nullable BigRational getFrequency() {
		throw new UnsupportedOperationException("Method getFrequency node is not applicable.");
	}

	@Override
	public void setAccuracy(@NonNull BigRational acc) {
		throw new UnsupportedOperationException("Method setAccuracy for node is not applicable.");
	}

	@Override
	public @Nullable BigRational getInputClock() {
		throw new UnsupportedOperationException("Method getInputClock of node is not applicable.");	
	}

	@Override
	public @Nullable BigRational getOutputClock() {
		throw new UnsupportedOperationException("Method getOutputClock of node is not applicable.");	
	}

	@Override
	public @Nullable BigRational getPLLdivClock() {
		throw new UnsupportedOperationException("Method getPLLdivClock of node is not applicable.");	
	}
	
	/**
	 * Appends this node to the caller's list and reports false, so a plain node always counts as
	 * unset; a list passed in collects every node reporting this way.
	 */
	@Override
	public boolean isSet(@NonNull List<@NonNull Node> unset) {
		unset.add(this);
		return false;
	}

	/**
	 * Behaves exactly like isSet: the node is appended to the list and false is returned, because
	 * there are no defaults to fall back on.
	 */
	@Override
	public boolean isSetOrDefault(@NonNull List<@NonNull Node> unset) {
		unset.add(this);
		return false;
	}

	@Override
	public void resetCall() {
		called = false;
	}
	
	/**
	 * Checks the input clock against the ranges list if one is set, else against the min/max pair;
	 * the order of the checks decides which error is reported.
	 */
	@Override
	public @NonNull EErrorType testInputFreq(@Nullable BigRational clock) {
		if (!testFreqLimits) {
			return EErrorType.None;
		}
		if (clock == null) {
			return EErrorType.ArgNull;
		}
		// Reads the field into a local once, so the loop and the index lookups below all see the
		// same list.
		List<@NonNull FrequencyRange> inputRanges = inputFrequencyRanges;
		if (inputRanges != null) {
			// Any range containing the clock is enough; for ranges 10-20 and 30-40, a clock of 35
			// stops here with None. An empty list skips this loop, and the get(0) that follows
			// throws IndexOutOfBoundsException.
			for (FrequencyRange range: inputRanges) {
				if (range.isInRange(clock)) {
					return EErrorType.None;
				}
			}
			// both could be wrong here -> check the lowest minimum (means too slow) and the highest maximum (means too fast)
			if (inputRanges.get(0).getMinimalFrequency().compareTo(clock) > 0) {
				// The clock is below the first range's minimum; with ranges 10-20 and 30-40, a
				// clock of 5 ends here.
				return EErrorType.TooSlow;
			}
			// Compares with the last range's maximum; with the same ranges, a clock of 50 gives
			// TooFast.
			if (inputRanges.get(inputRanges.size() - 1).getMaximalFrequency().compareTo(clock) < 0) {
				return EErrorType.TooFast;
			}
			// The clock lies between ranges but outside all of them, for example 25 with ranges
			// 10-20 and 30-40, so it is neither below every range nor above every range.
			return EErrorType.BothFastSlow;
		}
		// min input limit check first
		BigRational xxMinInputFreq = minInputFreq;
		// The minimum is tested first, so a clock below the minimum gives TooSlow even when a
		// maximum is also set and smaller than the clock.
		if (xxMinInputFreq != null) {
			if (xxMinInputFreq.compareTo(clock) > 0) {
				return EErrorType.TooSlow;
			}
		}
		// max input limit then
		BigRational xxMaxInputFreq = maxInputFreq;
		if (xxMaxInputFreq != null) {
			if (xxMaxInputFreq.compareTo(clock) < 0) {
				return EErrorType.TooFast;
			}
		}
		
		// Reached when no bound is set or the clock lies within both set bounds, equality
		// included.
		return EErrorType.None;
	}
	
	/**
	 * Same logic as testInputFreq, applied to the output ranges list or to the output min/max
	 * pair.
	 */
	@Override
	public @NonNull EErrorType testOutputFreq(@Nullable BigRational clock) {
		if (!testFreqLimits) {
			return EErrorType.None;
		}
		if (clock == null) {
			return EErrorType.ArgNull;
		}
		List<@NonNull FrequencyRange> outputRanges = outputFrequencyRanges;
		if (outputRanges != null) {
			for (FrequencyRange range: outputRanges) {
				if (range.isInRange(clock)) {
					return EErrorType.None;
				}
			}
			// both could be wrong here -> check the lowest minimum (means too slow) and the highest maximum (means too fast)
			if (outputRanges.get(0).getMinimalFrequency().compareTo(clock) > 0) {
				return EErrorType.TooSlow;
			}
			if (outputRanges.get(outputRanges.size() - 1).getMaximalFrequency().compareTo(clock) < 0) {
				return EErrorType.TooFast;
			}
			// With output ranges 1-2 and 5-6, a clock of 3 passes the lowest-minimum and
			// highest-maximum checks and ends here.
			return EErrorType.BothFastSlow;
		}
			
		// min output limit check first
		BigRational xxMinOutputFreq = minOutputFreq;
		if (xxMinOutputFreq != null) {
			if (xxMinOutputFreq.compareTo(clock) > 0) {
				return EErrorType.TooSlow;
			}
		}
		// max output limit then
		BigRational xxMaxOutputFreq = maxOutputFreq;
		if (xxMaxOutputFreq != null) {
			if (xxMaxOutputFreq.compareTo(clock) < 0) {
				return EErrorType.TooFast;
			}
		}
		
		// No output bound is set, or the clock is within the set bounds, endpoints included.
		return EErrorType.None;
	}
	
	@Override
	public void clean() {
		// nothing to do here
	}
	
	/**
	 * The multiplier-constant operations from here on all throw; no constant or constraint is ever
	 * recorded by this class.
	 */
	@Override
	public void addMulConstWConstr(@NonNull BigRational mul, @Nullable BigRational inputLow, 
									@Nullable BigRational inputHigh, @Nullable BigRational outputLow, @Nullable BigRational outputHigh) {
		throw new UnsupportedOperationException("Method addMulConstWConstr for Node is not applicable.");
	}
	
	@Override
	public void addMulConst(@NonNull BigRational mul) {
		throw new UnsupportedOperationException("Method addMulConst for Node is not applicable.");
	}
	
	@Override
	public void addMulConstWInputConstr(@NonNull BigRational mul, @Nullable BigRational inputLow, @Nullable BigRational inputHigh) {
		throw new UnsupportedOperationException("Method addMulConstWInputConstr for Node is not applicable.");
	}
	
	@Override
	public void addMulConstWOutputConstr(@NonNull BigRational mul, @Nullable BigRational outputLow, @Nullable BigRational outputHigh) {
		throw new UnsupportedOperationException("Method addMulConstWOutputConstr for Node is not applicable.");
	}
	
	@Override
	public boolean setDefaultMulConst(@NonNull BigRational mul) {
		throw new UnsupportedOperationException("Method setDefaultMulConst for Node is not applicable.");		
	}
	
	@Override
	public @Nullable BigRational getDefaultMulConst() {
		throw new UnsupportedOperationException("Method getDefaultMulConstRational for Node is not applicable.");
	}

	@Override
	public boolean setMulConst(@NonNull BigRational mul) {
		throw new UnsupportedOperationException("Method setMulConst for Node is not applicable.");
	}

	@Override
	public @Nullable BigRational getMulConst() {
		throw new UnsupportedOperationException("Method getMulConstRational for Node is not applicable.");
	}

	@Override
	public @Nullable BigRational getMinOutputFreq() {
		return minOutputFreq;
	}

	/**
	 * A non-null minimum discards the output ranges list so that testOutputFreq falls back to the
	 * pair; passing null clears only the minimum and leaves any ranges list as it was.
	 */
	@Override
	public void setMinOutputFreq(@Nullable BigRational minOutputFreq) {
		this.minOutputFreq = minOutputFreq;
		if (minOutputFreq != null) {
		outputFrequencyRanges = null;
		}
	}

	@Override
	public @Nullable BigRational getMaxOutputFreq() {
		return maxOutputFreq;
	}

	/**
	 * Same rule as setMinOutputFreq: only a non-null maximum drops the output ranges list.
	 */
	@Override
	public void setMaxOutputFreq(@Nullable BigRational maxOutputFreq) {
		this.maxOutputFreq = maxOutputFreq;
		if (maxOutputFreq != null) {
		outputFrequencyRanges = null;
		}
	}

	@Override
	public @Nullable BigRational getMinInputFreq() {
		return minInputFreq;
	}

	/**
	 * A non-null input minimum sets inputFrequencyRanges to null; a null argument leaves an
	 * existing ranges list in place.
	 */
	@Override
	public void setMinInputFreq(@Nullable BigRational minInputFreq) {
		this.minInputFreq = minInputFreq;
		if (minInputFreq != null) {
			inputFrequencyRanges = null;
		}
	}

	@Override
	public @Nullable BigRational getMaxInputFreq() {
		return maxInputFreq;
	}

	/**
	 * Mirrors setMinInputFreq for the upper bound, dropping the input ranges only when the new
	 * value is non-null.
	 */
	@Override
	public void setMaxInputFreq(@Nullable BigRational maxInputFreq) {
		this.maxInputFreq = maxInputFreq;
		if (maxInputFreq != null) {
			inputFrequencyRanges = null;
		}
	}
	
	/**
	 * A non-null list clears both input bounds and is kept itself, not copied, so later changes
	 * the caller makes to it affect testInputFreq; null clears the list but leaves the bounds as
	 * they are.
	 */
	@Override
	public void setInputFrequencyRanges(@Nullable List<@NonNull FrequencyRange> inputRanges) {
		if (inputRanges == null) {
			this.inputFrequencyRanges = null;
		} else {
			minInputFreq = null;
			maxInputFreq = null;
			this.inputFrequencyRanges = inputRanges;
		}
	}
	
	/**
	 * Output counterpart of setInputFrequencyRanges: a non-null list replaces the min/max pair,
	 * while null removes the list and keeps the pair.
	 */
	@Override
	public void setOutputFrequencyRanges(@Nullable List<@NonNull FrequencyRange> outputRanges) {
		if (outputRanges == null) {
			this.outputFrequencyRanges = null;
		} else {
			minOutputFreq = null;
			maxOutputFreq = null;
			this.outputFrequencyRanges = outputRanges;
		}
	}

	@Override
	public @Nullable List<@NonNull FrequencyRange> getInputFrequencyRanges() {
		return inputFrequencyRanges;
	}

	@Override
	public @Nullable List<@NonNull FrequencyRange> getOutputFrequencyRanges() {
		return outputFrequencyRanges;
	}
	
	/**
	 * Stays NoComp unless another class changes lastComp, since nothing in this class assigns it
	 * after construction.
	 */
	@Override 
	public ECompState getLastCompState() {
		return lastComp;
	}
	
	@Override
	public void setFreqLimitErrorLog(@Nullable FreqLimitErrorI flog) {
		logFLE = flog;
	}
	
	@Override
	public void enableMultiplexerAutoSelect() {
		throw new UnsupportedOperationException("Method enableMultiplexerAutoSelect is not applicable.");
	}
	
	@Override
	public void disableMultiplexerAutoSelect() {
		throw new UnsupportedOperationException("Method disableMultiplexerAutoSelect is not applicable.");
	}
	
	@Override
	public void trackAutoWR(@NonNull Node callee) {
		throw new UnsupportedOperationException("Method trackAutoWR is not applicable for class Node.");
	}
	
	@Override
	public boolean getReversePath(@NonNull Node callee, @NonNull List<@NonNull Node> path) {
		throw new UnsupportedOperationException("Method getReversePath is not applicable for class Node.");
	}
	
	@Override
	public boolean getInternalDivError() {
		throw new UnsupportedOperationException("Method getInternalDivError is not applicable for class Node.");
	}
	
	/**
	 * Reports the wasComputed flag; with only the code here it stays false, as resetNodeComputed
	 * and the constructor both leave it false.
	 */
	@Override
	public boolean wasNodeComputed() {
		return wasComputed;
	}
	
	@Override
	public void resetNodeComputed() {
		wasComputed = false;
	}
	
	@Override
	public void resetFirstTrackFlag() {
		// do nothing here
	}
	
	/**
	 * Saves the current accuracy as the return value before setting it to 64/100, so the caller
	 * can restore that value when the search ends.
	 */
	@Override
	public @NonNull BigRational initSearchWithinInterval() {
		@NonNull BigRational result = accuracy;
		accuracy = STARTING_DEVIATION;
		return result;
	}
	
	/**
	 * Returns the width in use and then halves it; from 64/100 the returns are 0.64, 0.32, 0.16,
	 * 0.08, 0.04, 0.02 and 0.01, and the next call, with accuracy now exactly 1/200, returns null.
	 */
	@Override
	public @Nullable BigRational narrowSearchInterval() {
		if (accuracy.compareTo(ENDING_DEVIATION) <= 0) {
			return null;
		}
		@NonNull BigRational result = accuracy;
		accuracy = accuracy.divide((byte)2);
		return result;
	}

	/**
	 * Multiplies accuracy by 3/2 and returns the new width, not the old one as the other two
	 * search calls do; for example 0.04 becomes 0.06.
	 */
	@Override
	public @NonNull BigRational halfStepBackInterval() {
		accuracy = accuracy.add(accuracy.divide((byte)2));
		return accuracy;
	}
	
	@Override
	public void setMaximalRatio(@Nullable BigInteger maxRatio) {
		throw new UnsupportedOperationException("Method setMaximalRatio is not applicable for class Node.");
	}
	
	@Override
	public @Nullable BigInteger getMaximalRatio() {
		throw new UnsupportedOperationException("Method getMaximalRatio is not applicable for class Node.");
	}
	
	@Override
	public @NonNull List<@NonNull DivCommonSlave> getSlaveDividers() {
		throw new UnsupportedOperationException("Method getSlaveDividers is not applicable for this class.");
	}
	
	@Override
	public @Nullable Divider getMasterDivider() {
		throw new UnsupportedOperationException("Method getMasterDivider is not applicable for this class.");
	}
	
	@Override
	public void setAllowedRatios(@NonNull List<@NonNull BigRational> ratios) {
		throw new UnsupportedOperationException("Method setAllowedRatios is not applicable for this class.");
	}

	@Override
	public void resetAndCleanScale() {
		throw new UnsupportedOperationException("Method resetAndCleanScale is not applicable for this class.");
	}
	
	@Override
	public @Nullable TimingScale getMultiplicativeScale() {
		throw new UnsupportedOperationException("Method getmultiplicativeScale is not applicable for this class.");
	}
	
	@Override
	public @Nullable TimingScale getDivisionScale() {
		throw new UnsupportedOperationException("Method getDivisionScale is not applicable for this class.");
	}
	
	@Override
	public @Nullable BigRational getPLLMinDividerOutput() {
		throw new UnsupportedOperationException("Method getPLLMinDividerOutput is not applicable for this class.");
	}
	
	@Override
	public @Nullable BigRational getPLLMaxDividerOutput() {
		throw new UnsupportedOperationException("Method getPLLMaxDividerOutput is not applicable for this class.");
	}
	
	@Override
	public @NonNull List<@NonNull MulConstr> getMultiplicativeScaleWConstraints() {
		throw new UnsupportedOperationException("Method getmultiplicativeScaleWConstraints is not applicable for this class.");
	}
	
	/**
	 * Only sets the flag; no method here reads it, so any halt depends on code that checks
	 * stopComputation.
	 */
	@Override
	public void stopComputation() {
		stopComputation = true;
	}
	
	/**
	 * Clears the stop flag so that a computation can run again after stopComputation.
	 */
	@Override
	public void allowComputation() {
		stopComputation = false;
	}

	/**
	 * Generator limit and value operations, and the getMul, getNumerator and getDenominator
	 * getters below, all throw for this class.
	 */
	@Override
	public void setAllowedLimits(@NonNull BigInteger mulLow, @NonNull BigInteger mulMax, @NonNull BigInteger numMax, @NonNull BigInteger denMax, @NonNull BigInteger numMin, 
			@NonNull BigInteger denMin, @NonNull BigInteger fractionMin, @NonNull BigInteger fractionMax, boolean fractionMinEq, boolean fractionMaxEq) {
		throw new UnsupportedOperationException("Method setAllowedLimits is not applicable for this class.");
	}

	@Override
	public boolean setGeneratorValues(@NonNull BigInteger mulFactor, @NonNull BigInteger numerator, @NonNull BigInteger denominator) {
		throw new UnsupportedOperationException("Method setGeneratorValues is not applicable for this class.");
	}

	@Override
	public BigInteger getMul() {
		throw new UnsupportedOperationException("Method getMul is not applicable for this class.");
	}

	@Override
	public BigInteger getNumerator() {
		throw new UnsupportedOperationException("Method getNumerator is not applicable for this class.");
	}

	@Override
	public BigInteger getDenominator() {
		throw new UnsupportedOperationException("Method getDenominator is not applicable for this class.");
	}
	
	@Override
	public void setSuitableFrequencies(@Nullable List<@NonNull BigRational> suitableFrequencies) {
		throw new UnsupportedOperationException("Method setSuitableFrequencies is not applicable for this class.");
	}
	
	@Override
	public void setPostDivider(@NonNull BigRational postDividerValue) {
		throw new UnsupportedOperationException("Method setPostDivider is not applicable for this class.");
	}
	
	@Override
	public BigRational getPostDivider() {
		throw new UnsupportedOperationException("Method getPostDivider is not applicable for this class.");
	}
	
	@Override
	public void setJustMultiplier(@Nullable BigRational multiply) {
		throw new UnsupportedOperationException("Method setJustMutliplier is not applicable for this class.");
	}
	
	/**
	 * Reverse computation from a required frequency is not supported here and throws instead of
	 * returning an EErrorType.
	 */
	@Override
	public EErrorType reverseCompute(@NonNull BigRational requiredFreq) {
		throw new UnsupportedOperationException("Method reverseCompute is not applicable for this class.");
	}
	
}
