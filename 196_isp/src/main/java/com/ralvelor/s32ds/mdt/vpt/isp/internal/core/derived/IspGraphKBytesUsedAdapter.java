/*
 * Derived-field adaptor for an ISP graph's used kilobytes, applied only to the KBYTES_USED
 * feature. It sums ysize times stride over the non-DDR buffers. Each product is evaluated by the C
 * define evaluator against the graph's resolved defines, so sizes may be expressions over
 * constants.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.core.derived;

import com.ralvelor.s32ds.ext.emf.ecore.derived.DerivedFieldAdaptor;
import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistry;
import com.ralvelor.s32ds.mdt.ide.c.evaluation.MdtCDefineEvaluator;
import com.ralvelor.s32ds.mdt.vpt.isp.core.defines.IspDefineRegistryManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class IspGraphKBytesUsedAdapter implements DerivedFieldAdaptor {

    @Override
    public boolean isApplicable(EStructuralFeature feature) {
        return IspPackage.Literals.ISP_GRAPH__KBYTES_USED.equals(feature);
    }

    @Override
    public Object call(EStructuralFeature feature, EObject eObject) {
        // Without an active evaluator, no expression can be evaluated, so the value is 0.
        if (!MdtCDefineEvaluator.INSTANCE.isActivated()) {
            return 0;
        }
        try {
            return calculateSize((IspGraph) eObject);
        } catch (CoreException e) {
            // An evaluation failure also shows as 0, so 0 alone does not mean the graph has no
            // buffers.
            return 0; //nothing to do here
        }
    }

    public static int calculateSize(IspGraph graph) throws CoreException {
        EList<IspBuffer> buffers = graph.getBuffers();
        if (buffers.size() == 0) {
            return 0;
        }
        
        // Defines are only fetched when there is at least one buffer; the constants script is
        // built once and reused for every buffer.
        MdtCDefineRegistry<IspGraph> defineRegistry = IspDefineRegistryManager.getInstance().getDefineRegistry(graph);
        String constantsScript = MdtCDefineEvaluator.INSTANCE.buildConstantsScript(defineRegistry.getDefines(graph));
        int size = 0;
        for (IspBuffer ispBuffer : buffers) {
            // DDR buffers do not count toward the total.
            if (!(ispBuffer instanceof IspDdrBuffer)) {
                // A new builder per buffer keeps each buffer's ysize and stride lines apart from
                // the previous buffer's; appending to one builder would stack every assignment.
                StringBuilder sript  = new StringBuilder(constantsScript);
                size += MdtCDefineEvaluator.INSTANCE.evalInteger(graph, 
                        sript.append("ysize = ").append(ispBuffer.getYSize()).append(";\n") //$NON-NLS-1$  //$NON-NLS-2$
                             .append("stride=").append(ispBuffer.getStride()).append("\n") //$NON-NLS-1$ //$NON-NLS-2$
                             .append("ysize*stride").toString()); //$NON-NLS-1$
            }
        }
        // Bytes are summed before the integer division, so two buffers of 491520 and 245760 bytes
        // give 737280 / 1024 = 720, and any remainder is dropped.
        return size / 1024;
    }  
}
