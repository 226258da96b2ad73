/*
 * Supplies the ISP-specific hooks a static sequencer uses: a function that names model objects, an
 * EMF Switch that yields child objects, three Switches that build AstVariable values for root beat
 * division, beat division and start, and the shared sequencer node set.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.core.staticsequencer;

import com.ralvelor.s32ds.gte.isp.NameElement;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.RootGraphNode;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.SequencerNodes;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.SequencerSupport;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstVariable;

import java.util.Collection;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Switch;

public class IspSequencerSupport implements SequencerSupport {

    @Override
    public Function<EObject, String> getNameFunction() {
        // A NameElement is named by getName(); any other object falls back to toString().
        return o -> {
            if (o instanceof NameElement) {
                return ((NameElement) o).getName();
            } else {
                return o.toString();
            }
        };
    }

    @Override
    public Switch<Collection<EObject>> getChildrenSwitch() {
        // Each call builds a new switch; the three getters below do the same and bind the given
        // RootGraphNode to the new instance.
        return new IspSequencerChildrenSwitch();
    }

    @Override
    public Switch<AstVariable> getRootBeatDivSwitch(RootGraphNode rootGraphNode) {
        return new IspSequencerRootBeatDivSwitch(rootGraphNode);
    }

    @Override
    public Switch<AstVariable> getBeatDivSwitch(RootGraphNode rootGraphNode) {
        return new IspSequencerBeatDivSwitch(rootGraphNode);
    }

    @Override
    public Switch<AstVariable> getStartSwitch(RootGraphNode rootGraphNode) {
        return new IspSequencerStartSwitch(rootGraphNode);
    }

    @Override
    public SequencerNodes getSequencerNodes() {
        // Unlike the switches, the node set is a shared instance, not created per call.
        return IspSequencerNodes.getInstance();
    }
}
