/*
 * Builds the beat division variable for each node of an ISP sequencer graph. Each case looks up
 * the element's graph node through the inherited getNode. Where the element has a line increment,
 * the case evaluates it to an integer and passes both to the shared beat div helper. Output ports
 * of JPEG decoders are the exception: their variables are named from the engine and port label and
 * use fixed divisions. Any element not matched gets the default beat div of its own node.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.core.staticsequencer;

import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.IspTypeEng;
import com.ralvelor.s32ds.gte.isp.hardware.IspHardwareModel;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.BeatDivHelper;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.EvaluationSupport;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.RootGraphNode;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstVariable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.NodeVariable;

import org.eclipse.emf.ecore.EObject;

class IspSequencerBeatDivSwitch extends IspSequencerIValueSwitch {

	public IspSequencerBeatDivSwitch(RootGraphNode rootGraphNode) {
		super(rootGraphNode);
	}

	@Override
	public AstVariable caseIspFdmaTransfer(IspFdmaTransfer object) {
		int decimatedVerticalStride = EvaluationSupport.evaluate(object.getLineIncrement());
		return BeatDivHelper.createFdmaBeatDiv(getNode(object), decimatedVerticalStride);
	}

	@Override
	public AstVariable caseIspPortIn(IspPortIn object) {
		IspChannel channel = object.getSource();
		IspEngine engine = object.getContainingNode();
		// An input port's beat div depends on the channel feeding it and on the engine it belongs
		// to, not on the port's own node.
		int decimatedVerticalStride = EvaluationSupport.evaluate(object.getLineIncrement());
		return BeatDivHelper.createInputPortBeatDiv(getNode(channel), getNode(engine), decimatedVerticalStride);
	}

	@Override
	public AstVariable caseIspPortOut(IspPortOut object) {
		IspEngine ipuEngine = object.getContainingNode();
		if (ipuEngine instanceof IspOtherEngine) {
			IspOtherEngine otherEngine = (IspOtherEngine) ipuEngine;
			if (otherEngine.getEngineType() == IspTypeEng.JPEGDEC) {
				String variablePrefix = otherEngine.getName() + "_" + IspHardwareModel.getPortLabel(object); //$NON-NLS-0$

				// Port 0 of a JPEG decoder gets a division of 16 and every other output port gets
				// 8. For an engine named dec0, the prefix is dec0_ followed by the port label.
				switch (object.getIndex()) {
				case 0:
					return NodeVariable.createBeatDiv(variablePrefix, 16);

				default:
					return NodeVariable.createBeatDiv(variablePrefix, 8);
				}
			}
		}

		// Output ports of any other engine get the default beat div of the port's own node.
		return defaultCase(object);
	}

	@Override
	public AstVariable caseIspBuffer(IspBuffer object) {
		int decimatedVerticalStride = EvaluationSupport.evaluate(object.getLineIncrement());
		// The buffer's beat div is tied to its producer node, chosen by getBufferProducer from the
		// buffer's producer index.
		return BeatDivHelper.createBufferBeatDiv(getBufferProducer(object), getNode(object), decimatedVerticalStride);
	}

	@Override
	public AstVariable defaultCase(EObject object) {
		return BeatDivHelper.createDefaultBeatDiv(getNode(object));
	}

}
