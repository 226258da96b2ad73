/*
 * Holds two shared accessors that map a graph node to its beat-division or start variable;
 * MaxParentVariable and NodeDelegateVariable take one of these, and its toString labels the lookup
 * in their own toString output.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.GraphNode;

import java.util.function.Function;

public class Functions {
    public static Function<GraphNode, AstVariable> BEAT_DIV = new Function<GraphNode, AstVariable>() {

        @Override
        public AstVariable apply(GraphNode n) {
            return n.getBeatDiv();
        }

        @Override
        public String toString() {
            return "getBeatDiv()";
        }
    };

    public static Function<GraphNode, AstVariable> START = new Function<GraphNode, AstVariable>() {

        @Override
        public AstVariable apply(GraphNode n) {
            return n.getStart();
        }

        @Override
        public String toString() {
            return "getStart()";
        }
    };
}
