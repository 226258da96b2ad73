package com.ralvelor.s32ds.mdt.vpt.isp.core.launch;

import com.ralvelor.s32ds.mdt.ide.core.MdtIdeCore;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtLaunchParams;
import com.ralvelor.s32ds.mdt.vpt.isp.clt.cli.IspCliBuilder;
import com.ralvelor.s32ds.mdt.vpt.isp.core.vsdk.IspVsdkHelper;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * In-memory mirror of the launch configuration attributes. getParams reads them and applyParams
 * writes all of them back.
 */
public class IspLaunchParams extends MdtLaunchParams {

	private static final String LAUNCH_ID = "com.ralvelor.s32ds.mdt.vpt.isp.core"; //$NON-NLS-1$
	
	// The parameters needed to generate the host and sequencer model
	
	private String outputPath = "";		//$NON-NLS-1$  output path	
	private String graphPath = "";		//$NON-NLS-1$
	private String dynamicSourceFolder = "";  //$NON-NLS-1$ 
	private String staticSourceFolder = "";  //$NON-NLS-1$	
	private boolean emitHost = false;	
	private boolean validate = false;
	/**
	 * The field defaults must match the DEFAULT_* constants. Otherwise a freshly created
	 * configuration and one read with missing attributes would behave differently.
	 */
	private boolean ignoreValidationResult = true;
	private boolean staticSequencer = false;
	
	/**
	 * {@link this#outputPath}
	 */
	public String getOutputPath() {
		return outputPath;
	}

	/**
	 * {@link this#outputPath}
	 * @param outputPath
	 */
	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}
	
	/**
	 * {@link this#graphPath}
	 * @return
	 */
	public String getGraphPath() {
		return graphPath;
	}
	
	/**
	 * {@link this#graphPath}
	 * @param graphPath
	 */
	public void setGraphPath(String graphPath) {
		this.graphPath = graphPath;
	}	
	
	/**
	 * Gets the location of the source files for the dynamic sequencer.
	 * E.g: A53_gen
	 * 
	 * @return dynamic source folder
	 */
	public String getDynamicSourceFolder() {
		return dynamicSourceFolder;
	}
	
	/**
	 * Sets location of the source files for the dynamic sequencer.
	 * @param sourceFolder the dynamic source folder
	 */
	public void setDynamicSourceFolder(String sourceFolder) {
		this.dynamicSourceFolder = sourceFolder;
	}

	public String getStaticSourceFolder() {
		return staticSourceFolder;
	}
	
	public void setStaticSourceFolder(String sourceFolder) {
		this.staticSourceFolder = sourceFolder;
	}
	
	public boolean isEmitHost() {
		return emitHost;
	}
	
	public void setEmitHost(boolean generateHost) {
		this.emitHost = generateHost;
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

	public boolean isStaticSequencer() {
		return staticSequencer;
	}
	
	public void setStaticSequencer(boolean staticSequencer) {
		this.staticSequencer = staticSequencer;
	}	
	
	// PARAMETERS
	
	private static final String GRAPH_PATH = LAUNCH_ID + ".graph_path"; //$NON-NLS-1$
	private static final String OUTPUT_PATH = LAUNCH_ID + ".output_path"; //$NON-NLS-1$
	/**
	 * The dynamic folder is stored under ".source_folder". Changing any of these key strings makes
	 * existing saved configurations fall back to defaults.
	 */
	private static final String DYNAMIC_SOURCE_FOLDER = LAUNCH_ID + ".source_folder"; //$NON-NLS-1$
	private static final String STATIC_SOURCE_FOLDER = LAUNCH_ID + ".static_source_folder"; //$NON-NLS-1$
	private static final String EMIT_HOST = LAUNCH_ID + ".emit_host"; //$NON-NLS-1$
	private static final String VALIDATE = LAUNCH_ID + ".validate"; //$NON-NLS-1$
	private static final String IGNORE_VALIDATION_RESULTS = LAUNCH_ID + ".ignoreValidationResult"; //$NON-NLS-1$
	private static final String STATIC_SEQUENCER = LAUNCH_ID + ".staticSequencer"; //$NON-NLS-1$
	
	// DEFAULT VALUES OF PARAMETERS
	
	private static final String DEFAULT_GRAPH_PATH = "";  //$NON-NLS-1$
	private static final String DEFAULT_OUTPUT_PATH = ""; //$NON-NLS-1$
	private static final boolean DEFAULT_EMIT_HOST = false;
	private static final boolean DEFAULT_VALIDATE = false;
	private static final boolean DEFAULT_IGNORE_VALIDATION_RESULTS = true;
	private static final boolean DEFAULT_STATIC_SEQUENCER = false;
	/**
	 * Default source folder when generating project.
	 */
	private static final String DEFAULT_SOURCE_FOLDER = "";	//$NON-NLS-1$
	
	/**
	 * Default folder for the sources when generating project.
	 */
	private static final String TARGET_SRC_FOLDER = "src"; //$NON-NLS-1$
	
	/**
	 * Default folder for the kernels when generating project.
	 */
	private static final String KERNEL_SRC_FOLDER = "ISP_kernels";	// $NON-NLS-1$
	
	/**
	 * Default folder for the includes when generating project.
	 */
	private static final String A53_INC = "A53_inc";	// $NON-NLS-1$
	
	/**
	 * Missing attributes fall back to the defaults. Both source folders share the empty
	 * DEFAULT_SOURCE_FOLDER, so they read back as "no folder option".
	 */
	public static IspLaunchParams getParams(ILaunchConfiguration lc) throws CoreException {
		IspLaunchParams params = new IspLaunchParams();
		params.setGraphPath(lc.getAttribute(GRAPH_PATH, DEFAULT_GRAPH_PATH));
		params.setOutputPath(lc.getAttribute(OUTPUT_PATH, DEFAULT_OUTPUT_PATH));
		params.setDynamicSourceFolder(lc.getAttribute(DYNAMIC_SOURCE_FOLDER, DEFAULT_SOURCE_FOLDER));
		params.setStaticSourceFolder(lc.getAttribute(STATIC_SOURCE_FOLDER, DEFAULT_SOURCE_FOLDER));
		params.setEmitHost(lc.getAttribute(EMIT_HOST, DEFAULT_EMIT_HOST));
		params.setValidate(lc.getAttribute(VALIDATE, DEFAULT_VALIDATE));
		params.setIgnoreValidationResult(lc.getAttribute(IGNORE_VALIDATION_RESULTS, DEFAULT_IGNORE_VALIDATION_RESULTS));
		params.setStaticSequencer(lc.getAttribute(STATIC_SEQUENCER, DEFAULT_STATIC_SEQUENCER));
		return params;
	}
	
	/**
	 * Writes every field unconditionally, so values already in the working copy under these keys
	 * are overwritten.
	 */
	public void applyParams(ILaunchConfigurationWorkingCopy lc) {		
		lc.setAttribute(GRAPH_PATH, getGraphPath());				
		lc.setAttribute(OUTPUT_PATH, getOutputPath());		
		lc.setAttribute(STATIC_SOURCE_FOLDER, getStaticSourceFolder());
		lc.setAttribute(DYNAMIC_SOURCE_FOLDER, getDynamicSourceFolder());
		lc.setAttribute(EMIT_HOST, isEmitHost());
		lc.setAttribute(VALIDATE, isValidate());		
		lc.setAttribute(IGNORE_VALIDATION_RESULTS, isIgnoreValidationResult());	
		lc.setAttribute(STATIC_SEQUENCER, isStaticSequencer());
	}
	
	/**
	 * Builds the emitter command line. The dynamic sequencer is always requested, while the static
	 * one is requested only when the flag is set. The graph path is converted to its
	 * workspace-variabled form before it is passed on. Output path and both source folders must be
	 * non-null here, because they are trimmed.
	 */
	public String constructArgs() {

		IspVsdkHelper helper = IspVsdkHelper.getInstance();
		IspCliBuilder<?> bld = new IspCliBuilder<>()
				.modelPath(MdtIdeCore.toWorkspaceVariabled(getGraphPath()))
				.outputDir(getOutputPath().trim())
				.validate(isValidate())
				.ignoreValidationResult(isIgnoreValidationResult())
				.emitHost(isEmitHost())
				.emitDynamicSequencer()
				.emitStaticSequencer(isStaticSequencer())			
				.workspacePath(MdtIdeCore.toWorkspaceVariabled((String) null))
				.vsdkPath(helper.getVsdkVariable().getText())
				.extPath(helper.getVsdkExtVariable().getText());

		// A blank folder (empty or whitespace only) omits the option entirely, leaving the choice
		// of directory to the emitter.
		String staticSource = getStaticSourceFolder().trim();
		if (!staticSource.isEmpty()) {
			bld.staticDir(staticSource);
		}
		
		String dynamicSource = getDynamicSourceFolder().trim();
		if (!dynamicSource.isEmpty()) {
			bld.dynamicDir(dynamicSource);
		}
		
		return bld.buildArgsString();
	}
	
	/**
	 * Gets the folder name for the sources when generating project.
	 * @return the sources folder name.
	 */
	public static String getTargetSrcFolder() {
		return TARGET_SRC_FOLDER;
	}
	
	/**
	 * Gets the folder name for the kernels when generating project.
	 * @return the folder name.
	 */
	public static String getKernelsFolder() {
		return KERNEL_SRC_FOLDER;
	}
	
	/**
	 * Gets the folder name for the includes when generating project.
	 * @return the folder name.
	 */
	public static String getIncludesFolder() {
		return A53_INC;
	}

	@Override
	public String toString() {
		return "IspLaunchParams [graphPath=" + graphPath + ", outputPath=" + outputPath + ", dynamicSourceFolder=" + dynamicSourceFolder + ", staticSourceFolder="
				+ staticSourceFolder + ", emitHost=" + emitHost + ", validate=" + validate + ", ignoreValidationResult=" + ignoreValidationResult + ", staticSequencer="
				+ staticSequencer + "]";
	}

}
