/*
 * Builds the text values shown in property views for kernels, kernel ports, graph sources and
 * sinks. Most getters return an empty string when an optional link such as a port, a connected
 * port or a graph source is missing. Memory-part values are shown as localized labels taken from
 * the kernel edit plug-in.
 */
package com.ralvelor.s32ds.gte.apugraph.design;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPort;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelPort;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;
import com.ralvelor.s32ds.gte.apukernel.provider.ApuKernelEditPlugin;

import org.eclipse.emf.common.util.EList;

public class ApuGraphPropertiesService {

    /**
     * Returned whenever the value to show has no source object.
     */
    private static String EMPTY_STRING = "";

    /**
     * Gives "identifier (category)" from the kernel's kernel info and its source category.
     */
    public String getKernelInformation(ApuKernel kernel) {
        return formatKernelInformation(kernel.getKernelInfo());
    }

    /**
     * A port shows the information of the kernel that owns it.
     */
    public String getKernelInformation(ApuKernelPort kernelPort) {
        return getKernelInformation(kernelPort.getKernel());
    }

    private static String formatKernelInformation(ApuKernelInfo kernelInfo) {
        return String.format("%s (%s)", kernelInfo.getIdentifier(), kernelInfo.getSource().getCategory());
    }

    /**
     * A null port gives an empty string; a non-null port is expected to have port info and element
     * info.
     */
    public String getEKSizeXPortInformation(ApuKernelPort kernelPort) {
        return (kernelPort == null) ? EMPTY_STRING
                : kernelPort.getPortInfo().getPortElementsInfo().getEKSizeX();
    }

    public String getEKSizeYPortInformation(ApuKernelPort kernelPort) {
        return (kernelPort == null) ? EMPTY_STRING
                : kernelPort.getPortInfo().getPortElementsInfo().getEKSizeY();
    }

    public String getE0SizeXPortInformation(ApuKernelPort kernelPort) {
        return (kernelPort == null) ? EMPTY_STRING
                : kernelPort.getPortInfo().getPortElementsInfo().getE0SizeX();
    }

    public String getE0SizeYPortInformation(ApuKernelPort kernelPort) {
        return (kernelPort == null) ? EMPTY_STRING
                : kernelPort.getPortInfo().getPortElementsInfo().getE0SizeY();
    }

    /**
     * A source takes the element type of its first connected kernel input; with no input connected
     * the result is empty.
     */
    public String getSourceElementType(ApuGraphSource source) {
        EList<ApuKernelInput> inputs = source.getKernelInputs();
        if (!inputs.isEmpty()) {
            return getKernelElementDataType(inputs.get(0));
        }
        return EMPTY_STRING;
    }

    /**
     * A sink with no kernel output is handled by the null check in getKernelElementDataType and
     * gives an empty string.
     */
    public String getSinkElementType(ApuGraphSink sink) {
        return getKernelElementDataType(sink.getKernelOutput());
    }

    public String getGraphName(ApuGraphPort source) {
        ApuGraph graph = source.getGraph();
        if (graph != null) {
            return graph.getName();
        }
        return EMPTY_STRING;
    }

    public String getGraphSourceName(ApuKernelInput kernelInput) {
        ApuGraphSource graphSource = kernelInput.getGraphSource();
        return graphSource != null ? graphSource.getName() : EMPTY_STRING;
    }

    public String getInputsOutputName(ApuKernelInput kernelInput) {
        ApuKernelOutput kernelOutput = kernelInput.getKernelOutput();
        return kernelOutput != null ? kernelOutput.getName() : EMPTY_STRING;
    }

    /**
     * Gives "kernelName.outputName" for the output feeding the sink, for example "Blur.Output0".
     */
    public String getKernelOutput(ApuGraphSink sink) {
        return (sink.getKernelOutput() == null) ? EMPTY_STRING
                : String.format("%s.%s", sink.getKernelOutput().getKernel().getName(), sink.getKernelOutput().getName());
    }

    /**
     * Both a null port and a port without port info give an empty string.
     */
    public String getKernelElementDataType(ApuKernelPort port) {
        if (port != null) {
            ApuKernelPortInfo portInfo = port.getPortInfo();
            if (portInfo != null) {
                return portInfo.getPortElementsInfo().getE0DataType().getName();
            }
        }
        return EMPTY_STRING;
    }

    /**
     * Unlike getKernelElementDataType, this method requires a non-null port; only missing port
     * info is handled.
     */
    public String getKernelElementMemoryPart(ApuKernelPort port) {
        ApuKernelPortInfo portInfo = port.getPortInfo();
        if (portInfo != null) {
            return getMemoryPartLabel(portInfo.getPortAttrbutesInfo().getMemoryPart());
        }
        return EMPTY_STRING;
    }

    /**
     * The CMEM and DMEM values map to localized labels; any other value is shown with
     * String.valueOf, and a null value becomes "null".
     */
    private static String getMemoryPartLabel(ApuMemoryPart candidate) {
        if (candidate == ApuMemoryPart.ATTR_CMEM) {
            return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuMemoryPart_ATTR_CMEM_literal");
        } else if (candidate == ApuMemoryPart.ATTR_DMEM) {
            return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuMemoryPart_ATTR_DMEM_literal");
        }
        return String.valueOf(candidate);
    }
}
