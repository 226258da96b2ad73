/*
 * Converts a built sequencer graph into the api Root model. A build error yields a Root holding
 * only the message. Otherwise the supporting SequencerNodes supplies the start variables,
 * beat-divider variables and ordered nodes. Each AST variable is copied into a Variable with a
 * name and an Expression holding the definition and value.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Expression;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Variable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstExpression;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.meta.StaticsequencerFactory;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

public class SequencerModelBuilder {
	
	public static Root build(EObject heartBeat, SequencerSupport sequencerSupport) {
		// The builder constructor is called directly, so buildGraphSequencer's null check on
		// heartBeat is bypassed.
		RootGraphNode rootNode = new SequencerGraphBuilder(heartBeat, sequencerSupport).build();
		Root root = StaticsequencerFactory.eINSTANCE.createRoot();
		String errorMessage = rootNode.getErrorMessage();

		if (errorMessage != null) {
			root.setErrorMessage(errorMessage);
			return root;
		}

		root.setElement(rootNode.element);
		
		SequencerNodes sn = sequencerSupport.getSequencerNodes();
		
		Collection<AstVariable> allStarts = sn.getStarts(rootNode);
		for (AstVariable var : allStarts) {
			// Starts are emitted in node order, and getBeatDivs below recomputes them in order to
			// exclude them.
			root.getStarts().add(convert(var));
		}
		
		Collection<AstVariable> allBeatDivs = sn.getBeatDivs(rootNode);
		for (AstVariable var : allBeatDivs) {
			root.getBeatDivs().add(convert(var));
		}
		
		Collection<GraphNode> nodes = sn.getOrderedNodes(rootNode);
		for (GraphNode graphNode : nodes) {
			root.getNodes().add(convert(rootNode, graphNode));
		}
		
		return root;
	}
	
	private static Node convert(RootGraphNode rootNode, GraphNode graphNode) {
		Node node = StaticsequencerFactory.eINSTANCE.createNode();
		node.setElement(graphNode.element);
		// Node fields take the node's own variables as stored, without the resolve step that
		// SequencerNodes applies.
		node.setBeatDiv(convert(graphNode.getBeatDiv()));
		node.setStart(convert(graphNode.getStart()));
		return node;
	}
	
	private static Variable convert(AstVariable src) {
		Variable dst = StaticsequencerFactory.eINSTANCE.createVariable();
		dst.setName(src.getName());
		Expression expr = StaticsequencerFactory.eINSTANCE.createExpression();
		AstExpression srcExpr = src.getExpression();
		// Both the definition text and the value are copied at conversion time.
		expr.setDefinition(srcExpr.getDefinition());
		expr.setValue(srcExpr.getValue());
		dst.setExpression(expr);
		return dst;
	}
}
