package com.ralvelor.s32ds.mdt.vpt.isp.core.staticsequencer;

import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.NameElement;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.RootGraphNode;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.SequencerGraphBuilder;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.SequencerModelBuilder;

/**
 * Builds the static sequencer model of a ISP graph.
 * 
 */
public class IspSequencerGraphBuilder {

	/**
	 * Builds the static sequencer model of the given graph.
	 * 
	 * @param graph - the ISP graph from which the static sequencer model will be obtained.
	 * @return a new {@link Root} object. <code>null</code> if the graph has no heart beat source.
	 */
	public static Root buildGraphSequencerModel(IspGraph graph) {
		// The heartbeat source is the root of the traversal; without one, null is returned instead
		// of throwing.
		NameElement heartBeatSource = graph.getHeartBeatSource();

		if (heartBeatSource == null) {
			return null;
		}

		// Each build uses a fresh IspSequencerSupport.
		return SequencerModelBuilder.build(heartBeatSource, new IspSequencerSupport());
	}

	/**
	 * Builds the plain-old Java objects that represent the static sequencer model of the given graph.
	 * 
	 * @param graph - the ISP graph from which the static sequencer model will be obtained.
	 * @return a new {@link RootGraphNode} object. <code>null</code> if the graph has no heart beat source.
	 */
	public static RootGraphNode buildGraphSequencer(IspGraph graph) {
		NameElement heartBeatSource = graph.getHeartBeatSource();

		if (heartBeatSource == null) {
			return null;
		}

		// This follows the same null rule as buildGraphSequencerModel, but returns the node graph
		// instead of the model root.
		return SequencerGraphBuilder.buildGraphSequencer(heartBeatSource, new IspSequencerSupport());
	}

}
