/*
 * Static helpers over an ApuProgram and its processes, with no shared state. Process lists are
 * read straight from the program. getProcesses(program) keeps one process per graph identifier,
 * and getGraphs and getProcess build on that deduplicated list. Naming helpers derive process
 * names and ids from graph names. The remaining helpers walk from a process input or output to its
 * graph source or sink, then to the kernel port info. There they read the memory part or compare
 * pixel types.
 */
package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apuflow.ApuUsages;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apukernel.ApuDataType;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * {@link ApuPrograms} is a helper to work with {@link ApuProgram} instances.
 *
 * @see ApuProgram
 */
public class ApuPrograms {

  /**
   * Used by proposeProcessName: graph name "blur" with two existing matches formats to "blur_2".
   */
  private static final String PROCESS_NAME = "%s_%s";

  /**
   * Upper-cased after formatting, so graph "blur" gives "APU_BLUR". A missing process or graph
   * formats null, giving "APU_NULL".
   */
  private static final String PROCESS_ID = "apu_%s";

  /**
   * Returns CANCEL_INSTANCE when either argument is null, and OK_INSTANCE once the new process is
   * attached.
   */
  public static Diagnostic addProcess(ApuProgram program, ApuGraph graph) {
    if (program == null) {
      return Diagnostic.CANCEL_INSTANCE;
    }

    if (graph == null) {
      return Diagnostic.CANCEL_INSTANCE;
    }

    String identifier = graph.getName();
    List<String> list = program.getProcesses()//
        .stream().map(ApuProcess::getName)//
        .collect(Collectors.toList());
    // A null graph name becomes "null{0}" here through String.valueOf. The pattern and the current
    // process names go to ApuUsages.composeNextName.
    String pattern = new StringBuilder(String.valueOf(identifier)).append("{0}").toString();
    String name = ApuUsages.composeNextName(list, pattern);

    ApuProcess process = ApuProcesses.createProcess(graph, name);
    // Setting the program is what links the newly created process into program.getProcesses().
    process.setProgram(program);

    return Diagnostic.OK_INSTANCE;
  }

  /**
   * @param program the Apu program
   * @return the processes that represent kernel graphs.
   */
  public static EList<ApuProcess> getProcesses(ApuProgram program) {
    EList<ApuProcess> list = new BasicEList<>();
    if (program == null) {
      return list;
    }

    // Keeps only the first process seen for each graph identifier, in list order, and skips
    // graph-less processes. For example, A(g1), B(g1), C(no graph), D(g2) yields [A, D].
    Set<String> keys = new HashSet<>();
    EList<ApuProcess> apuProcesses = program.getProcesses();
    for (ApuProcess apuProcess : apuProcesses) {
      if (apuProcess.getGraph() == null) {
        continue;
      }
      String identifier = apuProcess.getGraph().getIdentifier();
      if (keys.contains(identifier)) {
        continue;
      }

      keys.add(identifier);
      list.add(apuProcess);
    }

    return list;
  }

  /**
   * @param program the Apu program, may be null
   * @param identifier the graph name to base the process name on
   * @return the identifier suffixed with the number of processes whose graph has that name
   */
  public static String proposeProcessName(ApuProgram program, String identifier) {
    // Counts processes whose graph name equals identifier, using Objects.equals so a null
    // identifier matches null names. With two "blur" graphs present, the result is "blur_2".
    int index = 0;
    if (program != null) {
      EList<ApuProcess> processes = program.getProcesses();
      for (ApuProcess kernel : processes) {
        ApuGraph graph = kernel.getGraph();
        if (graph == null) {
          continue;
        }

        String usage = graph.getName();
        if (Objects.equals(usage, identifier)) {
          index += 1;
        }
      }
    }

    return String.format(PROCESS_NAME, identifier, index);
  }

  public static String composeProcessId(ApuProcess process) {
    String name = null;
    if (process != null) {
      ApuGraph graph = process.getGraph();
      if (graph != null) {
        name = graph.getName();
      }
    }

    return String.format(PROCESS_ID, name).toUpperCase();
  }

  /**
   * True only when the first kernel input's memory part is ATTR_CMEM. Every missing link in the
   * chain, or any other memory part, gives false.
   */
  public static boolean isVectorInput(EObject eObject){
    if(eObject==null || !(eObject instanceof ApuProcessInput)){
      return false;
    }

    ApuProcessInput input = (ApuProcessInput) eObject;
    ApuGraphSource source = input.getGraphSource();
    if(source==null){
      return false;
    }
    List<ApuKernelInput> kernelInputs = source.getKernelInputs();
    if(kernelInputs.isEmpty()){
      return false;
    }
    // Only the first kernel input of the source is consulted; any others are ignored.
    ApuKernelInput first = kernelInputs.get(0);
    if(first==null){
      return false;
    }
    ApuKernelPortInfo portInfo = first.getPortInfo();
    if(portInfo ==null){
      return false;
    }

    ApuKernelPortAttributesInfo portAttributesInfo = portInfo.getPortAttrbutesInfo();
    if(portAttributesInfo == null){
      return false;
    }

    ApuMemoryPart memoryPart = portAttributesInfo.getMemoryPart();
    if(memoryPart==null) {
    return false;
    }

    if(memoryPart.equals(ApuMemoryPart.ATTR_CMEM)) {
    return true;
    }

    return false;
  }

	/**
	 * Follows the same chain as isVectorInput but returns the memory part itself. The result is
	 * null when any link is missing.
	 */
	public static ApuMemoryPart getInputMemPart(ApuProcessInput input) {
	    if(input==null){
		      return null;
		    }
		    ApuGraphSource source = input.getGraphSource();
		    if(source==null){
		      return null;
		    }
		    List<ApuKernelInput> kernelInputs = source.getKernelInputs();
		    if(kernelInputs.isEmpty()){
		      return null;
		    }
		    ApuKernelInput first = kernelInputs.get(0);
		    if(first==null){
		      return null;
		    }
		    ApuKernelPortInfo portInfo = first.getPortInfo();
		    if(portInfo ==null){
		      return null;
		    }
		    ApuKernelPortAttributesInfo portAttributesInfo = portInfo.getPortAttrbutesInfo();
		    if(portAttributesInfo == null){
		      return null;
		    }
		    return portAttributesInfo.getMemoryPart();
	  }

  /**
   * Mirrors getInputMemPart for outputs, where the sink has a single kernel output instead of a
   * list.
   */
  public static ApuMemoryPart getOutputMemPart(ApuProcessOutput output) {
    if(output==null){
      return null;
    }
    ApuGraphSink sink = output.getGraphSink();
    if(sink==null){
      return null;
    }

    ApuKernelOutput kernelOutput = sink.getKernelOutput();
    if(kernelOutput==null){
      return null;
    }

    ApuKernelPortInfo portInfo = kernelOutput.getPortInfo();
    if(portInfo ==null){
      return null;
    }

    ApuKernelPortAttributesInfo portAttributesInfo = portInfo.getPortAttrbutesInfo();
    if(portAttributesInfo == null){
      return null;
    }

    return portAttributesInfo.getMemoryPart();
  }

	/**
	 * Compares the input's umat type with the E0 data type of the first kernel input's port. The
	 * result is false when the input, source, kernel inputs, port info or either type is missing.
	 */
	public static boolean underlyingKernelHasCompatiblePyxelType(ApuProcessInput apuProcessInput) {
		if (apuProcessInput == null) {
		return false;
		}
		ApuGraphSource graphSource = apuProcessInput.getGraphSource();
		if (graphSource == null) {
		return false;
		}
		EList<ApuKernelInput> kernelInputs = graphSource.getKernelInputs();
		if (kernelInputs.isEmpty()) {
		return false;
		}
		ApuKernelInput apuKernelInput = kernelInputs.get(0);
		ApuKernelPortInfo portInfo = apuKernelInput.getPortInfo();
		if (portInfo == null) {
		return false;
		}
		UmatDataType umatType = apuProcessInput.getUmatType();
		ApuDataType e0DataType = portInfo.getPortElementsInfo().getE0DataType();

		if((umatType==null)||(e0DataType==null)) {
		return false;
		}

		return typesAreCompatible(umatType, e0DataType);
	}

  /**
   * Checks whether the pixel type of the kernel behind the process output is compatible with the output's type.
   * @param apuProcessOutput the process output to check
   * @return true if the types are compatible
   */
  public static boolean isKernelHasCompatiblePyxelTypeWithProcessOutput(ApuProcessOutput apuProcessOutput) {

    // The output argument is dereferenced immediately, so callers must pass a non-null output.
    ApuGraphSink graphSink = apuProcessOutput.getGraphSink();
    if (graphSink == null) {
      return false;
    }

    ApuKernelOutput kernelOutput = graphSink.getKernelOutput();
    if (kernelOutput == null) {
      return false;
    }

    UmatDataType umatType = apuProcessOutput.getUmatType();
    ApuKernelPortInfo portInfo = kernelOutput.getPortInfo();
    if (portInfo == null) {
      return false;
    }
    ApuDataType e0DataType = portInfo.getPortElementsInfo().getE0DataType();

    if((umatType==null)||(e0DataType==null)) {
      return false;
    }

    return typesAreCompatible(umatType, e0DataType);
  }

  /**
   * Both types are compared through their string forms. The first token of one or two digits 1-9
   * followed by U or S is extracted from each, lower-cased and compared.
   */
  private static boolean typesAreCompatible(UmatDataType uMatType, ApuDataType e0Type) {

    String portType2Compare = String.valueOf(e0Type);
    String procExpectedType = String.valueOf(uMatType);
    if(portType2Compare.isEmpty() || procExpectedType.isEmpty()){
      return false;
    }

    // Digit zero is excluded, so "08U" yields the token "8U" and "32S" yields "32S".
    final Pattern regex = Pattern.compile("[1-9]{1,2}[UuSs]");
    final Matcher kernelTypeString = regex.matcher(portType2Compare);
    final Matcher procTypeString = regex.matcher(procExpectedType);

    if(!kernelTypeString.find() || !procTypeString.find()){
      return false;
    }

    String kernelTypeNumber = kernelTypeString.group(0).toLowerCase();
    String procTypeNumber = procTypeString.group(0).toLowerCase();
    // Equal tokens match, so "16U" against "16u" is compatible regardless of case.
    if (kernelTypeNumber.equals(procTypeNumber)) {
    	return true;
    }

    //Check S32 for 32U and 32S
    boolean s32kernel = portType2Compare.trim().toLowerCase().contains("d32s") || portType2Compare.trim().toLowerCase().contains("d32u");
    // Fallback for differing signedness at 32 bits: a kernel string containing "d32s" or "d32u"
    // with an input string containing "_32s" or "_32u" is accepted. So a 32S kernel matches a 32U
    // process type.
    boolean s32input = procExpectedType.trim().toLowerCase().contains("_32s") || procExpectedType.trim().toLowerCase().contains("_32u");
    if (s32kernel && s32input) {
    	return true;
    }

    return false;
  }

  /**
   * @return a list of underlying process kernel graphs.
   */
  public static List<ApuGraph> getGraphs(ApuProgram program) {
    // One graph per distinct identifier, in process order; none is null because graph-less
    // processes are skipped.
    return getProcesses(program)//
        .stream().map(ApuProcess::getGraph).collect(Collectors.toList());
  }

  /**
   * Return a distinct process that employes the specified graph, if any.
   *
   * @param program the Apu program
   * @param graph the graph to look for
   * @return the process, or null if none uses the graph
   */
  public static ApuProcess getProcess(ApuProgram program, ApuGraph graph) {
    // Compares graphs by identity and searches only the deduplicated list. A process whose graph
    // shares an identifier with an earlier process's graph is therefore not found.
    return getProcesses(program)//
        .stream()//
        .filter(pr -> pr.getGraph() == graph)//
        .findAny()//
        .orElse(null);
  }

  /**
   * @param program the Apu program
   * @return all processes that represent to the specified graph.
   */
  public static List<ApuProcess> getProcesses(ApuProgram program, ApuGraph graph) {
    // Unlike getProcess, this scans every process without deduplication. The program must be
    // non-null here.
    return program.getProcesses().stream()//
        .filter(pr -> pr.getGraph() == graph)//
        .collect(Collectors.toList());
  }

  /**
   * Sets the name to a suffixed value and back, leaving it unchanged after two real changes to the
   * attribute. A null name fails at concat.
   */
  public static void update(ApuProgram program) {

    String name = program.getName();
    program.setName(name.concat("_temp"));
    program.setName(name);
  }

}
