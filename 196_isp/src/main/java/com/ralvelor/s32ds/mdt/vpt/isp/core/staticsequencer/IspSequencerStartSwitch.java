/*
 * Builds the start variable of each sequencer graph node. FDMA transfers and input ports evaluate
 * their number of lines before processing starts and pass it to the start helper. Input ports also
 * pass the node of the engine they belong to. A buffer's start is tied to its producer node, and
 * any other element gets the default start of its own node.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.core.staticsequencer;

import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.EvaluationSupport;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.GraphNode;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.RootGraphNode;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.StartHelper;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstVariable;

import org.eclipse.emf.ecore.EObject;

class IspSequencerStartSwitch extends IspSequencerIValueSwitch {

	public IspSequencerStartSwitch(RootGraphNode rootGraphNode) {
		super(rootGraphNode);
	}

	@Override
	public AstVariable caseIspFdmaTransfer(IspFdmaTransfer object) {
		GraphNode node = getNode(object);
		int evalue = EvaluationSupport.evaluate(object.getNrLinesStartProcessing());
		return StartHelper.createFdmaStart(node, evalue);
	}

	@Override
	public AstVariable caseIspPortIn(IspPortIn object) {
		GraphNode node = getNode(object);
		IspEngine ispEngine = object.getContainingNode();
		GraphNode engineNode = getNode(ispEngine);
		int evalue = EvaluationSupport.evaluate(object.getNrLinesStartProcessing());
		// The engine node is passed first and the port node second, whereas the FDMA case passes
		// only its own node.
		return StartHelper.createInputPortStart(engineNode, node, evalue);
	}

	@Override
	public AstVariable caseIspBuffer(IspBuffer object) {
		return StartHelper.createBufferStart(getBufferProducer(object), getNode(object));
	}

	@Override
	public AstVariable defaultCase(EObject object) {
		return StartHelper.createDefaultStart(getNode(object));
	}

}
