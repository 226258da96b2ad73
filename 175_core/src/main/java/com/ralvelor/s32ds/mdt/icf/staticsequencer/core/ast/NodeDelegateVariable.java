/*
 * Defers to the variable that a lookup function returns for one fixed node. The lookup runs only
 * at first resolve, not at construction, so the node's variable is read at that moment and later
 * reads reuse the cached result. Name and expression come from that resolved variable.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.GraphNode;

import java.util.function.Function;

public class NodeDelegateVariable extends CachedVariable {
    private final GraphNode node;
    private final Function<GraphNode, AstVariable> variableFunction;

    public static AstVariable createBeatDiv(GraphNode node) {
        return new NodeDelegateVariable(node, Functions.BEAT_DIV);
    }

    public static AstVariable createStart(GraphNode node) {
        return new NodeDelegateVariable(node, Functions.START);
    }

    public NodeDelegateVariable(GraphNode node, Function<GraphNode, AstVariable> variableFunction) {
        this.node = node;
        this.variableFunction = variableFunction;
    }

    @Override
    public String getName() {
        return resolve().getName();
    }

    @Override
    public AstExpression getExpression() {
        return resolve().getExpression();
    }

    @Override
    public AstVariable resolveInternal() {
        return variableFunction.apply(node);
    }

    /**
     * Prints the node name and lookup label without triggering resolution.
     */
    @Override
    public String toString() {
        return "NodeDelegateVariable(" + node.getName() + "->" + variableFunction + ")";
    }
}
