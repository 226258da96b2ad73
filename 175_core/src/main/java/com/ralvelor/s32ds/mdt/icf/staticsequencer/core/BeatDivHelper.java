/*
 * Builds beat-divider AST variables for graph nodes. Each variant pairs a reference variable with
 * a NodeVariable whose expression derives from it. The FDMA and input-port variants wrap the pair
 * in a MaxVariable, the buffer variant wraps it in a MinVariable, and the default uses only the
 * MaxParentVariable beat divider. The input-port and buffer variants reject a zero argument, and
 * the buffer variant validates its producer first.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.BinaryExpression;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.LiteralExpression;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.MaxParentVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.MaxVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.MinVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.NodeDelegateVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.NodeVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.VariableExpression;

import org.eclipse.osgi.util.NLS;

public class BeatDivHelper {
	
	public static AstVariable createFdmaBeatDiv(GraphNode engineNode, int bandwidth) {
		// The engine's MaxParentVariable beat divider is paired with an engine variable that holds
		// the bandwidth literal directly.
		AstVariable parent = MaxParentVariable.createBeatDiv(engineNode);
		AstVariable current = NodeVariable.createBeatDiv(engineNode, bandwidth);
		return new MaxVariable(parent, current);
	}

	public static AstVariable createInputPortBeatDiv(GraphNode portNode, GraphNode engineNode, int bandwidth) {
		// Zero is rejected before any expression is built, so the message always receives 0.
		if (bandwidth == 0) {
			throw new IllegalStateException(NLS.bind(Messages.BeatDivHelper_value_should_not_be_zero, bandwidth));
		}
		AstVariable portBeatDiv = NodeDelegateVariable.createBeatDiv(portNode);
		AstVariable parent = portBeatDiv;
		// The engine's value is the port's delegate beat divider times bandwidth; for example,
		// bandwidth 4 gives portBeatDiv * 4.
		AstVariable current = NodeVariable.createBeatDiv(engineNode, BinaryExpression.mult(VariableExpression.var(portBeatDiv), new LiteralExpression(bandwidth)));
		return new MaxVariable(parent, current);
	}

	public static AstVariable createBufferBeatDiv(GraphNode producerNode, GraphNode bufferNode, int width) {
		// This throws IllegalStateException when the producer is null or the buffer is the
		// producer itself or one of its ancestors.
		Helpers.validateBufferProducer(producerNode, bufferNode);
		// Width is the divisor below, so zero is refused here.
		if (width == 0) {
			throw new IllegalStateException(NLS.bind(Messages.BeatDivHelper_value_should_not_be_zero, width));
		}
		AstVariable producerBeatDiv = NodeDelegateVariable.createBeatDiv(producerNode);
		AstVariable parent = producerBeatDiv;
		// The buffer's value is the producer's delegate beat divider divided by width; for
		// example, width 2 gives producerBeatDiv / 2.
		AstVariable current = NodeVariable.createBeatDiv(bufferNode, BinaryExpression.div(VariableExpression.var(producerBeatDiv), new LiteralExpression(width)));
		return new MinVariable(parent, current);
	}
	
	public static AstVariable createDefaultBeatDiv(GraphNode node) {
		return MaxParentVariable.createBeatDiv(node);
	}
	
}
