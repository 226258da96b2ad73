/*
 * Adapts a generic model validator to ISP graphs by answering three lookups it needs: whether a
 * camera type is allowed for a target class, which kernel registry applies to a graph, and which
 * kernel type an IPU engine has. Each answer is delegated to a static ISP helper, so this class
 * keeps no state of its own.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.core.validation;

import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.validation.IspModelValidator;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRegistry;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelType;
import com.ralvelor.s32ds.mdt.ide.validation.MdtValidatorBase;
import com.ralvelor.s32ds.mdt.vpt.isp.core.cameras.IspCameras;
import com.ralvelor.s32ds.mdt.vpt.isp.core.defines.IspDefineRegistryManager;
import com.ralvelor.s32ds.mdt.vpt.isp.core.kernels.IspKernelRegistryManager;
import com.ralvelor.s32ds.mdt.vpt.isp.core.kernels.IspKernels;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class IspModelValidatorImpl extends MdtValidatorBase<IspGraph> implements IspModelValidator {

    /**
     * Hands the base class the graph type, the ISP define registry and a name provider that turns
     * attribute IDs into display names.
     */
    public IspModelValidatorImpl() {
        super(IspGraph.class, IspDefineRegistryManager.getInstance(), "com.ralvelor.s32ds.gte.isp", new IspValidatorNameProvider());
    }

    /**
     * The context object is not consulted; only the target class selects which camera list is
     * searched.
     */
    @Override
    public boolean isCameraTypeinList(EObject context, EClass target, String cameraType) {
        return IspCameras.getCameras(target).contains(cameraType);
    }

    @Override
    public IcfKernelRegistry getKernelRegistry(IspGraph context) {
        return IspKernelRegistryManager.getInstance().getKernelRegistry(context);
    }

    @Override
    public IcfKernelType getKernelType(IspIpuEngine ispIpuEngine) {
        return IspKernels.getType(ispIpuEngine);
    }
}
