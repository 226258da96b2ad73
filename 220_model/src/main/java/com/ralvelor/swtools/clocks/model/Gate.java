/*
 * Models a gate in a clock tree: it passes its incoming clock to one child unchanged, so one
 * stored clock serves as both its input and its output clock. The compute pass runs both frequency
 * checks, records the clock and always forwards it to the child. The computeAutoWR pass stops at
 * the first failed limit test and records its progress in lastComp. printT and stringT draw the
 * gate and its subtree as an indented text tree.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.List;

public class Gate extends NodeSimpleCon {

	/**
	 * Stays null until compute or computeAutoWR stores a clock, and resetInputOutputClock sets it
	 * back to null; both clock getters return it.
	 */
	protected @Nullable BigRational inputClock = null; 
	
	public Gate( @NonNull String id) {
		super(id,ENodeType.Gate);
	}
	
	public void printT(@NonNull Node callee,@NonNull String pref,@NonNull String prefLast) {
		String ps = null;
		if (pred != null) {
			ps = pred.id;
		} else {
			ps="";
		}
		String cs = null;
		if (inputClock == null) {
			cs="";
		} else {
			cs = "@" + inputClock;
		}
		System.out.println(pref + "+--" + id + "(" + ps + ")" + cs);
		if (child != null) {
			// With an empty prefLast the child's prefix extends pref with a bar ("|    ");
			// otherwise it extends prefLast with five spaces.
			if ("".equals(prefLast)) {
				child.printT(this,pref+"|    ",pref+"|    ");
			} else {
				child.printT(this,prefLast+"     ",prefLast+"     ");
			}
		}
	}
	
	/**
	 * Builds the same text as printT, with a newline after each line, and appends the child's
	 * subtree text instead of printing it.
	 */
	public @NonNull StringBuffer stringT(@NonNull Node callee,@NonNull String pref,@NonNull String prefLast) {
		StringBuffer ps = new StringBuffer();
		if (pred != null) {
			ps.append(pred.id);
		}
		StringBuffer cs = new StringBuffer();
		if (inputClock != null) {
			cs.append('@');
			cs.append(inputClock);
		}
		StringBuffer res = new StringBuffer(pref);
		res.append("+--");
		res.append(id);
		res.append('(');
		res.append(ps);
		res.append(')');
		res.append(cs);
		res.append('\n');
		if (child != null) {
			if ("".equals(prefLast)) {
				res.append(child.stringT(this,pref+"|    ",pref+"|    "));
			} else {
				res.append(child.stringT(this,prefLast+"     ",prefLast+"     "));
			}
		}
		return res;
	}
	
	
	/**
	 * Returns true and leaves unset unchanged, so a gate never holds back a set check.
	 */
	public boolean isSet(@NonNull List<@NonNull Node> unset) {
		// Gate always passes  
		return true;
	}
	
	
	public boolean isSetOrDefault(@NonNull List<@NonNull Node> unset) {
		// Gate always passes  
		return true;
	}
	
	
	/**
	 * A disabled gate returns true without visiting its child. Both frequency checks run on the
	 * same clock even after the first one fails. The child is always called, and the result is
	 * true only if both checks and the child succeed.
	 */
	public boolean compute(@NonNull Node callee,@NonNull BigRational clock) {
		if (!enabled) return true;
		assert !called : "Node " + id + " called 2nd times, now from " + callee.id;
		called = true;
		wasComputed = true;
		boolean res = true;
		inputClock = clock;
		// regardless the input frequency, we have to check even invalid results
		if (!checkInputFreq(inputClock)) {
			res = false;
		}
		if (!checkOutputFreq(clock)) {
			res = false;
		}
		if (child.compute(this, clock)) return res;
		// else -- see what to do : try switch to another input? 
		return false;
	}

	public BigRational[] prepareAuto(@NonNull Node callee,boolean sendFreq) {
		assert !called : "Node " + id + " called 2nd times, now from " + callee.id;
		called = true;
		// Still recurses into a disabled gate's child, but sends a frequency request to it only
		// when this gate is enabled.
		BigRational[] res = child.prepareAuto(this, sendFreq && enabled); // disabled nodes does not need frequency restricted before computing	
  		return res;
	}
	
	public @NonNull EErrorType computeAutoWR(@NonNull Node callee, @NonNull BigRational clock) {
		if (!enabled) return EErrorType.NotEnabled; // Even "top" gates may be disabled
		wasComputed = true;
		// The first attempt marks the gate AlwaysFailes. The state becomes OnceSatisfied once the
		// limits pass, and OnceSubtreeOK once the child succeeds.
		if (lastComp==ECompState.NoComp) lastComp = ECompState.AlwaysFailes;
		EErrorType sbr;
		assert child != null : "Null child in gate " + id; 
		// Unlike compute, a failed limit test returns at once, without storing the clock or
		// visiting the child.
		sbr=testInputFreq(clock);
		if (sbr!=EErrorType.None) return sbr;
		sbr=testOutputFreq(clock);
		if (sbr!=EErrorType.None) return sbr;
		inputClock = clock;
		lastComp = ECompState.OnceSatisfied;
		EErrorType nres = child.computeAutoWR(this, clock);
		// A child that reports NotEnabled counts as success.
		if (nres != EErrorType.None && nres != EErrorType.NotEnabled) {
			// else -- see what to do : try switch to another input?
			return nres;
		}
		lastComp = ECompState.OnceSubtreeOK; 
		return EErrorType.None;
	}
 	
	
	public @Nullable BigRational getOutputClock() {
		return inputClock;
	}

	public @Nullable BigRational getInputClock() {
		return inputClock;
	}
	
	/**
	 * Gathers the child's result and adds this gate to it only when node is the gate itself.
	 */
	public @NonNull List<@NonNull Node> getDirectlyConnectedTo(@NonNull Node callee, @NonNull Node node) {
		// probably shouldn't be called, because ON/OFF is parent of gate, not child
		assert child != null : "Null child in gate " + id;
		@NonNull List<@NonNull Node> res = child.getDirectlyConnectedTo(this, node);
		if (this == node) res.add(this);
		return res;
	}

	public void resetInputOutputClock() {
		inputClock = null;
	}
}
