/*
 * Supplies the candidate values and display labels for editing properties of an ISP graph model.
 * For each choice, a method returning the candidates is paired with a label method that turns one
 * candidate into text. Candidates come from enum VALUES lists, the fixed data type table, hardware
 * model queries (port counts, IPU input port variants, buffer producers), camera lists and the
 * graph's kernel registry. For the heart-beat choice, an extra null entry in the list is shown as
 * the localized undefined text and maps back to no source. Apart from that constant text, no state
 * is kept between calls.
 */
package com.ralvelor.s32ds.gte.isp.internal.design.service;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspDataType;
import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPort;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.IspTypeEng;
import com.ralvelor.s32ds.gte.isp.IspTypeIpu;
import com.ralvelor.s32ds.gte.isp.IspTypeMipi;
import com.ralvelor.s32ds.gte.isp.IspTypePortIn;
import com.ralvelor.s32ds.gte.isp.IspTypeViu;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;
import com.ralvelor.s32ds.gte.isp.NameElement;
import com.ralvelor.s32ds.gte.isp.design.LimitedIspDataType;
import com.ralvelor.s32ds.gte.isp.hardware.IspHardwareModel;
import com.ralvelor.s32ds.gte.isp.hardware.IspIpuInputPortVariant;
import com.ralvelor.s32ds.gte.isp.provider.IspEditPlugin;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernel;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRegistry;
import com.ralvelor.s32ds.mdt.vpt.isp.core.cameras.IspCameras;
import com.ralvelor.s32ds.mdt.vpt.isp.core.kernels.IspKernelRegistryManager;
import com.ralvelor.s32ds.mdt.vpt.isp.core.kernels.IspKernels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

@SuppressWarnings("boxing")
public class IspPropertiesService {

    /**
     * Read once when the class loads, after Messages has filled its fields from the bundle.
     */
    private static final String UNDEFINED = Messages.IspPropertiesService_undefined;

    public String getNameLabel(IspGraph graph, BasicEMap.Entry<String, Integer> value) {
        // The entry's key is shown as its name.
        return value.getKey();
    }

    public String getValueLabel(IspGraph graph, BasicEMap.Entry<String, Integer> value) {
        // The integer value is shown in decimal; for example, an entry holding 640 is shown as
        // "640".
        return String.valueOf(value.getValue());
    }

    public int getChannelIndex(IspChannel channel) {
        // Gives the channel's position in its own buffer's channel list, so the first channel is
        // 0; indexOf yields -1 if that list does not hold it.
        return channel.getBuffer().getChannels().indexOf(channel);
    }

    public List<IspDataType> getIspDataTypes(IspPort port) {
        // The argument is ignored, so every port and buffer gets the same list, a fixed-size view
        // over the shared TYPES array.
        return Arrays.asList(LimitedIspDataType.TYPES);
    }

    public List<IspDataType> getIspDataTypes(IspBuffer buffer) {
        return Arrays.asList(LimitedIspDataType.TYPES);
    }

    // MIPI - Start

    public String getIspTypeMipiLabel(IspMipiEngine engine, IspTypeMipi candidate) {
        // Engine type labels here and in the three sections below are the raw enum constant names,
        // not translated text.
        return candidate.name();
    }

    public List<IspTypeMipi> getIspTypeMipis(IspMipiEngine engine) {
        // Returns the enum's own VALUES list, the same instance on every call.
        return IspTypeMipi.VALUES;
    }

    // MIPI - End

    // VIU - Start

    public String getIspTypeViuLabel(IspViuEngine engine, IspTypeViu candidate) {
        return candidate.name();
    }

    public List<IspTypeViu> getIspTypeVius(IspViuEngine engine) {
        return IspTypeViu.VALUES;
    }

    // VIU - End

    // IPU - Start

    public String getIspTypeIpuLabel(IspIpuEngine engine, IspTypeIpu candidate) {
        return candidate.name();
    }

    public List<IspTypeIpu> getIspTypeIpus(IspIpuEngine engine) {
        return IspTypeIpu.VALUES;
    }

    // IPU - End

    // ENG - Start

    public String getIspTypeEngLabel(IspOtherEngine engine, IspTypeEng candidate) {
        return candidate.name();
    }

    public List<IspTypeEng> getIspTypeEngs(IspOtherEngine engine) {
        return IspTypeEng.VALUES;
    }

    // ENG - End

    public String getIspDataTypeLabel(IspPort port, IspDataType candidate) {
        // Only the two generic types get translated text from the edit plugin; any other type uses
        // String.valueOf, which turns a null candidate into "null".
        if (candidate == IspDataType.GENERIC_8) {
            return IspEditPlugin.INSTANCE.getString("_UI_IspDataType_GENERIC_8_literal");
        } else if (candidate == IspDataType.GENERIC_16) {
            return IspEditPlugin.INSTANCE.getString("_UI_IspDataType_GENERIC_16_literal");
        } else {
            return String.valueOf(candidate);
        }
    }

    /**
     * Same mapping as the port overload, kept separately for buffers.
     */
    public String getIspDataTypeLabel(IspBuffer buffer, IspDataType candidate) {
        if (candidate == IspDataType.GENERIC_8) {
            return IspEditPlugin.INSTANCE.getString("_UI_IspDataType_GENERIC_8_literal");
        } else if (candidate == IspDataType.GENERIC_16) {
            return IspEditPlugin.INSTANCE.getString("_UI_IspDataType_GENERIC_16_literal");
        } else {
            return String.valueOf(candidate);
        }
    }

    public List<IspTypePortIn> getInputPortTypes(IspPortIn port) {
        IspEngine engine = port.getContainingNode();
        // The hardware model's types for the containing engine are copied into a new list, so the
        // caller can change it freely.
        return new ArrayList<>(IspHardwareModel.getInputPortTypes(engine));
    }

    public String getIspPortTypeLabel(IspPortIn port, IspTypePortIn candidate) {
        return candidate.getName();
    }

    public List<String> getCameras(IspEngine engine) {
        // Camera names depend only on the engine's EClass, so engines of the same class get the
        // same list.
        return IspCameras.getCameras(engine.eClass());
    }

    public String getCameraLabel(IspEngine engine, String candidate) {
        return candidate;
    }

    public boolean isSramBuffer(IspBuffer buffer) {
        // Any buffer that is not a DDR buffer counts as SRAM, including null, since instanceof is
        // false for null.
        return !(buffer instanceof IspDdrBuffer);
    }

    public List<NameElement> getHeartBeatSources(IspGraph graph) {
        List<NameElement> list = new ArrayList<>();

        // add all fdmas
        list.addAll(graph.getFdmas());

        // add engines heart beat sources
        list.addAll((Collection) graph.getEngines().stream().filter(e -> isHeartBeatSource(e)).collect(Collectors.toList()));

        // add undefined selection if heart beat source is defined
        NameElement heartBeatSource = graph.getHeartBeatSource();
        // The null entry is added only when a source is already set, so it lets the user clear the
        // choice. When nothing is set, the list holds just FDMAs followed by qualifying engines,
        // in graph order.
        if (heartBeatSource != null) {
            list.add(null);
        }

        return list;
    }

    private static boolean isHeartBeatSource(IspEngine e) {
        // Engines are picked by classifier ID: ID 6 is cast to the other engine type and qualifies
        // only as H264DEC or JPEGDEC; IDs 7 and 8 always qualify; any other ID never does.
        switch (e.eClass().getClassifierID()) {
            // other engine: only decoders act as heart beat sources
            case 6: {
                switch (((IspOtherEngine) e).getEngineType()) {
                    case H264DEC:
                    case JPEGDEC:
                        return true;
                    default:
                        return false;
                }
            }
            case 7:
            case 8:
                return true;
        }
        return false;
    }

    public String getHeartBeatSourceLabel(IspGraph graph, Object element) {
        // Any element that is not a NameElement, including the null entry, gets the undefined
        // label.
        if (element instanceof NameElement) {
            return ((NameElement) element).getName();
        }
        // else undefined selection
        return UNDEFINED;
    }

    public NameElement getHeartBeatSource(IspGraph graph, Object element) {
        // This reverses the list's null convention: the null entry becomes no heart-beat source.
        if (element instanceof NameElement) {
            return (NameElement) element;
        }
        // else undefined selection
        return null;
    }

    public List<String> getKernels(EObject object) {
        // Objects outside a graph have no registry to ask, so they get an empty list, as do all
        // non-IPU objects.
        IspGraph graph = EObjects.eContainer(object, IspGraph.class);
        if (graph == null) {
            return Collections.emptyList();
        }
        if (object instanceof IspIpuEngine) {
            // The kernel registry is looked up per graph and filtered by the kernel type derived
            // from the IPU engine.
            IcfKernelRegistry kernelRegistry = IspKernelRegistryManager.getInstance().getKernelRegistry(graph);
            List<String> collect = kernelRegistry.getKernels(IspKernels.getType((IspIpuEngine) object)).stream()
                    .map(IcfKernel::getName).collect(Collectors.toList());
            // Sorting compares lower-cased names, so "b", "A", "c" become "A", "b", "c". Names
            // equal apart from case keep their registry order, because List.sort is stable.
            collect.sort((s0, s1) -> s0.toLowerCase().compareTo(s1.toLowerCase()));
            return collect;
        }
        return Collections.emptyList();
    }

    // FDMA - Start

    public List<Integer> getBufferProducerIndexes(IspBuffer ispBuffer) {
        // Candidates are positions 0 to n-1 in the hardware model's producer list; the label
        // method looks each position up again.
        return IntStream.range(0, IspHardwareModel.getBufferProducers(ispBuffer).size()).boxed().collect(Collectors.toList());
    }

    public String getBufferProducerLabel(IspBuffer ispBuffer, Integer index) {
        List<EObject> producers = IspHardwareModel.getBufferProducers(ispBuffer);
        // An index past the end of the current producer list is shown as the number itself.
        if (index >= producers.size()) {
            return String.valueOf(index);
        }
        EObject eObject = producers.get(index);
        if (eObject instanceof IspFdmaTransfer) {
            return ((IspFdmaTransfer) eObject).getName();
        }

        // Any producer that is not an FDMA transfer is cast to an output port. Its label binds the
        // owning engine's name and the port index into the message pattern.
        IspPortOut portOut = (IspPortOut) eObject;
        IspEngine engine = portOut.getContainingNode();
        return NLS.bind(Messages.IspPropertiesService_0_out_1, engine.getName(), portOut.getIndex());
    }

    // FDMA - End

    public List<Integer> getPortInIndexes(IspPortIn portIn) {
        IspEngine engine = portIn.getContainingNode();
        // For IPU engines, the offered indexes are those of variants whose type equals the port's
        // current type, so changing the port type changes the choices.
        if (engine instanceof IspIpuEngine) {
            Set<IspIpuInputPortVariant> portVariants = IspHardwareModel.getIpuInputPortVariants((IspIpuEngine) engine);
            if (portVariants.isEmpty()) {
                return Collections.emptyList();
            }
            return portVariants.stream().filter(v -> v.getType() == portIn.getPortType()).map(v -> v.getIndex()).collect(Collectors.toList());
        }
        int inPortsNumber = IspHardwareModel.getPortInNumber(engine);
        // For other engines, the count gives indexes 0 to count-1; a count of zero or less gives
        // an empty list.
        if (inPortsNumber <= 0) {
            return Collections.emptyList();
        }
        return IntStream.range(0, inPortsNumber).boxed().collect(Collectors.toList());
    }

    public String getPortInIndexeLabel(IspPortIn portIn, Integer candidate) {
        IspEngine engine = portIn.getContainingNode();
        // Only other engines have named input ports. An index past the names list, or any index on
        // another engine kind, is shown as the number.
        if (engine instanceof IspOtherEngine) {
            List<String> names = IspHardwareModel.getPortInNames(((IspOtherEngine) engine).getEngineType());
            if (candidate < names.size()) {
                return names.get(candidate);
            }
        }
        return String.valueOf(candidate);
    }

    public List<Integer> getPortOutIndexes(IspPortOut portOut) {
        IspEngine engine = portOut.getContainingNode();
        int outPortsNumber = IspHardwareModel.getPortOutNumber(engine);
        // A count of zero or less offers no indexes; for example, a count of 2 offers 0 and 1.
        if (outPortsNumber <= 0) {
            return Collections.emptyList();
        }
        return IntStream.range(0, outPortsNumber).boxed().collect(Collectors.toList());
    }

    public String getPortOutIndexeLabel(IspPortOut portOut, Integer candidate) {
        IspEngine engine = portOut.getContainingNode();
        // Names come from the other engine's type; every other case falls back to the numeric
        // index.
        if (engine instanceof IspOtherEngine) {
            List<String> names = IspHardwareModel.getPortOutNames(((IspOtherEngine) engine).getEngineType());
            if (candidate < names.size()) {
                return names.get(candidate);
            }
        }
        return String.valueOf(candidate);
    }

    // IPU ENGINES - Start

    public List<Integer> getIpuEngineIndexes(IspIpuEngine engine) {
        int enginesNumber = IspHardwareModel.getIpuEnginesNumber(engine.getEngineType());
        // IntStream.range yields nothing when the count is zero or less, so such an engine type
        // offers no indexes.
        return IntStream.range(0, enginesNumber).boxed().collect(Collectors.toList());
    }

    // IPU ENGINES - End

    public void update(IspGraph graph) {
        String name = graph.getName();
        // The name is changed and then restored, so it ends up unchanged but is set twice. concat
        // requires the graph name to be non-null.
        graph.setName(name.concat("_temp"));
        graph.setName(name);
    }

}
