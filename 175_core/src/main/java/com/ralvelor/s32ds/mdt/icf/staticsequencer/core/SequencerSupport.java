package com.ralvelor.s32ds.mdt.icf.staticsequencer.core;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstVariable;

import java.util.Collection;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Switch;

/**
 * Supplies the model-specific strategy for the sequencer. The children switch drives the graph
 * walk. The beat-divider and start switches are built with the finished root after the walk. The
 * name function labels nodes, and SequencerNodes selects and orders the output.
 */
public interface SequencerSupport {

	Switch<AstVariable> getRootBeatDivSwitch(RootGraphNode rootNode);
	
	Switch<AstVariable> getBeatDivSwitch(RootGraphNode rootNode);

	Switch<AstVariable> getStartSwitch(RootGraphNode rootNode);

	Switch<Collection<EObject>> getChildrenSwitch();

	Function<EObject, String> getNameFunction();
	
	SequencerNodes getSequencerNodes();
	
}
