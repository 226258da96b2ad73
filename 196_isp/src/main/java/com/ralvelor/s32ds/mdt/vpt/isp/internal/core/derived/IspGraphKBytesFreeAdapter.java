/*
 * Derived-field adaptor that computes an ISP graph's free kilobytes from a fixed 4096 budget,
 * applied only to the KBYTES_FREE feature.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.core.derived;

import com.ralvelor.s32ds.ext.emf.ecore.derived.DerivedFieldAdaptor;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class IspGraphKBytesFreeAdapter implements DerivedFieldAdaptor {

    @Override
    public boolean isApplicable(EStructuralFeature feature) {
        return IspPackage.Literals.ISP_GRAPH__KBYTES_FREE.equals(feature);
    }

    @Override
    public Object call(EStructuralFeature feature, EObject eObject) {
        // For example, 1000 used gives 3096 free; the result goes negative once used exceeds 4096.
        return 4096 - ((IspGraph) eObject).getKBytesUsed();
    }
}
