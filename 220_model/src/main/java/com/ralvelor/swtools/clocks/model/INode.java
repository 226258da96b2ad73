/*
 * Declares the public operations of a clock-tree node. These cover links to predecessors, children
 * and master or slave dividers, and settings for the timing scale, scale, multiplier, divider and
 * multiplicative constants with their defaults. They also cover input and output frequency limits
 * and range lists, and the control and inspection of automatic computation and interval search.
 * Frequency setters come in overloads for byte, short, int, long, BigInteger and BigRational.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.List;

public interface INode {

	/**
	 * Topology has add and set variants; addPredChildPair links a predecessor and a child in one
	 * call, optionally under a name.
	 */
	void addChild(@NonNull Node childC); 

	void addPred(@NonNull Node predC); 

	void setChild(@NonNull Node childC); 

	void setPred(@NonNull Node predC); 

	/**
	 * Masters are read back as a list, while getSlave returns a single divider that may be null.
	 */
	void setMaster(@NonNull Divider master);

	void setSlave(@NonNull Divider slave);
	
	void addSlave(@NonNull Divider slave);
	
	void addMaster(@NonNull Divider master);
	
	@NonNull List<@NonNull Divider> getMasters();
	
	@Nullable Divider getSlave();
	
	void addPredChildPair(@NonNull Node predC,@NonNull Node childC);  

	void addPredChildPair(@NonNull String name,@NonNull Node predC,@NonNull Node childC);  

	/**
	 * setSelected accepts null, but setDefaultSelected requires a node.
	 */
	void setSelected(@Nullable Node selNode);

	void setDefaultSelected(@NonNull Node selNode);

	TimingScale getTimingScaleValues();

	void setTimingScaleValues(@NonNull TimingScale timingScaleValues);

	/**
	 * The scale setters report success as a boolean, and the scale getters may return null.
	 */
	boolean setDefaultScale(@NonNull BigRational defScale);

	@Nullable BigRational getDefaultScale();

	boolean setScale(@Nullable BigRational scale); 

	@Nullable BigRational getScale();
	
	/**
	 * The multiply scale is required, while the divide scale may be null.
	 */
	void setMulDivTimingScale(@NonNull TimingScale mul, @Nullable TimingScale div);

	void setMultiplierDivider(@Nullable BigRational multiplier,@Nullable BigRational divider);
	
	@Nullable BigRational getMultiplier();

	@Nullable BigRational getDivider();
	
	void setDefaultMultiplierDivider(@Nullable BigRational multiplier,@Nullable BigRational divider);

	void setMultiplier(@Nullable BigRational multiplier);

	void setDefaultMultiplier(@Nullable BigRational multiplier);

	@Nullable BigRational getDefaultMultiplier();

	@Nullable BigRational getDefaultDivider();

	void setMinDividerFreq(@Nullable BigRational minFreq);
	
	void setMaxDividerFreq(@Nullable BigRational maxFreq);
	
	void setFraction(@Nullable BigInteger accuracy);
	
	@Nullable BigInteger getFraction();

	/**
	 * The six setInputFrequency overloads differ only in the numeric type of the frequency, and
	 * each returns a boolean, as do the six setOutputFrequency overloads.
	 */
	boolean setInputFrequency(@NonNull BigRational inputFreq);

	boolean setInputFrequency(@NonNull BigInteger inputFreq);

	boolean setInputFrequency(byte baseInputFreq);

	boolean setInputFrequency(short baseInputFreq);
	
	boolean setInputFrequency(int baseInputFreq);
	
	boolean setInputFrequency(long baseInputFreq);

	boolean setOutputFrequency(@NonNull BigRational outputFreq);
	
	boolean setOutputFrequency(@NonNull BigInteger outputFreq);
	
	boolean setOutputFrequency(byte outputFreq);
	
	boolean setOutputFrequency(short outputFreq);
	
	boolean setOutputFrequency(int outputFreq);
	
	boolean setOutputFrequency(long outputFreq);
	
    @Nullable BigRational getFrequency();

	void setAccuracy(@NonNull BigRational accuracy);
	
	@Nullable BigRational getInputClock();
	
	@Nullable BigRational getOutputClock();

	@Nullable BigRational getPLLdivClock();
	
	/**
	 * Both checks take a list named unset; Gate answers true to both without touching it.
	 */
	boolean isSet(@NonNull List<@NonNull Node> unset);

	boolean isSetOrDefault(@NonNull List<@NonNull Node> unset);


	void resetCall();

	/**
	 * Both tests accept a null clock and return an EErrorType, which Gate compares against
	 * EErrorType.None before going on.
	 */
	@NonNull EErrorType testInputFreq(@Nullable BigRational clock);

	@NonNull EErrorType testOutputFreq(@Nullable BigRational clock);

	void clean();

	/**
	 * The addMulConst methods differ only in which nullable bounds come with the constant: input
	 * and output bounds, none, input only, or output only.
	 */
	void addMulConstWConstr(@NonNull BigRational mulConst, @Nullable BigRational minInput,
			  @Nullable BigRational maxInput, @Nullable BigRational minOutput, @Nullable BigRational maxOutput);

	void addMulConst(@NonNull BigRational mulConst);

	void addMulConstWInputConstr(@NonNull BigRational mulConst, @Nullable BigRational minInput,
			                     @Nullable BigRational maxInput);

	void addMulConstWOutputConstr(@NonNull BigRational mulConst, @Nullable BigRational minOutput,
			                      @Nullable BigRational maxOutput);

	boolean setDefaultMulConst(@NonNull BigRational mulConst);

	@Nullable BigRational getDefaultMulConst();

	boolean setMulConst(@NonNull BigRational mulConst);

	@Nullable BigRational getMulConst();

	@Nullable BigRational getMinOutputFreq();
	
	void setMinOutputFreq(@Nullable BigRational freq);

	@Nullable BigRational getMaxOutputFreq();

	void setMaxOutputFreq(@Nullable BigRational freq);

	@Nullable BigRational getMinInputFreq();

	void setMinInputFreq(@Nullable BigRational freq);

	@Nullable BigRational getMaxInputFreq();

	void setMaxInputFreq(@Nullable BigRational freq);

	/**
	 * Range lists may be null both when set and when read back.
	 */
	void setInputFrequencyRanges(@Nullable List<@NonNull FrequencyRange> inFreqRanges);

	void setOutputFrequencyRanges(@Nullable List<@NonNull FrequencyRange> outFreqRanges);

	@Nullable List<@NonNull FrequencyRange> getInputFrequencyRanges();

	@Nullable List<@NonNull FrequencyRange> getOutputFrequencyRanges();

	ECompState getLastCompState();

	void setFreqLimitErrorLog(@Nullable FreqLimitErrorI errLog);

	void enableMultiplexerAutoSelect();

	void disableMultiplexerAutoSelect();

	void trackAutoWR(@NonNull Node callee);

	boolean getReversePath(@NonNull Node pred, @NonNull List<@NonNull Node> solutionList);

	boolean getInternalDivError();
	
	boolean wasNodeComputed();

	void resetNodeComputed();

	void resetFirstTrackFlag();

	/**
	 * initSearchWithinInterval and halfStepBackInterval always return a value, while
	 * narrowSearchInterval may return null.
	 */
	@NonNull BigRational initSearchWithinInterval();

	@Nullable BigRational narrowSearchInterval();

	@NonNull BigRational halfStepBackInterval();
	
	void setMaximalRatio(@Nullable BigInteger largestAllowedRatio);
	
	@Nullable BigInteger getMaximalRatio();

	@NonNull List<@NonNull DivCommonSlave> getSlaveDividers();

	@Nullable Divider getMasterDivider();

	void setAllowedRatios(@NonNull List<@NonNull BigRational> allowedRatio);

	void resetAndCleanScale();

	@Nullable TimingScale getMultiplicativeScale();

	@Nullable TimingScale getDivisionScale();
	
	@Nullable BigRational getPLLMinDividerOutput();

	@Nullable BigRational getPLLMaxDividerOutput();
	
	@NonNull List<@NonNull MulConstr> getMultiplicativeScaleWConstraints();

	void stopComputation();
	
	void allowComputation();

	/**
	 * Takes minimum and maximum bounds for numerator, denominator, multiplier and divider, in that
	 * order, followed by two flags.
	 */
	void setAllowedLimits(@NonNull BigInteger minNmrtr,@NonNull BigInteger maxNmrtr, @NonNull BigInteger minDnmntr, @NonNull BigInteger maxDnmntr, 
			@NonNull BigInteger minMul, @NonNull BigInteger maxMul, @NonNull BigInteger minDiv, @NonNull BigInteger maxDiv, boolean phyName, boolean divName);
	
	/**
	 * Takes a multiplier, numerator and denominator in the same order as the getMul, getNumerator
	 * and getDenominator getters below.
	 */
	boolean setGeneratorValues(@NonNull BigInteger multiplier,@NonNull BigInteger numerator,@NonNull BigInteger denominator);

	BigInteger getMul();

	BigInteger getNumerator();
	
	BigInteger getDenominator();

	void setSuitableFrequencies(@Nullable List<@NonNull BigRational> suitableFreq);

	void setPostDivider(@NonNull BigRational postDivider);

	@NonNull BigRational getPostDivider();

	void setJustMultiplier(@Nullable BigRational multiplier);

	/**
	 * Starts from a given frequency and reports the outcome as an EErrorType.
	 */
	EErrorType reverseCompute(@NonNull BigRational freq); 
	
}
