/*
 * Models a clock-tree PLL node whose output frequency is the input clock times a multiplier. A
 * post-divider factor multiplied onto that output gives an internal frequency with its own limit
 * check. compute passes a fixed configuration down to the child node. computeAutoWR searches for
 * settings: it first tries the defaults with the current post-divider, then a set multiplier, a
 * requested output frequency, or every multiplier and post-divider pair, through
 * computePLLrevAutoWR, computeSetOutputFreq and computePLLrevAllPos. The searches commit
 * compMultiplier, postDividerVal and outputClock only when the child subtree accepts the proposed
 * output, and record progress in lastComp.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Implementation of PLL with decoupled multiplier and divider. 
 * like Phase locked loop. Definition of PLL without any limitation of input or 
 * output frequency assessments. This PLL equipped with extra divider just 
 * before output. This type of PLL is reverse engineered from several points 
 * on frequency map. 
 */
@NonNullByDefault
public class PLLrev extends PLL {
	/**
	 * Factor now in use: the internal frequency is the output frequency times this value, so ONE
	 * makes them equal until a search or setPostDivider changes it.
	 */
	protected BigRational postDividerVal = BigRational.ONE;
	/**
	 * Candidate factors walked by the searches; the chosen one is copied into postDividerVal.
	 */
	private TimingScale postDivider;

	private static final Logger LOGGER = LogManager.getLogger(PLLrev.class);

	/**
	 * Create instance of PLLrev
	 * @param id identification of the PLLrev
	 * @param multiplier multiplier of the PLL, product of input clock and multiplier is output clock
	 * @param divider divider placed before multiplier (typically 1) 
	 * @param postDivider divider placed after multiplier
	 */
	public PLLrev (String id, TimingScale multiplier, TimingScale divider,
			TimingScale postDivider) {
		super(id, multiplier, divider);
		type = ENodeType.PLLrev;
		this.postDivider = postDivider;
	}

	/**
	 * set value of post divider
	 * @param postDividerValue set post divider. 
	 */
	@Override
	public void setPostDivider(BigRational postDividerValue) {
		// A non-positive value is only logged; the assignment below still happens.
		if (postDividerValue.compareTo(BigRational.ZERO) <= 0) 
		LOGGER.severe("Incorrect value of postdivider, it must be positive!");
		postDividerVal = postDividerValue;
	}

	/**
	 * return post divider value
	 * @return value of post divider
	 */
	@Override
	public BigRational getPostDivider() {
		return postDividerVal;
	}

	/**
	 * Stores a multiplier without a divider.
	 */
	@Override
	public void setJustMultiplier(@Nullable BigRational multiply) {
		FreqLimitErrorI logger = logFLE;
		// Both stored values are cleared first, so setDivider stays null afterwards;
		// computePLLrevAutoWR reads a multiplier with no divider as a request to search only the
		// post-divider scale.
		setMultiplier = null;
		setDivider = null;
		if (multiplier == null) {
			if (logger != null && enabled)
				logger.logDividerError(EDividerError.ScaleOutOfRange, this);
			return;
		}
		// A value outside the multiplier scale leaves setMultiplier null, which defers to the
		// defaults or a search.
		if (multiplier.elem(multiply)) {
			setMultiplier = multiply;
		} else {
			if (multiply != null && logger != null && enabled) {
				isInternalDivError = false;
				logger.logDividerError(EDividerError.ScaleOutOfRange, this);
			}
		}
	}

	/**
	 * A disabled node reports success without touching its state or its child.
	 */
	@Override
	public boolean compute(Node callee, BigRational clock) {
		if (!enabled)
			return true;

		assert (multiplier != null) : "PLL multiplier not defined - " + id;
		assert (divider != null) : "PLL multiplier not defined - " + id;

		// compute expects one call per pass; a second call only warns and then recomputes with the
		// new clock.
		if (called) {
			// report the node which called this node repeatedly
			LOGGER.warning("Node " + id + " called 2nd times, now from " + callee.id);
		}

		called = true;
		wasComputed = true;
		boolean res = true;

		BigRational outputFreq;
		inputClock = clock;
		// Failed checks do not return early: each check runs so every limit violation is reported,
		// and res records whether any failed.
		if (!checkInputFreq(inputClock))
			res = false;

		BigRational multiplierValue = setMultiplier;
		if (multiplierValue != null) {
			BigRational dividerValue = setDivider;
			assert (dividerValue != null) :
					"Divider unset for PLL even if defined"; 
			// The divider values are only asserted to exist. Example: a 10 MHz clock with
			// multiplier 8 and post-divider 2 gives 80 MHz out and 160 MHz internal.
			outputFreq = clock.multiply(multiplierValue);
			BigRational internaleFreq = outputFreq.multiply(postDividerVal);
			if (!checkInternalDividerFreq(internaleFreq))
				res = false;
		} else {
			// Without a set multiplier, the defaults must be both allowed and present.
			assert (useDefaults) : "Default vaule used even if forbidden in "
					+ id;
			BigRational locDefaultMul = defaultMul;
			assert (locDefaultMul != null) : "Default vaule used even if forbidden in "
					+ id;
			BigRational locDefaultDiv = defaultDiv;
			assert (locDefaultDiv != null) : "Divider without default value and used for division";
			outputFreq = clock.multiply(locDefaultMul);
			BigRational internalFreq = outputFreq.multiply(postDividerVal);
			if (!checkInternalDividerFreq(internalFreq))
				res = false;
		}

		if (!checkOutputFreq(outputFreq))
			res = false;
		outputClock = outputFreq;

		// The child is computed even when this node failed its own checks; a child failure makes
		// the result false whatever res holds.
		if (!child.compute(this, outputFreq))
			return false;
		else
			return res;
	}

	/**
	 * Aims at setOutFreq by taking the scale multiplier closest to the output/input ratio, then
	 * the first post-divider whose internal frequency passes. Errors combine: the first failure
	 * kind is kept, and a later, different kind turns into CannotSetup. So factors giving TooSlow,
	 * TooSlow, TooFast return CannotSetup, while all TooSlow returns TooSlow.
	 */
	private EErrorType computeSetOutputFreq(
			BigRational clock, BigRational setOutFreq) {
		BigRational ratioio = setOutFreq.divide(clock);
		TimingScale locPostDivider = postDivider;
		TimingScale locMultiplier = multiplier;
		assert (locPostDivider != null);
		assert (locMultiplier != null);
		BigRational proposedMultiplier = locMultiplier.closest(ratioio);
		BigRational proposedOutput = clock.multiply(proposedMultiplier);
		BigRational proposedPostDivider = null;
		EErrorType result = EErrorType.None;
		postdividerfor:
		for (BigRational postDividerFactor : locPostDivider) {
			assert (postDividerFactor != null);
			BigRational internalFreq = proposedOutput.multiply(postDividerFactor);
			EErrorType internalError = testDividerFreq(internalFreq);
			if (internalError == EErrorType.None) {
				proposedPostDivider = postDividerFactor;
				result = EErrorType.None;
				break postdividerfor;
			} else {
				if (result == EErrorType.None)
					result = internalError;
				else {
					if (internalError != result)
						result = EErrorType.CannotSetup;
					continue postdividerfor;
				}
			}
		}
		// When no post-divider passed, nothing has been changed.
		if (proposedPostDivider == null)
			return result;

		// These fields are written before the accuracy and output checks, so they keep the
		// proposal even when those checks fail; outputClock is set only on full success.
		postDividerVal = proposedPostDivider;
		compMultiplier =  proposedMultiplier;
		
		// Relative error is the larger over the smaller, minus one. A 100 MHz target with a 99 MHz
		// proposal gives 100/99 - 1, about 0.0101, which must not exceed accuracy.
		BigRational ac;
		if(setOutFreq.compareTo(proposedOutput) <0)
			ac = (proposedOutput.divide(setOutFreq)).subtract(BigRational.ONE);
		else
			ac = (setOutFreq.divide(proposedOutput)).subtract(BigRational.ONE);
		if( ac.compareTo(accuracy) > 0) 
			return EErrorType.CannotSetup;
			
		EErrorType outputError = testOutputFreq(proposedOutput);
		if (outputError != EErrorType.None) {
			return outputError;
		}
		outputClock = proposedOutput;
		return EErrorType.None;
	}

	/**
	 * Exhaustive search that takes the first multiplier and post-divider pair whose output and
	 * internal frequencies pass and whose child subtree accepts the output.
	 */
	private EErrorType computePLLrevAllPos(BigRational clock) {
		TimingScale locPostDivider =postDivider;
		TimingScale locMultiplier = multiplier;
		EErrorType result;

		assert (locPostDivider != null) && (locMultiplier != null);
		EErrorType outError = EErrorType.None;
		multiplierfor:
		for (BigRational mul : locMultiplier) {
			assert (mul != null);
			BigRational proposedOutput = clock.multiply(mul);
			outError = testOutputFreq(proposedOutput);
			// A too slow output moves to the next multiplier. A too fast one ends the search over
			// all remaining multipliers. Any other result goes on to the post-divider loop.
			if (outError == EErrorType.TooSlow) {
				continue multiplierfor;
			} else {
				if (outError == EErrorType.TooFast)
					break multiplierfor;
			}

			postdividerfor:
			for (BigRational postDividerFactor :  locPostDivider) {
				assert (postDividerFactor != null);
				BigRational internalFreq = proposedOutput
						.multiply(postDividerFactor);
				EErrorType internalError = testDividerFreq(internalFreq);

				// A too fast internal frequency skips the rest of the post-dividers for this
				// multiplier.
				if (internalError == EErrorType.TooSlow)
					continue postdividerfor;
				else if (internalError == EErrorType.TooFast)
					continue multiplierfor;
				lastComp = ECompState.OnceSatisfied;
				result = child.computeAutoWR(this, proposedOutput);
				if ((result == EErrorType.None)
						|| (result == EErrorType.NotEnabled)) {
					compMultiplier = mul;
					postDividerVal = postDividerFactor;
					outputClock = proposedOutput;
					lastComp = ECompState.OnceSubtreeOK;
					return EErrorType.None;
				} else {
					// A child that is too slow or cannot be set up moves on to the next
					// multiplier; any other child error is returned at once.
					if ((result == EErrorType.TooSlow)
							|| (result == EErrorType.CannotSetup)) {
						continue multiplierfor;
					} else {
						return result;
					}
				}
			}
		}
		// TooSlow is reported only if the last multiplier tried gave a too slow output; an empty
		// scale or any other ending gives CannotSetup.
		if (outError == EErrorType.TooSlow)
			return outError;
		else
			return EErrorType.CannotSetup;
	}

	/**
	 * Picks a strategy in priority order: a set multiplier, allowed defaults, a requested output
	 * frequency, then the full search.
	 */
	private EErrorType computePLLrevAutoWR(BigRational clock) {
		BigRational actMul;
		BigRational actDiv;
		BigRational setOutput;
		EErrorType result;

		if (setMultiplier != null) {
			actMul = setMultiplier;
			actDiv = setDivider;
		} else if (useDefaults && (defaultMul != null)) {
			actMul = defaultMul;
			assert (defaultDiv != null) : "If default multiplier is set then divider must be set too in "
					+ id;
			actDiv = defaultDiv;
		} else {
			actMul = null;
			actDiv = null;
		}
		setOutput = setOutputFreq;

		// Keeps the given multiplier and searches only the post-divider. Whatever the child
		// returns for the first passing factor is returned, with no retry on later factors; the
		// output limit is not tested on this path.
		if ((actMul != null) && (actDiv == null)) {
			TimingScale locPostDivider = postDivider;
			assert (locPostDivider != null);
			BigRational proposedOutput = clock.multiply(actMul);
			EErrorType internalError = EErrorType.None;
			postdividerfor:
			for (BigRational postDividerRatio : locPostDivider) {
				assert (postDividerRatio != null);
				BigRational internalFreq = proposedOutput
						.multiply(postDividerRatio);
				internalError = testDividerFreq(internalFreq);
				if (internalError == EErrorType.TooSlow) {
					continue postdividerfor;
				} else if (internalError != EErrorType.TooFast) {
					lastComp = ECompState.OnceSatisfied;
					result = child.computeAutoWR(this, proposedOutput);
					if ((result == EErrorType.None)
							|| (result == EErrorType.NotEnabled)) {
						compMultiplier = actMul;
						postDividerVal = postDividerRatio;
						outputClock = proposedOutput;
						lastComp = ECompState.OnceSubtreeOK;
						return EErrorType.None;
					} else {
						return result;
					}
				} else {
					break postdividerfor; // to speed up comp
				}
			}
			// Reaching here means no factor reached the child: all too slow gives TooSlow, while a
			// too fast stop or an empty scale gives CannotSetup.
			if (internalError == EErrorType.TooSlow)
				return internalError;
			else
				return EErrorType.CannotSetup;

		} else if (actMul != null) {
			// With both values fixed, the current postDividerVal is used unchanged and both limits
			// are checked before the child is asked; compMultiplier is not updated here.
			BigRational proposedOutput = clock.multiply(actMul);
			BigRational internalFreq = proposedOutput.multiply(postDividerVal);
			EErrorType internalError = testDividerFreq(internalFreq);
			if (internalError != EErrorType.None)
				return internalError;

			internalError = testOutputFreq(proposedOutput);
			if (internalError != EErrorType.None)
				return internalError;

			outputClock = proposedOutput;
			lastComp = ECompState.OnceSatisfied;
			result = child.computeAutoWR(this, proposedOutput);
			if ((result == EErrorType.None) || (result == EErrorType.NotEnabled)) {
			lastComp = ECompState.OnceSubtreeOK;
				return EErrorType.None;
			} else {
				return result;
			}

		} else if (setOutput != null) {
			// On success computeSetOutputFreq has already stored outputClock, which is then passed
			// to the child.
			result = computeSetOutputFreq(clock, setOutput);
			if (result != EErrorType.None) {
				return result;
			}
			BigRational locOutputClock = outputClock;
			assert (locOutputClock != null);
			lastComp = ECompState.OnceSatisfied;
			result = child.computeAutoWR(this, locOutputClock);
			if ((result == EErrorType.None) || (result == EErrorType.NotEnabled)) {
				lastComp = ECompState.OnceSubtreeOK;
				return EErrorType.None;
			} else {
				return result;
			}
		} else {
			return computePLLrevAllPos(clock);
		}
	}

	@Override
	public EErrorType computeAutoWR(Node callee, BigRational clock) {
		if (!enabled)
			return EErrorType.NotEnabled;
		wasComputed = true;
		// AlwaysFailes marks a node that has been tried. The searches raise lastComp to
		// OnceSatisfied when this node's own checks pass and to OnceSubtreeOK when the subtree
		// also passes.
		if(lastComp == ECompState.NoComp) { 
			lastComp = ECompState.AlwaysFailes;
			}
		EErrorType result;
		assert (multiplier != null) : "PLLrev not fully defined - " + id;
		result = testInputFreq(clock);
		if (result != EErrorType.None)
			return result;
		inputClock = clock;
		BigRational locDefaultDiv = defaultDiv;
		BigRational locDefaultMul = defaultMul;
		// Defaults are tried first with the current postDividerVal. Any failure here, including
		// one from the child, falls through to the configuration-based search instead of being
		// returned.
		if ((locDefaultDiv != null) && (locDefaultMul != null)) {
			BigRational proposedOutput = clock.multiply(locDefaultMul);
			BigRational internalFreq = proposedOutput.multiply(postDividerVal);
			EErrorType internalError = testDividerFreq(internalFreq);
			if (internalError == EErrorType.None) {
				internalError = testOutputFreq(proposedOutput);
				if (internalError == EErrorType.None) {
					outputClock = proposedOutput;
					lastComp = ECompState.OnceSatisfied;
					result = child.computeAutoWR(this, proposedOutput);
					if ((result == EErrorType.None) || (result == EErrorType.NotEnabled)) {
						compDivider = locDefaultDiv;
						compMultiplier = locDefaultMul;
						lastComp = ECompState.OnceSubtreeOK;
						return EErrorType.None;
					}
				}
			}
		}
		return computePLLrevAutoWR(clock);
	}
}
