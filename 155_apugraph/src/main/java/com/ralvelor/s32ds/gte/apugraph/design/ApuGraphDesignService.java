/*
 * Supplies the helper queries and side effects that the APU graph diagram calls on its model and
 * view objects. Graph, kernel and port objects are validated, and the diagnostic is attached to
 * the object. Other helpers name new graph inputs and outputs, screen connections and the
 * 100-element creation limits, size kernel nodes, and trigger a recompute of the enclosing graph.
 * The methods keep no state of their own: each works only on its arguments and on the EMF model
 * reached from them.
 */
package com.ralvelor.s32ds.gte.apugraph.design;

import com.ralvelor.s32ds.ext.emf.common.util.DiagnosticAttachment;
import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.gte.apuflow.ApuUsages;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphs;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelPort;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.vgt.ide.core.VgtDesignService;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.eclipse.sirius.diagram.DNode;

public class ApuGraphDesignService extends VgtDesignService {

    private static final int DEFAULT_KERNEL_HEIGHT = 10;
    private static final int DEFAULT_KERNEL_WIDTH = 15;
    /**
     * Number of ports a kernel node is sized for by default; the port count divided by this value,
     * rounded, gives the scale factor in increaseSizeIfNeeded.
     */
    private static final double MAX_PORTS_DEFAULT_SIZE_KERNEL = 4.0;

    /**
     * Objects outside the listed model types are not validated and give false. For the listed
     * types, full EMF validation runs, and only an overall ERROR severity gives true; warnings
     * give false.
     */
    public Boolean checkError(EObject object) {
        if (!(object instanceof ApuGraphSink ||
                object instanceof ApuGraphSource ||
                object instanceof ApuKernel ||
                object instanceof ApuKernelInput ||
                object instanceof ApuKernelInfo ||
                object instanceof ApuKernelOutput ||
                object instanceof ApuKernelPort))
        {
            return false;
        }
        Diagnostic diagnostic = Diagnostician.INSTANCE.validate(object);
        // The diagnostic is attached whatever its severity, so the object carries its latest
        // validation result even when false is returned.
        DiagnosticAttachment.attach(object, diagnostic);
        if (diagnostic.getSeverity() == Diagnostic.ERROR) {
            return true;
        }
        return false;
    }

    /**
     * Collects the names of every source in the port's graph, the new port included, and lets
     * ApuUsages.composeNextName derive the new name from them and the "Input{0}" pattern.
     */
    public String createInputName(ApuGraphSource port) {
        EList<ApuGraphSource> sources = port.getGraph().getGraphSources();
        String pattern = "Input{0}";
        List<String> list = sources.stream().map(ApuGraphSource::getName).collect(Collectors.toList());
        return ApuUsages.composeNextName(list, pattern);
    }

    /**
     * Same as createInputName, but over the graph's sinks with the "Output{0}" pattern.
     */
    public String createOutputName(ApuGraphSink port) {
        EList<ApuGraphSink> sinks = port.getGraph().getGraphSinks();
        String pattern = "Output{0}";
        List<String> list = sinks.stream().map(ApuGraphSink::getName).collect(Collectors.toList());
        return ApuUsages.composeNextName(list, pattern);
    }

    public void doNothing(ApuKernelPort kp) {
        // do nothing
    }

    /**
     * Pre-condition to reconcile the kernel
     *
     * @param elementView
     * @return enabled pre-condition to reconcile kernel
     */
    public boolean isReconcileKernelEnabled(EObject elementView) {
        return elementView instanceof ApuKernel;
    }

    /**
     * Pre-condition to establish connection between kernel ports
     * (specifically avoid connecting outputs to inputs of the same node)
     */
    public boolean isConnectAllowed(EObject context, EObject presource, EObject pretarget) {
        // Only an output-to-input pair is checked, and it is refused when both ports belong to the
        // same kernel; every other pair of objects is allowed.
        if (presource instanceof ApuKernelOutput &&
                pretarget instanceof ApuKernelInput) {
            return !((ApuKernelOutput)presource).getKernel()
                    .equals(((ApuKernelInput)pretarget).getKernel());
       }
       return true;
    }

    /**
     * Pre-condition to verify limit on number of Graph Input Port nodes
     */
    public boolean graphSourcesLimitIsNotExceeded(EObject container) {
        // True only while the graph holds fewer than 100 sources: at 99 one more may be created,
        // at 100 creation is refused. A container that is not an ApuGraph is always refused.
        if (container instanceof ApuGraph) {
            if (((ApuGraph)container).getGraphSources().size() < 100) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Pre-condition to verify limit on number of Graph Output Port nodes
     */
    public boolean graphSinksLimitIsNotExceeded(EObject container) {
        if (container instanceof ApuGraph) {
            if (((ApuGraph)container).getGraphSinks().size() < 100) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Pre-condition to verify limit on number of Kernel nodes
     */
    public boolean kernelsLimitIsNotExceeded(EObject container) {
        if (container instanceof ApuGraph) {
            if (((ApuGraph)container).getKernels().size() < 100) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Always returns -1; the effect is on the view. For a kernel, missing dimensions first get the
     * 10 x 15 default. Then both sides are scaled by round(ports / 4) when that exceeds 1: 6 ports
     * gives round(1.5) = 2, so 20 x 30; 5 ports gives round(1.25) = 1, so the current size is left
     * as it is.
     */
    public Integer increaseSizeIfNeeded(EObject eObject, DNode view) {
        if (!(eObject instanceof ApuKernel)) {
            return -1;
        }

        if (view.getHeight() == null) {
            view.setHeight(DEFAULT_KERNEL_HEIGHT);
        }
        if (view.getWidth() == null) {
            view.setWidth(DEFAULT_KERNEL_WIDTH);
        }

        ApuKernel kernel = (ApuKernel) eObject;
        int portsCount = kernel.getKernelInfo().getPortInfos().size();
        int multiplier = (int) Math.round((portsCount / MAX_PORTS_DEFAULT_SIZE_KERNEL));
        if (multiplier > 1) {
            view.setHeight(DEFAULT_KERNEL_HEIGHT * multiplier);
            view.setWidth(DEFAULT_KERNEL_WIDTH * multiplier);
        }
        return -1;
    }

    /**
     * Update and recalculate semantic model
     *
     * @param element
     */
    public void update(EObject element) {
        // Looks up the ApuGraph above the element; when none is found, nothing is recomputed.
        ApuGraph graph = EObjects.eContainer(element, ApuGraph.class);
        if (graph != null) {
            ApuGraphs.update(graph);
        }
    }
}
