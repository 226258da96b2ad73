package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Sequence mul&div nodes
 *
 */
public class SequenceDM extends NodeHidden {

	/**
	 * Child node
	 */
	private @Nullable NodeHidden child = null;
	/**
	 * Predecessor node
	 */
	private @Nullable NodeHidden pred = null;
	/**
	 * Sequence of mul&div nodes
	 */
	private @NonNull ADivMul @Nullable[] mulDivSeqnc = null;
	/**
	 * Leaf node
	 */
	private @Nullable Consumer leaf = null;
	/**
	 * Input clock
	 */
	private @Nullable BigRational inputClock = null;
	/**
	 * Output clock
	 */
	private @Nullable BigRational outputClock = null;
	
	/**
	 * Model to which belongs this node
	 */
	private @NonNull ClockModel clockModel;

	/**
	 * Parameters used during AUTO mode
	 */
	/**
	 * Auto mode - true if imported frequency is in use otherwise false
	 */
	protected boolean importedFreq;
	
	/**
	 * Constructor
	 * @param id - unique identifier
	 * @param model - model to which belongs new node
	 */
	public SequenceDM(@NonNull String id, @NonNull ClockModel model) {
		super(id, ENodeType.Sequence);
		this.clockModel = model;
		importedFreq = false;
	}
	
	/**
	 * Constructor
	 * @param id - unique identifier
	 * @param oriId - origin identifier
	 * @param hIn - data input stream
	 * @param model - model to which belongs node
	 * @throws IOException - in case of unsuccessful reading from data input stream
	 */
	public SequenceDM(@NonNull String id, @NonNull String oriId, @NonNull DataInputStream hIn, @NonNull ClockModel model) throws IOException {
		super(id, oriId, ENodeType.Sequence);
		this.clockModel = model;
		importedFreq = false;
		
		// The stored length is only checked against zero here. The devices themselves are attached
		// later by setSequence and loadN.
		int tmp = hIn.readInt();
		if (tmp == 0) {
			throw new IOException("Unexpected error: Length of sequence is zero!"); 
		}
		
		mulDivSeqnc = null;
		leaf = null;
	}

	@Override
	public void setChild(@NonNull Node child) {
		if (child instanceof NodeHidden) {
			this.child = (NodeHidden) child;
		} else {
			throw new UnsupportedOperationException("Method setChild can be used only for ancestors of NodeHidden class.");
		}
	}

	@Override
	public void setPred(@NonNull Node pred) {
		if (pred instanceof NodeHidden) {
			this.pred = (NodeHidden) pred;
		} else {
			throw new UnsupportedOperationException("Method setPred can be used only for ancestors of NodeHidden class.");
		}
	}
	
	/**
	 * Setup sequence
	 * @param sequence - sequence
	 */
	@SuppressWarnings({ "null" })
	public void setSequence(@NonNull ADivMul @NonNull[] sequence) {
		this.mulDivSeqnc = sequence;
		
		// Unlike the list overload, this one links only the ends: the first device to this node
		// and the last device to a new leaf. Neighbouring devices are not linked here.
		assert ( sequence.length > 0) : "Empty sequence for " + this.id;
		// first as predecessor
		sequence[0].setPred(this);		
		// create leaf and set it as last child & predecessor
		Consumer locLeaf = this.leaf = new Consumer(this.id + ".leaf#");
		int last = sequence.length - 1;
		sequence[last].setChild(locLeaf);
		locLeaf.setPred(sequence[last]);
		// add leaf to the model
		this.clockModel.addNode(locLeaf);
	}

	@SuppressWarnings("null")
	public void setSequence(@NonNull List<@NonNull ADivMul> divMulList) {
		// An empty list leaves the sequence null and creates no leaf, so isSet later reports this
		// node as unset.
		if (divMulList.size() == 0) {
			// nothing to do
			return;
		}
		@NonNull ADivMul @NonNull[] locSequence = new ADivMul[divMulList.size()];
		int seqIdx = 0;
		Iterator<@NonNull ADivMul> listIter = divMulList.iterator();
		while (listIter.hasNext()) {
			locSequence[seqIdx] = listIter.next();
			ADivMul divMulOnIdx = locSequence[seqIdx];
			ADivMul divMulOnIdxM1 = (seqIdx > 0 ? locSequence[seqIdx - 1] : null);
			
			// link all devices except first one
			if ((seqIdx > 0) && (divMulOnIdx != null) && (divMulOnIdxM1 != null)) {
				divMulOnIdx.setPred(divMulOnIdxM1);
				divMulOnIdxM1.setChild(divMulOnIdx);
			}
			seqIdx++;
		}
		// first device has this node as predecessor
		locSequence[0].setPred(this);
		Consumer locLeaf = this.leaf = new Consumer(this.id + ".leaf#");
		// last device has leaf as his child
		int last = seqIdx - 1;
		ADivMul lastDevice = locSequence[last];
		assert lastDevice != null : "Initilization failed, no last device in " + this.id;
		lastDevice.setChild(locLeaf);
		locLeaf.setPred(lastDevice);
		this.mulDivSeqnc = locSequence;
		// add leaf to the model
		this.clockModel.addNode(locLeaf);
	}
	
	@SuppressWarnings("null")
	@Override
	public void includeDefaults() {
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		assert locSequence != null : "Empty sequence";
		
		for (ADivMul divMul : locSequence) {
			divMul.includeDefaults();
		}
	}
	

	@SuppressWarnings("null")
	@Override
	public void excludeDefaults() {
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		assert locSequence != null : "Empty sequence";
		
		for (ADivMul divMul : locSequence) {
			divMul.excludeDefaults();
		}
	}
	
	@Override
	public boolean setOutputFrequency(byte freq) {
		BigRational newFreqBR = new BigRational(freq);
		return this.setOutputFrequency(newFreqBR); 
	}
	
	@Override
	public boolean setOutputFrequency(short freq) {
		BigRational newFreqBR = new BigRational(freq);
		return this.setOutputFrequency(newFreqBR); 
	}
	
	@Override
	public boolean setOutputFrequency(int freq) {
		BigRational newFreqBR = new BigRational(freq);
		return this.setOutputFrequency(newFreqBR); 
	}
	
	@Override
	public boolean setOutputFrequency(long freq) {
		BigRational newFreqBR = new BigRational(freq);
		return this.setOutputFrequency(newFreqBR); 
	}
	
	@Override
	public boolean setOutputFrequency(@NonNull BigInteger freq) {
		BigRational newFreqBR = new BigRational(freq);
		return this.setOutputFrequency(newFreqBR); 
	}
	
	@SuppressWarnings("null")
	@Override
	public boolean setOutputFrequency(@NonNull BigRational freq) {
		ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		assert locSequence != null : "Empty sequence";
		boolean res = true;
		// input frequency is output but freq. has to be checked
		if (!this.checkOutputFreq(freq)) {
			res = false;
		}
		// last in sequence of mul&div nodes is ready to accept input
		if (!locSequence[locSequence.length - 1].setOutputFrequency(freq)) {
			res = false;
		}
		return res;
	}
	
	
	@SuppressWarnings("null")
	@Override
	public void setAccuracy(@NonNull BigRational accuracy) {
		ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		assert locSequence != null : "Empty sequence";
		// last in sequence of mul&div nodes is ready to accept input accuracy
		locSequence[locSequence.length - 1].setAccuracy(accuracy);
		assert (accuracy.compareTo(BigRational.ZERO) >= 0);
	}
	
	@SuppressWarnings("null")
	@Override
	public void printT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		assert locSequence != null : "Empty sequence";
		String ps = null;
		Node locPred = this.pred;
		if (locPred != null) {
			ps = locPred.id;
		} else {
			ps = "";
		}
		String cs = null;
		if (this.inputClock == null) {
			cs = "";
		} else {
			cs = '@' + this.inputClock.toString();
		}
		if (this.outputClock != null) {
			cs += '#' + this.outputClock.toString();
		}
		System.out.println(pref + "+--" + this.id+ '(' + ps + ')'+ cs);
		// end of these relations, change of child to current caller!
		int last = locSequence.length - 1;
		Node locChild = this.child;
		assert locChild != null : "Null child node in " + this.id;
		locSequence[last].setChild(locChild);
		if ("".equals(prefLast)) {
			locSequence[0].printT(this, pref + "|    ", pref + "|    ");
		} else {
			locSequence[0].printT(this, prefLast  + "     ", prefLast + "     ");
		}
		Consumer locLeaf = this.leaf;
		assert locLeaf != null : "Leaf node null in " + this.id;
		// replace child
		locSequence[last].setChild(locLeaf);
	}

	@SuppressWarnings("null")
	@Override
	public @NonNull StringBuffer stringT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		assert locSequence != null : "Empty sequence";
		StringBuffer ps = new StringBuffer();
		Node locPred = this.pred;
		if (locPred != null) {
			ps.append(locPred.id);
		}
		StringBuffer cs = new StringBuffer();
		if (this.inputClock != null) {
			cs.append('@');
			cs.append(this.inputClock);
		}
		if (this.outputClock != null) {
			cs.append('#');
			cs.append(this.outputClock);
		}
		StringBuffer res = new StringBuffer(pref);
		res.append("+--");
		res.append(this.id);
		res.append('(');
		res.append(ps);
		res.append(')');
		res.append(cs);
		res.append('\n');
		// end of these relations, change of child to current caller!
		int lastIdx = locSequence.length - 1;
		Node locChild = this.child;
		assert locChild != null : "Null child node in " + this.id;
		locSequence[lastIdx].setChild(locChild);
		if ("".equals(prefLast)) {
			res.append(locSequence[0].stringT(this, pref + "|    ", pref + "|    "));
		} else {
			res.append(locSequence[0].stringT(this, prefLast  + "     ", prefLast + "     "));
		}
		Consumer locLeaf = this.leaf;
		assert locLeaf != null : "Leaf node null in " + this.id;
		locSequence[lastIdx].setChild(locLeaf);
		return res;
	}

	@SuppressWarnings("null")
	@Override
	public void saveF(@NonNull DataOutputStream hOut) throws IOException {
		// The called flag stops a node reached by several paths from being written more than once.
		if (this.called) {
			return;
		}
		super.saveF(hOut);
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		assert locSequence != null : "Empty sequence cannot be saved - " + this.id;
		// This count is read back by the stream constructor, which rejects zero.
		hOut.writeInt(locSequence.length);
	}

	@Override
	public boolean isSet(@NonNull List<@NonNull Node> unset) {
		boolean res = true;
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		if (locSequence == null) {
			unset.add(this);
			res = false;
		}
		return res;
	}

	@Override
	public boolean isSetOrDefault(@NonNull List<@NonNull Node> unset) {
		boolean res = true;
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		if (locSequence == null) {
			unset.add(this);
			res = false;
		}
		return res;
	}

	@Override
	public boolean isSet4Auto(@NonNull List<@NonNull Node> unset) {
		return this.isSet(unset);
	}
	
	@Override
	public boolean isSetOrDefault4Auto(@NonNull List<@NonNull Node> unset) {
		return this.isSetOrDefault(unset);
	}
	
	@Override
	public void clean() {
		// The leaf is cleaned first, then every device. A node without a sequence has nothing more
		// to clean.
		Consumer locLeaf = this.leaf;
		if (locLeaf != null) {
			locLeaf.clean();
		}
		
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		if (locSequence != null) {
			for (NodeHidden divMul : locSequence) {
				divMul.clean();
			}
		} else {
			return;
		}
	}
	
	@Override
	@SuppressWarnings("null")
	public void saveN(@NonNull DataOutputStream hOut) throws IOException {
		if (this.called) {
			return;
		}
		super.saveN(hOut);
		Node locPred = this.pred;
		Node locChild = this.child;
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		Consumer locLeaf = this.leaf;
		assert (locPred != null) : "Predecessor of " + this.id + " must be set";
		assert (locChild != null) : "Child of " + this.id + " must be set";
		assert (locSequence != null) : "Empty sequence cannot be saved for " + this.id;
		assert (locLeaf != null) : "Empty leaf of sequence " + this.id + " cannot be saved";
		
		// Record layout: predecessor id, child id, device count, each device id, leaf id. Each id
		// is an int byte length followed by its bytes. loadN reads the fields in the same order.
		byte[] buff = locPred.id.getBytes(Node.encoding);
		hOut.writeInt(buff.length);
		hOut.write(buff);
		buff = locChild.id.getBytes(Node.encoding);
		hOut.writeInt(buff.length);
		hOut.write(buff);
		
		hOut.writeInt(locSequence.length);
		for (ADivMul divMul : locSequence) {
			buff = divMul.id.getBytes(Node.encoding);
			hOut.writeInt(buff.length);
			hOut.write(buff);			
		}
		
		buff = locLeaf.id.getBytes(Node.encoding);
		hOut.writeInt(buff.length);
		hOut.write(buff);
	}

	@Override
	public void loadN(@NonNull DataInputStream hIn, @NonNull ClockModel model) throws IOException {
		if (this.called) {
			return;
		}
		super.loadN(hIn, model);
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		// Loading fills an existing array in place, so setSequence must already have created it
		// with the same length. A count mismatch throws.
		assert (locSequence != null) : "Empty sequence for load";
		int tmp;
		byte[] buff;
		
		String nodeId;
		Node predNode;
		Node childNode;
		
		tmp = hIn.readInt();
		buff = new byte[tmp];
		hIn.readFully(buff);
		nodeId = new String(buff, Node.encoding);
		predNode = model.getNode(nodeId);
		if (predNode instanceof NodeHidden) {
			this.pred = (NodeHidden) predNode;
		} else {
			throw new UnsupportedOperationException("Internall error in method loadN - only ancestors of NodeHidden class can be used.");
		}
		
		int tmp2 = hIn.readInt();
		// The buffer is reallocated only when the length changes, because readFully always fills
		// the whole array.
		if (tmp2 != buff.length) {
			buff = new byte[tmp2];
		}
		hIn.readFully(buff);
		nodeId = new String(buff, Node.encoding);
		childNode = model.getNode(nodeId);
		if (childNode instanceof NodeHidden) {
			this.child = (NodeHidden) childNode;
		} else {
			throw new UnsupportedOperationException("Internall error in method loadN - only ancestors of NodeHidden class can be used.");
		}
		
		tmp2 = hIn.readInt();
		if (tmp2 != locSequence.length) {
			throw new IOException("Unexpected error - number of elements in sequence dosn't match");
		}
		for (int i = 0; i < locSequence.length; i++) {
			tmp2 = hIn.readInt();
			if (tmp2 != buff.length) {
				buff = new byte[tmp2];
			}
			hIn.readFully(buff);
			nodeId = new String(buff, Node.encoding);
			locSequence[i] = (ADivMul) model.getNode(nodeId);
		}

		tmp2 = hIn.readInt();
		if (tmp2 != buff.length) {
			buff = new byte[tmp2];
		}
		hIn.readFully(buff);
		nodeId = new String(buff, Node.encoding);
		this.leaf = (Consumer) model.getNode(nodeId);
	}

	@SuppressWarnings("null")
	@Override
	public boolean compute(@NonNull Node callee, @NonNull BigRational clock) {
		// A disabled node does not compute and reports success, so the traversal does not fail
		// because of it.
		if (!this.enabled) {
			return true;
		}
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		assert locSequence != null : "Empty sequence for computation";
		// Each node may be computed only once per pass; the called flag is expected to be reset
		// between passes.
		assert !this.called : "Node " + this.id + " called 2nd times, now from " + callee.id;
		this.called = true;
		this.wasComputed = true;
		Consumer locLeaf = this.leaf;
		assert locLeaf != null : "Leaf null in " + this.id;
		NodeHidden locChild = this.child;
		assert locChild != null : "Child null in " + this.id;
		boolean res = true;
		
		this.inputClock = clock;
		// the first one in the sequence gets clock brom callee
		if (!this.checkInputFreq(clock)) {
			res = false;
		}
		// The first device is computed even if the input check already failed, so the leaf's
		// input clock is current when used as the output.
		res = locSequence[0].compute(this, clock) && res;
		// leaf returns computed clock!
		BigRational locOutputClock = this.outputClock = locLeaf.getInputClock();
		assert locOutputClock != null : "Computation failed";
		if (!this.checkOutputFreq(locOutputClock)) {
			res = false;
		}
		// do the next one/compute same child(clock)
		if (locChild.compute(this, locOutputClock)) {
			return res;
		} else {
			return false;
		}
	}
	
	@SuppressWarnings("null")
	@Override
	public BigRational[] prepareAuto(Node callee, boolean sendFreq) {
		assert !called : "Node " + id + " called 2nd times, now from " + callee.id;
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		assert locSequence != null : "Sequence empty, no computation can be done in " + id;
		// Unlike compute, called is set before the enabled check, so a disabled node is still
		// marked as visited.
		this.called = true;
		Consumer locLeaf = this.leaf;
		assert locLeaf != null : "Leaf null in " + id;
		NodeHidden locChild = this.child;
		assert locChild != null : "Child null in " + id;
		if (!this.enabled) {
			// node was traffic-lighted i.e. is disabled
			locChild.prepareAuto(this, false);
			return null;
		}
		// if leaf contains some frequency, keep this freq. in mind
		if (locLeaf.getFrequency() != null) {
			locChild.prepareAuto(this, false);
			return null;
		}
		BigRational[] freqAccVals = locChild.prepareAuto(this, true);
		if (freqAccVals != null) {
			this.importedFreq = true;
			// get parameters for subclocks
			BigRational frequencySent = freqAccVals[0];
			BigRational accuracySent = freqAccVals[1];
			assert ((frequencySent != null) && (accuracySent != null));
			// set leaf a some freq. has to be supplied into sequence of device
			locLeaf.setInputFrequency(frequencySent);
			// it make sense to set accuracy only on leaf node; others has to ask leaf
			locLeaf.setAccuracy(accuracySent);			
			// first has sequence-node as his callee; children of leaf is the same clock
			locSequence[0].prepareAuto(this, false);
		}
		// This node never passes a frequency request to its callee; the result is always null.
		return null;
	}
	
	@Override
	public void closeAuto() {
		// The leaf is reset only when prepareAuto imported a frequency into it.
		if (this.importedFreq) {
			this.importedFreq = false;
			Consumer locLeaf = this.leaf;
			assert locLeaf != null : "Leaf null in " + id;
			// reset leaf
			locLeaf.clean();
			locLeaf.setAccuracy(TimingScale.defaultAccuracy);
		}
	}	

	@SuppressWarnings("null")
	@Override
	public boolean computeWithAuto(@NonNull Node callee, @NonNull BigRational clock) {
		if (!this.enabled) {
			return true;
		}

		assert !called : "Node " + id + " called 2nd times, now from " + callee.id;
		this.called = true;
		this.wasComputed = true;
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		assert locSequence != null : "Sequence empty, no computation can be done in " + id;
		NodeHidden locChild = this.child;
		assert locChild != null : "Child null in " + id;
		Consumer locLeaf = this.leaf;
		assert locLeaf != null : "Leaf null in " + id;
		boolean res = true;
		
		// the first one in the sequence gets clock brom callee
		this.inputClock = clock;
		// compute MUX input clock
		if (!this.checkInputFreq(clock)) {
			res = false;
		}
		res = locSequence[0].computeWithAuto(this, clock) && res;
		// leaf returns computed clock!
		// returns input clock of leaf
		BigRational locOutputClock = this.outputClock = locLeaf.getInputClock();
		assert locOutputClock != null : "Computation failed";
		if (!this.checkOutputFreq(locOutputClock)) {
			res = false;
		}
		if (locChild.computeWithAuto(this, locOutputClock)) {
			return res;
		} else {
			return false;
		}
	}

	@SuppressWarnings("null")
	@Override
	public ReversePack getRequest(@NonNull Node callee, @Nullable ErrorCode errCode) {
		assert (!this.called) : "Node " + this.id + " called 2nd times, now from " + callee.id;
		assert (this.mulDivSeqnc != null) : "Sequence empty, no request can be retrieved from " + this.id;
		this.called = true;
		// Disabled nodes report IsDisabled to the caller and do not query their child.
		if (!this.enabled) {
			if (errCode != null) {
				errCode.errCode = EErrorType.IsDisabled;
			}
			return null;
		}
		ErrorCode newErrCode = new ErrorCode();
		NodeHidden locChild = this.child;
		assert locChild != null : "Child null in " + id;
		
		// This method always returns null. Only a child that cannot propagate makes this node
		// require its own setup.
		ReversePack revPack = locChild.getRequest(this, newErrCode);
		if (revPack == null) {
			// error
			if (newErrCode.errCode == EErrorType.CannotPropagate) {
				// no way - sequence have no backward channel
				// node has to be set!
				this.propagateComputation = true;
				if (errCode != null) {
					errCode.errCode = EErrorType.CannotPropagate;
				}
				return null;
			} else {
				// don't setup given node
				this.propagateComputation = false;
				// nothing else can be propagated upward
			}
		}
		return null;
	}	
	
	@SuppressWarnings("null")
	@Override
	public boolean trySetup(@NonNull BigRational inClock, @NonNull BigRational outClock) {
		if (!this.enabled) {
			return false;
		}
		@NonNull ADivMul @Nullable[] locSequence = this.mulDivSeqnc;
		assert locSequence != null : "Sequence empty, no trial can be done in " + id;
		Consumer locLeaf = this.leaf;
		assert locLeaf != null : "Leaf null in " + id;
		if (!this.checkInputFreq(inClock)) {
			// input clock is out of bounds
			return false;
		}
		// is the output clock suitable for very last device in sequence??
		if (!this.checkOutputFreq(outClock)) {
			return false;
		}
		int lastIdx = locSequence.length - 1;
		if (!locSequence[lastIdx].checkOutputFreq(outClock)) {
			return false;
		}
		// clean outClock;  if fixed freq. is not set then it generates same error as ... 
		this.clean();
		// create dummy CONSUMER and try to propagate supplied freq. from output to input
		locLeaf.setInputFrequency(outClock);
		locLeaf.pushBack();
		// setup sequence
		EErrorType errCode = locSequence[0].computeAutoWR(this, inClock);
		// Scale is marked as computed only when the whole trial succeeds; on failure the devices
		// keep their trial state.
		if (errCode == EErrorType.None) {
			// mark all nodes as scale computed
			for (NodeHidden divMul : locSequence) {
				divMul.setScaleComputed();
			}
			return true;
		}
		
		// bad values found
		return false;
	}
	
	@Override
	public void resetInputOutputClock() {
		this.inputClock = null;
		this.outputClock = null;
	}	

}
