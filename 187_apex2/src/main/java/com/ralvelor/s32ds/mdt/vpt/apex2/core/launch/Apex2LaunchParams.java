/*
 * Holds the options for one Apex2 code-generation launch, moves them between these fields and an
 * Eclipse launch configuration under fixed attribute keys, and turns them into a command-line
 * argument string. getParams builds a fresh instance from a configuration, using per-attribute
 * defaults that repeat the field initializers. applyParams writes all thirteen fields back, and
 * applyDefaults writes the values of a shared default instance. constructArgs chooses the argument
 * layout from the source type, so the other fields only matter once that type is set.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.core.launch;

import com.ralvelor.s32ds.mdt.ide.core.MdtIdeCore;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtLaunchParams;
import com.ralvelor.s32ds.mdt.vpt.apex2.clt.cli.Apex2CliBuilder;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.vsdk.Apex2VsdkHelper;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Apex2CoreActivator;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.launch.Messages;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.external.Apex2ExternalKernelConstants;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Value Object class for Apex2 launch parameters. The class provides convenient
 * methods for extracting them from launch configuration
 */
public class Apex2LaunchParams extends MdtLaunchParams {

	/**
	 * Empty strings are also the defaults getParams uses when the output or source attribute is
	 * missing, so a new instance and a blank configuration agree.
	 */
	private String outputPath = ""; //$NON-NLS-1$
	private String sourcePath = ""; //$NON-NLS-1$
	/**
	 * Must stay non-null: applyParams calls name() on it, and constructArgs switches on it, so
	 * either throws a NullPointerException on null.
	 */
	private Apex2SourceType sourceType = Apex2LaunchDefaultParams.DEFAULT_SOURCE_TYPE;
	/**
	 * The four emit flags start as host off, test off, kernel on and graph on, matching the
	 * defaults passed to getAttribute in getParams.
	 */
	private boolean emitHost = false;
	private boolean emitTest = false;
	private boolean emitKernel = true;
	private boolean emitGraph = true;
	/**
	 * These folder names are repeated as literal defaults in getParams, so a change here must be
	 * made there too or loaded and new instances will differ.
	 */
	private String kernelDir = "APU_kernels"; //$NON-NLS-1$
	private String graphDir = "graphs"; //$NON-NLS-1$
	private String hostDir = "A53_gen"; //$NON-NLS-1$
	private String testDir = "A53_test"; //$NON-NLS-1$
	/**
	 * Validation is off by default, and when it is turned on its result is ignored unless the
	 * second flag is cleared.
	 */
	private boolean validate = false;
	private boolean ignoreValidationResult = true;

	/**
	 * Built only from the field initializers and never changed by this class, so applyDefaults
	 * always writes the initializer values.
	 */
	private static final Apex2LaunchParams DEFAULT_INSTANCE = new Apex2LaunchParams();

	/**
	 * Read only by getParams, as a fallback for the source path; applyParams never writes this
	 * key.
	 */
	private static final String PROGRAM_PATH = "com.ralvelor.s32ds.mdt.vpt.apex2.core.program_path"; //$NON-NLS-1$
	private static final String SOURCE_PATH = "com.ralvelor.s32ds.mdt.vpt.apex2.core.source_path"; //$NON-NLS-1$
	private static final String SOURCE_TYPE = "com.ralvelor.s32ds.mdt.vpt.apex2.core.source_type"; //$NON-NLS-1$
	private static final String OUTPUT_PATH = "com.ralvelor.s32ds.mdt.vpt.apex2.core.output_path"; //$NON-NLS-1$
	private static final String VALIDATE = "com.ralvelor.s32ds.mdt.vpt.apex2.core.validate"; //$NON-NLS-1$
	/**
	 * Each key names one stored attribute; renaming a string makes saved configurations load that
	 * field from its default instead.
	 */
	private static final String IGNORE_VALIDATION_RESULTS = "com.ralvelor.s32ds.mdt.vpt.apex2.core.ignoreValidationResult"; //$NON-NLS-1$

	private static final String EMIT_HOST = "com.ralvelor.s32ds.mdt.vpt.apex2.core.emit_host"; //$NON-NLS-1$
	private static final String EMIT_KERNEL = "com.ralvelor.s32ds.mdt.vpt.apex2.core.emit_kernel"; //$NON-NLS-1$
	private static final String EMIT_GRAPH = "com.ralvelor.s32ds.mdt.vpt.apex2.core.emit_graph"; //$NON-NLS-1$
	private static final String EMIT_TEST = "com.ralvelor.s32ds.mdt.vpt.apex2.core.emit_test"; //$NON-NLS-1$

	private static final String GRAPH_DIR = "com.ralvelor.s32ds.mdt.vpt.apex2.core.graph_dir"; //$NON-NLS-1$
	private static final String KERNEL_DIR = "com.ralvelor.s32ds.mdt.vpt.apex2.core.kernel_dir"; //$NON-NLS-1$
	private static final String HOST_DIR = "com.ralvelor.s32ds.mdt.vpt.apex2.core.host_dir"; //$NON-NLS-1$
	private static final String TEST_DIR = "com.ralvelor.s32ds.mdt.vpt.apex2.core.test_dir"; //$NON-NLS-1$

	public String getOutputPath() {
		return outputPath;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public Apex2SourceType getSourceType() {
		return sourceType;
	}

	public void setSourceType(Apex2SourceType sourceType) {
		this.sourceType = sourceType;
	}

	public boolean isEmitHost() {
		return emitHost;
	}

	public void setEmitHost(boolean generateHost) {
		this.emitHost = generateHost;
	}

	public boolean isEmitTest() {
		return emitTest;
	}

	public void setEmitTest(boolean generateTest) {
		this.emitTest = generateTest;
	}

	public boolean isEmitKernel() {
		return emitKernel;
	}

	public void setEmitKernel(boolean emitKernel) {
		this.emitKernel = emitKernel;
	}

	public boolean isEmitGraph() {
		return emitGraph;
	}

	public void setEmitGraph(boolean emitGraph) {
		this.emitGraph = emitGraph;
	}

	public String getKernelDir() {
		return kernelDir;
	}

	public void setKernelDir(String kernelDir) {
		this.kernelDir = kernelDir;
	}

	public String getGraphDir() {
		return graphDir;
	}

	public void setGraphDir(String graphDir) {
		this.graphDir = graphDir;
	}

	public String getHostDir() {
		return hostDir;
	}

	public void setHostDir(String hostDir) {
		this.hostDir = hostDir;
	}

	public String getTestDir() {
		return testDir;
	}

	public void setTestDir(String testDir) {
		this.testDir = testDir;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public boolean isIgnoreValidationResult() {
		return ignoreValidationResult;
	}

	public void setIgnoreValidationResult(boolean ignoreValidationResult) {
		this.ignoreValidationResult = ignoreValidationResult;
	}

	/**
	 * Get the parameters from launch configuration.
	 *
	 * @param configuration
	 *            - the launch configuration
	 * @return the {@link Apex2LaunchParams} object with parameters
	 * @throws CoreException
	 */
	public static Apex2LaunchParams getParams(ILaunchConfiguration configuration) throws CoreException {
		// A new instance per call, so the returned object shares no state with the configuration
		// or with other callers.
		Apex2LaunchParams params = new Apex2LaunchParams();
		// Null when the attribute is absent, which getParams then turns into an empty fallback for
		// the source path.
		String programPath = configuration.getAttribute(PROGRAM_PATH, (String) null);
		// Fall back to the program path attribute when no source path is set
		params.setSourcePath(configuration.getAttribute(SOURCE_PATH, programPath == null ? "" : programPath)); //$NON-NLS-1$

		params.setEmitHost(configuration.getAttribute(EMIT_HOST, false));
		// The type is stored by enum name; a missing attribute yields the default's name, and an
		// unreadable one becomes PROGRAM in safeGetSourceType.
		params.setSourceType(safeGetSourceType(
				configuration.getAttribute(SOURCE_TYPE, Apex2LaunchDefaultParams.DEFAULT_SOURCE_TYPE.name())));
		params.setOutputPath(configuration.getAttribute(OUTPUT_PATH, "")); //$NON-NLS-1$

		params.setEmitKernel(configuration.getAttribute(EMIT_KERNEL, true));
		params.setEmitGraph(configuration.getAttribute(EMIT_GRAPH, true));
		params.setEmitTest(configuration.getAttribute(EMIT_TEST, false));

		// These literals mirror the field initializers; for example, a configuration without
		// HOST_DIR yields "A53_gen", just like a new instance.
		params.setHostDir(configuration.getAttribute(HOST_DIR, "A53_gen")); //$NON-NLS-1$
		params.setTestDir(configuration.getAttribute(TEST_DIR, "A53_test")); //$NON-NLS-1$
		params.setKernelDir(configuration.getAttribute(KERNEL_DIR, "APU_kernels")); //$NON-NLS-1$
		params.setGraphDir(configuration.getAttribute(GRAPH_DIR, "graphs")); //$NON-NLS-1$

		params.setValidate(configuration.getAttribute(VALIDATE, false));
		// Defaults to true, so a configuration saved before this key existed ignores validation
		// results.
		params.setIgnoreValidationResult(configuration.getAttribute(IGNORE_VALIDATION_RESULTS, true));
		return params;
	}

	/**
	 * valueOf is case-sensitive and throws on unknown or null names; every such failure is turned
	 * into PROGRAM, so "graph" in lower case, or null, loads as PROGRAM while "GRAPH" loads as
	 * GRAPH.
	 */
	private static Apex2SourceType safeGetSourceType(String type) {
		try {
			return Apex2SourceType.valueOf(type);
		} catch (Exception e) { // NOSONAR
			return Apex2SourceType.PROGRAM;
		}
	}

	/**
	 * Set the parameters to launch configuration working copy
	 *
	 * @param configuration
	 *            - the working copy of launch configuration
	 */
	public void applyParams(ILaunchConfigurationWorkingCopy configuration) {
		// Every field is written, including defaults, so reading the result back with getParams
		// gives equal values; the source type must be non-null here.
		configuration.setAttribute(SOURCE_PATH, getSourcePath());
		configuration.setAttribute(EMIT_HOST, isEmitHost());
		configuration.setAttribute(SOURCE_TYPE, getSourceType().name());
		configuration.setAttribute(OUTPUT_PATH, getOutputPath());

		configuration.setAttribute(EMIT_KERNEL, isEmitKernel());
		configuration.setAttribute(EMIT_GRAPH, isEmitGraph());
		configuration.setAttribute(EMIT_TEST, isEmitTest());

		configuration.setAttribute(HOST_DIR, getHostDir());
		configuration.setAttribute(TEST_DIR, getTestDir());

		configuration.setAttribute(KERNEL_DIR, getKernelDir());
		configuration.setAttribute(GRAPH_DIR, getGraphDir());

		configuration.setAttribute(VALIDATE, isValidate());
		configuration.setAttribute(IGNORE_VALIDATION_RESULTS, isIgnoreValidationResult());
	}

	/**
	 * Put default launch configuration parameters into the launch configuration
	 * working copy
	 *
	 * @param configuration
	 *            - the working copy of launch configuration
	 */
	public static void applyDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// Writes the shared default instance's values, so a new configuration gets the same values
		// a blank one would load through getParams.
		DEFAULT_INSTANCE.applyParams(configuration);
	}

	public String constructArgs() {
		// Only PROGRAM and GRAPH have argument layouts; any other constant goes to the default
		// branch.
		switch (sourceType) {
		case PROGRAM:
			return constructProgramArgs();
		case GRAPH:
			return constructGraphArgs();
		default:
			// KERNEL reaches here: an error is logged and an empty argument string is returned, so
			// callers get no exception.
			Apex2CoreActivator.getInstance().logError(Messages.Apex2LaunchParams_unknown_apex2_source_type);
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * The source path is passed through MdtIdeCore.toWorkspaceVariabled before use, while the
	 * external-kernel and extension paths come from shared constants, not from this object;
	 * buildArgsString then joins everything into one string.
	 */
	private String constructProgramArgs() {
		return new Apex2CliBuilder<>().validate(isValidate()) //
				.ignoreValidationResult(isIgnoreValidationResult()) //
				.modelPath(MdtIdeCore.toWorkspaceVariabled(getSourcePath())) //
				.outputDir(getOutputPath()) //
				.emitKernel(isEmitKernel()) //
				.kernelDir(getKernelDir()) //
				.emitGraph(isEmitGraph()).emitTest(isEmitTest()) //
				.graphDir(getGraphDir()) //
				.emitHost(isEmitHost()) //
				.hostDir(getHostDir()) //
				.testDir(getTestDir()) //
				.externalKernelsPath(Apex2ExternalKernelConstants.EXTERNAL_KERNELS_VARIABLE.getText()) //
				.extPath(Apex2VsdkHelper.getInstance().getVsdkExtVariable().getText()) //
				.buildArgsString();
	}

	/**
	 * Same options as the program layout, except host and test output are forced off whatever the
	 * fields hold; their folder names are still passed.
	 */
	private String constructGraphArgs() {
		return new Apex2CliBuilder<>().validate(isValidate()) //
				.ignoreValidationResult(isIgnoreValidationResult()) //
				.modelPath(MdtIdeCore.toWorkspaceVariabled(getSourcePath())) //
				.outputDir(getOutputPath()) //
				.emitKernel(isEmitKernel()) //
				.kernelDir(getKernelDir()) //
				.emitGraph(isEmitGraph()) //
				.graphDir(getGraphDir()) //
				.emitHost(false) //
				.emitTest(false) //
				.hostDir(getHostDir()) //
				.testDir(getTestDir()) //
				.externalKernelsPath(Apex2ExternalKernelConstants.EXTERNAL_KERNELS_VARIABLE.getText()) //
				.extPath(Apex2VsdkHelper.getInstance().getVsdkExtVariable().getText()) //
				.buildArgsString();
	}

	@Override
	public String toString() {
		return "Apex2LaunchParams [outputPath=" + outputPath + ", sourcePath=" + sourcePath + ", sourceType=" + sourceType + ", emitHost=" + emitHost + ", emitKernel=" + emitKernel //$NON-NLS-1$ //$NON-NLS-2$
				+ ", emitGraph=" + emitGraph + ", kernelDir=" + kernelDir + ", graphDir=" + graphDir + ", hostDir=" + hostDir + ", testDir=" + testDir + ", validate=" + validate //$NON-NLS-1$ //$NON-NLS-2$
				+ ", ignoreValidationResult=" + ignoreValidationResult + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
