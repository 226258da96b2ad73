/*
 * Consumer is a leaf node that stores a requested input frequency and checks the clock it is
 * delivered against that request and its input limits. Every setOutputFrequency and
 * setInputFrequency overload ends in the BigRational setInputFrequency, which records
 * setInputFreq. pushBack hands that request and the accuracy to the predecessor given by setPred.
 * compute and computeAutoWR record the delivered clock in inputClock, and computeAutoWR also
 * rejects a clock whose relative deviation from setInputFreq exceeds accuracy. setPred must be
 * called before pushBack has any effect and before getReversePath.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Consumer in the computation of the timing network
 * 
 * Consumer is the most input node of the network
 *
 */

public class Consumer extends com.ralvelor.swtools.clocks.model.NodeHidden {
	
	/**
	 * Last clock accepted by compute or computeAutoWR; cleared by resetInputOutputClock and shown
	 * by printT and stringT.
	 */
	private @Nullable BigRational inputClock = null;

	private NodeHidden pred = null;
	/**
	 * Requested frequency; null means none was requested, and clean resets it to null.
	 */
	private @Nullable BigRational setInputFreq = null;
	
	/**
	 * Constructor for Consumer
	 * 
	 * @param id
	 *            Name of the node
	 */
	public Consumer(@NonNull String id) {
		super(id,ENodeType.Consumer);
		this.pred = null;
		this.setInputFreq = null;
		this.accuracy = TimingScale.defaultAccuracy;
	}
	
	@Override
	public void setPred(@NonNull Node pred) {
		// Other node types are rejected because pushBack needs NodeHidden's setters.
		if (pred instanceof NodeHidden)
			this.pred = (NodeHidden)pred;
		else
			throw new UnsupportedOperationException("Method setPred can be used only for ancestors of NodeHidden class. Node id: " + pred.getID());
	}
	
	@Override
	public boolean setInputFrequency(byte freq) {
		BigRational clock = new BigRational(freq);
		return setInputFrequency(clock);
	}
	/**
	 * Output setters forward to the input setters, so both name the same requested frequency.
	 */
	@Override
	public boolean setOutputFrequency(byte freq) {
		return setInputFrequency(freq);
	}
	
	@Override
	public boolean setInputFrequency(short freq) {
		BigRational clock = new BigRational(freq);
		return setInputFrequency(clock);
	}
	@Override
	public boolean setOutputFrequency(short freq) {
		return setInputFrequency(freq);
	}


	@Override
	public boolean setInputFrequency(int freq) {
		BigRational clock = new BigRational(freq);
		return setInputFrequency(clock);
	}
	@Override
	public boolean setOutputFrequency(int freq) {
		return setInputFrequency(freq);
	}

	@Override
	public boolean setInputFrequency(long freq) {
		BigRational clock = new BigRational(freq);
		return setInputFrequency(clock);
	}
	@Override
	public boolean setOutputFrequency(long freq) {
		return setInputFrequency(freq);
	}

	@Override
	public boolean setInputFrequency(@NonNull BigInteger freq) {
		BigRational clock = new BigRational(freq);
		return setInputFrequency(clock);
	}
	@Override
	public boolean setOutputFrequency(@NonNull BigInteger freq) {
		return setInputFrequency(freq);
	}

	@Override
	public boolean setInputFrequency(@NonNull BigRational freq) {
		// The value is stored before the check, so a frequency that fails checkInputFreq stays
		// requested even though false is returned.
		setInputFreq = freq;
		if (!checkInputFreq(freq))
			return false;
		return true;
	}
	@Override
	public boolean setOutputFrequency(@NonNull BigRational freq) {
		return setInputFrequency(freq);
	}

	@Override
	public @Nullable BigRational getFrequency() {
		return setInputFreq;
	}

	@Override
	public void setAccuracy(@NonNull BigRational acc) {
		accuracy = acc;
		assert accuracy.compareTo(BigRational.ZERO)>=0;
	}
	
	public void pushBack() {
		// Does nothing if there is no predecessor or no requested frequency.
		if (pred == null) return;
		final BigRational actSetInputFreq = setInputFreq;
		if (actSetInputFreq==null) return;
		pred.setOutputFrequency(actSetInputFreq);
		pred.setAccuracy(accuracy);
	}

	@Override
	public @Nullable BigRational getInputClock() {
		return inputClock;
	}

	
	//----------------------------------- TIMING GRAPH -------------------------------------
	
	@Override
	public void setMinOutputFreq(@Nullable BigRational minOutputFreq) {
		// Output limits are stored as input limits, as with the frequency setters.
		setMinInputFreq(minOutputFreq);
	}

	@Override
	public void setMaxOutputFreq(@Nullable BigRational maxOutputFreq) {
		setMaxInputFreq(maxOutputFreq);
	}

	@Override
	public void setOutputFrequencyRanges(@Nullable List<@NonNull FrequencyRange> outputRanges) {
		super.setInputFrequencyRanges(outputRanges);
	}


	
	@Override
	public void printT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
		String ps = null;
		if (pred == null) ps = ""; else ps = pred.id;

		String cs = null;
		if (inputClock == null) cs = ""; else cs = "@" + inputClock;
		System.out.println(pref+"+--"+ id +"("+ ps +")" + cs);
	}

	@Override
	public @NonNull StringBuffer stringT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {	
		StringBuffer ps = new StringBuffer();
		if (pred != null) ps.append(pred.id);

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
		return res;
	}

	@Override
	public boolean isSet(@NonNull List<@NonNull Node> unset) {
		return true;
	}
	
	
	@Override
	public boolean isSetOrDefault(@NonNull List<@NonNull Node> unset) {
		return true;
	}


	@Override
	public void clean() {
		setInputFreq = null;
	}

	@Override
	public boolean compute(@NonNull Node callee, @NonNull BigRational clock) {
		// A disabled consumer accepts any clock and does not set called.
		if (!this.enabled) return true;
		assert !this.called : "Node "+ this.id +" called 2nd times, now from " + callee.id;
		this.called = true;
		wasComputed = true;
		
		boolean res = true;
		// The clock is recorded even if checkInputFreq then fails.
		inputClock = clock;
		res = checkInputFreq(inputClock);
	    return res;
	}

	@Override
	public BigRational[] prepareAuto(@NonNull Node callee, boolean sendFreq) {
		assert !this.called : "Node "+ this.id +" called 2nd times, now from " + callee.id;
		// called is set before the enabled check, unlike in compute.
		this.called = true;
		if (!this.enabled) return null;
		if (!sendFreq) return null;

		// The result pairs the requested frequency (index 0) with the allowed accuracy (index 1).
		if (setInputFreq==null) return null;
		BigRational res[] = new BigRational[2];
		res[0] = setInputFreq;
		res[1] = accuracy;
		return res;
	}

	@Override
	public @NonNull EErrorType computeAutoWR(@NonNull Node callee, @NonNull BigRational clock) {
		if (!this.enabled) return EErrorType.NotEnabled;

		// Marks that this node was reached at least once, even if every later check fails.
		if (lastComp == ECompState.NoComp) lastComp = ECompState.AlwaysFailes; // Send to crash node that path exists
		wasComputed = true;

		// Input limits are tested first, so their error takes priority over the accuracy test.
		EErrorType errInputFreq = testInputFreq(clock);
		if (errInputFreq != EErrorType.None) return errInputFreq;
		

		// IS IN DELIVERED INTERVAL WHAT WAS SET BEFORE
		if (setInputFreq!=null) {
			final BigRational tmpSetInputFreq = setInputFreq;
			assert tmpSetInputFreq != null;
			// Deviation is relative to the requested frequency, e.g. request 100, accuracy 0.02:
			// clock 101 gives 101/100-1 = 0.01 and passes, while clock 97 gives 1-97/100 = 0.03
			// and returns TooSlow.
			if (tmpSetInputFreq.compareTo(clock)<0) {
				BigRational actualAccuracy = clock.divide(tmpSetInputFreq).subtract(BigRational.ONE);
				if (actualAccuracy.compareTo(accuracy)>0)
					return EErrorType.TooFast;						
			} else {
				BigRational actualAccuracy = BigRational.ONE.subtract(clock.divide(tmpSetInputFreq));
				if (actualAccuracy.compareTo(accuracy)>0)
					return EErrorType.TooSlow;
			}
		}
		// inputClock changes only after all checks have passed.
		inputClock = clock;
		
		lastComp = ECompState.OnceSatisfied;
	    return EErrorType.None;
	}

	@Override
	public void trackAutoWR(@NonNull Node callee) {
	}

	
	@Override
	public boolean getReversePath(@NonNull Node callee, @NonNull List<@NonNull Node> path) {
		// Adds itself and then continues the path through the predecessor.
		assert pred!=null: "Predecessor of " + id + " must be set";
		path.add(this);		// Add this node
		return pred.getReversePath(this, path);
	}

	@Override
	public @NonNull List<@NonNull Node> getDirectlyConnectedTo(@NonNull Node callee, @NonNull Node node) {
		@NonNull ArrayList<@NonNull Node> res = new ArrayList<@NonNull Node>();
		res.add(this);
		return res;
	}

	@Override
	public void resetInputOutputClock() {
		inputClock = null;
	}

}
