package com.ralvelor.s32ds.gte.apugraph.validation;

import com.ralvelor.s32ds.ext.emf.common.util.CycleUtil;
import com.ralvelor.s32ds.ext.emf.common.util.LoopChecker;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.validation.internal.ValidationMessages;

import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/** Apex::Flow validator that validates a graph with loops.
 *
 */
public class Apex2GraphLoopValidator implements IValidator {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.apugraph"; //$NON-NLS-1$

    /**
     * Anything that is not an ApuGraph passes, including null, because instanceof is false for
     * null.
     */
    @Override
    public IStatus validate(Object apuGraph) {
        if (!(apuGraph instanceof ApuGraph)) {
            return Status.OK_STATUS;
        }

        return doValidate((ApuGraph) apuGraph);
    }

    private IStatus doValidate(ApuGraph apuGraph) {
        // Cycles are searched over kernel-to-kernel edges supplied by the graph input and output
        // switches.
        LoopChecker loopChecker = new LoopChecker(new ApuGraphInputOutputProvider());
        List<CycleUtil.LocalCycleInfo> loopList = loopChecker.detectLocalCycles(apuGraph);

        // generate the status depending on the availability of loops
        IStatus status = Status.OK_STATUS;
        if (loopList.isEmpty()) {
            return status;
        }

        // TODO the following loop returns the status of only the last inner collection
        // of the loopList TBD if this is actually ok or not
        for (CycleUtil.LocalCycleInfo cycleElements : loopList) {
            // Only cycles whose two reported elements are both kernels produce an error. Any other
            // cycle leaves the status unchanged.
            if ((cycleElements.first instanceof ApuKernel) && (cycleElements.second instanceof ApuKernel)) {
                status = new Status(IStatus.ERROR, BUNDLE_NAME, NLS.bind(
                        ValidationMessages.Apex2GraphLoopValidator_loop_occurred_between,
                        ((ApuKernel) cycleElements.first).getName(), ((ApuKernel) cycleElements.second).getName()));
            }
        }

        return status;
    }
}
