/*
 * Extends the modern-format CMake adapter with conditional includes: SET(CONFIG_USE_x TRUE)
 * records component x as used, and a later INCLUDE_IF_USE(x.suffix) line is followed only when x
 * was recorded. Each line goes to the superclass parseLine first, and only lines it leaves
 * unhandled (null) are checked here. The recorded set lives as long as the adapter, so a SET line
 * must be read before its matching include. The watched files also gain config.cmake in the
 * project root.
 */
package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import java.io.File;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Sub-class responsible for decoding projects that are using the modern project format (all_lib.cmake etc..) with
 * all inclusions resolved at known time.
 */
@NonNullByDefault
public class ArmGccModernFormatAllLibPrjAdapter extends ArmGccModernFormatPrjAdapter {

	public static final String CONFIG_CMAKE_WITH_EXT = "config.cmake";
	/**
	 * Group 1 captures the component name; matching is case-insensitive and may occur anywhere in
	 * the line.
	 */
	static final Pattern USED_COMPONENT_CMAKE_PATTERN = Pattern.compile("SET\\(CONFIG_USE_(.+) TRUE\\)",
			Pattern.CASE_INSENSITIVE);
	/**
	 * asPredicate tests for a match anywhere in the string, and the unescaped dot matches any
	 * character.
	 */
	static final Predicate<String> ALL_LIB_CMAKE_PREDICATE =
			Pattern.compile("all_lib_.*.cmake", Pattern.CASE_INSENSITIVE).asPredicate();
	static final String INCLUDE_IF_USE = "INCLUDE_IF_USE(";
	/**
	 * Names recorded from SET lines; this class never clears it.
	 */
	private Collection<String> usedComponentCmakes = new HashSet<>();

	public ArmGccModernFormatAllLibPrjAdapter(File file, File prjDir, IToolchainProjectWithSdk existingProcessorDetector) {
		super(file, prjDir, existingProcessorDetector);
	}

	@Override
	protected @Nullable Collection<Path> parseLine(String line, MacroPathResolver macroPathResolver, File file, Set<Path> prjSources, List<Path> inclPaths, IProgressMonitor monitor, boolean parseIncludedCmakes) {
		Collection<Path> collector = super.parseLine(line, macroPathResolver, file, prjSources, inclPaths, monitor, parseIncludedCmakes);
		/* check if superclass handled the case */
		if (collector == null) {
			String lineUppercase = line.toUpperCase(Locale.ENGLISH);
			Matcher matcher = null;
			// For INCLUDE_IF_USE(driver.abc) the argument driver.abc is cut at its last dot to
			// driver and looked up; a name with no dot, or whose only dot is at index 0, is looked
			// up whole.
			if (isLineStartAndEndWith(lineUppercase, INCLUDE_IF_USE, ")")) {
				String includeCmake = getCommandSingleLineText(line, INCLUDE_IF_USE.length());
				/* Strip everything after the last dot to match the component name
				 * from SET(CONFIG_USE_... TRUE)
				 */
				int dotIndex = includeCmake.lastIndexOf(".");
				String includeCmakeWithoutMcuSuffix = dotIndex > 0 ? includeCmake.substring(0, dotIndex) : includeCmake;
				if (usedComponentCmakes.contains(includeCmakeWithoutMcuSuffix)) {
					processIncludeCmake(includeCmake, macroPathResolver, file, prjSources, inclPaths, monitor);
				}
			} else if (lineUppercase.startsWith("LIST(APPEND CMAKE_MODULE_PATH")) {
				return cmakeModulePaths;
			} else if ((matcher = USED_COMPONENT_CMAKE_PATTERN.matcher(line)).find()) {
				String comp = matcher.group(1);
				// The assert is checked only when assertions are enabled.
				assert comp != null : "Used component not found in line:" + line;
				usedComponentCmakes.add(comp);
			}
		}
		// Stays null for lines handled here other than the module-path case.
		return collector;
	}

	@Override
	public Set<Path> getAdditionalPrjFilePathsToWatch() {
		// Copies the superclass set so adding config.cmake leaves that set unchanged.
		Set<Path> ret = new HashSet<>(super.getAdditionalPrjFilePathsToWatch());
		/* Watch the config.cmake file in the project root */
		ret.add(getProjectRootPath().resolve(CONFIG_CMAKE_WITH_EXT));
		return ret;
	}
}
