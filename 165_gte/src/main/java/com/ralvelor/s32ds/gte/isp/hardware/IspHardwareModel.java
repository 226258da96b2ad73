/*
 * Static lookup tables describe the ISP hardware: how many engines of each kind exist, how many
 * input and output ports each engine has, which IPU input port variants and port types an engine
 * accepts, and the display labels of ports. Most queries dispatch first on the engine's runtime
 * class (MIPI, VIU, IPU, other) and then on its type or index. They read fixed lists indexed by
 * engine index, so those lists must stay parallel and sized to the engine counts. Out-of-range or
 * unmatched inputs yield -1, 0 or an empty collection instead of an error; the pixel size lookup
 * and two classifier IDs throw.
 */
package com.ralvelor.s32ds.gte.isp.hardware;

import com.ralvelor.s32ds.ext.orbit.collections.ListBuilder;
import com.ralvelor.s32ds.ext.orbit.collections.SetBuilder;
import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspDataType;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.IspTypeEng;
import com.ralvelor.s32ds.gte.isp.IspTypeIpu;
import com.ralvelor.s32ds.gte.isp.IspTypePortIn;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

public class IspHardwareModel {

	/**
	 * FORMAT_S_D gives a name followed by a bracketed index, and FORMAT_D gives the bracketed
	 * index alone, e.g. index 2 becomes "[2]".
	 */
	private static final String FORMAT_S_D = "%s[%d]";
	private static final String FORMAT_D = "[%d]";

	public static final int VRAM_SIZE = 1;

	public static final int GRAPH_KBYTES_FREE = 4096;
	public static final int FDMA_CHANELS_NUMBER = 16;
	public static final int MAX_FRAME_DONE_RANGE = 3;

	public static final int BUFFER_CHANNELS_NUMBER = 8;

	// IPU
	public static final int IPUV_ENGINES_NUMBER = 4;
	public static final int IPUS_ENGINES_NUMBER = 8;

	/**
	 * Input port names of the H264 encoder, looked up by port index; the three entries match
	 * H264ENC_IN_PORTS_NUMBER, so the bound check in getPortLabel keeps get within the list.
	 */
	private static final List<String> H264ENC_IN_PORT_NAMES =
			Collections.unmodifiableList(
					new ListBuilder()
							.add("Y")
							.add("U")
							.add("V")
							.build()
			);

	/**
	 * JPEG decoder output names; the four entries match JPEGDEC_OUT_PORTS_NUMBER.
	 */
	private static final List<String> JPEGDEC_OUT_PORT_NAMES =
			Collections.unmodifiableList(
					new ListBuilder()
							.add("Y")
							.add("U")
							.add("V")
							.add("Alpha")
							.build()
			);

	/**
	 * H264 decoder output names, one Y/Cb/Cr triple per group 0 to 3; the twelve entries must stay
	 * in step with H264DEC_OUT_PORTS_NUMBER, e.g. index 4 labels "Cb1".
	 */
	private static final List<String> H264DEC_OUT_PORT_NAMES =
			Collections.unmodifiableList(
					new ListBuilder()
							.add("Y0")
							.add("Cb0")
							.add("Cr0")
							.add("Y1")
							.add("Cb1")
							.add("Cr1")
							.add("Y2")
							.add("Cb2")
							.add("Cr2")
							.add("Y3")
							.add("Cb3")
							.add("Cr3")
							.build()
			);

	// IPU V
	private static final Set<IspIpuInputPortVariant> IPUV_INPUTS_PORTS_VARIANTS =
			Collections.unmodifiableSet(
					new SetBuilder<IspIpuInputPortVariant>(new LinkedHashSet<IspIpuInputPortVariant>())
							.add(new IspIpuInputPortVariant(0, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(1, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(2, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(3, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(4, IspTypePortIn.A))
							.build()
			);

	/**
	 * getIpuInputPortAllVariants returns this full vector IPU set: the five A variants plus B at
	 * indices 0 and 1, seven in all. getPortInNumber instead counts the five-entry A-only set
	 * above.
	 */
	private static final Set<IspIpuInputPortVariant> IPUV_INPUTS_PORTS_ALL_VARIANTS =
			Collections.unmodifiableSet(
					new SetBuilder<IspIpuInputPortVariant>(new LinkedHashSet<IspIpuInputPortVariant>())
							.add(new IspIpuInputPortVariant(0, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(1, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(2, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(3, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(4, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(0, IspTypePortIn.B))
							.add(new IspIpuInputPortVariant(1, IspTypePortIn.B))
							.build()
			);

	// IPU S
	private static final Set<IspIpuInputPortVariant> IPUS_INPUTS_ALL_PORTS_VARIANTS =
			Collections.unmodifiableSet(
					new SetBuilder<IspIpuInputPortVariant>(new LinkedHashSet<IspIpuInputPortVariant>())
							.add(new IspIpuInputPortVariant(0, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(1, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(2, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(0, IspTypePortIn.B))
							.add(new IspIpuInputPortVariant(1, IspTypePortIn.B))
							.add(new IspIpuInputPortVariant(2, IspTypePortIn.B))
							.add(new IspIpuInputPortVariant(0, IspTypePortIn.ALPHA))
							.add(new IspIpuInputPortVariant(1, IspTypePortIn.ALPHA))
							.add(new IspIpuInputPortVariant(2, IspTypePortIn.ALPHA))
							.build()
			);

	/**
	 * Variants for scalar engines that take only A inputs (indices 0 to 2);
	 * IPUS_INPUTS_ALL_PORTS_VARIANTS adds B and ALPHA at the same indices, nine in all.
	 */
	private static final Set<IspIpuInputPortVariant> IPUS_INPUTS_A_PORTS_VARIANTS =
			Collections.unmodifiableSet(
					new SetBuilder<IspIpuInputPortVariant>(new LinkedHashSet<IspIpuInputPortVariant>())
							.add(new IspIpuInputPortVariant(0, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(1, IspTypePortIn.A))
							.add(new IspIpuInputPortVariant(2, IspTypePortIn.A))
							.build()
			);

	// IPU Vector
	private static final Set<IspTypePortIn> IPUV_INPUTS_TYPES =
			Collections.unmodifiableSet(
					new SetBuilder<IspTypePortIn>()
							.add(IspTypePortIn.A)
							.add(IspTypePortIn.B)
							.build()
			);

	// IPU Scalar
	private static final Set<IspTypePortIn> INPUTS_ALL_TYPES =
			Collections.unmodifiableSet(
					new SetBuilder<IspTypePortIn>(new LinkedHashSet<IspTypePortIn>())
							.add(IspTypePortIn.A)
							.add(IspTypePortIn.B)
							.add(IspTypePortIn.ALPHA)
							.build()
			);

	private static final Set<IspTypePortIn> INPUTS_A_TYPE =
			Collections.singleton(IspTypePortIn.A);


	/**
	 * Accepted input port types per scalar IPU engine, indexed by engine index 0 to 7: engines 4
	 * and 5 take A, B and ALPHA, the rest only A. This list must stay parallel to
	 * IPUS_INPUTS_PORTS_VARIANTS and hold IPUS_ENGINES_NUMBER entries, since both are read with
	 * the same engine index.
	 */
	private static final List<Set<IspTypePortIn>> IPUS_INPUTS_TYPES =
			Collections.unmodifiableList(
					new ListBuilder<Set<IspTypePortIn>>()
							.add(INPUTS_A_TYPE)
							.add(INPUTS_A_TYPE)
							.add(INPUTS_A_TYPE)
							.add(INPUTS_A_TYPE)
							.add(INPUTS_ALL_TYPES)
							.add(INPUTS_ALL_TYPES)
							.add(INPUTS_A_TYPE)
							.add(INPUTS_A_TYPE)
							.build()
			);

	/**
	 * Input variants per scalar engine; a set's size is that engine's input port count, e.g.
	 * engine 4 has 9 and engine 0 has 3.
	 */
	private static final List<Set<IspIpuInputPortVariant>> IPUS_INPUTS_PORTS_VARIANTS =
			Collections.unmodifiableList(
					new ListBuilder<Set<IspIpuInputPortVariant>>()
							.add(IPUS_INPUTS_A_PORTS_VARIANTS)
							.add(IPUS_INPUTS_A_PORTS_VARIANTS)
							.add(IPUS_INPUTS_A_PORTS_VARIANTS)
							.add(IPUS_INPUTS_A_PORTS_VARIANTS)
							.add(IPUS_INPUTS_ALL_PORTS_VARIANTS)
							.add(IPUS_INPUTS_ALL_PORTS_VARIANTS)
							.add(IPUS_INPUTS_A_PORTS_VARIANTS)
							.add(IPUS_INPUTS_A_PORTS_VARIANTS)
							.build()
			);

	/**
	 * Output port counts indexed by engine index, eight scalar and four vector entries matching
	 * the engine counts; e.g. scalar engine 2 has 4 outputs and vector engine 1 has 3.
	 */
	private static final int[] IPUS_OUT_PORTS_NUMBER = {1, 3, 4, 1, 3, 3, 1, 1};
	private static final int[] IPUV_OUT_PORTS_NUMBER = {1, 3, 2, 1};

	// General engines
	public static final int MIPI_IN_PORTS_NUMBER = 0;
	public static final int MIPI_OUT_PORTS_NUMBER = 4;
	public static final int MIPI_ENGINES_NUMBER = 2;

	public static final int VIU_IN_PORTS_NUMBER = 0;
	public static final int VIU_OUT_PORTS_NUMBER = 1;
	public static final int VIU_ENGINES_NUMBER = 2;

	public static final int H264ENC_IN_PORTS_NUMBER = 3;
	public static final int H264ENC_OUT_PORTS_NUMBER = 1;

	/**
	 * Decoders have no input ports, so getPortInNumber returns 0 for them and getInputPortTypes
	 * gives an empty set.
	 */
	public static final int H264DEC_IN_PORTS_NUMBER = 0;
	public static final int H264DEC_OUT_PORTS_NUMBER = 12;

	public static final int JPEGDEC_IN_PORTS_NUMBER = 0;
	public static final int JPEGDEC_OUT_PORTS_NUMBER = 4;

	// classifierID is the model classifier ID of the engine class
	public static int getEnginesNumber(int classifierID)
	{
		// Classifier IDs 7 and 8 map straight to the MIPI and VIU counts. IDs 6 and 9 throw to
		// send callers to the lookups that take an engine type, and any other ID falls through to
		// -1.
		switch (classifierID) {
			case 6: {
				throw new IllegalArgumentException("Use getOtherEnginesNumber(IspTypeEng) method");
			}
			case 7: {
				return MIPI_ENGINES_NUMBER;
			}
			case 8: {
				return VIU_ENGINES_NUMBER;
			}
			case 9: {
				throw new IllegalArgumentException("Use getIpuEnginesNumber(IspTypeIpu) method");
			}
		}

		return -1;
	}

	public static int getIpuEnginesNumber(IspTypeIpu typeIpu)
	{
		switch (typeIpu) {
			case SCALAR: {
				return IPUS_ENGINES_NUMBER;
			}
			case VECTOR: {
				return IPUV_ENGINES_NUMBER;
			}
		}

		return -1;
	}

	public static int getOtherEnginesNumber(IspTypeEng typeEng)
	{
		// Each handled other-engine type has a single instance; unhandled types give -1.
		switch (typeEng) {
			case H264ENC: {
				return 1;
			}
			case H264DEC: {
				return 1;
			}
			case JPEGDEC: {
				return 1;
			}
		}

		return -1;
	}

	/**
	 * The method resolves the input count by runtime class first, then by IPU type and index or by
	 * other-engine type. For a scalar IPU the count is the size of its variant set, e.g. index 5
	 * gives 9; a vector IPU in range gives 5. Out-of-range IPU indices and unmatched types fall
	 * through to -1, which getInputPortTypes treats as having no inputs.
	 */
	public static int getPortInNumber(IspEngine ispEngine)
	{
		if (ispEngine instanceof IspMipiEngine) {
			return MIPI_IN_PORTS_NUMBER;
		}
		else if (ispEngine instanceof IspViuEngine) {
			return VIU_IN_PORTS_NUMBER;
		}
		else if (ispEngine instanceof IspIpuEngine) {
			IspIpuEngine ipuEngine = (IspIpuEngine) ispEngine;
			int engineIndex = ipuEngine.getEngineIndex();

			if (ipuEngine.getEngineType().equals(IspTypeIpu.SCALAR)) {
				if (engineIndex >= 0 && engineIndex < IPUS_ENGINES_NUMBER) {
					return IPUS_INPUTS_PORTS_VARIANTS.get(engineIndex).size();
				}
			}
			else if (ipuEngine.getEngineType().equals(IspTypeIpu.VECTOR)) {
				if (engineIndex >= 0 && engineIndex < IPUV_ENGINES_NUMBER) {
					return IPUV_INPUTS_PORTS_VARIANTS.size();
				}
			}

		}
		else if (ispEngine instanceof IspOtherEngine) {
			IspOtherEngine otherEngine = (IspOtherEngine) ispEngine;

			if (IspTypeEng.H264ENC.equals(otherEngine.getEngineType())) {
				return H264ENC_IN_PORTS_NUMBER;
			}
			else if (IspTypeEng.H264DEC.equals(otherEngine.getEngineType())) {
				return H264DEC_IN_PORTS_NUMBER;
			}
			else if (IspTypeEng.JPEGDEC.equals(otherEngine.getEngineType())) {
				return JPEGDEC_IN_PORTS_NUMBER;
			}
		}

		return -1;
	}

	/**
	 * This mirrors getPortInNumber for outputs, but an IPU with an out-of-range index returns -1,
	 * while every other unmatched case returns 0.
	 */
	public static int getPortOutNumber(IspEngine ispEngine)
	{
		if (ispEngine instanceof IspMipiEngine) {
			return MIPI_OUT_PORTS_NUMBER;
		}
		else if (ispEngine instanceof IspViuEngine) {
			return VIU_OUT_PORTS_NUMBER;
		}
		else if (ispEngine instanceof IspIpuEngine) {
			IspIpuEngine ipuEngine = (IspIpuEngine) ispEngine;
			int engineIndex = ipuEngine.getEngineIndex();

			if (IspTypeIpu.SCALAR.equals(ipuEngine.getEngineType())) {
				if (engineIndex >= 0 && engineIndex < IPUS_ENGINES_NUMBER) {
					// The range check guards the array read; without it, scalar index 8 would
					// throw ArrayIndexOutOfBoundsException.
					return IPUS_OUT_PORTS_NUMBER[ipuEngine.getEngineIndex()];
				}
				return -1;
			}
			else if (IspTypeIpu.VECTOR.equals(ipuEngine.getEngineType())) {
				if (engineIndex >= 0 && engineIndex < IPUV_ENGINES_NUMBER) {
					return IPUV_OUT_PORTS_NUMBER[ipuEngine.getEngineIndex()];
				}
				return -1;
			}
		}
		else if (ispEngine instanceof IspOtherEngine) {
			IspOtherEngine otherEngine = (IspOtherEngine) ispEngine;

			if (IspTypeEng.H264ENC.equals(otherEngine.getEngineType())) {
				return H264ENC_OUT_PORTS_NUMBER;
			}
			else if (IspTypeEng.H264DEC.equals(otherEngine.getEngineType())) {
				return H264DEC_OUT_PORTS_NUMBER;
			}
			else if (IspTypeEng.JPEGDEC.equals(otherEngine.getEngineType())) {
				return JPEGDEC_OUT_PORTS_NUMBER;
			}
		}

		return 0;
	}

	public static Set<IspIpuInputPortVariant> getIpuInputPortVariants(IspIpuEngine ispIpuEngine)
	{
		return getIpuInputPortAllVariants(ispIpuEngine.getEngineIndex(), ispIpuEngine.getEngineType());
	}

	/**
	 * Any type other than SCALAR, null included, takes the vector branch, which returns the
	 * seven-variant set for indices 0 to 3. Indices outside the engine count give an empty set,
	 * e.g. scalar index 8.
	 */
	public static Set<IspIpuInputPortVariant> getIpuInputPortAllVariants(int engineIndex, IspTypeIpu engineType)
	{
		if(IspTypeIpu.SCALAR == engineType)
		{
			if (engineIndex >= 0 && engineIndex < IPUS_ENGINES_NUMBER)
			{
				return IPUS_INPUTS_PORTS_VARIANTS.get(engineIndex);
			}
		}
		else
		{
			if (engineIndex >= 0 && engineIndex < IPUV_ENGINES_NUMBER)
			{
				return IPUV_INPUTS_PORTS_ALL_VARIANTS;
			}
		}

		return Collections.emptySet();
	}

	public static IspPixelSize getPixelSize(IspDataType dataType)
	{
		// Only the two generic data types have a pixel size; any other value throws
		// IllegalStateException.
		switch (dataType) {
			case GENERIC_8:
				return IspPixelSize.D8;
			case GENERIC_16:
				return IspPixelSize.D16;
			default:
				throw new IllegalStateException("Unknown data type " + dataType);
		}
	}

	/**
	 * The port count is checked first, so engines without inputs or with out-of-range indices get
	 * an empty set; e.g. a decoder has 0 inputs and vector index 4 yields -1. Only then does the
	 * method pick the scalar per-index set, the vector A/B set, or the full A/B/ALPHA set for an
	 * other engine. Of the other engines handled here, only the H264 encoder has inputs and so
	 * reaches that set.
	 */
	public static Set<IspTypePortIn> getInputPortTypes(IspEngine ispEngine)
	{
		int inPortsNumber = getPortInNumber(ispEngine);
		if(inPortsNumber > 0)
		{
			if (ispEngine instanceof IspIpuEngine) {
				IspIpuEngine ipuEngine = (IspIpuEngine) ispEngine;
				int engineIndex = ipuEngine.getEngineIndex();

				if (ipuEngine.getEngineType().equals(IspTypeIpu.SCALAR)) {
					if (engineIndex >= 0 && engineIndex < IPUS_ENGINES_NUMBER) {
						return IPUS_INPUTS_TYPES.get(engineIndex);
					}
				}
				else if (ipuEngine.getEngineType().equals(IspTypeIpu.VECTOR)) {
					return IPUV_INPUTS_TYPES;
				}
			}
			else if (ispEngine instanceof IspOtherEngine)
			{
				return INPUTS_ALL_TYPES;
			}
		}

		return Collections.emptySet();
	}


	/**
	 * Builds one new list of a buffer's producers: its output ports first, then its FDMA entries.
	 */
	public static List<EObject> getBufferProducers(IspBuffer ispBuffer)
	{
		return new ListBuilder<EObject>()
				.addAll(ispBuffer.getPortOut())
				.addAll(ispBuffer.getFdma())
				.build();
	}

	/**
	 * Inputs of an other engine are labelled by name when the engine type has a name list and the
	 * index is below its port count, so H264 encoder index 1 gives "U"; otherwise they get the
	 * bracketed index alone. Inputs of every other engine get the port type name plus the index.
	 */
	public static String getPortLabel(IspPortIn port) {
		final int index = port.getIndex();
		final IspEngine engine = port.getContainingNode();

		if (engine instanceof IspOtherEngine)
		{
			final int portsNumber = getPortInNumber(engine);
			if (portsNumber > 0
					&& index < portsNumber
					&& engine instanceof IspOtherEngine)
			{
				final IspOtherEngine otherEngine = (IspOtherEngine) engine;
				switch (otherEngine.getEngineType())
				{
					case H264ENC:
						return H264ENC_IN_PORT_NAMES.get(index);

				}
			}
			return String.format(FORMAT_D, index);
		}
		return String.format(FORMAT_S_D, port.getPortType().getName(), index);
	}

	/**
	 * Outputs of the H264 and JPEG decoders take names from their lists when the index is below
	 * the engine's output count, e.g. JPEG decoder index 3 gives "Alpha". All other outputs,
	 * including those of IPU, MIPI and VIU engines, get only the bracketed index.
	 */
	public static String getPortLabel(IspPortOut port) {
		final int index = port.getIndex();
		final IspEngine engine = port.getContainingNode();

		if (port.getContainingNode() instanceof IspOtherEngine)
		{
			final int portsNumber = getPortOutNumber(engine);
			if (portsNumber > 0
					&& index < portsNumber)
			{
				final IspOtherEngine otherEngine = (IspOtherEngine) engine;
				switch (otherEngine.getEngineType())
				{
					case H264DEC:
						return H264DEC_OUT_PORT_NAMES.get(index);
					case JPEGDEC:
						return JPEGDEC_OUT_PORT_NAMES.get(index);
				}
			}
		}

		return String.format(FORMAT_D, index);
	}

	/**
	 * Only the H264 encoder has named inputs; any other type gets an empty list.
	 */
	public static List<String> getPortInNames(IspTypeEng typeEng)
	{
		switch (typeEng)
		{
			case H264ENC:
				return H264ENC_IN_PORT_NAMES;
		}

		return Collections.emptyList();
	}

	/**
	 * Only the two decoders have named outputs; any other type gets an empty list.
	 */
	public static List<String> getPortOutNames(IspTypeEng typeEng)
	{
		switch (typeEng)
		{
			case JPEGDEC:
				return JPEGDEC_OUT_PORT_NAMES;
			case H264DEC:
				return H264DEC_OUT_PORT_NAMES;
		}

		return Collections.emptyList();
	}
}
