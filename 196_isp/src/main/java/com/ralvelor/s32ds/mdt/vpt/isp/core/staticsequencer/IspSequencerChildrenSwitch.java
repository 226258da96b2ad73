/*
 * Defines the children of each ISP model element as the sequencer walks the graph. An FDMA
 * transfer leads to its targets and an engine to its output ports. An output port leads to its
 * buffer and a buffer to its channels. A channel leads to its input port and FDMA, and an input
 * port leads back to its engine. INSTANCE holds no state and is shared. DDR buffers and unmatched
 * elements have no children, which ends the walk at them.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.core.staticsequencer;

import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.util.IspSwitch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

class IspSequencerChildrenSwitch extends IspSwitch<Collection<EObject>> {

	static final IspSequencerChildrenSwitch INSTANCE = new IspSequencerChildrenSwitch();

	@Override
	public Collection<EObject> caseIspFdmaTransfer(IspFdmaTransfer object) {
		// The model lists are copied into new lists, so callers can change the result without
		// touching the model.
		return new ArrayList<EObject>(object.getTarget());
	}

	@Override
	public Collection<EObject> caseIspEngine(IspEngine object) {
		return new ArrayList<EObject>(object.getPortOut());
	}
	
	@Override
	public Collection<EObject> caseIspDdrBuffer(IspDdrBuffer object) {
		// A non-null empty result ends the dispatch for this object, so the walk does not continue
		// past a DDR buffer.
		return Collections.emptyList();
	}
	
	@Override
	public Collection<EObject> caseIspBuffer(IspBuffer object) {
		return new ArrayList<EObject>(object.getChannels());
	}

	@Override
	public Collection<EObject> caseIspChannel(IspChannel object) {
		List<EObject> result = new ArrayList<EObject>();

		// Either link may be absent. Only the non-null ones are returned, with the input port
		// first.
		IspPortIn ispPortIn = object.getBufferToNode();
		if (ispPortIn != null) {
			result.add(ispPortIn);
		}

		IspFdmaTransfer fdma = object.getFdma();
		if (fdma != null) {
			result.add(fdma);			
		}

		return result;
	}

	@Override
	public Collection<EObject> caseIspPortOut(IspPortOut object) {
		IspBuffer buffer = object.getBuffer();
		if (buffer == null) {
			return Collections.emptyList();
		} else {
			return Collections.singletonList(buffer);
		}
	}

	@Override
	public Collection<EObject> caseIspPortIn(IspPortIn object) {
		return Collections.singletonList(object.getContainingNode());
	}

	@Override
	public Collection<EObject> defaultCase(EObject object) {
		return Collections.emptySet();
	}
	
}
