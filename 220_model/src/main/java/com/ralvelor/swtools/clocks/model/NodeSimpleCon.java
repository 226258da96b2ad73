package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.List;

/** This class is designed for all simple NodeXXX classes which
 * has one predecessor and one child node. These nodes
 * have simple input/output connections what simplifies algorithms operation.
 * Such nodes must be for example not mux node or special splitter node.
 */

public class NodeSimpleCon extends NodeHidden {


    /**
     * Both links start null and must be set before any traversal, because the methods below
     * dereference them.
     */
    protected NodeHidden child = null;
    protected NodeHidden pred = null;

    public NodeSimpleCon(@NonNull final String id, @NonNull final ENodeType type) {
        super(id, type);
    }

    /** Set a child node pointer.
     * @param child node to be connected
     */
    @Override
    public void setChild(@NonNull final Node child) {
        // Only hidden nodes are accepted, because traversal calls methods declared on NodeHidden;
        // any other node is rejected with its id.
        if (child instanceof NodeHidden)
            this.child = (NodeHidden) child;
        else
            throw new UnsupportedOperationException("Method setChild can be used only for ancestors of NodeHidden class. Node id: "+child.getID());
    }

    /** Set a predecessor node pointer.
     * @param pred predecessor node to be connected
     */
    @Override
    public void setPred(@NonNull final Node pred) {
        if (pred instanceof NodeHidden)
            this.pred = (NodeHidden) pred;
        else
            throw new UnsupportedOperationException("Method setPred can be used only for ancestors of NodeHidden class. Node id: "+pred.getID());
    }

    /** Set scale as computed - it is initialization for compute method.
     * @param callee = caller node
     */
    @Override
    public void setTreeScaleComputed(@NonNull final Node callee) {
        // A disabled node stops the walk, so neither it nor anything below it is marked.
        if (!enabled) return;
        setScaleComputed();
        child.setTreeScaleComputed(this);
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
        assert pred != null : "Predecessor of "+id+" must be set";
        // This node is added before recursing, so the list runs from this node back toward the
        // source. Callers reverse it to get source-to-destination order.
        path.add(this);
        return pred.getReversePath(this, path);
    }

    @Override
    public void trackAutoWR(@NonNull final Node callee) {
        // A disabled node stops tracking for its whole subtree.
        if (!enabled) return;
        child.trackAutoWR(this);
    }



}
