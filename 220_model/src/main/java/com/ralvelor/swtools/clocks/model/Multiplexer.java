/*
 * Models a clock multiplexer: of several input nodes (preds) one is active, the explicit selection
 * or, when defaults are included, the default, and its clock passes unchanged to the output
 * children. Calls from other inputs are ignored and return a neutral result, and the inherited
 * called flag guards against a second pass through the node. In auto-select mode trackAutoWR first
 * records which inputs reach the node, computeAutoWR then keeps the first input whose clock passes
 * the frequency checks and the single child's subtree, and setScaleComputed copies that choice
 * into the selection. printT and stringT render the node, bracketing the selected input, and
 * recurse into the children.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.ArrayList;
import java.util.List;

public class Multiplexer extends NodeHidden {
  /**
   * Output nodes fed by this multiplexer, null until the first addChild; computeAutoWR asserts
   * there is exactly one.
   */
  private ArrayList<@NonNull NodeHidden> children; 
  /**
   * Candidate inputs; setSelected and setDefaultSelected assert that the given node is one of
   * them.
   */
  private ArrayList<@NonNull NodeHidden> preds; 
  /**
   * The input whose clock is passed through; when null, the default input is used if defaults are
   * included.
   */
  private @Nullable NodeHidden selected; 
  private @Nullable NodeHidden defaultSelected; 
  /**
   * Last clock received from the active input, also reported as the output clock because the
   * multiplexer does not scale it.
   */
  private @Nullable BigRational inputClock;
  /**
   * Not set in the constructor, so it stays false until includeDefaults is called.
   */
  private boolean useDefaults;
  /**
   * True when the next trackAutoWR call is the first of a tracking pass; computeAutoWR and
   * resetFirstTrackFlag set it back to true.
   */
  private boolean fstTrack; 
  /**
   * Distinct inputs that reached this node during the current tracking pass.
   */
  private ArrayList<@NonNull NodeHidden> usedInput;
  private boolean doAutoSelect = false;
  /**
   * Input chosen by computeAutoWR in auto-select mode; it becomes the real selection only through
   * setScaleComputed.
   */
  private @Nullable NodeHidden compSelected = null;
  
  public Multiplexer(@NonNull String id) {
     super(id, ENodeType.Multiplexer);
     children = null; 
     preds = null; 
     selected = null; 
     defaultSelected = null; 
     inputClock = null;
     fstTrack = true; 
     usedInput = null;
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
  public void addChild(@NonNull Node child) {
    // The list is created before the type check, so a rejected child still leaves an empty,
    // non-null list.
    if (children == null)
      children = new ArrayList<>();
    if (child instanceof NodeHidden) {
      children.add((NodeHidden)child);
      return;
    } 
    throw new UnsupportedOperationException("Method addChild can be used only for ancestors of NodeHidden class. Node id: " + child.getID());
  }

  @Override
  public void addPred(@NonNull Node pred) {
    if (preds == null)
      preds = new ArrayList<>();
    if (pred instanceof NodeHidden) {
      preds.add((NodeHidden)pred);
      return;
    } 
    throw new UnsupportedOperationException("Method addPred can be used only for ancestors of NodeHidden class. Node id: " + pred.getID());
  }
  
  @Override
  public void setSelected(@Nullable Node node) {   
    if (node == null) {
      selected = null;
    } else {
      // Membership in preds is checked only by assertions; with assertions off, any NodeHidden is
      // accepted.
      assert preds != null; 
      assert preds.contains(node);
      if (node instanceof NodeHidden) {
        selected = (NodeHidden)node;
      } else {
        throw new UnsupportedOperationException("Method setSelected can be used only for ancestors of NodeHidden class. Node id: " + node.getID());
      }
    }
  }
  
  @Override
  public void setDefaultSelected(@Nullable Node node) {
    if (node == null) {
      defaultSelected = null;
    } else {
      assert preds != null; 
      assert preds.contains(node);
      if (node instanceof NodeHidden) {
        defaultSelected = (NodeHidden)node;
      } else {
        throw new UnsupportedOperationException("Method setSelected can be used only for ancestors of NodeHidden class. Node id: " + node.getID());
      }
    }
  }
  
  @Override
  public void enableMultiplexerAutoSelect() {
    doAutoSelect = true;
  }
  @Override
  public void disableMultiplexerAutoSelect() {
    doAutoSelect = false;
  }
     
  @Override
  public void printT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
    String ps = null;
    if (preds != null) { 
      for (Node pred : preds) {
        // The selected input is matched by reference and bracketed, e.g. inputs A and B with B
        // selected give "A/[B]".
        String psel = selected == pred ? '[' + pred.id  + ']' : pred.id;
        if (ps == null) ps = psel; else ps += "/" + psel;
      }
    } else ps = "MUX with no preds!";
    String cs = null;
    if (inputClock == null) cs = ""; else cs = "@" + inputClock;

    // Prints e.g. pref + "$m1(A/[B])@48", with the clock suffix omitted while no clock has
    // arrived.
    System.out.println(pref + "$" + id + "(" + ps + ")" + cs);
    if (children != null) {
      // Every child except the last is printed with pref and an empty closing prefix; only the
      // last child gets prefLast, so the tree's final branch is drawn differently.
      NodeHidden last = null; 
      for (NodeHidden child : children) {
        if (last == null) {
          last = child;
        } else {
          last.printT(this, pref, "");
          last = child;
        }
      }
      if (last != null) 
        last.printT(this, prefLast, prefLast);
    }
  }

  /**
   * Builds the same text as printT, ending in a newline, and returns it instead of printing.
   */
  @Override
  public @NonNull StringBuffer stringT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
    StringBuffer ps = null;
    if (preds != null) { 
      for (Node pred : preds) {
        StringBuffer psel;
        if (selected == pred) {
          psel = new StringBuffer();
          psel.append('[');
          psel.append(pred.id);
          psel.append(']');
        } else {
          psel = new StringBuffer(pred.id);
        }
        if (ps == null) ps = new StringBuffer(psel); else {
          ps.append('/');
          ps.append(psel);
        }
      }
    } else ps = new StringBuffer("MUX with no preds!");
    StringBuffer cs = new StringBuffer();
    if (inputClock != null) {
      cs.append('@');
      cs.append(inputClock);
    }

    StringBuffer res = new StringBuffer(pref);
    res.append('$');
    res.append(id);
    res.append('(');
    res.append(ps);
    res.append(')');
    res.append(cs);
    res.append('\n');
    
    if (children != null) {
      NodeHidden last = null; 
      for (NodeHidden child : children) {
        if (last == null) {
          last = child;
        } else {
          res.append(last.stringT(this, pref, ""));
          last = child;
        }
      }
      if (last != null) {
        res.append(last.stringT(this, prefLast, prefLast));
      }
    }
    return res;
  }

  @Override
  public boolean isSet(@NonNull List<@NonNull Node> unset) {
    // Only an explicit selection counts; otherwise this node is appended to unset.
    if (selected != null) return true;
    unset.add(this);
    return false;
  }   

  @Override
  public boolean isSetOrDefault(@NonNull List<@NonNull Node> unset) {
    // Either an explicit or a default selection is enough here.
    if ((selected != null) || (defaultSelected != null)) return true;
    unset.add(this);
    return false;
  }        
  
  @Override
  public void setScaleComputed() {
    // Commits the automatic choice, which is null if no input succeeded in computeAutoWR.
    if (doAutoSelect) {
      selected = compSelected;
    }
  }

  @Override
  public void setTreeScaleComputed(@NonNull Node callee) {
    // This was called for finalization and it is used to adjust real final selection of multiplexer!
    if (!enabled) return;
    setScaleComputed();
    // The subtree is finalised only through the active input, so calls from other inputs stop
    // here.
    if ((selected == callee) || (useDefaults && (defaultSelected == callee))) {
      for (NodeHidden node : children) {
        node.setTreeScaleComputed(this);
      }     
    }
  }
  
  @Override
  public boolean compute(@NonNull Node callee, @NonNull BigRational clock) {
    if (!enabled) return true;
    // Calls from inactive inputs return true without changing state, so they never count as
    // failures.
    if (selected != null) {
      if (callee != selected) return true;
    } else {
      assert(useDefaults) : "Used default value even if not allowed in " + id;
      if (callee != defaultSelected) return true;
    }
    // A second call from the active input in the same pass trips this assertion.
    assert(!called) : "Node " + id + " called 2nd times, now from " + callee.id;
    called = true;
    wasComputed = true;
    boolean res = true;
    inputClock = clock;
    // Both checks use the same clock because input and output frequency are equal; all children
    // are still computed after a failure, and the result is false if any check or child failed.
    if (!checkInputFreq(inputClock)) res = false;
    if (!checkOutputFreq(clock)) res = false;
    for (NodeHidden node : children) {
      if (!node.compute(this, clock)) res = false;
    }
    return res;
  }
  
  @Override
  public BigRational[] prepareAuto(@NonNull Node callee, boolean sendFreq) {
    // A disabled multiplexer still visits its children once with sendFreq false, so they are
    // reached, and contributes no constraint.
    if (!enabled) {
      if (!called) {
        called = true;
        for (NodeHidden node : children) {
          node.prepareAuto(this, false);
        }
      } 
      return null;
    }
    if (selected != null) {
      if (callee != selected) return null;
    } else {
      assert(useDefaults) : "Used default value even if not allowed in " + id;
      if (callee != defaultSelected) return null;
    }
    assert(!called) : "Node " + id + " called 2nd times, now from " + callee.id;
    called = true;
    // Without sendFreq, children are visited only to propagate the pass and nothing is collected.
    if (!sendFreq) {
      for (NodeHidden node : children) {
        node.prepareAuto(this, false);
      }
      return null;
    }
    // Merges the children's pairs: null results are skipped, the first pair is kept, a later pair
    // with an equal first element lowers the second element to the smaller one, and a different
    // first element drops everything. E.g. [2,10] then [2,8] gives [2,8]; a further [3,5] gives
    // null, and the remaining children are visited with sendFreq false.
    BigRational[] res = null;
    boolean check = true;
    for (NodeHidden child: children) {
      if (!check) {
        child.prepareAuto(this, false);
        continue;
      }
      final BigRational[] tmp = child.prepareAuto(this, true);
      if (tmp == null) continue;
      if (res == null) {
        res = tmp;
        continue;
      }
      if (tmp[0].equals(res[0])) {
        if (tmp[1].compareTo(res[1]) < 0)
          res[1] = tmp[1];
        continue;
      }
      res = null;
      check = false;
    }
    return res;
  }

  @Override
  public @Nullable BigRational getOutputClock() { 
    return inputClock;
  }

  @Override
  public @Nullable BigRational getInputClock() {
    return inputClock;
  }
  
  @Override
  public void resetFirstTrackFlag() {
    fstTrack = true; 
  }
  
  @Override
  public void trackAutoWR(@NonNull Node callee) {
    if (!enabled) return;
    // Every tracking call clears the previous automatic choice, so a new pass must choose again.
    if (doAutoSelect) compSelected = null;
    if (fstTrack) {
      fstTrack = false; 
      // Sized by the number of inputs; preds must already be set here.
      if (usedInput == null) {
        usedInput = new ArrayList<>(preds.size());
      } else {
        usedInput.clear();
      }
      // Children are tracked only on the first call of a pass, however many inputs reach this
      // node.
      for (NodeHidden node : children) {
        node.trackAutoWR(this); 
      }
    }
    if (callee instanceof NodeHidden) {
      if (!usedInput.contains(callee))
        usedInput.add((NodeHidden)callee);
      return;
    } 
    throw new UnsupportedOperationException("Method trackAutoWR can be used only for ancestors of NodeHidden class. Node id: " + callee.getID());
  }
  
  @Override
  public @NonNull EErrorType computeAutoWR(@NonNull Node callee, @NonNull BigRational clock) {
    if (!enabled) return EErrorType.NotEnabled;
    wasComputed = true;
    // lastComp moves from NoComp to AlwaysFailes, then to OnceSatisfied once this node's checks
    // pass, and to OnceSubtreeOK once the child subtree accepts the clock.
    if (lastComp == ECompState.NoComp) lastComp = ECompState.AlwaysFailes;
    // Lets the next trackAutoWR call start a fresh pass and rebuild usedInput.
    fstTrack = true; 
    assert(usedInput != null) : "No active input (null) in multiplexer " + id;
    assert(usedInput.size() > 0) : "No active input (size==0) in multiplexer" + id;
    assert(usedInput.contains(callee)) : "Callee is not active in multiplexer" + id;
    if (!(callee instanceof NodeHidden)) {
      throw new UnsupportedOperationException("Method trackAutoWR can be used only for ancestors of NodeHidden class. Node id: " + callee.getID());
    }
    if (doAutoSelect) {
      // Once an input has been chosen, later inputs are accepted without recomputation, so the
      // earliest input in call order whose subtree succeeds wins.
      if (compSelected != null) return EErrorType.None;
      inputClock = clock;
      EErrorType res;
      // A failed check returns without choosing this input, but inputClock already holds the
      // rejected clock.
      if ((res = testInputFreq(clock)) != EErrorType.None) return res;
      if ((res = testOutputFreq(clock)) != EErrorType.None) return res; 
      assert(children != null) : "No output connection (null) for multiplexer " + id;
      assert(children.size() == 1) : "Incorrect number of output connections (" + children.size() + " in " + id;
      // Compute output clock if possible!
      lastComp = ECompState.OnceSatisfied;
      res = children.get(0).computeAutoWR(this, clock);
      // A disabled child counts as success.
      if ((res != EErrorType.None) && (res != EErrorType.NotEnabled)) return res;
      compSelected = (NodeHidden)callee;  // Selection is set when "first" subtree has EErrorType.None
      lastComp = ECompState.OnceSubtreeOK;
      return EErrorType.None;        
    } 
    // Manual mode passes only the active input through; calls from others report no error.
    if (selected != null) {
      if (selected != callee) return EErrorType.None;
    } else if (useDefaults && (defaultSelected != null)) {
      if (defaultSelected != callee) return EErrorType.None;
    } else throw new UnsupportedOperationException("Method computeAutoWR cannot be used for disconnected multiplexer.");
    inputClock = clock;
    EErrorType res;
    if ((res = testInputFreq(clock)) != EErrorType.None) return res;
    if ((res = testOutputFreq(clock)) != EErrorType.None) return res; 
    assert(children != null) : "No output connection (null) for multiplexer " + id;
    assert(children.size() == 1) : "Incorrect number of output connections (" + children.size() + ") in " + id;
    // Compute output clock if possible!
    lastComp = ECompState.OnceSatisfied;
    res = children.get(0).computeAutoWR(this, clock);
    if ((res != EErrorType.None) && (res != EErrorType.NotEnabled)) return res;
    lastComp = ECompState.OnceSubtreeOK;
    return EErrorType.None;
  }

  @Override
  public boolean getReversePath(@NonNull Node callee, @NonNull List<@NonNull Node> path) {
    // This node is added even when there is no selection, and the method then returns false.
    path.add(this);
    Node locSelected = selected;
    if (locSelected == null) return false;
    return locSelected.getReversePath(this, path);
  }
  @Override
  public @NonNull List<@NonNull Node> getDirectlyConnectedTo(@NonNull Node callee, @NonNull Node node) {
    assert(children != null) : "Null children in multiplexer " + id;
    assert(children.size() > 0) : "Empty children in mutliplexer " + id;
    @NonNull ArrayList<@NonNull Node> res = new ArrayList<>();
    // Only the explicit selection is followed, not the default; other callers get an empty list.
    if (callee != selected) return res; // ignore calls from unselected inputs
    for (NodeHidden child : children) {
      res.addAll(child.getDirectlyConnectedTo(this, node));
    }
    // The result gathers the nodes found by the children and adds this node when it is the one
    // searched for.
    if (this == node) res.add(this);
    return res;
  }

  @Override
  public void resetInputOutputClock() {
    // Clears only the clock; the explicit, default and automatic selections are kept.
    inputClock = null;
  }
}
