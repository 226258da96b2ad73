/*
 * Gives the kernel registry one kernel root per ISP graph, taken from the graph's kernels root
 * directory.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.core.kernels;

import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariables;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRegistryHelper;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRoot;
import com.ralvelor.s32ds.mdt.icf.kernels.impl.IcfKernelRootImpl;
import com.ralvelor.s32ds.mdt.vpt.isp.core.vsdk.IspVsdkHelper;
import com.ralvelor.s32ds.mdt.vpt.isp.internal.core.IspCoreActivator;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

public class IspKernelRegistryHelper implements IcfKernelRegistryHelper<IspGraph>{

    @Override
    public List<IcfKernelRoot> getKernelRoots(IspGraph root) {
        String kernelsRootDirectory = root.getKernelsRootDirectory();
        // A path that already contains a ${ variable reference is kept as is; any other path is
        // rewritten relative to the vision SDK variable.
        if (kernelsRootDirectory.indexOf("${") == -1) { //$NON-NLS-1$
            try {
                RcpVariable vsdkVariable = IspVsdkHelper.getInstance().getVsdkVariable();
                kernelsRootDirectory = RcpVariables.INSTANCE.relativize(vsdkVariable, kernelsRootDirectory);
            } catch (CoreException e) {
                // If the SDK variable cannot be resolved, the error is logged and the unchanged
                // path is still used, so a root is returned either way.
                IspCoreActivator.getInstance().log(e.getStatus());
            }
        }
        return Collections.singletonList(new IcfKernelRootImpl(kernelsRootDirectory));
    }

}
