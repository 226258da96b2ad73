/*
 * Supports an editor for an ISP graph drawn with Sirius, built on an EMF model of engines,
 * buffers, channels, ports and FDMA transfers. It picks default names, indices and enum types for
 * new elements by finding the lowest value not used by their siblings. It decides whether a
 * connection or a new element is allowed, using fixed caps and limits from IspHardwareModel. It
 * builds default port and channel lists, handles paste and edge deletion, and answers type
 * predicates. The only shared state is the two static label providers; everything else is read
 * from each element's container at call time.
 */
package com.ralvelor.s32ds.gte.isp.internal.design.service;

import com.ralvelor.s32ds.ext.emf.common.util.DiagnosticAttachment;
import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspFactory;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.IspTypeEng;
import com.ralvelor.s32ds.gte.isp.IspTypeIpu;
import com.ralvelor.s32ds.gte.isp.IspTypeMipi;
import com.ralvelor.s32ds.gte.isp.IspTypeViu;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;
import com.ralvelor.s32ds.gte.isp.NameElement;
import com.ralvelor.s32ds.gte.isp.hardware.IspHardwareModel;

import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.sirius.diagram.DEdge;
import org.eclipse.sirius.diagram.DNode;
import org.eclipse.sirius.diagram.EdgeTarget;

public class IspProgramService {
	/**
	 * Number of ports or channels each get...Ports or getChannels method creates for a new
	 * element; createOutputPorts and createInputPorts index them from 0.
	 */
	private static final int DEFAULT_264DEC_OUTPUTS_COUNT = 12;

	private static final int DEFAULT_VIU_OUTPUTS_COUNT = 1;

	private static final int DEFAULT_MIPI_OUTPUTS_COUNT = 1;

	private static final int DEFAULT_264ENC_INPUTS_COUNT = 3;

	private static final int DEFAULT_264ENC_OUTPUTS_COUNT = 1;

	private static final int DEFAULT_JPEG_DEC_OUTPUTS_COUNT = 1;

	private static final int DEFAULT_IPUS_INPUTS_COUNT = 1;

	private static final int DEFAULT_IPUS_OUTPUTS_COUNT = 1;
	
	private static final int DEFAULT_IPUV_INPUTS_COUNT = 1;
	
	private static final int DEFAULT_IPUV_OUTPUTS_COUNT = 1;

	private static final int DEFAULT_BUFFER_CHANNELS_COUNT = 1;

	/**
	 * Shared by every instance of the service; getLabelObject delegates to it directly.
	 */
	private static final IItemLabelProvider LABEL_PROVIDER = new IspDesignItemLabelProvider();

	/**
	 * Supplies the NLS name template that getName binds to the first free number among the
	 * element's siblings.
	 */
	private static final IItemLabelProvider DEFAULT_NAME_PROVIDER = new IspDesignDefaultNameProvider();

	public String getLabelObject(EObject eObject) {
		return LABEL_PROVIDER.getText(eObject);
	}

	/**
	 * Returns the lowest engine index not used by another IPU engine of the same engine type in
	 * the same graph. An object outside a graph, or of any other classifier ID, gets 0.
	 */
	public int getNewEngineIndex(EObject obj) {
		if (!(obj.eContainer() instanceof IspGraph)) {
			return 0;
		}
		final IspGraph graph = (IspGraph) obj.eContainer();
		switch (obj.eClass().getClassifierID()) {
		case 9: // IPU engine
			// filter leaves out obj itself, so its own current index does not count as taken.
			List<IspIpuEngine> engines = IspProgramService.filter(obj, graph.getEngines());
			IspIpuEngine ispIpuEngine = (IspIpuEngine) obj;
			engines = engines.stream().filter((e) -> ispIpuEngine.getEngineType() == e.getEngineType())
					.collect(Collectors.toList());
			// Scalar engines search 0 to 6 and all other types 0 to 2. If every index is taken,
			// calculateNewNumber returns the limit itself: for example 7 when scalar indices 0 to
			// 6 are all in use.
			if (IspTypeIpu.SCALAR.equals(ispIpuEngine.getEngineType())) {
				return calculateNewNumber(obj, engines, IspEngine::getEngineIndex, 7);
			} else {
				return calculateNewNumber(obj, engines, IspEngine::getEngineIndex, 3);
			}
		}
		return 0;

	}

	/**
	 * Returns the first enum literal, in declaration order, that no other engine of the same class
	 * in the graph uses. If all are used, it falls back to the first literal, so types can repeat.
	 * Outside a graph the result is the Integer 0, not an enum, and other classifier IDs get null,
	 * which is why the return type is Object.
	 */
	public Object getEngineType(EObject obj) {
		if (!(obj.eContainer() instanceof IspGraph)) {
			return 0;
		}
		final IspGraph graph = (IspGraph) obj.eContainer();
		switch (obj.eClass().getClassifierID()) {
		case 8: { // VIU engine
			List<IspViuEngine> engines = IspProgramService.filter(obj, graph.getEngines());
			Set<IspTypeViu> engineTypes = engines.stream().map(IspViuEngine::getEngineType).collect(Collectors.toSet());
			for (final IspTypeViu type : IspTypeViu.VALUES) {
				if (!engineTypes.contains(type)) {
					return type;
				}
			}
			return IspTypeViu.VIU0;
		}
		case 7: { // MIPI engine
			List<IspMipiEngine> engines = IspProgramService.filter(obj, graph.getEngines());
			Set<IspTypeMipi> engineTypes = engines.stream().map(IspMipiEngine::getEngineType)
					.collect(Collectors.toSet());
			for (final IspTypeMipi type : IspTypeMipi.VALUES) {
				if (!engineTypes.contains(type)) {
					return type;
				}
			}
			return IspTypeMipi.MIPICSI0;
		}
		}
		return null;

	}

	private static <T extends EObject> List<T> filter(EObject eObject, EList<? extends EObject> list) {
		return filter(eObject.eClass(), eObject, list);
	}

	private static <T extends EObject> List<T> filter(EClass eClass, EList<? extends EObject> list) {
		return filter(eClass, null, list);
	}

	/**
	 * Keeps the elements for which eClass.isInstance holds, so subclasses count, and that are not
	 * the given object by identity; a null eObject excludes nothing. The double cast relies on the
	 * caller choosing a T that matches eClass.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends EObject> List<T> filter(EClass eClass, EObject eObject, EList<? extends EObject> list) {
		return (List<T>) (List<?>) list.stream().filter((e) -> (e != eObject && eClass.isInstance(e)))
				.collect(Collectors.toList());
	}

	/**
	 * Starts from the default name template and, for elements inside a graph, binds the first
	 * number that no sibling uses. All engine kinds share one list, both buffer classifiers share
	 * the buffer list, and FDMAs use their own list. Unlike the index methods, the object's own
	 * current name also counts as taken, because createNewName excludes nothing.
	 */
	public String getName(EObject object) {
		String name = DEFAULT_NAME_PROVIDER.getText(object);
		EObject eContainer = object.eContainer();
		if (!(eContainer instanceof IspGraph)) {
			return name;
		}
		IspGraph graph = (IspGraph) eContainer;
		switch (object.eClass().getClassifierID()) {
		case 9: // IPU engine
		case 7: // MIPI engine
		case 8: // VIU engine
			return createNewName(name, graph.getEngines());
		case 10: // buffers
		case 11:
			return createNewName(name, graph.getBuffers());
		case 13: // FDMA transfer
			return createNewName(name, graph.getFdmas());
		}
		return name;
	}

	/**
	 * NLS.bind fills the template's argument with i. For example, if the siblings already hold the
	 * names bound for 0 and 1, the name bound for 2 is returned.
	 */
	private static String createNewName(String nameTemplate, List<? extends NameElement> elements) {
		Set<String> names = elements.stream().map(NameElement::getName).collect(Collectors.toSet());
		for (int i = 0; i < Integer.MAX_VALUE; i++) {
			String name = NLS.bind(nameTemplate, i);
			if (!names.contains(name)) {
				return name;
			}
		}
		// Reached only when every number below Integer.MAX_VALUE gives a name that is already
		// taken.
		return NLS.bind(nameTemplate, 0);
	}

	/**
	 * A channel can start an edge only when it has neither a bufferToNode link nor an FDMA; every
	 * other source may start one.
	 */
	public boolean canStartConnection(EObject eObject, EObject source) {
		if (source instanceof IspChannel) {
			final IspChannel ispChannel = (IspChannel) source;
			return ispChannel.getBufferToNode() == null && ispChannel.getFdma() == null;
		}
		return true;
	}

	/**
	 * The rules are tried in order and the first one matching the source and target types decides.
	 * An output port may only go to a non-DDR buffer. A channel may join an FDMA only while that
	 * FDMA has no source. An FDMA may reach a buffer only while it has no target. A channel may
	 * feed an input port only if its buffer is not DDR. Any other pair is allowed.
	 */
	public boolean canFinishConnection(EObject eObject, EObject source, EObject target) {

		if (source instanceof IspPortOut) {
			return target instanceof IspBuffer && !(target instanceof IspDdrBuffer);
		}

		if (source instanceof IspChannel && target instanceof IspFdmaTransfer) {
			IspFdmaTransfer fdmaTransfer = (IspFdmaTransfer) target;
			return fdmaTransfer.getSource().size() == 0;
		}

		if (source instanceof IspFdmaTransfer && target instanceof IspBuffer) {
			IspFdmaTransfer fdmaTransfer = (IspFdmaTransfer) source;
			return fdmaTransfer.getTarget().size() == 0;
		}

		// can't add edge from a channel of a ddr buffer
		if (source instanceof IspChannel && target instanceof IspPortIn) {
			// channel buffer is allready buffer where data are saved
			IspChannel ispChannel = (IspChannel) source;
			// A channel with no buffer passes the instanceof check as false, so the connection is
			// allowed.
			IspBuffer buffer = ispChannel.getBuffer();
			return !(buffer instanceof IspDdrBuffer);
		}

		return true;
	}

	/**
	 * Checks eObject as the source and newSource as the target; oldSource is not consulted.
	 */
	public boolean canReconnect(EObject eObject, EObject oldSource, EObject newSource) {
		return canFinishConnection(eObject, eObject, newSource);
	}

	/**
	 * Each of these factories returns a new list of freshly created ports that belong to no
	 * container yet, and obj is ignored. For example, get264DecOutputPorts gives 12 output ports
	 * indexed 0 to 11.
	 */
	public EList<IspPortOut> getViuOutputPorts(EObject obj) {
		return createOutputPorts(DEFAULT_VIU_OUTPUTS_COUNT);
	}

	public EList<IspPortOut> getMipiOutputPorts(EObject obj) {
		return createOutputPorts(DEFAULT_MIPI_OUTPUTS_COUNT);
	}

	public EList<IspPortOut> get264DecOutputPorts(EObject obj) {
		return createOutputPorts(DEFAULT_264DEC_OUTPUTS_COUNT);
	}

	public EList<IspPortIn> get264EncInputPorts(EObject obj) {
		return createInputPorts(DEFAULT_264ENC_INPUTS_COUNT);
	}

	public EList<IspPortOut> get264EncOutputPorts(EObject obj) {
		return createOutputPorts(DEFAULT_264ENC_OUTPUTS_COUNT);
	}

	public EList<IspPortOut> getJpegDecOutputPorts(EObject obj) {
		return createOutputPorts(DEFAULT_JPEG_DEC_OUTPUTS_COUNT);
	}

	public EList<IspPortIn> getIpusInputPorts(EObject obj) {
		return createInputPorts(DEFAULT_IPUS_INPUTS_COUNT);
	}

	public EList<IspPortOut> getIpusOutputPorts(EObject obj) {
		return createOutputPorts(DEFAULT_IPUS_OUTPUTS_COUNT);
	}

	public EList<IspPortIn> getIpuvInputPorts(EObject obj) {
		return createInputPorts(DEFAULT_IPUV_INPUTS_COUNT);
	}

	public EList<IspPortOut> getIpuvOutputPorts(EObject obj) {
		return createOutputPorts(DEFAULT_IPUV_OUTPUTS_COUNT);
	}

	/**
	 * Creates DEFAULT_BUFFER_CHANNELS_COUNT channels; no number is set here, unlike the index set
	 * on ports.
	 */
	public EList<IspChannel> getChannels(EObject obj) {
		BasicEList<IspChannel> list = new BasicEList<IspChannel>();
		for (int i = 0; i < DEFAULT_BUFFER_CHANNELS_COUNT; i++) {
			IspChannel channel = IspFactory.eINSTANCE.createIspChannel();
			list.add(channel);
		}
		return list;
	}

	/**
	 * A count of zero or less yields an empty list.
	 */
	private static EList<IspPortOut> createOutputPorts(int count) {
		BasicEList<IspPortOut> list = new BasicEList<IspPortOut>();
		for (int i = 0; i < count; i++) {
			IspPortOut port = IspFactory.eINSTANCE.createIspPortOut();
			port.setIndex(i);
			list.add(port);
		}
		return list;
	}

	private static EList<IspPortIn> createInputPorts(int count) {
		BasicEList<IspPortIn> list = new BasicEList<IspPortIn>();
		for (int i = 0; i < count; i++) {
			IspPortIn port = IspFactory.eINSTANCE.createIspPortIn();
			port.setIndex(i);
			list.add(port);
		}
		return list;
	}

	/**
	 * Returns the lowest index not used by the other input ports of the engine that contains the
	 * port. For example, siblings indexed 0, 1 and 3 give 2. A port without an engine, or any
	 * non-port object, gets 0.
	 */
	public int getNewPortInIndex(EObject obj) {
		if (obj instanceof IspPortIn) {
			IspPortIn port = (IspPortIn) obj;
			IspEngine engine = port.getContainingNode();
			if (engine != null) {
				return calculateNewNumber(port, engine.getPortIn(), IspPortIn::getIndex);
			}
		}
		return 0;
	}

	/**
	 * Finds the engine through eContainer instead of getContainingNode, but otherwise works like
	 * getNewPortInIndex.
	 */
	public int getNewPortOutIndex(EObject obj) {
		if (obj instanceof IspPortOut) {
			IspPortOut port = (IspPortOut) obj;
			if (port.eContainer() instanceof IspEngine) {
				final IspEngine engine = (IspEngine) port.eContainer();
				return calculateNewNumber(port, engine.getPortOut(), IspPortOut::getIndex);
			}
		}
		return 0;
	}

	/**
	 * Numbers a channel with the lowest value not used by the other channels of its buffer; a
	 * channel without a buffer gets 0.
	 */
	public int getNewChanelNumber(EObject obj) {
		if (obj instanceof IspChannel) {
			IspChannel channel = (IspChannel) obj;
			IspBuffer buffer = channel.getBuffer();
			if (buffer != null) {
				return calculateNewNumber(channel, buffer.getChannels(), IspChannel::getNumber);
			}
		}
		return 0;
	}

	private static <T> int calculateNewNumber(Object object, List<T> list, Function<? super T, Integer> mapper) {
		return calculateNewNumber(object, list, mapper, Integer.MAX_VALUE);
	}

	/**
	 * Collects the mapped values of every element except object, by identity, then scans upward
	 * from 0 for the first value missing below limit. Negative values never block anything. For
	 * example, the set {0, 1, 2} with limit 3 returns 3.
	 */
	private static <T> int calculateNewNumber(Object object, List<T> list, Function<? super T, Integer> mapper,
			int limit) {
		Set<Integer> set = list.stream().filter((e) -> (e != object)).map(mapper).collect(Collectors.toSet());
		for (int i = 0; i < limit; i++) {
			if (!set.contains(i)) {
				return i;
			}
		}
		return limit;
	}

	/**
	 * At most one engine of each of these three types may exist in a graph.
	 */
	public boolean canCreateH264Enc(IspGraph graph) {
		return !isOtherEngineTypeExist(graph, IspTypeEng.H264ENC);
	}

	public boolean canCreateH264Dec(IspGraph graph) {
		return !isOtherEngineTypeExist(graph, IspTypeEng.H264DEC);
	}

	public boolean canCreateJpegDec(IspGraph graph) {
		return !isOtherEngineTypeExist(graph, IspTypeEng.JPEGDEC);
	}

	private static boolean isOtherEngineTypeExist(IspGraph graph, IspTypeEng type) {
		return graph.getEngines().stream()
				.anyMatch((e) -> e instanceof IspOtherEngine && ((IspOtherEngine) e).getEngineType() == type);
	}

	public boolean canCreateViu(IspGraph graph) {
		return canCreateEngine(graph, IspPackage.Literals.ISP_VIU_ENGINE);
	}

	public boolean canCreateMipi(IspGraph graph) {
		return canCreateEngine(graph, IspPackage.Literals.ISP_MIPI_ENGINE);
	}

	/**
	 * Counts the engines of the class, subclasses included, and compares the count with the
	 * hardware model's limit for that classifier ID.
	 */
	private static boolean canCreateEngine(final IspGraph graph, EClass eClass) {
		if (IspProgramService.filter(eClass, graph.getEngines()).size() < IspHardwareModel
				.getEnginesNumber(eClass.getClassifierID())) {
			return true;
		}
		return false;
	}

	/**
	 * A graph holds at most 16 FDMA transfers, and 8 channels per buffer below.
	 */
	public boolean canCreateFdma(final IspGraph graph) {
		if (graph.getFdmas().size() < 16) {
			return true;
		}
		return false;
	}

	public boolean canCreateChannel(final IspBuffer buffer) {
		if (buffer.getChannels().size() < 8) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the object only when it is a DDR buffer, otherwise null.
	 */
	public EObject findDdrBuffer(EObject obj) {
		if (obj instanceof IspDdrBuffer) {
			return obj;
		} else {
			return null;
		}
	}

	/**
	 * Port limits come from the hardware model for the specific engine, not from the default
	 * counts above.
	 */
	public boolean canCreatePortIn(final IspEngine engine) {
		if (engine.getPortIn().size() < IspHardwareModel.getPortInNumber(engine)) {
			return true;
		}
		return false;
	}

	public boolean canCreatePortOut(final IspEngine engine) {
		if (engine.getPortOut().size() < IspHardwareModel.getPortOutNumber(engine)) {
			return true;
		}
		return false;
	}

	public boolean findElementMIPIEngine(EObject object) {
		if (object instanceof IspMipiEngine) {
			return true;
		}
		return false;
	}

	/**
	 * The source and target expressions return the element unchanged, and the semantic candidate
	 * expression gives none.
	 */
	public EObject getSourceExpression(EObject object) {
		return object;
	}

	public EObject getTargetExpression(EObject object) {
		return object;
	}

	public EObject getSemanticCandidatExp(EObject object) {
		return null;
	}

	/**
	 * For a diagram edge from a channel node to an input port node, clears the channel's
	 * bufferToNode link. Any other edge leaves the model unchanged, and the result is always null.
	 */
	public EObject deleteEdgeChannelForPort(EObject object) {
		IspChannel channel = IspProgramService.getEdgeSourceNode(object, IspChannel.class);
		IspPortIn portIn = IspProgramService.getEdgeTargetNode(object, IspPortIn.class);
		if (channel != null && portIn != null) {
			channel.setBufferToNode(null);
		}
		return null;
	}

	// adds a pasted FDMA, buffer or engine to the graph
	public EObject pasteIsp(EObject context, EObject copiedElement, EObject container) {
		// The type checks run as FDMA, then buffer, then engine. Success returns the graph; a
		// container that is not a graph, or any other element type, returns null.
		if (copiedElement instanceof IspFdmaTransfer && container instanceof IspGraph) {
			IspFdmaTransfer ispFdmaTransfer = (IspFdmaTransfer) copiedElement;
			IspGraph ispGraph = (IspGraph) container;
			ispGraph.getFdmas().add(ispFdmaTransfer);
			return ispGraph;
		} else if (copiedElement instanceof IspBuffer && container instanceof IspGraph) {
			IspBuffer ispBuffer = (IspBuffer) copiedElement;
			IspGraph ispGraph = (IspGraph) container;
			ispGraph.getBuffers().add(ispBuffer);
			return ispGraph;
		} else if (copiedElement instanceof IspEngine && container instanceof IspGraph) {
			IspEngine ispEngine = (IspEngine) copiedElement;
			IspGraph ispGraph = (IspGraph) container;
			ispGraph.getEngines().add(ispEngine);
			return ispGraph;
		}
		return null;
	}

	/**
	 * Removes the channel from its FDMA's source list first, then clears the channel's fdma
	 * reference. It expects the channel to have an FDMA, since getFdma() is used without a null
	 * check.
	 */
	public EObject deleteFdmaForChannel(EObject object) {
		if (object instanceof IspChannel) {
			IspChannel channel = (IspChannel) object;
			channel.getFdma().getSource().remove(channel);
			channel.setFdma(null);
		}
		return null;
	}

	/**
	 * For a diagram edge from an FDMA node to a buffer node, removes that buffer from the FDMA's
	 * target list and always returns null.
	 */
	public EObject deleteBufferfoFdma(EObject object) {
		IspFdmaTransfer fdma = IspProgramService.getEdgeSourceNode(object, IspFdmaTransfer.class);
		IspBuffer buffer = IspProgramService.getEdgeTargetNode(object, IspBuffer.class);
		if (fdma != null && buffer != null) {
			fdma.getTarget().remove(buffer);
		}
		return null;
	}

	/**
	 * Resolves an edge's source to the model element behind its DNode. It returns null when the
	 * object is not a DEdge, when the source is not a DNode (a container, for example), or when
	 * the element is not of clazz.
	 */
	private static <T> T getEdgeSourceNode(EObject object, Class<T> clazz) {
		if (!(object instanceof DEdge)) {
			return null;
		}
		final DEdge dEdge = (DEdge) object;
		EdgeTarget targetNode = dEdge.getSourceNode();
		if (!(targetNode instanceof DNode)) {
			return null;
		}
		EObject targetNodeTarget = ((DNode) targetNode).getTarget();
		if (!clazz.isInstance(targetNodeTarget)) {
			return null;
		}
		return clazz.cast(targetNodeTarget);
	}

	/**
	 * Same resolution as getEdgeSourceNode, applied to the edge's target end.
	 */
	private static <T> T getEdgeTargetNode(EObject object, Class<T> clazz) {
		if (!(object instanceof DEdge)) {
			return null;
		}
		final DEdge dEdge = (DEdge) object;
		EdgeTarget targetNode = dEdge.getTargetNode();
		if (!(targetNode instanceof DNode)) {
			return null;
		}
		EObject targetNodeTarget = ((DNode) targetNode).getTarget();
		if (!clazz.isInstance(targetNodeTarget)) {
			return null;
		}
		return clazz.cast(targetNodeTarget);
	}

	/**
	 * Validates only the listed ISP element kinds; everything else returns false. The diagnostic
	 * is attached to the object before the check. The result is true only when the severity is
	 * exactly ERROR, so a cancelled diagnostic, whose severity ranks above ERROR, gives false.
	 */
	public Boolean hasError(EObject eObj) {
		if (!(eObj instanceof IspBuffer) && !(eObj instanceof IspIpuEngine) && !(eObj instanceof IspMipiEngine)
				&& !(eObj instanceof IspViuEngine) && !(eObj instanceof IspOtherEngine) && !(eObj instanceof IspPortOut)
				&& !(eObj instanceof IspPortIn) && !(eObj instanceof IspFdmaTransfer)
				&& !(eObj instanceof IspChannel)) {
			return false;
		}
		final Diagnostic diagnostic = Diagnostician.INSTANCE.validate(eObj);
		DiagnosticAttachment.attach(eObj, diagnostic);
		if (diagnostic.getSeverity() == Diagnostic.ERROR) {
			return true;
		}
		return false;
	}

	/**
	 * Vector IPU engines answer true here and scalar ones in isIpusEngine; anything that is not an
	 * IPU engine is false.
	 */
	public Boolean isIpuvEngine(EObject eObj) {
		if (eObj instanceof IspIpuEngine) {
			if (((IspIpuEngine) eObj).getEngineType() == IspTypeIpu.VECTOR) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public Boolean isIpusEngine(EObject eObj) {
		if (eObj instanceof IspIpuEngine) {
			if (((IspIpuEngine) eObj).getEngineType() == IspTypeIpu.SCALAR) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public Boolean isViuEngine(EObject eObj) {
		return eObj instanceof IspViuEngine;
	}

	public Boolean isMipiEngine(EObject eObj) {
		return eObj instanceof IspMipiEngine;
	}

	/**
	 * These three predicates match an IspOtherEngine by its engine type; they mirror the canCreate
	 * checks above.
	 */
	public Boolean isH264EncEngine(EObject eObj) {
		if (eObj instanceof IspOtherEngine) {
			if (((IspOtherEngine) eObj).getEngineType() == IspTypeEng.H264ENC) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public Boolean isH264DecEngine(EObject eObj) {
		if (eObj instanceof IspOtherEngine) {
			if (((IspOtherEngine) eObj).getEngineType() == IspTypeEng.H264DEC) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public Boolean isJpegDecEngine(EObject eObj) {
		if (eObj instanceof IspOtherEngine) {
			if (((IspOtherEngine) eObj).getEngineType() == IspTypeEng.JPEGDEC) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Any buffer that is not a DDR buffer counts as SRAM here, including plain IspBuffer
	 * instances.
	 */
	public Boolean isSramBuffer(EObject eObj) {
		if (eObj instanceof IspBuffer && !(eObj instanceof IspDdrBuffer)) {
			return true;
		} else {
			return false;
		}
	}

	public Boolean isDdrBuffer(EObject eObj) {
		return eObj instanceof IspDdrBuffer;
	}

	public Boolean isFdma(EObject eObj) {
		return eObj instanceof IspFdmaTransfer;
	}

	public Boolean isChannel(EObject eObj) {
		return eObj instanceof IspChannel;
	}

	public Boolean isPortIn(EObject eObj) {
		return eObj instanceof IspPortIn;
	}

	public Boolean isPortOut(EObject eObj) {
		return eObj instanceof IspPortOut;
	}

}
