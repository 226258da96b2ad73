/*
 * Static helpers that turn APU model data into strings and collections for code generation.
 * Data-type names are rewritten in several conventions (D64S to CV_64F, d32u to uint32_t, port
 * info to vec/int type names), and identifiers are built from process and port names. Graphs,
 * processes and kernels are collected from an ApuProgram into insertion-ordered sets, and a
 * program's processes are checked for ROI, indirect inputs and connections between processes. Most
 * public methods take Object, test its type, and return an empty set, null or false when it does
 * not match. Kernel lookups and categories are delegated to VsdkKernels, and the only shared state
 * is the compiled pattern.
 */
package com.ralvelor.s32ds.clt.apex2.apugen.common;

import com.ralvelor.s32ds.ext.rcp.runtime.util.Strings;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apukernel.ApuDataType;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcesses;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuPrograms;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.vsdk.VsdkKernels;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class VisionAcceleo {
	/*
	 * pattern for detecting standard Data type format
	 */
	private static final Pattern DATA_TYPE_PATTERN = Pattern.compile("^D(\\d\\d)(U|S)$");

	public static Set<ApuKernelInfo> getKernelInfos(Object graphObj) {
		return VsdkKernels.getKernelInfos(graphObj);
	}

	public static Set<ApuGraph> getGraphs(Object processes) {

		// A LinkedHashSet keeps the order of the list returned for the program and drops
		// duplicates; input that is not an ApuProgram yields an empty set, never null.
		Set<ApuGraph> graphs = new LinkedHashSet<>();

		if (processes instanceof ApuProgram) {
			ApuProgram program = (ApuProgram) processes;
			EList<ApuGraph> list = ApuProcesses.getGraphs(program);

			graphs.addAll(list);
		}

		return graphs;
	}

	public static Set<ApuProcess> getProcesses(Object processes) {

		Set<ApuProcess> processList = new LinkedHashSet<>();

		if (processes instanceof ApuProgram) {
			ApuProgram program = (ApuProgram) processes;
			EList<ApuProcess> list = ApuPrograms.getProcesses(program);

			processList.addAll(list);
		}

		return processList;
	}

	
	/*
	 * generate data type for VSIImage creation from D64S -> CV_64F
	 */
	public static String convertDataTypeToCvType(Object dataType) {

		// Upper-casing lets lowercase names such as d16u match the pattern; a null argument
		// becomes "NULL" and falls through as CV_NULL.
		String dt = String.valueOf(dataType).toUpperCase();
		Matcher m = DATA_TYPE_PATTERN.matcher(dt);
		if (!m.matches()) {
			// Names outside the D<two digits><U|S> form are only given the CV_ prefix.
			return getCvType(dt);
		}

		int size = 0;
		try {
			size = Integer.parseInt(m.group(1));
		} catch (NumberFormatException e) {
			return getCvType(dt);
		}

		String type = m.group(2);

		/* D32U (unsigned) is mapped to signed */
		if (size == 32 && "U".equals(type)) {
			type = "S";
		}

		/* 64-bit types are mapped to float */
		if (size == 64) {
			type = "F";
		}

		// Parsing the size as an int drops a leading zero: D08U gives CV_8U, D16S gives CV_16S,
		// D32U becomes CV_32S, and D64S or D64U become CV_64F.
		return getCvType(size + type);
	}

	/**
	 * Returns null when the port, its attributes or its memory part is missing; CMEM maps to "vec"
	 * and every other memory part maps to "int".
	 */
	private static String getKernelMemoryPart(ApuKernelPortInfo kernelPortInfo) {
		if (kernelPortInfo == null) {
			return null;
		}

		ApuKernelPortAttributesInfo portAttrbutesInfo = kernelPortInfo.getPortAttrbutesInfo();
		if (portAttrbutesInfo == null) {
			return null;
		}

		ApuMemoryPart memoryPart = portAttrbutesInfo.getMemoryPart();
		if (memoryPart == null) {
			return null;
		}

		if (memoryPart.equals(ApuMemoryPart.ATTR_CMEM)) {
			return "vec";
		}

		return "int";

	}

	/**
	 * Returns the text of the port's E0 data type, or null when the port, its elements info or
	 * that type is missing.
	 */
	private static String getKernelE0DataType(ApuKernelPortInfo kernelPortInfo) {
		if (kernelPortInfo == null) {
			return null;
		}

		ApuKernelPortElementsInfo portElementsInfo = kernelPortInfo.getPortElementsInfo();
		if (portElementsInfo == null) {
			return null;
		}

		ApuDataType e0DataType = portElementsInfo.getE0DataType();
		if (e0DataType == null) {
			return null;
		}

		return e0DataType.toString();
	}

	/**
	 * Joins the memory prefix with the E0 type after removing every lowercase 'd'; if the type's
	 * text were d16s on a CMEM port, the result would be vec16s. Either part may be absent, so
	 * this can return an empty string, and input that is not a port gives null.
	 */
	public static String convertKernelDataTypeToAbstractType(Object kernelPortInfo) {
		if (kernelPortInfo != null && kernelPortInfo instanceof ApuKernelPortInfo) {
			ApuKernelPortInfo kpi = (ApuKernelPortInfo) kernelPortInfo;
			StringBuilder stringBuilder = new StringBuilder();
			String memPart = getKernelMemoryPart(kpi);
			if (memPart != null) {
				stringBuilder.append(memPart);
			}

			String e0DataType = getKernelE0DataType(kpi);
			if (e0DataType != null) {
				stringBuilder.append(e0DataType.replace("d", ""));
			}
			return stringBuilder.toString();
		}
		return null;
	}
	
	public static String convertApuDataTypeToPodType(Object dataType) {
		if (dataType != null && dataType instanceof ApuDataType) {
			StringBuilder stringBuilder = new StringBuilder();
			String e0DataType = ((ApuDataType) dataType).toString();
			
			// Each lowercase 'd' becomes "int", so a type whose text is d32u would give int32u.
			stringBuilder.append(e0DataType.replace("d", "int"));
			return stringBuilder.toString();
		}
		return null;
	}

	private static String getCvType(String string) {
		return new StringBuilder("CV_").append(string).toString();
	}
	
	/*
	 * d32u -> uint32_t
	 */
	public static String convertApuDataTypeToInt(Object pixelType) {
		// Only four-character names are rewritten and anything else is returned unchanged; the
		// first character is never checked. Only a lowercase 'u' in the last position adds the
		// unsigned prefix, so d32u gives uint32_t while D32U gives int32_t. A zero first digit is
		// skipped, so d08s gives int8_t.
		String source = String.valueOf(pixelType);
		// Correct only D32U D32S D16U etc
		if (source.length() != 4) {
			return source;
		}
		StringBuilder sb = new StringBuilder();

		if (source.charAt(3) == 'u') {
			sb.append('u');
		}
		sb.append("int");

		char firstDigit = source.charAt(1);
		if (Character.isDigit(firstDigit) && firstDigit != '0') {
			sb.append(firstDigit);
		}

		char secondDigit = source.charAt(2);
		if (Character.isDigit(secondDigit)) {
			sb.append(secondDigit);
		}

		sb.append("_t");
		return sb.toString();
	}

	public static Set<ApuProcess> getProcessTypes(Object processes) {

		// Same ordered, duplicate-free collection as the other getters, here over the program's
		// process types.
		Set<ApuProcess> processTypeMap = new LinkedHashSet<>();

		if (processes instanceof ApuProgram) {
			ApuProgram program = (ApuProgram) processes;
			List<ApuProcess> typeToProcesses = ApuProcesses.getProcessTypes(program);
			processTypeMap.addAll(typeToProcesses);
		}

		return processTypeMap;
	}

	/**
	 * The kernel must not be null. With ports a and b this builds "kernel_io_desc a,
	 * kernel_io_desc b, " and then cuts the final two characters; a kernel without ports gives an
	 * empty string.
	 */
	public static String getKernelMetaParams(ApuKernelInfo kernel) {
		
		String params = "";
		for(ApuKernelPortInfo port : kernel.getPortInfos()) {
			params += "kernel_io_desc " + port.getName() + ", ";
		}
		
		return (params.length() > 0) ? params.substring(0, params.length() - 2) : params;
	}
	
	public static boolean isApuPointerInlet(Object target) {
		return target instanceof ApuPointerInlet;
	}

	public static boolean isApuNumberInlet(Object target) {
		return target instanceof ApuNumberInlet;
	}

	public static boolean isApuImageOutlet(Object target) {
		return target instanceof ApuImageOutlet;
	}

	public static String getDataValuePointerName(String processName, String portName) {
		// The prefix, process name, port name and suffix are joined with underscores before the
		// whole string is camel-cased.
		return Strings
				.toCamelCaseMember("dataValue_" + processName + "_" + portName + "_Ptr");
	}
	
	public static String toValidIdentifier(String name) {
		// replace '-' to '_'
		return name.replaceAll("-", "_");
	}

	/**
	 * Returns the first image inlet of the program that contains the argument, or null when there
	 * is no such program or no inlet of that type.
	 */
	public static ApuImageInlet getImageInlet(Object apuGraph) {
		ApuProgram apuProgram = extractProgram(apuGraph);
		if (apuProgram == null) {
			return null;
		}
		EList<ApuProducer> inlets = apuProgram.getInlets();
		for (ApuProducer inlet : inlets) {
			if (inlet instanceof ApuImageInlet) {
				return (ApuImageInlet) inlet;
			}
		}
		return null;
	}
	
	/**
	 * The walk starts with the object itself, so a program passed in is returned directly; it then
	 * climbs the containment chain and gives null at the root or for non-EObject input.
	 */
	public static ApuProgram extractProgram(Object inputObj) {
		if (inputObj instanceof EObject) {
			EObject object = (EObject) inputObj;
			EObject eContainer = object;
			while (eContainer != null) {
				if (eContainer instanceof ApuProgram) {
					return (ApuProgram) eContainer;
				}
				eContainer = eContainer.eContainer();
			}
		}
		return null;
	}

	public static Boolean hasROISeveralGraphProcesses(Object apuGraph) {
		if (!(apuGraph instanceof ApuProgram)) {
			return false;
		}
		ApuProgram program = (ApuProgram) apuGraph;
		// Processes with at least one input or output carrying an ROI are mapped to their graphs;
		// the next line maps the processes with none.
		Set<ApuGraph> graphsWithROI = program.getProcesses().stream().filter(ps -> ps.getProcessInputs().stream().filter( input -> input.getRoi() != null ).collect(Collectors.toList()).size() > 0 || ps.getProcessOutputs().stream().filter( input -> input.getRoi() != null ).collect(Collectors.toList()).size() > 0).collect(Collectors.toList()).stream().map(process -> process.getGraph()).collect(Collectors.toSet());
		Set<ApuGraph> graphsWithoutROI = program.getProcesses().stream().filter(ps -> ps.getProcessInputs().stream().filter( input -> input.getRoi() != null ).collect(Collectors.toList()).size() == 0 && ps.getProcessOutputs().stream().filter( input -> input.getRoi() != null ).collect(Collectors.toList()).size() == 0).collect(Collectors.toList()).stream().map(process -> process.getGraph()).collect(Collectors.toSet());
		if (graphsWithROI.isEmpty() || graphsWithoutROI.isEmpty()) {
			return false;
		}

		// True only when one graph holds both kinds: a graph with process A using an ROI and
		// process B without one gives true, while graphs that are all-ROI or all-plain give false.
		for(ApuGraph graph : graphsWithoutROI) {
			if (graphsWithROI.contains(graph)) {
				return true;
			}
		}
		return false;
	}
	
	public static Boolean hasROIOrIndirect(Object apuGraph) {
		if (!(apuGraph instanceof ApuProgram)) {
			return false;
		}
		ApuProgram program = (ApuProgram) apuGraph;
		EList<ApuProcess> processes = program.getProcesses();
		
		// The checks run in order (ROI on inputs, ROI on outputs, indirect inputs) and the first
		// one that matches returns true without running the rest.
		boolean hasROIOnInput = processes.stream().anyMatch(ps -> ps.getProcessInputs().stream().anyMatch( input -> input.getRoi() != null ));
		if (hasROIOnInput) {
			return true;
		}
		
		boolean hasROIOnOutput = processes.stream().anyMatch(ps -> ps.getProcessOutputs().stream().anyMatch( out -> out.getRoi() != null ));
		if (hasROIOnOutput) {
			return true;
		}
		
		boolean hasIndirect = processes.stream().anyMatch(ps -> ps.getProcessInputs().stream().anyMatch( in -> in.getIndirectInput() != null ));
		if (hasIndirect) {
			return true;
		}
		
		return false;
	}
	
	public static Boolean hasConnectionsBetweenProcess(Object apuGraph) {
		if (!(apuGraph instanceof ApuProgram)) {
			return false;
		}
		ApuProgram program = (ApuProgram) apuGraph;
		// True when any output of any process feeds at least one process input.
		return program.getProcesses().stream().anyMatch(ps -> ps.getProcessOutputs().stream().anyMatch( out -> !out.getProcessInputs().isEmpty()));
	}
	
	public static Boolean isSeparatedControllersProcessing(Object apuGraph) {
		// Both checks always run, and either one alone is enough to return true.
		boolean isWithROIOrIndirect = hasROIOrIndirect(apuGraph);
		boolean hasConnections = hasConnectionsBetweenProcess(apuGraph);
		if (isWithROIOrIndirect || hasConnections) {
			return true;
		}
		return false;
	}
	
	/**
	 * These wrappers forward their arguments unchanged to VsdkKernels and add no logic.
	 */
	public static Set<String> getVsdkCategoriesSet(Object processes) {
		return VsdkKernels.getVsdkCategoriesSet(processes);
	}
	
	public static Set<String> getUserCategoriesSet(Object processes) {
		return VsdkKernels.getUserCategoriesSet(processes);
	}
	
	public static Set<ApuKernelInfo> collectKernelInfos(Set<ApuGraph> graphs) {
		return VsdkKernels.collectKernelInfos(graphs);
	}
	
	public static Set<String> getVsdkKernelCategories(Set<ApuKernelInfo> kernels){
		return VsdkKernels.getVsdkKernelCategories(kernels);
	}
	
	public static Set<String> getUserKernelCategories(Set<ApuKernelInfo> kernels){
		return VsdkKernels.getUserKernelCategories(kernels);
	}
	public static boolean isKernelInfoFromVsdk(ApuKernelInfo info) {
		return VsdkKernels.isKernelInfoFromVsdk(info);
	}

	public static boolean isUserDefinedKernelInfo(ApuKernelInfo info) {
		return VsdkKernels.isUserDefinedKernelInfo(info);
	}

	/**
	 * src must not be null, because its converted type is the receiver of the comparison. Types
	 * are compared ignoring case; when they differ, the destination type is returned as a cast, so
	 * int16s to vec16s gives "(vec16s)", and otherwise an empty string.
	 */
	public static String convertSourceTypeToDestinationType(ApuKernelPortInfo src, ApuKernelPortInfo dest) {
		String srcType = convertKernelDataTypeToAbstractType(src) ;
		String dstType = convertKernelDataTypeToAbstractType(dest);
		if (! srcType.equalsIgnoreCase(dstType)) {
			return new StringBuilder("(").append(dstType).append(")").toString();
		}
		return "";
	}

}
