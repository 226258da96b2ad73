/*
 * Concrete named variable that holds its own expression and ends every resolution chain by
 * resolving to itself. Factories derive the name from a node's name or a plain string by
 * upper-casing it and adding a suffix, e.g. node "adc" becomes "ADC_BEAT_DIV" or "ADC_START". They
 * take the expression either as a tree or as an int wrapped in a LiteralExpression.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.GraphNode;

import java.util.function.Function;

public class NodeVariable implements AstVariable {
    /**
     * Adapts a string-to-string name function to act on a node by applying it to the node's name.
     */
    private static class NameFunction implements Function<GraphNode, String> {
        private Function<String, String> function;

        NameFunction(Function<String, String> function) {
            this.function = function;
        }

        @Override
        public String apply(GraphNode node) {
            return function.apply(node.getName());
        }
    }

    private static class SuffixFunction implements Function<String, String> {
        private final String suffix;

        SuffixFunction(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public String apply(String name) {
            // Only the name is upper-cased; the suffix is appended unchanged.
            return name.toUpperCase() + suffix;
        }
    }

    private static final Function<String, String> BEAT_DIV_NAME_FUNCTION = new SuffixFunction("_BEAT_DIV");
    private static final Function<String, String> START_NAME_FUNCTION = new SuffixFunction("_START");
    private static final Function<GraphNode, String> BEAT_DIV_NODE_FUNCTION = new NameFunction(BEAT_DIV_NAME_FUNCTION);
    private static final Function<GraphNode, String> START_NODE_FUNCTION = new NameFunction(START_NAME_FUNCTION);

    private final String name;
    private final AstExpression expression;

    public static AstVariable createBeatDiv(GraphNode node, AstExpression expression) {
        return new NodeVariable(BEAT_DIV_NODE_FUNCTION.apply(node), expression);
    }

    public static AstVariable createBeatDiv(GraphNode node, int value) {
        return new NodeVariable(BEAT_DIV_NODE_FUNCTION.apply(node), new LiteralExpression(value));
    }

    /**
     * Applies the same naming rule without a node, e.g. "dma" gives "DMA_BEAT_DIV".
     */
    public static AstVariable createBeatDiv(String name, int value) {
        return new NodeVariable(BEAT_DIV_NAME_FUNCTION.apply(name), new LiteralExpression(value));
    }

    public static AstVariable createStart(GraphNode node, AstExpression expression) {
        return new NodeVariable(START_NODE_FUNCTION.apply(node), expression);
    }

    public static AstVariable createStart(GraphNode node, int value) {
        return new NodeVariable(START_NODE_FUNCTION.apply(node), new LiteralExpression(value));
    }

    public NodeVariable(String name, AstExpression expression) {
        this.name = name;
        this.expression = expression;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public AstExpression getExpression() {
        return expression;
    }

    /**
     * Returning itself is what stops CachedVariable.resolve from descending further.
     */
    @Override
    public AstVariable resolve() {
        return this;
    }

    @Override
    public String toString() {
        return "NodeVariable(" + name + ", " + expression + ")";
    }

}
