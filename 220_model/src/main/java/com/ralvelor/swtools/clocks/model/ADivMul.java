/*
 * Holds a node between an input and an output clock whose scale can be set explicitly, taken from
 * a default, or computed, and forwards each tree call to its single child. getActualScale picks
 * setScale first, then defaultScale while useDefaults is on, then compScale. During auto
 * preparation the node may take a requested output frequency and accuracy from its child, and
 * closeAuto undoes that. getCScale, evalOp and evalInverseOp throw here, so a subclass must
 * override them before a computation reaches them.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.List;

/** Node that represents an abstract divider or multiplier. */
public class ADivMul extends NodeSimpleCon {
	/**
	 * Set of admissible scales; setScale and setDefaultScale accept a value only when scaler.elem
	 * reports it as a member, and refuse any non-null value while scaler is null.
	 */
	protected @Nullable TimingScale scaler;
	/** currently set scale */
	protected @Nullable BigRational setScale;
	/** scale that is used only if the scale is not set */
	protected @Nullable BigRational defaultScale;
	/** computed scale */
	protected @Nullable BigRational compScale;
	/** input clock */
	protected @Nullable BigRational inputClock;
	/** output clock */
	protected @Nullable BigRational outputClock;
	/** requested output frequency */
	protected @Nullable BigRational setOutputFreq;
	/** flag, if true then setOutputFreq was imported from the child during auto preparation */
	protected boolean importedFreq;
	/** accuracy from before auto division/multiplication */
	protected @NonNull BigRational savedAcc;
	/** flag if defaults can be tried during computation */
	protected boolean useDefaults;
	
	/**
	 * Starts without a scaler, so every non-null scale or default is rejected until
	 * setTimingScaleValues supplies one.
	 */
	public ADivMul(@NonNull String id, @NonNull ENodeType type) {
		super(id, type);
		this.scaler = null;
		this.setScale = null;
		this.defaultScale = null;
		this.setOutputFreq = null;
		this.accuracy = TimingScale.defaultAccuracy;
		this.compScale = null;
		this.importedFreq = false;
		// savedAcc mirrors the starting accuracy; prepareAuto overwrites it just before replacing
		// accuracy with an imported value.
		this.savedAcc = accuracy;
		this.useDefaults = true;
	}


	/**
	 * Takes the scale set but no default, so isSetOrDefault reports this node as unset until a
	 * scale or default is given.
	 */
	public ADivMul(@NonNull String id, @NonNull ENodeType type, @NonNull TimingScale scaler) {
		super(id, type);
		this.scaler = scaler;
		this.setScale = null;
		this.defaultScale = null;
		this.setOutputFreq = null;
		this.accuracy = TimingScale.defaultAccuracy;
		this.importedFreq = false;
		this.savedAcc = accuracy;
		this.useDefaults = true;
	}


	public ADivMul(@NonNull String id, @NonNull ENodeType type,
			       @NonNull TimingScale scaler, @NonNull BigRational defaultScale) {
		super(id, type);
		this.scaler = scaler;
		this.setScale = null;
		// The default is stored without the scaler.elem check that setDefaultScale applies.
		this.defaultScale = defaultScale;
		this.setOutputFreq = null;
		this.accuracy = TimingScale.defaultAccuracy;
		this.compScale = null;
		this.importedFreq = false;
		this.savedAcc = accuracy;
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
	public boolean setOutputFrequency(@NonNull BigInteger freq) {
		BigRational clock = new BigRational(freq);
		return setOutputFrequency(clock);		
	}

	@Override
	public boolean setOutputFrequency(@NonNull BigRational freq) {
		// The request is stored before it is checked, so it stays set even when checkOutputFreq
		// rejects it and false is returned.
		setOutputFreq = freq;
		if(!checkOutputFreq(freq)) {
			return false;
		}
		return true;
	}
	
	@Override
	public void setAccuracy(@NonNull BigRational acc) {
		this.accuracy = acc;
		// A negative accuracy is rejected only when assertions are enabled.
		assert(accuracy.compareTo(BigRational.ZERO) >= 0);
	}

	@Override
	public void printT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
			String ps = null;
			if(pred != null) {
				ps = pred.id;
			} else {
				ps = "";
			}
			String cs = null;
			if(inputClock == null) {
				cs = "";
			} else {
				cs = "@" + inputClock;
			}
			if(outputClock != null) {
				cs = cs + "#" + outputClock;
			}
			System.out.println( pref + "+--"+ id + "(" + ps +")" + cs);
			if(child != null) {
				// With an empty prefLast the child is indented by pref plus a vertical bar;
				// otherwise by prefLast plus blanks, so no bar continues below.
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
		StringBuffer cs = new StringBuffer();
		if(inputClock != null) {
			cs.append('@');
			cs.append(inputClock);
		}
		if(outputClock != null) {
			cs.append('#');
			cs.append(outputClock);
		}
		StringBuffer res = new StringBuffer(pref);
		res.append("+--");
		res.append(id);
		res.append('(');
		res.append(ps);
		res.append(')');
		res.append(cs);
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
	public TimingScale getTimingScaleValues() {
		return scaler;
	}


	@Override
	public void setTimingScaleValues(@NonNull TimingScale scaler) {
		// Replacing the scale set drops the default and set scale, since both were checked against
		// the old set.
		this.scaler = scaler;
		this.defaultScale = null;
		this.setScale = null;
	}

	@Override
	public boolean setDefaultScale(@NonNull BigRational defaultScale) {
		// Without a scaler no default can be checked, so any earlier default is cleared too.
		if(scaler == null) {
			this.defaultScale = null;
			return false;
		}
		if(scaler.elem(defaultScale)) {
			this.defaultScale = defaultScale;
			return true;
		} else {
			// A rejected value clears the previous default rather than keeping it.
			this.defaultScale = null;
			return false;
		}
	}

	
	@Override
	public @Nullable BigRational getDefaultScale() {
		return defaultScale;
	}
	
	@Override
	public boolean setScale(@Nullable BigRational newScale) {
		// logFLE is read once into a local so the null check and the call use the same reference.
		FreqLimitErrorI tmpLogFLE = logFLE;
		// A null newScale clears the set scale and succeeds; a non-null one with no scaler fails
		// and, if a logger exists and the node is enabled, logs ScaleOutOfRange.
		if((newScale == null) || (scaler == null)) {
			setScale = null;
			if(newScale != null) {
				if(tmpLogFLE != null) {
					if(enabled) {
						tmpLogFLE.logDividerError(EDividerError.ScaleOutOfRange, this);
					}
				}
				return false;
			} else {
				return true;
			}
		}
		// Membership in the scale set decides; a rejected value also clears the previous set scale
		// and is logged the same way.
		if(scaler.elem(newScale)) {
			setScale = newScale;
			return true;
		} else {
			setScale = null;
			if(tmpLogFLE != null) {
				if(enabled) {
					tmpLogFLE.logDividerError(EDividerError.ScaleOutOfRange, this);
				}
			}
			return false;
		}
	}


	@Override
	public @Nullable BigRational getScale() {
		return setScale;
	}

	@Override
	public boolean isSet(@NonNull List<@NonNull Node> unset) {
		// Counts as set only with both a scaler and an explicit scale; otherwise this node is
		// appended to unset, letting the caller collect every unset node.
		if((scaler != null) && (setScale != null)) {
			return true;
		} else {
			unset.add(this);
			return false;
		}
	}
	
	@Override
	public boolean isSetOrDefault(@NonNull List<@NonNull Node> unset) {
		// A default scale passes this check even while useDefaults is false.
		if((scaler != null) && ((setScale != null) || (defaultScale != null))) {
			return true;
		} else {
			unset.add(this);
			return false;
		}
	}

	@Override
	public void clean() {
		// Keeps scaler, defaultScale and both clocks; only the chosen, computed and requested
		// values are dropped.
		this.setScale = null;
		this.compScale = null;
		this.setOutputFreq = null;
	}

	protected @NonNull BigRational getCScale(@NonNull BigRational inClock, @NonNull BigRational outClock) {
		throw new UnsupportedOperationException("Method getCScale not implemented for ADivMul class.");
	}

	protected @NonNull BigRational evalOp(@NonNull BigInteger k, @NonNull BigRational in) {
		throw new UnsupportedOperationException("Method evalOp not implemented for ADivMul class.");
	}
	
	protected @NonNull BigRational evalOp(@NonNull BigRational k, @NonNull BigRational in) {
		throw new UnsupportedOperationException("Method evalOp not implemented for ADivMul class.");
	}
	
	protected @NonNull BigRational evalInverseOp(@NonNull BigInteger k, @NonNull BigRational out) {
		throw new UnsupportedOperationException("Method evalInverseOp not implemented for ADivMul class.");
	}

	protected @NonNull BigRational evalInverseOp(@NonNull BigRational k, @NonNull BigRational out) {
		throw new UnsupportedOperationException("Method evalInverseOp not implemented for ADivMul class.");
	}

	@Override
	public BigRational[] prepareAuto(@NonNull Node callee, boolean sendFreq) {
		// called stays true afterwards, so a second visit in the same pass trips this assertion.
		assert(!called): "Node " + id + " called 2nd times, now from " + callee.id;
		called = true;

		// Disabled, or asked for no frequency: the child is still visited so the subtree gets
		// prepared, but nothing is imported.
		if(!enabled || (!sendFreq)) {
			child.prepareAuto(this, false); 
			return null;
		}

		// A node that already has a scale, a requested frequency or a usable default does not take
		// a frequency from its child.
		if((setScale != null) || (setOutputFreq != null) || (useDefaults && (defaultScale != null))) {
			child.prepareAuto(this, false);
			return null;
		}
		// The child returns frequency and accuracy as a pair, or null; the old accuracy is saved
		// first so closeAuto can restore it.
		BigRational[] vals = child.prepareAuto(this, true);
		if(vals != null) {
			importedFreq = true;
			savedAcc = accuracy;
			setOutputFreq = vals[0];
			BigRational tmp = vals[1];
			assert(tmp != null);
			accuracy = tmp;
		}
		// Every branch returns null, so nothing is offered further up.
		return null;
	}

	@Override
	public void closeAuto() {
		// Only values imported by prepareAuto are undone, so a frequency given through
		// setOutputFrequency survives.
		if(importedFreq) {
			importedFreq = false;
			this.accuracy = savedAcc;
			this.savedAcc = accuracy;
			this.setOutputFreq = null;
		}
	}

	@Override
	public void setScaleComputed() {
		// Nothing is adopted before a scale has been computed.
		if(compScale == null) {
			return;
		}
		// The computed scale becomes the set scale only when neither an explicit scale nor an
		// active default would win in getActualScale.
		if((setScale == null) && (!useDefaults || (defaultScale == null))) {
			setScale = compScale;
		}
	}

	@Override
	public @Nullable BigRational getOutputClock() {
		return outputClock;
	}
	@Override
	public @Nullable BigRational getInputClock() {
		return inputClock;
	}

	@Override
	public @NonNull List<@NonNull Node> getDirectlyConnectedTo(@NonNull Node callee, @NonNull Node node) {
		// The child's list is non-empty when its subtree reaches node; this node adds itself if it
		// is node, and otherwise empties the list unless node is already in it.
		assert(child != null): "Null child in divider/multiplier node " + this.id;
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
	

	@Override
	public void resetInputOutputClock() {
		// Clears only the clocks shown by printT and stringT; all scales are kept.
		this.inputClock = null;
		this.outputClock = null;
	}


	@Override
	public @Nullable BigRational getActualScale() {
		// Example: with setScale null, useDefaults false and defaultScale 4, the result is
		// compScale, not 4.
		if(setScale != null) {
			return setScale;
		}
		if(useDefaults && (defaultScale != null)) {
			return defaultScale;
		}
		return compScale;
	}





}
