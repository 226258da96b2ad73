package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.ArrayList;
import java.util.List;

/** It is a node that has multiple childs and multiple predecessors and
 * it has no speed change. All childs are computed with the same clock
 * as the splitter input.
 *
 */


public class NodeSplitter extends NodeHidden {

    /**
     * Both lists stay null until the first add. Printing treats null as having no links, but the
     * traversal methods expect at least one child.
     */
    private ArrayList<@NonNull NodeHidden> children = null;
    private ArrayList<@NonNull NodeHidden> predecessors = null;

    /**
     * A splitter does not change frequency, so this one value serves as both the input clock and
     * the output clock.
     */
    @Nullable
    private BigRational inputClock = null;

    public NodeSplitter(@NonNull final String id) {
        super(id, ENodeType.Splitter);
    }

    /* ================== SET FCTs =================================== */

    /** Adds a child node pointer - to internal array list.
     *
     * @param child node to be connected
     */
    @Override
    public void addChild(@NonNull final Node child) {
        if (children == null)
            children = new ArrayList<>();
        // A node that is not a NodeHidden fails this cast with ClassCastException.
        children.add((NodeHidden) child);
    }

    /** Adds a predecessor node - to the internal array list.
     * If you wants to add yourself to the predecessor child list use
     * predecessor's setter.
     *
     * @param pred predecessor node to be connected
     */
    @Override
    public void addPred(@NonNull final Node pred) {
        if (predecessors == null)
            predecessors = new ArrayList<>();
        predecessors.add((NodeHidden) pred);
    }

    /** Prints the node to standard output. A preffix character is used
     * best representing that node depth in the tree structure (spaces or minuses)
     * and other special preffix for last child node in the given sub-tree to
     * signalise it's ending.
     *
     * @param callee
     * @param pref preffix for normall child node
     * @param prefLast preffix for last child node
     */

    @Override
    public void printT(@NonNull final Node callee,
            @NonNull final String pref,
            @NonNull final String prefLast) {
        // Predecessor ids are joined with '/', e.g. "a/b"; the result is empty when there are
        // none.
        String ps = null;
        if (predecessors != null)
            for (final Node pred: predecessors)
                if (ps == null) ps = pred.id;
                else ps = ps+"/"+pred.id;
        else ps = "";
        String cs = null;
        if (inputClock == null) cs = "";
        else cs = "@"+inputClock;
        System.out.println(pref+"*"+id+"("+ps+")"+cs);
        if (children != null) {
            // Children are printed one step behind the loop, so only the final child gets
            // prefLast. Every other child gets pref, with "" as its own last-prefix.
            NodeHidden last = null;
            for (final NodeHidden node: children) {
                if (last == null) last = node;
                else {
                    last.printT(this, pref, "");
                    last = node;
                }
            }
            if (last != null)
                last.printT(this, prefLast, prefLast);
        }
    }

    /** This method is very similar to the printT method. But
     * instead of printing to a PrintStream it will generate a StringBuffer
     * with the content.
     *
     * @param callee
     * @param pref preffix for normall child node
     * @param prefLast preffix for last child node
     */
    @Override
    public @NonNull StringBuffer stringT(@NonNull final Node callee,
            @NonNull final String pref,
            @NonNull final String prefLast) {
        // Same layout as printT, but built into a buffer; each node line ends with '\n'.
        StringBuffer ps = null;
        if (predecessors != null)
            for (final NodeHidden pred: predecessors)
                if (ps == null) ps = new StringBuffer(pred.id);
                else {
                    ps.append('/');
                    ps.append(pred.id);
                }
        else ps = new StringBuffer();
        final StringBuffer cs = new StringBuffer();
        if (inputClock != null) {
            cs.append('@');
            cs.append(inputClock);
        }
        final StringBuffer res = new StringBuffer(pref);
        res.append('*');
        res.append(id);
        res.append('(');
        res.append(ps);
        res.append(')');
        res.append(cs);
        res.append('\n');
        if (children != null) {
            NodeHidden last = null;
            for (final NodeHidden node: children) {
                if (last == null) last = node;
                else {
                    res.append(last.stringT(this, pref, ""));
                    last = node;
                }
            }
            if (last != null) res.append(last.stringT(this, prefLast, prefLast));
        }
        return res;
    }

    /* ================== OPERATION FCTs ============================= */

    /** A splitter node is always considered set. */
    @Override
    public boolean isSet(@NonNull final List<@NonNull Node> unset) {
        // A splitter has no setting of its own, so it never adds itself to unset.
        return true;
    }

    @Override
    public boolean isSetOrDefault(@NonNull final List<@NonNull Node> unset) {
        return true;
    }

    /** Set scale as computed - it is initialization for compute method of subtree.
     * @param callee = caller node
     */
    @Override
    public void setTreeScaleComputed(@NonNull final Node callee) {
        if (!enabled) return;
        for (final NodeHidden node : children)
            node.setTreeScaleComputed(this);
    }

    /** Computes the node for given clock. It signs the process by
     * setting a called flag to reject calling node for second time.
     * Returns false if the node or any child is in bad clock setting.
     *
     * @param callee = caller node
     * @param clock = speed clock
     * @return ok/fault as true/false
     */
    @Override
    public boolean compute(@NonNull final Node callee, @NonNull final BigRational clock) {
        if (!enabled) return true;
        // The called flag catches a second visit in the same pass. This method sets the flag but
        // never clears it.
        assert !called : "Node " + id + " called 2nd times, now from " + callee.id;
        called = true;
        wasComputed = true;
        boolean res = true;
        // The clock is stored before the limit checks, so it is recorded even when they fail.
        inputClock = clock;
        if (!checkInputFreq(inputClock)) res = false;
        // The output equals the input here, so the same clock is also tested against the output
        // limits.
        if (!checkOutputFreq(clock)) res = false;
        // Every child is computed even after a failure, so all limit errors get logged in one
        // pass.
        for (final NodeHidden node : children) {
            if (!node.compute(this, clock))
                res = false;
        }
        return res;
    }
    /** Prepares the subtree for automatic computation.
     * If frequency is requested, the children results are merged: they must
     * agree on the first value, and the smallest second value is kept.
     * On disagreement the remaining children are prepared without frequency.
     *
     * @param callee = caller node
     * @param sendFreq is true if a next node needs frequency from here.
     * @return pair - number and (divider/maximum coefficient), null if not supported.
     */
    @Override
    public BigRational[] prepareAuto(@NonNull final Node callee, final boolean sendFreq)
    {
        // The flag is set before the enabled check, so disabled splitters are marked as visited
        // too.
        assert !called : "Node "+id+" called 2nd times, now from "+callee.id;
        called = true;
        // Children are still visited, without a frequency request, so the whole subtree gets
        // prepared.
        if (!enabled || !sendFreq) {
            for (final NodeHidden node : children)
                node.prepareAuto(this, false);
            return null;
        }
        BigRational[] res = null;
        boolean check = true;
        for (final NodeHidden node : children) {
            if (!check) node.prepareAuto(this, false);
            else {
                // Children returning null are ignored. For example, [5, 3] and [5, 2] merge into
                // [5, 2], with the smaller second value written into the array kept first. A later
                // [7, x] clears the result.
                final BigRational[] tmpBRarr = node.prepareAuto(this, true);
                if (tmpBRarr != null) {
                    if (res == null) res = tmpBRarr;
                    else {
                        if (tmpBRarr[0].equals(res[0])) {
                            if (tmpBRarr[1].compareTo(res[1]) < 0)
                                res[1] = tmpBRarr[1];
                        } else {
                            // Once the children disagree, check stays false, the result is null,
                            // and the remaining children are prepared without a frequency request.
                            check = false;
                            res = null;
                        }
                    }
                }
            }
        }
        return res;
    }

    /** Computes the node and its subtree for given required clock.
     * It sets the inputClock variable when the input frequency passes.
     *
     * @param callee = caller node
     * @param clock = speed clock
     * @return error result
     */
    @Override
    public @NonNull EErrorType computeAutoWR(@NonNull final Node callee,
                                            @NonNull final BigRational clock) {
        if (!enabled) return EErrorType.NotEnabled;
        wasComputed = true;
        // State goes from NoComp to AlwaysFailes on the first attempt, to OnceSatisfied when this
        // node's own limits pass, and to OnceSubtreeOK only when no child reports an error.
        if (lastComp == ECompState.NoComp)
            lastComp = ECompState.AlwaysFailes;
        assert children != null : "Null children in node splitter node "+id;
        assert children.size() > 0 : "Empty children in node splitter node "+id;
        EErrorType res = testInputFreq(clock);
        if (res != EErrorType.None) return res;
        // The clock is stored only after the input test passes; a later output failure leaves it
        // set.
        inputClock = clock;
        res = testOutputFreq(clock);
        if (res != EErrorType.None) return res;
        lastComp = ECompState.OnceSatisfied;
        // All children are computed. None and NotEnabled are ignored, and the first other error is
        // kept, e.g. children TooSlow, CannotSetup, TooFast give BothFastSlow.
        for (final NodeHidden node : children) {
            final EErrorType tmpRes = node.computeAutoWR(this, clock);
            if (tmpRes == EErrorType.None || tmpRes == EErrorType.NotEnabled)
                continue;
            // Once the result is a speed error, only the opposite speed error or BothFastSlow
            // changes it; CannotSetup is ignored.
            if (res == EErrorType.TooFast || res == EErrorType.TooSlow) { //res ^ {F, S}
                if (tmpRes == EErrorType.TooFast && res == EErrorType.TooSlow) {
                    res = EErrorType.BothFastSlow;
                    continue;
                }
                if (tmpRes == EErrorType.TooSlow && res == EErrorType.TooFast) {
                    res = EErrorType.BothFastSlow;
                    continue;
                }
                if (tmpRes == EErrorType.BothFastSlow)
                    res = tmpRes;
                continue;
            }
            // CannotSetup is replaced by any more specific child error.
            if (tmpRes != EErrorType.CannotSetup && res == EErrorType.CannotSetup) {
                res = tmpRes;
                continue;
            }
            if (res == EErrorType.None)
                res = tmpRes;
        }
        if (res == EErrorType.None)
            lastComp = ECompState.OnceSubtreeOK;
        return res;
    }

    @Override
    public @Nullable BigRational getOutputClock() {
        // There is no frequency change here, so the output clock is the input clock.
        return inputClock;
    }

    @Override
    public @Nullable BigRational getInputClock() {
        return inputClock;
    }

    @Override
    public void trackAutoWR(@NonNull final Node callee) {
        if (!enabled) return;
        assert children != null : "Null children in node splitter node "+id;
        assert children.size() > 0 : "Empty children in node splitter node "+id;
        for (final Node node : children)
            node.trackAutoWR(this);
    }

    /** For computing of reverse path from set clock down to source.
     * For list building is used Arraylist. Then if you need also
     * storage, the output storage is returned as reversed arraylist.
     * Returns true, if the end path is constant clock.
     *
     * @param callee = caller node
     * @param path ArrayList to get source-destination path (build in reverse way)
     * @return true if end is constant clock
     */
    @Override
    public boolean getReversePath(@NonNull final Node callee,
            @NonNull final List<@NonNull Node> path) {
        assert predecessors != null : "Predecessors of "+id+" must be initilazed";
        // The reverse path is defined only for exactly one predecessor; with several, no single
        // route to the source can be chosen.
        assert predecessors.size() == 1 : "More predecessors of "+id+" - cannot select path";
        path.add(this);
        return predecessors.get(0).getReversePath(this, path);
    }

    /** Get all nodes directly connected to this node in the "wider"
     * tree structure. In this case it returns also
     * current node if explicit points to it.
     *
     * @param callee = caller node
     * @param explicit = explicitly requested node
     * @return list of nodes directly connected to input node
     */
    @Override
    public @NonNull List<@NonNull Node> getDirectlyConnectedTo(
                                    @NonNull final Node callee,
                                    @NonNull final Node explicit)
    {
        assert children != null : "Null children in node splitter node "+id;
        assert children.size() > 0 : "Empty children in node splitter node "+id;
        @NonNull
        final ArrayList<@NonNull Node> res = new ArrayList<>();
        for (final NodeHidden nd: children) {
            res.addAll(nd.getDirectlyConnectedTo(this, explicit));
        }
        // The splitter adds itself only when it is the explicitly requested node, after all
        // results from its children.
        if (this == explicit)
            res.add(this);
        return res;
    }

    @Override
    public void resetInputOutputClock() {
        // Clearing the single stored clock also clears the value returned by getOutputClock.
        inputClock = null;
    }

}
