/*
 * Chooses the beat division of root graph nodes. An H264 decoder engine gets 16, and every other
 * element gets 1, including other engines and other decoder types. Both results are plain beat div
 * variables on the element's own graph node.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.core.staticsequencer;

import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspTypeEng;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.RootGraphNode;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.NodeVariable;

import org.eclipse.emf.ecore.EObject;

public class IspSequencerRootBeatDivSwitch extends IspSequencerIValueSwitch {

	public static final int DEFAULT_BEAT_DIV = 1;
	public static final int DECODERS_BEAT_DIV = 16;

	public IspSequencerRootBeatDivSwitch(RootGraphNode rootGraphNode) {
		super(rootGraphNode);
	}

	@Override
	public AstVariable caseIspEngine(IspEngine eObject) {
		// Engines that are not IspOtherEngine instances go straight to the default division of 1.
		if (eObject instanceof IspOtherEngine) {
			IspOtherEngine otherEngine = (IspOtherEngine) eObject;
			switch (otherEngine.getEngineType()) {
			// Only the H264 decoder uses the decoders beat div.
			case H264DEC:
				return NodeVariable.createBeatDiv(getNode(eObject), DECODERS_BEAT_DIV);
			default:
				break;
			}
		}
		return defaultCase(eObject);
	}

	@Override
	public AstVariable defaultCase(EObject object) {
		return NodeVariable.createBeatDiv(getNode(object), DEFAULT_BEAT_DIV);
	}

}
