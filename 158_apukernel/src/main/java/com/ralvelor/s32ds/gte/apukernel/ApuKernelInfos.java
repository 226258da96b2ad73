/*
 * Builds new APU kernel model objects with default contents: a kernel source holding one kernel,
 * and each new kernel starting with one input port and one output port. All objects come from the
 * ApuKernelFactory singleton. Port names are proposed against the kernel's current port list.
 * Kernel aliases come from the kernel name, and port aliases extend the kernel alias, so a
 * kernel's alias must be set before its ports are created.
 */
package com.ralvelor.s32ds.gte.apukernel;

import com.ralvelor.s32ds.ext.rcp.runtime.util.Strings;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinitions;

public final class ApuKernelInfos {

	private static final String DEFAULT_CATEGORY_POSTFIX = "_user_kernels";
	private static final String DEFAULT_INCLUDE_POSTFIX = "_user_kernel_acf.h";

	private ApuKernelInfos() {
		// prevent instantiation
	}

	/**
	 * The port is not added to the kernel here; the caller adds it to getPortInfos().
	 */
	public static final ApuKernelPortInfo createOutputPort(ApuKernelInfo apuKernelInfo) {
		ApuKernelPortInfo portInfo = ApuKernelFactory.eINSTANCE.createApuKernelPortInfo();

		String name = ApuDefinitions.proposeName("Out", apuKernelInfo.getPortInfos());
		portInfo.setName(name);
		portInfo.setAlias(createAliasForApuKernelPortByParentAliasAndName(apuKernelInfo.getAlias(), name));

		initPortParametrs(portInfo);

		// initPortParametrs sets the port type to ATTR_IN, so output ports must overwrite it after
		// that call.
		portInfo.getPortAttrbutesInfo().setPortType(ApuPortType.ATTR_OUT);
		return portInfo;
	}

	/**
	 * Creates fresh attribute, element and spatial-dependency objects for each port, so no two
	 * ports share them. Callers must run this before using getPortAttrbutesInfo() on a new port.
	 */
	private static void initPortParametrs(ApuKernelPortInfo portInfo) {
		final ApuKernelPortAttributesInfo attributes = ApuKernelFactory.eINSTANCE.createApuKernelPortAttributesInfo();
		final ApuKernelPortElementsInfo elements = ApuKernelFactory.eINSTANCE.createApuKernelPortElementsInfo();
		final ApuKernelPortSpatialDepInfo spatialDep = ApuKernelFactory.eINSTANCE.createApuKernelPortSpatialDepInfo();
		// Set ApuKernelPortInfo with initial default parameters
		portInfo.setPortElementsInfo(elements);
		portInfo.getPortElementsInfo().setE0DataType(ApuDataType.D08U);
		portInfo.setPortAttrbutesInfo(attributes);
		portInfo.getPortAttrbutesInfo().setPortType(ApuPortType.ATTR_IN);
		portInfo.getPortAttrbutesInfo().setMemoryPart(ApuMemoryPart.ATTR_CMEM);
		portInfo.getPortAttrbutesInfo().setDataTiling(ApuDataTiling.ATTR_NONSTATIC);
		portInfo.getPortAttrbutesInfo().setDataScale(ApuDataScale.ATTR_NONFIXED);
		portInfo.getPortAttrbutesInfo().setChunkSize(ApuChunkSize.ATTR_REG);
		portInfo.setPortSpatialDepInfo(spatialDep);
		// All four spatial dependencies start as the string "0".
		portInfo.getPortSpatialDepInfo().setSpatialDepBottom("0");
		portInfo.getPortSpatialDepInfo().setSpatialDepTop("0");
		portInfo.getPortSpatialDepInfo().setSpatialDepRight("0");
		portInfo.getPortSpatialDepInfo().setSpatialDepLeft("0");
	}

	public static final ApuKernelPortInfo createInputPort(ApuKernelInfo apuKernelInfo) {
		ApuKernelPortInfo portInfo = ApuKernelFactory.eINSTANCE.createApuKernelPortInfo();

		String name = ApuDefinitions.proposeName("In", apuKernelInfo.getPortInfos());
		portInfo.setName(name);
		portInfo.setAlias(createAliasForApuKernelPortByParentAliasAndName(apuKernelInfo.getAlias(), name));

		initPortParametrs(portInfo);

		// This repeats the ATTR_IN default so the port type is stated explicitly.
		portInfo.getPortAttrbutesInfo().setPortType(ApuPortType.ATTR_IN);

		return portInfo;
	}

	public static final ApuKernelSource createApuKernelSource(String name) {
		ApuKernelSource apuKernelSource = ApuKernelFactory.eINSTANCE.createApuKernelSource();

		ApuKernelInfo kernelInfo = createKernelInfo(name);
		apuKernelSource.getKernelInfos().add(kernelInfo);

		// For name "Blur", the category becomes "blur_user_kernels" and the include becomes
		// "blur_user_kernel_acf.h".
		String dstName = name.toLowerCase();
		apuKernelSource.setCategory(dstName + DEFAULT_CATEGORY_POSTFIX);
		apuKernelSource.setInclude(dstName + DEFAULT_INCLUDE_POSTFIX);

		return apuKernelSource;
	}

	public static final ApuKernelInfo createKernelInfo(String name) {
		ApuKernelInfo apuKernel = ApuKernelFactory.eINSTANCE.createApuKernelInfo();
		apuKernel.setName(name);
		apuKernel.setAlias(createAliasForApuKernelByName(name));

		// The input port is added before the output port is created, so proposeName sees it in the
		// port list.
		ApuKernelPortInfo firstInputPort = createInputPort(apuKernel);
		apuKernel.getPortInfos().add(firstInputPort);
		ApuKernelPortInfo firstOutputPort = createOutputPort(apuKernel);
		apuKernel.getPortInfos().add(firstOutputPort);

		return apuKernel;
	}

	public static final String createAliasForApuKernelPortByParentAliasAndName(String parentAlias, String name) {
		// Plain concatenation, so parent alias "BLUR_K" and name "In" give "BLUR_KN_In".
		return parentAlias + "N_" + name;
	}

	public static final String createAliasForApuKernelByName(String kernelName) {
		// The "_K" suffix is appended after the name is converted.
		return Strings.toUpperCaseUnderscores(kernelName) + "_K";
	}

}
