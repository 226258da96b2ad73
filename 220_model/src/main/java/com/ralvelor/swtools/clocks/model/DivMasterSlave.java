/*
 * Models a divider that is the slave of one master and the master of one slave. It is evaluated
 * only when its master calls computeAutoWR, with the master's input clock. Its scale must form an
 * accepted ratio to the master's actual scale. Once a scale passes for it and its child, its own
 * slave is evaluated with that same clock. Master and slave start as the DUMMY_DIVIDER and
 * DUMMY_SLAVE sentinels, which the getters report as null.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DivMasterSlave extends DivCommonRatioList {

	@NonNull
	private Divider master;

	@NonNull
	private DivCommonSlave slave;
	
	/**
	 * A one-element list refreshed from master on each getMasters call, so it holds DUMMY_DIVIDER
	 * until setMaster is used.
	 */
	@NonNull
	private List<@NonNull Divider> masters = new ArrayList<>(1);
	
	@NonNull
	private List<@NonNull DivCommonSlave> slaves = new ArrayList<>(1);

	@SuppressWarnings("null")
	public DivMasterSlave(@NonNull String id, @NonNull TimingScale scaler) {
		super(id, scaler);
		this.type = ENodeType.DivMasterSlave;
		this.master = DUMMY_DIVIDER;
		this.slave = DUMMY_SLAVE;
	}

	@SuppressWarnings("null")
	public DivMasterSlave(@NonNull String id, @NonNull TimingScale scaler,
			@NonNull BigRational defaultScale) {
		super(id, scaler, defaultScale);
		this.type = ENodeType.DivMasterSlave;
		this.master = DUMMY_DIVIDER;
		this.slave = DUMMY_SLAVE;
	}

	@Override
	public void setMaster(@NonNull Divider master) {
		this.master = master;
	}

	@Override
	public @Nullable Divider getMasterDivider() {
		if (master == DUMMY_DIVIDER) {
			return null;
		}
		return this.master;
	}
	
	@Override
	public @NonNull List<@NonNull Divider> getMasters() {
		if (masters.size() < 1) {
			masters.add(0, master);
		} else {
			masters.set(0, master);
		}
		// An unmodifiable view of the internal list, so a later call that replaces the master
		// shows through lists returned earlier.
		List<@NonNull Divider> result = Collections.<@NonNull Divider>unmodifiableList(masters);
		assert(result != null);
		return result;
	}

	@Override
	public void setSlave(@NonNull Divider slave) {
		// The assert runs only with assertions enabled; the cast still throws ClassCastException
		// for other divider types.
		assert(slave instanceof DivCommonSlave);
		this.slave = (DivCommonSlave) slave;
	}

	@Override
	public @Nullable Divider getSlave() {
		if (slave == DUMMY_SLAVE) {
			return null;
		}
		return this.slave;
	}
	
	@Override
	public @NonNull List<@NonNull DivCommonSlave> getSlaveDividers() {
		if (slaves.size() < 1) {
			slaves.add(0, slave);
		} else {
			slaves.set(0, slave);
		}
		List<@NonNull DivCommonSlave> result = Collections.<@NonNull DivCommonSlave>unmodifiableList(slaves);
		assert(result != null);
		return result;
	}

	@Override
	public boolean setScale(@Nullable BigRational newScale) {
		BigRational curScale = null;
		FreqLimitErrorI locLogFLE = logFLE;
		if (newScale == null || scaler == null) {
			setScale = null;
			if (useDefaults) {
				curScale = defaultScale;
			}
		} else {
			if (scaler.elem(newScale)) {
				setScale = newScale;
				curScale = newScale;
			} else {
				setScale = null;
			}
		}
		if ((curScale == null) && (newScale != null)) {
			if ((locLogFLE != null) && enabled) {
				locLogFLE.logDividerError(EDividerError.ScaleOutOfRange, this);
			}
			return false;
		}
		// scale may be null in case default scale is None
		if ((curScale == null) && (newScale == null)) {
			return true;
		}
		boolean res = true;
		// Own scale over the master's set scale, or its default when the master uses defaults,
		// must be an accepted ratio, e.g. 6 over 3 gives 2. A failure skips the slave check.
		if (master != DUMMY_DIVIDER) {
			if (master.setScale != null) {
				res = checkScaleRatio(curScale.divide(master.setScale), master);
			} else {
				if (master.useDefaults
						&& (master.defaultScale != null)) {
					res = checkScaleRatio(
							curScale.divide(master.defaultScale), master);
				}
			}
		}
		if (!res) {
			return false;
		}
		// The slave checks its unlocked set scale, or else its default when it uses defaults,
		// divided by this scale, with this divider as master.
		if (slave != DUMMY_SLAVE) {
			BigRational xxSlaveSetScale = slave.setScale;
			BigRational xxSlaveDefaultScale = slave.defaultScale;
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

	@SuppressWarnings("null")
	@Override
	public @NonNull EErrorType computeAutoWR(@NonNull Node callee,
			@NonNull BigRational clock) {
		EErrorType sbr;
		EErrorType res;
		EErrorType outres;
		boolean fst;
		EErrorType nres;
		BigRational newClock;

		assert (master != DUMMY_DIVIDER) : "Master divider not set in " + id;
		assert (slave != DUMMY_SLAVE) : "Slave divider not set in " + id;
		// Calls from anyone but the master return None without computing.
		if (callee != master) {
			return EErrorType.None;
		}
		if (!enabled) {
			return EErrorType.NotEnabled;
		}
		wasComputed = true;
		if (lastComp == ECompState.NoComp) {
			lastComp = ECompState.AlwaysFailes;
		}
		sbr = testInputFreq(clock);
		if (sbr != EErrorType.None) {
			return sbr;
		}
		assert (scaler != null) : "Null scaler in divider " + id;
		assert (child != null) : "Null child in divider " + id;
		inputClock = clock;
		// Cleared so that a scale from an earlier run survives only if a later step sets it again.
		compScale = null;
		BigRational xxCompScale = getActualScale();
		BigRational masterCompScale = master.getActualScale();
		// Every ratio test below divides by the master's scale, so it must already be known.
		assert (masterCompScale != null) : "Not defined master division scale";
		// Unlike in DivMaster, a failure of this stage or the target-frequency stage falls through
		// to later stages; success returns the slave's result directly.
		if (xxCompScale != null) {
			sbr = computeWith2Scales(clock, xxCompScale, masterCompScale);
			if ((sbr == EErrorType.None) || (sbr == EErrorType.NotEnabled)) {
				return slave.computeAutoWR(this, clock);
			}
		}
		BigRational xxSetOutputFreq = setOutputFreq;
		if (xxSetOutputFreq != null) {
			sbr = computeWithFreqScale(clock, xxSetOutputFreq, masterCompScale);
			if ((sbr == EErrorType.None) || (sbr == EErrorType.NotEnabled)) {
				return slave.computeAutoWR(this, clock);
			}
		}
		xxCompScale = defaultScale;
		// The default scale is skipped when it equals scaler.from, and the slave must succeed as
		// well, or the search runs.
		if ((xxCompScale != null)
				&& (xxCompScale.compareTo(scaler.from) != 0)) {
			sbr = computeWith2Scales(clock, xxCompScale, masterCompScale);
			if ((sbr == EErrorType.None) || (sbr == EErrorType.NotEnabled)) {
				sbr = slave.computeAutoWR(this, clock);
				if ((sbr == EErrorType.None) || (sbr == EErrorType.NotEnabled)) {
					return EErrorType.None;
				}
			}
		}
		// compute among scaler elements
		res = EErrorType.TooFast;
		fst = true;
		outres = EErrorType.None;
		for (BigRational scale : scaler) {
			assert (scale != null);
			// The ratio to the master is tested first. CannotSetup is noted in outres if nothing
			// failed yet, and TooFast skips the scale. TooSlow ends the search as TooSlow, or as
			// CannotSetup after an earlier failure; any other error is returned.
			sbr = testScaleRatio(scale.divide(masterCompScale));
			if (sbr != EErrorType.None) {
				switch (sbr) {
				case CannotSetup:
					if (outres == EErrorType.None) {
						outres = EErrorType.CannotSetup;
					}
					break;
				case TooFast:
					break;
				case TooSlow:
					if (outres == EErrorType.None) {
						return EErrorType.TooSlow;
					}
					return EErrorType.CannotSetup;
				default:
					return sbr;
				}
				continue;
			}
			newClock = clock.divide(scale);
			sbr = testOutputFreq(newClock);
			// Output, child and slave results are merged as in DivMaster's search, with this
			// divider's single slave evaluated in place of a slave list.
			if (sbr != EErrorType.None) {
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
				compScale = scale;
				nres = slave.computeAutoWR(this, clock);
				if ((nres == EErrorType.None) || (nres == EErrorType.NotEnabled)) {
					return EErrorType.None;
				}
			}
			if (nres == EErrorType.BothFastSlow) {
				return nres;
			}
			if (nres == EErrorType.TooSlow) {
				if (fst) {
					return EErrorType.TooSlow;
				}
				return EErrorType.CannotSetup;
			}
			fst = false;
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
}
