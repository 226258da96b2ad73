/*
 * Models a clock source node whose frequency starts the computation of its single child and
 * appears after "&" in the tree text. The frequency is set directly or, during auto preparation,
 * taken from the child when the node is not of type ClockFixed and has none; closeAuto clears such
 * an imported value. compute and computeAutoWR both pass the stored frequency to the child, and
 * computeAutoWR also records progress in lastComp.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.List;

/** Node that represents a clock source. */
public class Clock extends NodeSimpleCon {
	/** The operating clock frequency Unit /s */
	protected @Nullable BigRational freq;
	/** flag, if true then the frequency was imported from the child during auto preparation */
	private boolean importedFreq;

	public Clock(@NonNull String id) {
		super(id, ENodeType.Clock);
		this.freq = null;
		importedFreq = false;
	}
	
	/**
	 * Lets a subclass choose its own node type, as ClockFixed does.
	 */
	protected Clock(@NonNull String id, @NonNull ENodeType type) {
		super(id, type);
		this.freq = null;
		importedFreq = false;
	}
	
	@Override
	public boolean setOutputFrequency(@NonNull BigRational freq) {
		// Stored before the check, so a rejected frequency still stays set while false is
		// returned.
		this.freq = freq;
		if(!checkOutputFreq(freq)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean setOutputFrequency(@NonNull BigInteger freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}
	
	/**
	 * Each overload wraps the value as a BigRational and delegates to the BigRational overload.
	 */
	@Override
	public boolean setOutputFrequency(byte freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	@Override
	public boolean setOutputFrequency(short freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	@Override
	public boolean setOutputFrequency(int freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	@Override
	public boolean setOutputFrequency(long freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);
	}

	@Override
	public @Nullable BigRational getFrequency() {
		return this.freq;
	}

	@Override
	public void printT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
		String ps = null;
		if(pred != null) {
			ps = pred.id;
		} else {
			ps = "";
		}
		String fs = null;
		if(freq != null) {
			fs = "&" + freq;
		} else {
			fs = "";
		}
		System.out.println(pref + "+--"+ id + "(" + ps + ")" + fs);
		if(child != null) {
			if("".equals(prefLast)) {
				child.printT(this, pref + "|    ", pref + "|    ");
			} else {
				child.printT(this, prefLast + "     ", prefLast + "     ");
			}
		}
	}

	@Override
	public @NonNull StringBuffer stringT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
		StringBuffer ps = new StringBuffer();
		if(pred != null) {
			ps.append(pred.id);
		}
		StringBuffer fs = new StringBuffer();
		if(freq != null) {
			fs.append('&');
			fs.append(freq);
		}
		StringBuffer res = new StringBuffer(pref);
		res.append("+--");
		res.append(id);
		res.append('(');
		res.append(ps);
		res.append(')');
		res.append(fs);
		res.append('\n');
		if(child != null) {
			if("".equals(prefLast)) {
				res.append(child.stringT(this, pref + "|    ", pref + "|    "));
			} else {
				res.append(child.stringT(this, prefLast + "     ", prefLast + "     "));
			}
		}
		return res;
	}

	@Override
	public boolean isSet(@NonNull List<@NonNull Node> unset) {
		if(freq != null) {
			return true;
		} else {
			unset.add(this);
			return false;
		}
	}

	@Override
	public boolean isSetOrDefault(@NonNull List<@NonNull Node> unset) {
		// A clock has no default, so set-or-default reduces to set.
		return isSet(unset);
	}

	@Override
	public boolean compute(@NonNull Node callee, @NonNull BigRational clock) {
		// A disabled clock reports success without visiting its child or marking itself called.
		if(!enabled) {
			return true;
		}
		assert(!called): "Node " + id + " called 2nd times, now from " + callee.id;
		called = true;
		wasComputed = true;
		BigRational locFreq = freq;
		assert(locFreq != null) : "Clock " + id + "not initialized properly";
		return child.compute(this, locFreq);
	}

	@Override
	public BigRational[] prepareAuto(@NonNull Node callee, boolean sendFreq) {
		assert(!called): "Node " + id + " called 2nd times, now from " + callee.id;
		called = true;

		if(!enabled || (!sendFreq)) {
			return child.prepareAuto(this, false);
		}

		// A fixed clock, or one already holding a frequency, only prepares its subtree; otherwise
		// the child's offered frequency becomes this clock's own and the offered accuracy is
		// ignored.
		if((type != ENodeType.ClockFixed) && (this.freq == null)) {
			BigRational[] val = child.prepareAuto(this, true);
			if(val != null) {
				importedFreq = true;
				// clock source will take input as itself
				this.freq = val[0];
			}
			// Returns null in both branches, so a clock never offers a frequency upward.
			return null;
		} else {
			return child.prepareAuto(this, false); 
		}
	}

	@Override
	public void closeAuto() {
		// Only an imported frequency is cleared; one set by setOutputFrequency is kept.
		if(importedFreq) {
			importedFreq = false;
			this.freq = null;
		}
	}

	@Override
	public @NonNull EErrorType computeAutoWR(@NonNull Node callee, @NonNull BigRational clock) {
		if(!enabled) {
			return EErrorType.NotEnabled;
		}
		// lastComp moves from NoComp to AlwaysFailes first, so a missing frequency leaves that
		// state; with a frequency it advances to OnceSatisfied, and to OnceSubtreeOK when the
		// child returns None or NotEnabled, which is then reported as None.
		if(lastComp == ECompState.NoComp) {
			lastComp = ECompState.AlwaysFailes;
		}
		BigRational locFreq = freq;
		
		if(locFreq == null) {
			return EErrorType.ClockNotSet;
		}
		assert(this.child != null): "Null child in clock source " + id;
		wasComputed = true;
		lastComp = ECompState.OnceSatisfied;
		EErrorType res = child.computeAutoWR(this, locFreq);
		if((res == EErrorType.None) || (res == EErrorType.NotEnabled)) {
			lastComp = ECompState.OnceSubtreeOK;
			return EErrorType.None;
		} else {
			return res;
		}
	}

	@Override
	public @NonNull List<@NonNull Node> getDirectlyConnectedTo(@NonNull Node callee, @NonNull Node node) {
		assert(child != null): "Null child in clock source " + this.id;
		// The child's list is non-empty when its subtree reaches node; this clock adds itself if
		// it is node, and otherwise empties the list unless node is already in it.
		@NonNull List<@NonNull Node> res = child.getDirectlyConnectedTo(this, node);
		if(res.size() > 0) {
			if(this == node) {
				res.add(this);
			} else {
				if(!res.contains(node)) {
					res.clear();
				}
			}
		}
		return res;
	}
}
