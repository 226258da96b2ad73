package com.ralvelor.s32ds.mdt.vpt.isp.core.staticsequencer;

import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.GraphNode;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.SequencerNodes;

/**
 * Sequencer node rules for ISP graphs: only some engine types are visible and FDMA transfers need
 * initialization.
 * 
 */
public class IspSequencerNodes extends SequencerNodes {

	/**
	 * A shared stateless instance.
	 */
	private static IspSequencerNodes INSTANCE = new IspSequencerNodes();

	public static IspSequencerNodes getInstance() {
		return INSTANCE;
	}

	/**
	 * Only the classifier IDs listed stay visible; every other element class is hidden.
	 */
	protected boolean isHidden(GraphNode child) {
		int etype = child.element.eClass().getClassifierID();
		switch (etype) {
		case 6:
		case 7:
		case 8:
		case 9:
		case 13:
			return false;
		default:
			return true;
		}
	}

	protected boolean needInitialization(GraphNode child) {
		// FDMA transfers are the only nodes that need initialization.
		return child.element instanceof IspFdmaTransfer;
	};

}
