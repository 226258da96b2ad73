/*
 * Builds start AST variables. The FDMA and input-port starts are a NodeVariable whose expression
 * is the MaxParentVariable start plus the MaxParentVariable beat divider times a fixed offset. A
 * buffer start delegates to its producer after validation, and the default start is the
 * MaxParentVariable start alone.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstExpression;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.BinaryExpression;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.LiteralExpression;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.MaxParentVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.NodeDelegateVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.NodeVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.VariableExpression;

public class StartHelper {

	
	public static AstVariable createFdmaStart(GraphNode endpointNode, int endpointStart) {
		AstExpression endpointStartExpression = createStartExpression(endpointNode, endpointStart);
		return NodeVariable.createStart(endpointNode, endpointStartExpression);
	}
	
	
	public static AstVariable createInputPortStart(GraphNode engineNode, GraphNode portNode, int inputPortStart) {
		// The expression is built from the port's parents, but the resulting variable belongs to
		// the engine node.
		AstExpression portStartExpression = createStartExpression(portNode, inputPortStart);
		return NodeVariable.createStart(engineNode, portStartExpression);
	}
	
	public static AstVariable createBufferStart(GraphNode producerNode, GraphNode bufferNode) {
		// Validation throws before any delegate is created if the producer is missing or is the
		// buffer or one of its descendants.
		Helpers.validateBufferProducer(producerNode, bufferNode);
		return NodeDelegateVariable.createStart(producerNode);
	}
	
	public static AstVariable createDefaultStart(GraphNode node) {
		return MaxParentVariable.createStart(node);
	}

	private static AstExpression createStartExpression(GraphNode node, int delta) {
		AstExpression parentStartExpression = VariableExpression.var(MaxParentVariable.createStart(node));
		AstExpression parentBeatDiv = VariableExpression.var(MaxParentVariable.createBeatDiv(node));
		// The result is parentStart + parentBeatDiv * delta; for example, delta 2 gives
		// parentStart + parentBeatDiv * 2.
		return BinaryExpression.add(parentStartExpression, BinaryExpression.mult(parentBeatDiv, new LiteralExpression(delta)));
	}
	
}
