/*
 * Resolves to whichever parent node's variable holds the greatest value, where the lookup function
 * picks the beat-division or start variable of each parent. The choice is made once, on first
 * resolve, and cached, so later name and expression reads come from that parent's variable.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.GraphNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class MaxParentVariable extends CachedVariable {
    private GraphNode node;
    private Function<GraphNode, AstVariable> function;

    public static AstVariable createBeatDiv(GraphNode node) {
        return new MaxParentVariable(node, Functions.BEAT_DIV);
    }

    public static AstVariable createStart(GraphNode node) {
        return new MaxParentVariable(node, Functions.START);
    }

    public MaxParentVariable(GraphNode node, Function<GraphNode, AstVariable> function) {
        this.node = node;
        this.function = function;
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
        List<AstVariable> variables = new ArrayList<AstVariable>();
        for (GraphNode parent : node.getParents()) {
            variables.add(function.apply(parent));
        }
        // Sorts ascending by current value, so the last element is the maximum; the sort is
        // stable, so among equal maxima the last such parent wins, e.g. values 3, 8, 8 pick the
        // third.
        Collections.sort(variables, (v1, v2) -> v1.getExpression().getValue() - v2.getExpression().getValue());

        return variables.get(variables.size() - 1);
    }

    @Override
    public String toString() {
        return "MaxParentVariable(" + node.getName() + "->" + function + ")";
    }
}
