/*
 * Models a clock selector with several input branches, each routed through its own divider node,
 * that feeds one child node. Branches are wired with addPredDiv and the output with setChild. A
 * branch is chosen by setSelected, by setDefaultSelected (honoured only while useDefaults is
 * true), or, when neither applies, by an automatic search for a branch whose divider can reach the
 * requested output frequency. Propagation works by callee identity: a call from a branch's
 * predecessor is an input and is passed to that branch's divider, while any other caller is the
 * output side and is forwarded to the child. The auto path runs prepareAuto, then computeWithAuto,
 * then closeAuto, with per-branch called flags tracking which branches have arrived; saveN and
 * loadN serialize the wiring by node ids.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class SelectiveByPrec extends NodeHidden {

  /**
   * Pairs one upstream node with the divider between it and this selector; entries are looked up
   * by reference to pred, or to divider when the default is loaded.
   */
  private static class PredDiv {

    @NonNull
    public NodeHidden pred;
    @NonNull
    public NodeHidden divider;
    /**
     * Per-branch visit flag for the auto search: true after addPredDiv, loadN and closeAuto,
     * cleared by prepareAuto for the calling branch, and set again when computeWithAuto handles
     * that branch.
     */
    public boolean called;
    /**
     * Set only when the auto search picks this branch; printT and stringT mark such branches with
     * a trailing '$'.
     */
    public boolean selected;

    public PredDiv(@NonNull NodeHidden pred, @NonNull NodeHidden div) {
      this.pred = pred;
      this.divider = div;
    }
  }
  private NodeHidden child = null;
  private @NonNull
  ArrayList<@NonNull PredDiv> predecesors;
  private boolean useDefaults;
  /**
   * Explicit choice; it takes priority over defaultSelected in compute, prepareAuto and
   * computeWithAuto.
   */
  private @Nullable
  SelectiveByPrec.PredDiv selected;
  private @Nullable
  SelectiveByPrec.PredDiv defaultSelected;
  /**
   * Target frequency stored by setOutputFrequency; computeWithAuto tests candidate dividers
   * against it when no branch is chosen, and clean drops it.
   */
  private @Nullable
  BigRational setOutputFreq;
  private @Nullable
  BigRational outputClock;
  private @Nullable
  BigRational inputClock;
  /**
   * Set once the auto search finds a working branch, so later calls from the remaining branches
   * return at once; prepareAuto resets it.
   */
  private boolean computed;

  public SelectiveByPrec(@NonNull String id) {
    super(id, ENodeType.Selector);
    predecesors = new ArrayList<>();
    useDefaults = true;
    selected = null;
    defaultSelected = null;
    setOutputFreq = null;
    accuracy = TimingScale.defaultAccuracy;
    outputClock = null;
    inputClock = null;
    computed = false;
  }

  public SelectiveByPrec(@NonNull String id, @NonNull String oriId, @NonNull DataInputStream hIn) throws IOException {
    super(id, oriId, ENodeType.Selector);
    useDefaults = true;
    selected = null;
    defaultSelected = null;
    setOutputFreq = null;
    accuracy = TimingScale.defaultAccuracy;
    outputClock = null;
    inputClock = null;
    computed = false;
    // The stream holds the branch count written by saveF; here it only sizes the list, and loadN
    // adds the entries later.
    int tmp = hIn.readInt();

    if (tmp == 0) {
      throw new IOException("Unexpected error: Length of predecessors is zero!");
    }
    predecesors = new ArrayList<>(tmp);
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
  public void setChild(@NonNull Node child) {
    if (child instanceof NodeHidden) {
      this.child = (NodeHidden) child;
    } else {
      throw new UnsupportedOperationException("Method setChild can be used only for ancestors of NodeHidden class.");
    }
  }

  /**
   * Inserts the divider between pred and this selector by setting the divider's predecessor and
   * child, so clocks from pred reach this node through the divider. Lookups by pred return the
   * first matching entry.
   */
  public void addPredDiv(@NonNull Node pred, @NonNull Node divider) {
    if ((pred instanceof NodeHidden) && (divider instanceof NodeHidden)) {
      SelectiveByPrec.PredDiv newPred = new SelectiveByPrec.PredDiv((NodeHidden) pred, (NodeHidden) divider);

      // New branches start as visited; prepareAuto clears the flag when the branch takes part in
      // an auto pass.
      newPred.called = true;
      newPred.selected = false;
      divider.setPred(pred);
      divider.setChild(this);
      predecesors.add(newPred);
    } else {
      throw new UnsupportedOperationException("Method addPredDiv can be used only for ancestors of NodeHidden class.");
    }

  }

  /**
   * Matches node by reference against the branch predecessors; null clears the choice, and a node
   * that is not a predecessor leaves it null and trips the assertion when assertions are enabled.
   */
  @Override
  public void setSelected(@Nullable Node node) {
    selected = null;
    if (node != null) {
      for (SelectiveByPrec.PredDiv predDiv : predecesors) {
        if (predDiv.pred == node) {
          selected = predDiv;
          break;
        }
      }
      assert selected != null;
    }
  }

  @Override
  public void setDefaultSelected(@Nullable Node node) {
    defaultSelected = null;
    if (node != null) {
      for (SelectiveByPrec.PredDiv predDiv : predecesors) {
        if (predDiv.pred == node) {
          defaultSelected = predDiv;
          break;
        }
      }
      assert defaultSelected != null;
    }
  }

  @Override
  public boolean setOutputFrequency(byte freq) {
    BigRational brFreq = new BigRational(freq);
    return setOutputFrequency(brFreq);
  }

  @Override
  public boolean setOutputFrequency(short freq) {
    BigRational brFreq = new BigRational(freq);
    return setOutputFrequency(brFreq);
  }

  @Override
  public boolean setOutputFrequency(int freq) {
    BigRational brFreq = new BigRational(freq);
    return setOutputFrequency(brFreq);
  }

  @Override
  public boolean setOutputFrequency(long freq) {
    BigRational brFreq = new BigRational(freq);
    return setOutputFrequency(brFreq);
  }

  @Override
  public boolean setOutputFrequency(@NonNull BigInteger freq) {
    BigRational brFreq = new BigRational(freq);
    return setOutputFrequency(brFreq);
  }

  /**
   * Every enabled path is tried even after a failure: the explicit divider and, while defaults are
   * allowed, the default divider both receive freq. The value is stored whatever the checks
   * return, so the result only reports whether all of them passed.
   */
  @Override
  public boolean setOutputFrequency(@NonNull BigRational freq) {
    boolean res = true;

    if (!checkOutputFreq(freq)) {
      res = false;
    }

    final
    SelectiveByPrec.@Nullable PredDiv locSelected = selected;
    final
    SelectiveByPrec.@Nullable PredDiv locDefaultSelected = defaultSelected;

    if (locSelected != null) {
      if (!locSelected.divider.setOutputFrequency(freq)) {
        res = false;
      }
    }
    if (useDefaults && (locDefaultSelected != null)) {
      if (!locDefaultSelected.divider.setOutputFrequency(freq)) {
        res = false;
      }
    }

    setOutputFreq = freq;
    return res;
  }

  @Override
  public void setAccuracy(@NonNull BigRational acc) {
    accuracy = acc;
    assert accuracy.compareTo(BigRational.ZERO) >= 0;
  }
  
  @Override
  public void printT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
    String ps;
    SelectiveByPrec.PredDiv sc = null;

    // A call from one of the predecessors is delegated to that branch's divider instead of
    // printing this node.
    for (SelectiveByPrec.PredDiv predDiv : predecesors) {
      if (predDiv.pred == callee) {
        sc = predDiv;
        break;
      }
    }
    if (sc != null) {
      sc.divider.printT(this, pref, prefLast);
    } else {
      ps = null;
      // Builds the header from all predecessor ids. For example, branches A, B and C with B picked
      // by the auto search and an output clock of 48 print "$sel(A/B$/C)#48" after pref.
      for (SelectiveByPrec.PredDiv predDiv : predecesors) {
        if (ps == null) {
          ps = predDiv.pred.id;
        } else {
          ps = ps + "/" + predDiv.pred.id;
        }
        if (predDiv.selected) {
          ps = ps + '$';
        }
      }
      String cs;
      if (outputClock == null) {
        cs = "";
      } else {
        cs = "#" + outputClock;
      }
      System.out.println(pref + "$" + id + "(" + ps + ")" + cs);
      if (child != null) {
        // An empty prefLast indents the child under pref with a vertical bar; otherwise the child
        // continues under prefLast with five spaces.
        if ("".equals(prefLast)) {
          child.printT(this, pref + "|    ", pref + "|    ");
        } else {
          child.printT(this, prefLast + "     ", prefLast + "     ");
        }
      }
    }
  }

  /**
   * Same layout as printT, returned as text with a newline after this node's line and the child's
   * subtree appended.
   */
  @Override
  public @NonNull
  StringBuffer stringT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
    StringBuffer ps;
    SelectiveByPrec.PredDiv sc = null;

    for (SelectiveByPrec.PredDiv predDiv : predecesors) {
      if (predDiv.pred == callee) {
        sc = predDiv;
        break;
      }
    }
    if (sc != null) {
      return sc.divider.stringT(this, pref, prefLast);
    } else {
      ps = null;
      for (SelectiveByPrec.PredDiv predDiv : predecesors) {
        if (ps == null) {
          ps = new StringBuffer(predDiv.pred.id);
        } else {
          ps.append('/');
          ps.append(predDiv.pred.id);
        }
        if (predDiv.selected) {
          ps.append('$');
        }
      }
      StringBuffer cs = new StringBuffer();
      if (outputClock != null) {
        cs.append('#');
        cs.append(outputClock);
      }
      StringBuffer res = new StringBuffer(pref);
      res.append('$');
      res.append(id);
      res.append('(');
      res.append(ps);
      res.append(')');
      res.append(cs);
      res.append('\n');
      if (child != null) {
        if ("".equals(prefLast)) {
          res.append(child.stringT(this, pref + "|    ", pref + "|    "));
        } else {
          res.append(child.stringT(this, prefLast + "     ", prefLast + "     "));
        }
      }
      return res;
    }
  }

  @Override
  public void saveF(@NonNull DataOutputStream hOut) throws IOException {
    // The inherited called flag suppresses writing, so a node already handled in this pass is not
    // written again.
    if (called) {
      return;
    }
    super.saveF(hOut);
    assert predecesors != null : "Empty sequence cannot be saved - " + id;
    // The stream constructor reads this count back and rejects zero.
    hOut.writeInt(predecesors.size());
  }

  @Override
  public void saveN(@NonNull DataOutputStream hOut) throws IOException {
    if (called) {
      return;
    }

    super.saveN(hOut);
    assert predecesors != null : "Predecessors of " + id + " must be set";
    assert predecesors.size() > 0 : "Number of predecessors must be >0 for " + id;
    assert child != null : "Child of " + id + " must be set";

    // Record layout, mirrored by loadN: child id, branch count, then each branch's predecessor id
    // and divider id, and finally the default divider id. Each id is written as an int byte length
    // followed by its bytes in the inherited encoding.
    byte[] buff = child.id.getBytes(encoding);
    hOut.writeInt(buff.length);
    hOut.write(buff);

    hOut.writeInt(predecesors.size());
    for (SelectiveByPrec.PredDiv predDiv : predecesors) {
      buff = predDiv.pred.id.getBytes(encoding);
      hOut.writeInt(buff.length);
      hOut.write(buff);

      buff = predDiv.divider.id.getBytes(encoding);
      hOut.writeInt(buff.length);
      hOut.write(buff);
    }

    final
    SelectiveByPrec.@Nullable PredDiv locDefaultSelected = defaultSelected;
    if (locDefaultSelected == null) {
      // A zero length marks that no default branch is set.
      hOut.writeInt(0);
    } else {
      buff = locDefaultSelected.divider.id.getBytes(encoding);
      hOut.writeInt(buff.length);
      hOut.write(buff);
    }
  }

  @Override
  public void loadN(@NonNull DataInputStream hIn, @NonNull ClockModel model) throws IOException {
    if (called) {
      return;
    }

    super.loadN(hIn, model);
    // Ids are resolved through the model, so every referenced node must already be registered
    // there; an id resolving to anything other than a NodeHidden aborts the load with an
    // exception.
    int tmp = hIn.readInt();
    byte[] buff = new byte[tmp];
    hIn.readFully(buff);
    String newId = new String(buff, encoding);
    Node childNode = model.getNode(newId);
    if (childNode instanceof NodeHidden) {
      child = (NodeHidden) childNode;
    } else {
      throw new UnsupportedOperationException("Internall error in method loadN - only ancestors of NodeHidden class can be used.");
    }

    int len = hIn.readInt();
    for (int i = 0; i < len; i++) {
      tmp = hIn.readInt();
      // The byte buffer is reused when the next id has the same length and is reallocated
      // otherwise.
      if (tmp != buff.length) {
        buff = new byte[tmp];
      }
      hIn.readFully(buff);
      newId = new String(buff, encoding);
      Node predNode = model.getNode(newId);

      if (predNode instanceof NodeHidden) {
        NodeHidden pdPred = (NodeHidden) predNode;
        assert pdPred != null : "Node " + newId + " not found in model";

        tmp = hIn.readInt();
        if (tmp != buff.length) {
          buff = new byte[tmp];
        }
        hIn.readFully(buff);
        newId = new String(buff, encoding);
        Node divNode = model.getNode(newId);
        if (divNode instanceof NodeHidden) {
          NodeHidden pdDividerNode = (NodeHidden) divNode;
          assert pdDividerNode != null : "Node " + newId + " not found in model";

          SelectiveByPrec.PredDiv predDiv = new SelectiveByPrec.PredDiv(pdPred, pdDividerNode);
          predDiv.called = true;
          predecesors.add(predDiv);
        } else {
          throw new UnsupportedOperationException("Internall error in method loadN - only ancestors of NodeHidden class can be used.");
        }
      } else {
        throw new UnsupportedOperationException("Internall error in method loadN - only ancestors of NodeHidden class can be used.");
      }
    }

    // The default is restored by divider reference, matching what saveN wrote; an id that matches
    // no branch leaves defaultSelected null.
    tmp = hIn.readInt();
    defaultSelected = null;
    if (tmp != 0) {
      if (tmp != buff.length) {
        buff = new byte[tmp];
      }
      hIn.readFully(buff);
      newId = new String(buff, encoding);
      Node DivID = model.getNode(newId);

      for (SelectiveByPrec.PredDiv predDiv : predecesors) {
        if (predDiv.divider == DivID) {
          defaultSelected = predDiv;
          break;
        }
      }
    }
  }

  /**
   * Only an explicit selection counts as set here; the OrDefault variants also accept a default.
   */
  @Override
  public boolean isSet(@NonNull List<@NonNull Node> unset) {
    if (selected == null) {
      unset.add(this);
      return false;
    }
    return true;
  }

  @Override
  public boolean isSetOrDefault(@NonNull List<@NonNull Node> unset) {
    if ((selected == null) && (defaultSelected == null)) {
      unset.add(this);
      return false;
    }
    return true;
  }

  @Override
  public boolean isSet4Auto(@NonNull List<@NonNull Node> unset) {
    if (selected == null) {
      unset.add(this);
      return false;
    }
    return true;
  }

  @Override
  public boolean isSetOrDefault4Auto(@NonNull List<@NonNull Node> unset) {
    if ((selected == null) && (defaultSelected == null)) {
      unset.add(this);
      return false;
    }
    return true;
  }

  @Override
  public void clean() {
    setOutputFreq = null;
  }

  /**
   * From the chosen branch's predecessor, the clock is recorded as input and passed to that
   * branch's divider, and calls from other predecessors succeed without action. Any other callee
   * is the output side, whose clock is stored and forwarded to the child.
   */
  @Override
  public boolean compute(@NonNull Node callee, @NonNull BigRational clock) {
    if (!enabled) {
      return true;
    }

    SelectiveByPrec.PredDiv used = null;

    for (SelectiveByPrec.PredDiv predDiv : predecesors) {
      if (predDiv.pred == callee) {
        used = predDiv;
        break;
      }
    }
    boolean res = true;

    if (used != null) {
      // znamená to, že ma jít o vstupní větev
      if (selected != null) {
        if (used != selected) {
          return res;
        }
      } else {
        assert useDefaults : "Used default value even if not allowed in " + id;
        if (used != defaultSelected) {
          return res;
        }
      }

      // The inherited called flag ensures the chosen branch is processed only once per pass.
      assert !called : "Node " + id + " called 2nd times, now from " + callee.id;
      called = true;
      wasComputed = true;
      inputClock = clock;

      if (!checkInputFreq(clock)) {
        res = false;
      }
      if (!used.divider.compute(this, clock)) {
        res = false;
      }
      return res;
    } else {
      // vystupni hodiny
      outputClock = clock;
      if (!checkOutputFreq(clock)) {
        res = false;
      }
      if (!child.compute(this, clock)) {
        res = false;
      }
      return res;
    }
  }

  /**
   * Clears the calling branch's visit flag and the computed flag, then forwards preparation into
   * the chosen branch's divider or, for the output side, into the child. When sendFreq is set it
   * returns what that node returns.
   */
  @Override
  public BigRational[] prepareAuto(@NonNull Node callee, boolean sendFreq) {
    if (!enabled) {
      // pokud neni aktivni, tak jen preposli data
      child.prepareAuto(this, false);
      return null;
    }

    assert predecesors != null : "Branches null, no preparation can be done in " + id;
    assert predecesors.size() > 0 : "Branches empty, no preparation can be done in " + id;

    SelectiveByPrec.PredDiv used = null;

    for (SelectiveByPrec.PredDiv predDiv : predecesors) {
      if (predDiv.pred == callee) {
        used = predDiv;
        predDiv.called = false;
        break;
      }
    }
    computed = false;

    if (used != null) {
      // znamená to, že ma jít o vstupní větev
      if (selected != null) {
        if (used != selected) {
          return null;
        }
      } else if (useDefaults) {
        if (used != defaultSelected) {
          return null;
        }
      } else {
        // With no explicit choice and defaults disabled, the branch is left to the auto search, so
        // nothing is forwarded into a divider.
        assert setOutputFreq != null : "Cannot prepare computation - no selection, default, freq for " + id;
        used = null;
      }
      if (used == null) {
        // In search mode only the first branch to arrive forwards preparation to the child, and it
        // clears every auto-picked mark so that a new pick can be made.
        if (called) {
          return null;
        }
        called = true;

        for (SelectiveByPrec.PredDiv predDiv : predecesors) {
          predDiv.selected = false;
        }
        child.prepareAuto(this, false);
        return null;
      }
      assert !called : "Node " + id + " called 2nd times, now from " + callee.id;
      called = true;
      if (!sendFreq) {
        used.divider.prepareAuto(this, false);
        return null;
      }
      return used.divider.prepareAuto(this, true);
    } else {
      // vystupni hodiny
      if (!sendFreq) {
        child.prepareAuto(this, false);
        return null;
      }
      return child.prepareAuto(this, true);
    }
  }

  /**
   * Marks every branch as visited, ending the auto pass.
   */
  @Override
  public void closeAuto() {
    for (SelectiveByPrec.PredDiv predDiv : predecesors) {
      predDiv.called = true;
    }
  }

  @Override
  public boolean computeWithAuto(@NonNull Node callee, @NonNull BigRational clock) {
    if (!enabled) {
      return true;
    }

    if (computed) {
      return true;
    }

    assert predecesors != null : "Branches null, no computation can be done in " + id;
    assert predecesors.size() > 0 : "Branches empty, no computation can be done in " + id;

    SelectiveByPrec.PredDiv used = null;

    for (SelectiveByPrec.PredDiv predDiv : predecesors) {
      if (predDiv.pred == callee) {
        used = predDiv;
        break;
      }
    }
    boolean res = true;

    if (used == null) {
      // vystupni hodiny
      outputClock = clock;
      if (!checkOutputFreq(clock)) {
        res = false;
      }
      if (!child.computeWithAuto(this, clock)) {
        return false;
      }
      return res;
    }

    assert !used.called : "Node " + id + " called 2nd times from " + callee.id;
    used.called = true;
    wasComputed = true;
    // Search mode means no explicit choice and no usable default. Each arriving branch is a
    // candidate whose divider is asked, through trySetup, to turn the input clock into
    // setOutputFreq. The first candidate that sets up and computes with every check passing is
    // marked selected and sets computed.
    if ((selected == null) && (!useDefaults || (defaultSelected == null))) {
      inputClock = clock;
      if (!checkInputFreq(clock)) {
        res = false;
      }
      final @Nullable
      BigRational locSetOutputFreq = setOutputFreq;
      if ((locSetOutputFreq != null) && used.divider.trySetup(clock, locSetOutputFreq)) {
        if (!used.divider.computeWithAuto(this, clock)) {
          res = false;
        } else {
          if (res) {
            computed = true;
            used.selected = true;
          }
        }
      } else {
        res = false;
      }
      if (res) {
        return true;
      }
      // On failure the search stays open while some branch has not yet arrived. For example, with
      // branches A, B and C arriving in that order: if A's divider cannot reach the target, A
      // returns true because B and C are unvisited. If B then succeeds, C's later call returns
      // true at once through computed. If all three fail, C returns false.
      for (SelectiveByPrec.PredDiv predDiv : predecesors) {
        if (predDiv.called) {
          continue;
        }
        return true;
      }
      return false;
    }

    // With a selection in force, only the chosen branch (the explicit one, else the default) is
    // computed; other branches succeed without action.
    if (used != ((selected != null) ? selected : defaultSelected)) {
      return true;
    }

    inputClock = clock;
    if (!checkInputFreq(clock)) {
      res = false;
    }
    if (!used.divider.computeWithAuto(this, clock)) {
      return false;
    }
    return res;
  }

  /**
   * Walks upstream only through the explicitly chosen branch; without one, the walk stops with
   * false after adding this node.
   */
  @Override
  public boolean getReversePath(@NonNull Node callee, @NonNull List<@NonNull Node> path) {

    path.add(this);
    final
    SelectiveByPrec.@Nullable PredDiv locSelected = selected;
    if (locSelected == null) {
      return false;
    }
    return locSelected.pred.getReversePath(this, path);
  }

  @Override
  public @Nullable
  BigRational getOutputClock() {
    return outputClock;
  }

  @Override
  public @Nullable
  BigRational getInputClock() {
    return inputClock;
  }
  
  @Override
  public void resetInputOutputClock() {
    inputClock = null;
    outputClock = null;
  }
}
