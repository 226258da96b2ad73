/*
 * Base for the sequencer switches that compute one AST variable per model element. It keeps the
 * root graph node so that subclasses can map model objects to their graph nodes and find which
 * producer feeds a buffer.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.core.staticsequencer;

import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.hardware.IspHardwareModel;
import com.ralvelor.s32ds.gte.isp.util.IspSwitch;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.GraphNode;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.RootGraphNode;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstVariable;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class IspSequencerIValueSwitch extends IspSwitch<AstVariable> {

	private final RootGraphNode rootGraphNode;

	public IspSequencerIValueSwitch(RootGraphNode rootGraphNode) {
		this.rootGraphNode = rootGraphNode;
	}

	protected GraphNode getNode(EObject object) {
		return rootGraphNode.getNode(object);
	}

	protected GraphNode getBufferProducer(IspBuffer object) {
		List<EObject> producers = IspHardwareModel.getBufferProducers(object);
		// Example: with two producers, an index of 1 selects the second one, while an index of 2
		// or -1 selects the first.
		int producerIndex = object.getProducerIndex();
		int size = producers.size();

		// Falls back to the first producer when the index is out of range.
		EObject producer = producers.get(0);
		if (producerIndex >= 0 && producerIndex < size) {
			producer = producers.get(producerIndex);
		}

		return getNode(producer);
	}

}
