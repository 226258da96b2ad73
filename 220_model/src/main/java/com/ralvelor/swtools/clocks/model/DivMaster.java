/*
 * Models a clock divider that drives dependent slave dividers. It divides an input clock by a
 * chosen scale, hands the result to its child node, and then asks each slave to fit itself to the
 * same input clock. The slaves sit in one ordered list: addSlave fills it, and setOutputFrequency,
 * setScale, computeAutoWR and getSlaveDividers all walk it. setScale and setOutputFrequency push
 * values into locked slaves. computeAutoWR settles the master and its child first, and only then
 * merges the slaves' results through checkAllSlaves.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class DivMaster extends Divider {

	/**
	 * addSlave keeps the order as master-slaves first, then multi slaves, then plain slaves;
	 * setScale and checkAllSlaves visit slaves in this order.
	 */
	@NonNull
	private List<@NonNull DivCommonSlave> slaves;

	public DivMaster(@NonNull String id, @NonNull TimingScale scaler) {
		super(id, scaler);
		this.type = ENodeType.DivMaster;
		this.slaves = new ArrayList<>();
	}

	public DivMaster(@NonNull String id, @NonNull TimingScale scaler,
			@NonNull BigRational defaultScale) {
		super(id, scaler, defaultScale);
		this.type = ENodeType.DivMaster;
		this.slaves = new ArrayList<>();
	}

	/**
	 * Each DivMasterSlave goes to index 0, so the latest one added sits first; a DivMultiSlave
	 * goes before the first DivSlave; a DivSlave is appended; any other Divider is ignored.
	 * Example: adding S1, then a master-slave M1, then a multi slave X1 gives [M1, S1] and then
	 * [M1, X1, S1].
	 */
	@Override
	public void addSlave(@NonNull Divider divider) {
		if (divider instanceof DivSlave) {
			slaves.add((DivCommonSlave) divider);
		} else if (divider instanceof DivMasterSlave) {
			slaves.add(0, (DivCommonSlave) divider);
		} else if (divider instanceof DivMultiSlave) {
			if (slaves.size() == 0) {
				slaves.add((DivCommonSlave) divider);
				return;
			}
			// multi slaves go before the first plain slave
			int i;
			for (i = 0; i < slaves.size(); i++) {
				if (slaves.get(i) instanceof DivSlave) {
					break;
				}
			}
			// If no DivSlave is found, i equals the list size and the multi slave is appended.
			slaves.add(i, (DivCommonSlave) divider);
		}
	}

	/**
	 * Each integer overload widens the value to BigRational and delegates, so slave propagation
	 * lives only in the BigRational version.
	 */
	@Override
	public boolean setOutputFrequency(byte freq) {
		BigRational tmpFreq = new BigRational(freq);
		return setOutputFrequency(tmpFreq);
	}

	@Override
	public boolean setOutputFrequency(short freq) {
		BigRational tmpFreq = new BigRational(freq);
		return setOutputFrequency(tmpFreq);
	}

	@Override
	public boolean setOutputFrequency(int freq) {
		BigRational tmpFreq = new BigRational(freq);
		return setOutputFrequency(tmpFreq);

	}

	@Override
	public boolean setOutputFrequency(long freq) {
		BigRational tmpFreq = new BigRational(freq);
		return setOutputFrequency(tmpFreq);
	}

	@Override
	public boolean setOutputFrequency(@NonNull BigInteger freq) {
		BigRational tmpFreq = new BigRational(freq);
		return setOutputFrequency(tmpFreq);
	}

	/**
	 * Sets the output frequency of this master and of every locked slave.
	 */
	@Override
	public boolean setOutputFrequency(@NonNull BigRational freq) {
		// Every locked slave loses its setScale and is given the frequency, even after an
		// earlier failure.
		boolean res = super.setOutputFrequency(freq);
		for (@NonNull
		DivCommonSlave slave : slaves) {
			// Unlocked slaves are skipped and keep both their setScale and their own frequency.
			if (!slave.isLocked()) {
				continue;
			}
			slave.setScale = null;
			res = slave.setOutputFrequency(freq) && res;
		}
		return res;
	}

	/**
	 * Summary is:
	 * <ol>
	 * <li>Each locked slave gets a setScale equal to master's one</li>
	 * <li>Each non-locked slave's setScale (if any), or its default scale,
	 * must define an accepted ratio of that scale to master scale</li>
	 * </ol>
	 */
	@Override
	public boolean setScale(@Nullable BigRational newScale) {
		BigRational curScale = null;
		// logFLE is read once into a local so the null check and the log call use the same
		// reference.
		FreqLimitErrorI locLogFLE = logFLE;

		// With no scaler, a non-null newScale is not stored; the default is used only when
		// useDefaults is set.
		if (newScale == null || scaler == null) {
			setScale = null;
			if (useDefaults) {
				curScale = defaultScale;
			}
		} else {
			// A scale outside the scaler is rejected, but setScale is still cleared, so a failed
			// call also drops any earlier value.
			if (scaler.elem(newScale)) {
				setScale = newScale;
				curScale = newScale;
			} else {
				setScale = null;
			}
		}
		// Clearing with null never fails here, even when no default applies; only a requested
		// scale that ends up unused returns false.
		if ((curScale == null) && (newScale != null)) {
			if ((locLogFLE != null) && enabled) {
				locLogFLE.logDividerError(EDividerError.ScaleOutOfRange, this);
			}
			return false;
		}
		boolean res = true;
		for (@NonNull
		DivCommonSlave slave : slaves) {
			// Locked slaves are overwritten even when curScale is null, so clearing the master
			// also clears them.
			if (slave.isLocked()) {
				slave.setScale = curScale;
			}
			// scale may be null in case default scale is None
			if (curScale == null) {
				continue;
			}
			BigRational xxSlaveSetScale = slave.setScale;
			BigRational xxSlaveDefaultScale = slave.defaultScale;
			// Unlocked slaves are checked on their own setScale, all others on their default.
			// Example: a slave setScale of 8 over a master scale of 2 passes ratio 4 to
			// checkScaleRatio. Because res comes first in &&, checks stop after the first failure,
			// while later locked slaves still receive curScale.
			if (xxSlaveSetScale != null && !slave.isLocked()){
				res = res && slave.checkScaleRatio(
						xxSlaveSetScale.divide(curScale), this);
			} else {
				if (slave.useDefaults && (xxSlaveDefaultScale != null)) {
					res = res && slave.checkScaleRatio(
							xxSlaveDefaultScale.divide(curScale), this);
				}
			}
		}
		return res;
	}

	/**
	 * Calls computeAutoWR on every slave with the master's input clock and merges their errors,
	 * ignoring None and NotEnabled. BothFastSlow outranks all others, CannotSetup outranks the
	 * fast and slow errors, and TooFast together with another error gives BothFastSlow. Example:
	 * TooSlow, None, TooFast yields TooSlow, then BothFastSlow.
	 */
	private @NonNull EErrorType checkAllSlaves(@NonNull BigRational clock) {
		EErrorType sbr;
		EErrorType res = EErrorType.None;
		for (@NonNull
		DivCommonSlave slave : slaves) {
			sbr = slave.computeAutoWR(this, clock);
			if ((sbr != EErrorType.None) && (sbr != EErrorType.NotEnabled)
					&& (res != EErrorType.BothFastSlow)) {
				if (sbr == EErrorType.BothFastSlow) {
					res = EErrorType.BothFastSlow;
					continue;
				}
				if (res == EErrorType.CannotSetup) {
					continue;
				}
				if (sbr == EErrorType.CannotSetup) {
					res = EErrorType.CannotSetup;
					continue;
				}
				if (sbr == EErrorType.TooFast) {
					if (res == EErrorType.TooFast) {
						continue;
					} else if (res == EErrorType.None) {
						res = EErrorType.TooFast;
					} else {
						res = EErrorType.BothFastSlow;
					}
					continue;
				}
				if (res == EErrorType.TooSlow) {
					continue;
				}
				if (res == EErrorType.None) {
					res = sbr;
					continue;
				}
				res = EErrorType.BothFastSlow;
			}
		}
		return res;
	}

	/**
	 * Tries, in order: a fixed scale (setScale, or defaultScale under useDefaults), a scale
	 * derived from setOutputFreq, a trial of defaultScale, and a scan of the scaler's elements. A
	 * scale is accepted only when its output passes testOutputFreq, the child accepts it, and the
	 * slaves report no error.
	 */
	@Override
	public @NonNull EErrorType computeAutoWR(@NonNull Node callee,
			@NonNull BigRational clock) {
		BigRational newClock;
		EErrorType sbr; // used for shared result
		EErrorType res;
		EErrorType nres; // used for slave result
		EErrorType outres; // used for output result
		boolean fst;

		if (!enabled) {
			return EErrorType.NotEnabled;
		}
		wasComputed = true;
		// A state reached by an earlier call is never reset to AlwaysFailes.
		if (lastComp == ECompState.NoComp) {
			lastComp = ECompState.AlwaysFailes;
		}
		sbr = testInputFreq(clock);
		if (sbr != EErrorType.None) {
			return sbr;
		}
		inputClock = clock;
		assert (scaler != null) : "Null scaler in divider " + id;
		assert (child != null) : "Null child in divider " + id;
		BigRational xxCompScale;
		if (setScale != null) {
			xxCompScale = setScale;
		} else if (useDefaults && (defaultScale != null)) {
			xxCompScale = defaultScale;
		} else {
			xxCompScale = null;
		}
		// A fixed scale has no fallback. compScale and OnceSubtreeOK are set before the slaves are
		// checked, so they stay even when a slave fails.
		if (xxCompScale != null) {
			newClock = clock.divide(xxCompScale);
			sbr = testOutputFreq(newClock);
			if (sbr != EErrorType.None) {
				return sbr;
			}
			outputClock = newClock;
			lastComp = ECompState.OnceSatisfied;
			nres = child.computeAutoWR(this, newClock);
			if ((nres != EErrorType.None) && (nres != EErrorType.NotEnabled)) {
				return nres;
			}
			compScale = xxCompScale;
			lastComp = ECompState.OnceSubtreeOK;
			return checkAllSlaves(clock);
		}
		BigRational xxSetOutputFreq = setOutputFreq;
		if (xxSetOutputFreq != null) {
			// Rejects the target early when dividing by scaler.from falls below
			// target/(1+accuracy), or when dividing by scaler.to still exceeds
			// target*(1+accuracy).
			if ((clock.divide(scaler.from)).compareTo(
					xxSetOutputFreq.divide(BigRational.ONE.add(accuracy))) < 0) {
				return EErrorType.TooSlow;
			}
			if ((clock.divide(scaler.to)).compareTo(
					xxSetOutputFreq.multiply(BigRational.ONE.add(accuracy))) > 0) {
				return EErrorType.TooFast;
			}
			xxCompScale = getCScale(clock, xxSetOutputFreq);
			newClock = clock.divide(xxCompScale);
			BigRational ac;
			// ac is the relative error, larger over smaller minus one. Example: target 100 and
			// newClock 101 give ac 0.01, which is CannotSetup when accuracy is 0.005.
			if (xxSetOutputFreq.compareTo(newClock) < 0) {
				ac = (newClock.divide(xxSetOutputFreq)).subtract(
						BigRational.ONE);
			} else {
				ac = (xxSetOutputFreq.divide(newClock)).subtract(
						BigRational.ONE);
			}
			if (ac.compareTo(accuracy) > 0) {
				return EErrorType.CannotSetup;
			}
			sbr = testOutputFreq(newClock);
			if (sbr != EErrorType.None) {
				return sbr;
			}
			outputClock = newClock;
			lastComp = ECompState.OnceSatisfied;
			nres = child.computeAutoWR(this, newClock);
			if ((nres != EErrorType.None) && (nres != EErrorType.NotEnabled)) {
				return nres;
			}
			lastComp = ECompState.OnceSubtreeOK;
			compScale = xxCompScale;
			return checkAllSlaves(clock);
		}
		// A non-null defaultScale gets here only when useDefaults is false. Any failure falls
		// through to the scan and leaves outputClock, lastComp and compScale as this trial set
		// them.
		xxCompScale = defaultScale;
		if (xxCompScale != null) {
			newClock = clock.divide(xxCompScale);
			sbr = testOutputFreq(newClock);
			if (sbr == EErrorType.None) {
				lastComp = ECompState.OnceSatisfied;
				sbr = child.computeAutoWR(this, newClock);
				if ((sbr == EErrorType.None)
						|| (sbr == EErrorType.NotEnabled)) {
					outputClock = newClock;
					lastComp = ECompState.OnceSubtreeOK;
					compScale = xxCompScale;
					sbr = checkAllSlaves(clock);
					if ((sbr == EErrorType.None)
							|| (sbr == EErrorType.NotEnabled)) {
						return EErrorType.None;
					}
				}
			}
		}

		// compute among scaler elements
		res = EErrorType.TooFast;
		fst = true;
		outres = EErrorType.None;
		// With an empty scaler the method returns TooFast.
		for (BigRational scale : scaler) {
			assert (scale != null);
			xxCompScale = scale;
			newClock = clock.divide(xxCompScale);
			sbr = testOutputFreq(newClock);
			if (sbr != EErrorType.None) {
				// outres tracks output failures: TooFast stays TooFast, a later other error
				// becomes CannotSetup, and CannotSetup is replaced only by TooFast. Example:
				// TooFast, TooFast, TooSlow returns CannotSetup, while TooSlow on the first
				// element returns TooSlow.
				if ((outres != EErrorType.CannotSetup)
						|| (sbr == EErrorType.TooFast)) {
					if (sbr == EErrorType.TooFast) {
						outres = sbr;
					} else if (outres == EErrorType.TooFast) {
						outres = EErrorType.CannotSetup;
					} else {
						outres = sbr;
					}
				}
				if (sbr == EErrorType.TooSlow) {
					return outres;
				}
				continue;
			}
			outputClock = newClock;
			lastComp = ECompState.OnceSatisfied;
			nres = child.computeAutoWR(this, newClock);
			if ((nres == EErrorType.None) || (nres == EErrorType.NotEnabled)) {
				lastComp = ECompState.OnceSubtreeOK;
				compScale = xxCompScale;
				nres = checkAllSlaves(clock);
				if ((nres == EErrorType.None)
						|| (nres == EErrorType.NotEnabled)) {
					return EErrorType.None;
				}
			}
			// nres holds either the child's error or, once the child passed, the merged slave
			// error.
			if (nres == EErrorType.BothFastSlow) {
				return nres;
			}
			// TooSlow from the first element that reached the child gives TooSlow; after such an
			// element it becomes CannotSetup.
			if (nres == EErrorType.TooSlow) {
				if (fst) {
					return EErrorType.TooSlow;
				} else {
					return EErrorType.CannotSetup;
				}
			}
			fst = false;
			// Only an unbroken run of TooFast keeps res at TooFast; any other failure makes it
			// CannotSetup.
			if ((nres == EErrorType.TooFast) && (res == nres)) {
				continue;
			}
			res = EErrorType.CannotSetup;
		}
		if (outres == EErrorType.CannotSetup) {
			res = outres;
		}
		return res;
	}

	/**
	 * Returns a new list in slave order, so callers can change it without touching the slaves
	 * list.
	 */
	@Override
	public @NonNull List<@NonNull DivCommonSlave> getSlaveDividers() {
		@NonNull
		ArrayList<@NonNull DivCommonSlave> result = new ArrayList<>(slaves.size());
		for (@NonNull DivCommonSlave slave:slaves) {
			result.add(slave);
		}
		return result;
	}

}
