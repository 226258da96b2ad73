package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.SdkComponentInProject;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Element;

/**
 *     Parser for CodeWarrior for MCUs project.
 */
public class CwMcuPrjAdapter extends GenericEclipsePrjAdapter {

	/** Required code warrior mcu specific macro to be defined in project */
	public static final String REQUIRED_MACRO_SDK = "__CW__"; //$NON-NLS-1$
	/** Required code warrior mcu specific simple detection text */
	public static final String REQUIRED_CW_TEXT_SIMPLE_DETECTION = "com.elnerix.dsc.cdt.toolchain"; //$NON-NLS-1$

	/** Create parser for eclipse based project */
	/* package */ CwMcuPrjAdapter(@NonNull File prjFile, @NonNull File prjDir,
			@NonNull IToolchainProjectWithSdk existingProcessorDetector) {
		super(prjFile, prjDir, existingProcessorDetector);
	}

	/**
	 * Returns false without collecting anything unless the defined macros contain __CW__.
	 * Otherwise it reads the processor first, then the include paths.
	 */
	@Override
	protected boolean parseCProject(@NonNull Element root, @NonNull List<@NonNull Path> inclPaths,
			@NonNull Collection<@NonNull SdkComponentInProject> componentsInPrjFile,
			@NonNull IProgressMonitor monitor) {
		if (!isItCwMcuProject(root)) {
			return false;
		}

		monitor.worked(10);

		retrieveProcessorFromDefinedSymbols(root);

		monitor.worked(10);

		retrieveIncludePath(root, inclPaths);

		monitor.worked(10);

		return true;
	}

	/**
	 * Read defined macros from project file and update processor identification info
	 *
	 * @param root document root element
	 */
	private void retrieveProcessorFromDefinedSymbols(@NonNull Element root) {
		Collection<@NonNull String> symbols = getCProjectListOptionValues(root,
				"com.elnerix.dsc.cdt.toolchain.compiler.macros.definedMacros"); //$NON-NLS-1$

		retrieveProcessorFromDefinedSymbols(symbols);
	}

	/**
	 * Read include paths from project file
	 *
	 * @param root document root element
	 * @param inclPaths out container
	 */
	private void retrieveIncludePath(@NonNull Element root, @NonNull List<@NonNull Path> inclPaths) {
		Collection<@NonNull String> inclPathsLoc = getCProjectListOptionValues(root,
				"com.elnerix.dsc.cdt.toolchain.compiler.input.include"); //$NON-NLS-1$
		for (String inclRelPath : inclPathsLoc) {
			// Strips one pair of enclosing quotes; the length check keeps a lone quote character
			// as it is. Example: "\"${ProjDirPath}/inc\"" becomes the project path followed by
			// "/inc".
			if (inclRelPath.startsWith("\"") && inclRelPath.endsWith("\"") && inclRelPath.length() > 1) { //$NON-NLS-1$ //$NON-NLS-2$
				inclRelPath = inclRelPath.substring(1, inclRelPath.length() - 1);
			}

			// Only ${ProjDirPath} is resolved; any other variable stays literal in the path.
			inclRelPath = resolveVarible(inclRelPath, "ProjDirPath", prjPath.toString()); //$NON-NLS-1$
			inclPaths.add(Paths.get(inclRelPath));
		}
	}

	/**
	 * Resolve eclipse variable
	 *
	 * @param textWithVars text with variables
	 * @param variable name of the variables
	 * @param variableValue variable value
	 * @return text with resolved variables
	 */
	private static String resolveVarible(String textWithVars, String variable, String variableValue) {
		// Replaces every occurrence, not only the first.
		return textWithVars.replace("${" + variable + "}", variableValue); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Test if this is code warrior project
	 *
	 * @param root document root element
	 * @return <code>true</code> if this is code warrior project
	 */
	private boolean isItCwMcuProject(@NonNull Element root) {
		// An entry must equal __CW__ exactly, so a definition such as "__CW__=1" does not count.
		return getCProjectListOptionValues(root, "com.elnerix.dsc.cdt.toolchain.compiler.macros.definedMacros") //$NON-NLS-1$
				.contains(REQUIRED_MACRO_SDK);
	}

	@Override
	public @Nullable String getToolchainId() {
		return "cwmcu"; //$NON-NLS-1$
	}

	@Override
	public @Nullable String getToolchainName() {
		return "Code Warrior for MCUs"; //$NON-NLS-1$
	}
}
