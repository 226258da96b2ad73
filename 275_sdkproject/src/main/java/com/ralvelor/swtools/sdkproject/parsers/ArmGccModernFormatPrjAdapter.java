/*
 * Reads a CMake project description and gathers its source files, include directories and target
 * processor. Each line of the top file is scanned: add_executable/add_library/target_sources and
 * target_include_directories feed the caller's collections, set() defines macros, and include()
 * pulls in further .cmake files. A file named flags.cmake is instead scanned for -DCPU_ and -mcpu=
 * options to detect part and core. A nested resolver, one per parsed file, expands a ${NAME} macro
 * in path text; macros from an included file are merged back into the includer. includedCmake
 * records every included file with its parse result, which parse uses for overall success and
 * getProcessedProjectFiles reports.
 */
package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.SdkComponentInProject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.osgi.framework.Version;

/**
 * Manage the .cmake file which can be directly read by Cmake tool to build the project
 */
@NonNullByDefault
public class ArmGccModernFormatPrjAdapter extends ArmGccPrjAdapter {

    /** file name of part specific cflags */
    public static final String    FLAGS_CMAKE             = "flags";
    /**
     * The full name "flags.cmake" is compared against included file names in processIncludeCmake,
     * and the file at the project root is added to the watched paths.
     */
    public static final String    FLAGS_CMAKE_WITH_EXT    = FLAGS_CMAKE + ".cmake";
    /**
     * The leading space matters: "include(x.cmake OPTIONAL)" reduces to "x.cmake OPTIONAL", from
     * which this suffix is stripped; a lower-case "optional" is not recognised.
     */
    public static final String    OPTIONAL_INCLUDE        = " OPTIONAL";
    /**
     * Removed from every line before parsing, case-sensitively and without word boundaries, so
     * "target_sources(app PRIVATE a.c)" becomes "target_sources(app  a.c)".
     */
    private static final String   MEMBERS_REGEX           = "(PUBLIC)|(PRIVATE)";

    /** store if parsed included .cmake files were successful */
    protected HashMap<File, Boolean> includedCmake = new HashMap<>();
    /**
     * Filled with the paths listed by set(CMAKE_MODULE_PATH ...), kept relative so each include
     * resolves them against the project directory; searched when include() names a module without
     * the .cmake extension.
     */
    protected Collection<Path>       cmakeModulePaths = new HashSet<>();

    /** part of cMake version read */
    public static final String VARIABLE_CMAKE_FORMAT_VERSION_MAJOR      = "SET(MCUXPRESSO_CMAKE_FORMAT_MAJOR_VERSION ";
    public static final String VARIABLE_CMAKE_FORMAT_VERSION_MINOR      = "SET(MCUXPRESSO_CMAKE_FORMAT_MINOR_VERSION ";
    /**
     * The ALTR forms accept a space between SET and the parenthesis; since matching is done on the
     * upper-cased line, set, Set and SET all match.
     */
    public static final String VARIABLE_CMAKE_FORMAT_VERSION_MAJOR_ALTR = "SET (MCUXPRESSO_CMAKE_FORMAT_MAJOR_VERSION ";
    public static final String VARIABLE_CMAKE_FORMAT_VERSION_MINOR_ALTR = "SET (MCUXPRESSO_CMAKE_FORMAT_MINOR_VERSION ";

    /**
     * Read cMake file format version
     *
     * @param file the cMake file to read
     * @return Version the version detected, or version 1.0.0 if it couldn't be extracted
     */
    public static @Nullable Version getCmakeFormatVersion(File file) {
        // Both stay null until their line is found; the loop stops reading as soon as both are
        // set.
        String major = null;
        String minor = null;

        try (	BufferedReader reader = new BufferedReader(
        		new InputStreamReader(new FileInputStream(file), StandardCharsets.US_ASCII))) {
        	String line;
        	while ( ((line = reader.readLine()) != null)
        		&& ( Objects.isNull(major) || Objects.isNull(minor) ) ) {
        		line = line.trim();
        		String lineUppercase = line.toUpperCase(Locale.ENGLISH);
		        if ( lineUppercase.startsWith( VARIABLE_CMAKE_FORMAT_VERSION_MAJOR ) ) {
		        	// The prefix is matched on trimmed upper case, and the offset is applied to
		        	// the trimmed line and its last character is dropped.
		        	// "set(MCUXPRESSO_CMAKE_FORMAT_MAJOR_VERSION 2)" gives "2".
		        	major = getCommandSingleLineText(line, VARIABLE_CMAKE_FORMAT_VERSION_MAJOR.length() );
		        } else if ( lineUppercase.startsWith( VARIABLE_CMAKE_FORMAT_VERSION_MINOR ) ) {
		        	minor = getCommandSingleLineText(line, VARIABLE_CMAKE_FORMAT_VERSION_MINOR.length() );
		        } else if ( lineUppercase.startsWith( VARIABLE_CMAKE_FORMAT_VERSION_MAJOR_ALTR ) ) {
		        	major = getCommandSingleLineText(line, VARIABLE_CMAKE_FORMAT_VERSION_MAJOR_ALTR.length() );
		        } else if ( lineUppercase.startsWith( VARIABLE_CMAKE_FORMAT_VERSION_MINOR_ALTR ) ) {
		        	minor = getCommandSingleLineText(line, VARIABLE_CMAKE_FORMAT_VERSION_MINOR_ALTR.length() );
		        }
        	}
        } catch (FileNotFoundException e) {
			/* should not happen */
			assert false;
		} catch (IOException e) {
			/* ignored */
		}


		// If either value is missing the default applies, so a file giving only the major version
		// still reads as 1.0.0; the patch part is always 0.
		if ( Objects.nonNull( major ) && Objects.nonNull( minor ) ) {
			return new Version(Integer.parseInt(major), Integer.parseInt(minor), 0);
		} else {
			// default version to use if unable to detect
			return new Version(1, 0, 0);
		}
    }

    /**
     * Callers pass an upper-cased line with upper-case affixes, which makes the test
     * case-insensitive.
     */
    static boolean isLineStartAndEndWith(String line, String startWith, String endWith) {
        if (line.startsWith(startWith) && line.endsWith(endWith))
            return true;
        else
            return false;
    }

    /**
     * Drops the last character, expected to be the closing ")", and takes the text from startText
     * on; the line must be at least startText + 1 characters long or substring throws.
     */
    static String getCommandSingleLineText(String line, int startText) {
        return line.substring(startText, line.length() - 1);
    }

    public ArmGccModernFormatPrjAdapter(
    		File projectFile,
    		File projectDirectory,
    		IToolchainProjectWithSdk existingProcessorDetector
    ) {
        super(projectFile, projectDirectory, existingProcessorDetector);
    }

    @Override
    public boolean parse(Collection<SdkComponentInProject> componentsInPrjFile, Set<Path> prjSources, List<Path> inclPaths, IProgressMonitor progressMonitor) {
        SubMonitor subMon = SubMonitor.convert(progressMonitor);

        // Following includes is enabled only for the top file, and includedCmake is filled during
        // this call.
        boolean parseResults = parseFile(prjFile, prjSources, inclPaths, progressMonitor, true);

        subMon.done();

        // Boolean.TRUE::equals also rejects a null value; with no included files allMatch is true,
        // so the top file's result decides alone.
        Predicate<? super @Nullable Boolean> succesfullyParse = Boolean.TRUE::equals;
		if (parseResults && includedCmake.values().stream().allMatch(succesfullyParse))
            return true;
        else
            return false;
    }

    @Override
    public @Nullable Set<File> getProcessedProjectFiles() {
    	// Keys are added before an included file is parsed, so files that failed or optional files
    	// that are missing are still listed.
    	Set<File> set = new HashSet<>( includedCmake.keySet() );
    	set.add(prjFile);
        return CollectionsUtils.unmodifiableSet(set);
    }

    /**
     * A fresh resolver per file makes CMAKE_CURRENT_LIST_DIR point to this file's folder.
     */
    boolean parseFile(File file, Set<Path> prjSources, List<Path> inclPaths, IProgressMonitor progressMonitor,
            boolean parseIncludedCmakes) {
        MacroPathResolver macroPathResolver = new MacroPathResolver(file, this.prjPath);
        return parseFile(file, macroPathResolver, prjSources, inclPaths, progressMonitor, parseIncludedCmakes);
    }

    /**
     * Works as a small state machine: setToCollectPath is non-null while inside a command whose
     * arguments continue on the following lines.
     */
    private boolean parseFile(File file, MacroPathResolver macroPathResolver, Set<Path> prjSources,
            List<Path> inclPaths, IProgressMonitor progressMonitor, boolean parseIncludedCmakes) {
        /* set where files added for parsed source or include commands */
        Collection<Path> setToCollectPath = null;

        try (	BufferedReader reader = new BufferedReader(
        		new InputStreamReader(new FileInputStream(file), StandardCharsets.US_ASCII))) {

        	for (String line; (line = reader.readLine()) != null;) {
    		    line = line.replaceAll(MEMBERS_REGEX, ""); //$NON-NLS-1$  // ignore usage of PRIVATE / PUBLIC in line for scope visibility
    		    line = line.trim();
                // Comment lines are skipped even inside a multi-line command, so they never end
                // collection.
                if (line.startsWith("#")) {
					/* skip comment line */
					continue;
				}

                // In collecting mode each line is one path; a line starting or ending with ")"
                // makes getMultiLinePath return null, which ends collection and discards that
                // line, so "b.c)" adds nothing.
                if (setToCollectPath != null) {
					Collection<Path> collectedPaths = macroPathResolver.getMultiLinePath(line);
					if ( Objects.nonNull(collectedPaths )) { // following lines after command also
						setToCollectPath.addAll( collectedPaths ); // contain source files / include paths
					} else {
                        /* end of multi line path set */
                        setToCollectPath = null;
                    }
                    continue;
                }

                // A non-null result opens collection for the following lines. A command closed on
                // its own line collects the arguments after its first one and opens nothing.
                setToCollectPath = parseLine(line, macroPathResolver, file, prjSources, inclPaths, progressMonitor,
                        parseIncludedCmakes);
                // Example: "target_sources(app a.c b.c)" gives args [app, a.c, b.c] and adds a.c
                // and b.c; splitting on any whitespace absorbs the double spaces left by removing
                // PRIVATE/PUBLIC.
                if (setToCollectPath != null && line.endsWith(")")) { //$NON-NLS-1$
                    String[] args = line.substring(line.indexOf('(') + 1, line.length() - 1).trim().split("\\s+"); //$NON-NLS-1$
                    for (int i = 1; i < args.length; i++) {
                        Collection<Path> argPaths = macroPathResolver.getMultiLinePath(args[i]);
                        if (Objects.nonNull(argPaths)) {
                            setToCollectPath.addAll(argPaths);
                        }
                    }
                    setToCollectPath = null;
                }
            }

            // Progress advances by one unit per file, only after the whole file was read.
            progressMonitor.worked(1);

        } catch (FileNotFoundException e1) {
			// Only a missing file counts as failure; other read errors end the scan early and
			// still return true.
			LOGGER.severe(new StringBuilder("Failed to parse cMake file, file does not exist:").append(file).toString()); //$NON-NLS-1$
			return false;
		} catch (IOException e) {
            // nothing to do here
		}
        // At end of file no multi-line command should be open.
        assert setToCollectPath == null : new StringBuilder("Collecting multiline path was not correctly ended in ")
                .append(file.getName()).toString();

        return true;
    }

    protected @Nullable Collection<Path> parseLine(String line, MacroPathResolver macroPathResolver, File file, Set<Path> prjSources,
			List<Path> inclPaths, IProgressMonitor progressMonitor, boolean parseIncludedCmakes) {
        // Upper-casing with Locale.ENGLISH keeps the length of ASCII text, so offsets found on the
        // upper-cased copy are applied to the original line.
        String lineUppercase = line.toUpperCase(Locale.ENGLISH);
        if (isLineStartAndEndWith(lineUppercase, "PROJECT(", ")")) {
            // Example: "project(blinky)" gives "blinky" through offset 8, the length of
            // "PROJECT(".
            detectedProjectName = UtilsFile.getFileNameWithoutExtension(getCommandSingleLineText(line, 8));
        } else if (lineUppercase.startsWith("ADD_EXECUTABLE(") || lineUppercase.startsWith("ADD_LIBRARY(") || lineUppercase.startsWith("TARGET_SOURCES(")) { //$NON-NLS-1$ //$NON-NLS-2$
            // Returning the caller's set makes parseFile add the following argument lines, or the
            // rest of a one-line command, as sources.
            return prjSources;
        } else if (lineUppercase.startsWith("TARGET_INCLUDE_DIRECTORIES(")) { //$NON-NLS-1$
            return inclPaths;
        } else if (lineUppercase.startsWith("INCLUDE(") && line.endsWith(")")) { //$NON-NLS-1$ //$NON-NLS-2$
        	// Nested files are parsed with this flag false, so includes inside included files are
        	// not followed.
        	if (!parseIncludedCmakes) {
                /* included cmake files are not parsed here */
                return null;
        	}
            String includeCmake = getCommandSingleLineText(line, 8);
            processIncludeCmake(includeCmake, macroPathResolver, file, prjSources,
                    inclPaths, progressMonitor);
        } else if (lineUppercase.startsWith("SET(CMAKE_MODULE_PATH")) { //$NON-NLS-1$
            return cmakeModulePaths;
        } else if (lineUppercase.startsWith("SET(")) { //$NON-NLS-1$
            // substring(4) drops "SET(": "SET(SRC ${X}/src)" passes "SRC ${X}/src)" to the
            // resolver.
            return macroPathResolver.addMacroDefinition(line.substring(4));
        }
        return null;
    }

    protected void processIncludeCmake(String cmakeName, MacroPathResolver macroPathResolver, File file,
            Set<Path> prjSources, List<Path> inclPaths, IProgressMonitor progressMonitor) {
        File cmakeFile;
        boolean optionalFile = cmakeName.endsWith(OPTIONAL_INCLUDE);
        if (optionalFile) {
            cmakeName = cmakeName.substring(0, cmakeName.length() - OPTIONAL_INCLUDE.length());
        }
        // A name ending in .cmake is macro-expanded, e.g. ${CMAKE_CURRENT_LIST_DIR}/flags.cmake,
        // then resolved against the project directory.
        if (cmakeName.endsWith(".cmake")) { //$NON-NLS-1$
            Collection<Path> path = macroPathResolver.getSingleLinePath(cmakeName);
            assert path != null && path.size() == 1;
            cmakeFile = macroPathResolver.resolveRelativePath(CollectionsUtils.first(path)).toFile();
        } else {
            // A bare module name gets ".cmake" appended and is looked up under each module path; a
            // candidate that exists is taken, and HashSet gives no defined search order.
            assert !cmakeModulePaths.isEmpty();
            String includeCmakeWithExt = cmakeName + ".cmake"; //$NON-NLS-1$
            cmakeFile = CollectionsUtils
                    .findAny(cmakeModulePaths.stream()
                            .map(mPath -> macroPathResolver.resolveRelativePath(mPath).resolve(includeCmakeWithExt)
                                    .toFile()),
                            File::exists);
            if (cmakeFile == null) {
                LOGGER.severe(String.format("[SDK/SDKGEN] Not found make file '%s', that was included from '%s'", cmakeName, //$NON-NLS-1$
                        file));
                return;
            }
        }

        // Each file is processed at most once per adapter; reserving the key with FALSE first
        // means it stays failed until the real result is stored.
        if (!includedCmake.containsKey(cmakeFile)) {
            includedCmake.put(cmakeFile, Boolean.FALSE);

            SubMonitor subMon = SubMonitor.convert(progressMonitor);
            boolean parseResult = false;
            // flags.cmake is matched by file name and goes to parseFlags unless it is a missing
            // OPTIONAL include.
            if (FLAGS_CMAKE_WITH_EXT.equals(cmakeFile.getName()) && (cmakeFile.exists() || !optionalFile)) {
                parseResult = parseFlags(cmakeFile, subMon);
            } else if (!cmakeFile.exists()) {
                // A missing non-flags file succeeds only when the include was marked OPTIONAL.
                parseResult = optionalFile;
            } else {
                // The included file gets its own resolver, so its CMAKE_CURRENT_LIST_DIR is its
                // own folder; macros of the including file are not visible to it.
                MacroPathResolver cmakeMacroPathResolver = new MacroPathResolver(cmakeFile, this.prjPath);
                parseResult = parseFile(cmakeFile, cmakeMacroPathResolver, prjSources,
                        inclPaths, subMon, false);

                // Macros defined in the included file are merged back, so later lines of the
                // including file can use them. The included file's own list dir is not merged.
                cmakeMacroPathResolver.macroMap.remove(MacroPathResolver.CURRENT_LIST_DIR_MACRO);
                macroPathResolver.addAllMacros(cmakeMacroPathResolver);
            }
            includedCmake.put(cmakeFile, parseResult);
        }
    }

    boolean parseFlags(File file, IProgressMonitor progressMonitor) {
        // Success means both processor and core were detected; the loop stops reading as soon as
        // that holds.
        BooleanSupplier succesfulParse = () -> detectedProcessor != null && detectedCore != null;

        try (	BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.US_ASCII))) {
	    	// Turned on by the first line starting "SET(CMAKE_C_FLAGS_" and never turned off, so
	    	// all later lines of the file are treated as flags.
	    	boolean insideCFlags = false;
	    	for (String line; !succesfulParse.getAsBoolean()
	    		&& (line = reader.readLine()) != null;) {
	            line = line.trim();
	            String lineUppercase = line.toUpperCase(Locale.ENGLISH);
	            if (insideCFlags) {
	                // Example: "-DCPU_ABC123=1 \" cuts before " \" to "ABC123=1", then "=1" is
	                // stripped to "ABC123"; without " \" the text runs to line end.
	                if (lineUppercase.startsWith("-DCPU_")) { //$NON-NLS-1$
						final int endIndex = line.lastIndexOf( " \\" ); //$NON-NLS-1$
	                    String symbol = line.substring(6, endIndex > 1 ? endIndex : line.length());
	                    if (symbol.endsWith("=1")) { //$NON-NLS-1$
	                        symbol = symbol.substring(0, symbol.length() - 2);
	                    }
	                    setDetectedPartNumberFromSymbol(symbol);
	                } else if (lineUppercase.startsWith("-MCPU=")) { //$NON-NLS-1$
	                    final int endIndex = line.lastIndexOf( " \\" ); //$NON-NLS-1$
	                    // Compared case-sensitively against the lower-case names below, after the
	                    // same " \" trimming.
	                    String coreType = line.substring(6, endIndex > 1 ? endIndex : line.length() );
	                    switch (coreType) {
	                    // These cores are recognised but trigger no core detection here.
	                    case "cortex-m33+nodsp": //$NON-NLS-1$
	                    case "cortex-m33":
	                    case "cortex-m0plus":
	                        break;
	                    case "cortex-m4":
	                        // Tries the "cm4" name first and falls back to "m4" only when that
	                        // fails; cortex-m7 follows the same pattern.
	                        if (!ArmGccModernFormatPrjAdapter.this.detectProcessorCore("cm4", new AtomicBoolean(false))) //$NON-NLS-1$
	                            ArmGccModernFormatPrjAdapter.this.detectProcessorCore("m4", new AtomicBoolean(false)); //$NON-NLS-1$
	                        break;
	                    case "cortex-m7": //$NON-NLS-1$
	                        if (!ArmGccModernFormatPrjAdapter.this.detectProcessorCore("cm7", new AtomicBoolean(false))) //$NON-NLS-1$
	                            ArmGccModernFormatPrjAdapter.this.detectProcessorCore("m7", new AtomicBoolean(false)); //$NON-NLS-1$
	                        break;
	                    default:
	                        // An unrecognised core is only logged and does not stop the scan.
	                        LOGGER.severe("[TOOL] Unsupported ARMCC core type: " + coreType); //$NON-NLS-1$
	                    }
	                }
	            } else {
	                insideCFlags = lineUppercase.startsWith("SET(CMAKE_C_FLAGS_"); //$NON-NLS-1$
	            }
	        }

        	progressMonitor.worked(1);
    	} catch (FileNotFoundException e1) {
			/* should not happen */
			assert false;
		} catch (IOException e) {
			//ignore
		}

        // The result is evaluated after handleUndetectedCore runs.
        handleUndetectedCore();
        return succesfulParse.getAsBoolean();
    }

    @Override
    public Set<Path> getAdditionalPrjFilePathsToWatch() {
        Set<Path> addPaths = new HashSet<>(super.getAdditionalPrjFilePathsToWatch());
        addPaths.add(this.getProjectRootPath().resolve(FLAGS_CMAKE_WITH_EXT));
        return addPaths;
    }

    /**
     * Resolver for cMake macros used in paths
     */
    static class MacroPathResolver {
        /**
         * Captures the macro name between "${" and "}".
         */
        private static final Pattern MACRO_PATTER = Pattern.compile("\\$\\{([^}]+)\\}");  //$NON-NLS-1$

        private static final String  CURRENT_SOURCE_DIR_MACRO = "CMAKE_CURRENT_SOURCE_DIR";  //$NON-NLS-1$
        private static final String  CURRENT_LIST_DIR_MACRO   = "CMAKE_CURRENT_LIST_DIR";  //$NON-NLS-1$

        /** absolute dir of project the path were resolved relative to */
        private Path basePath;

        /** map of parsed defined macros */
        CollectionMap<String, Path> macroMap = new CollectionMap<>();

        public MacroPathResolver(File file, Path basePath) {
            this.basePath = basePath;
            File folder = file.getParentFile();
            assert folder != null;
            try {
                // Stored relative to the project directory: a base of /p and a file
                // /p/cmake/a.cmake give "cmake"; if relativize throws, the macro stays undefined.
                macroMap.add(CURRENT_LIST_DIR_MACRO, basePath.relativize(folder.toPath()));
            } catch (IllegalArgumentException e) {
                LOGGER.log(Level.SEVERE, MessageFormat
                        .format("Unable to relativize {0} to project directory {1}", folder, basePath)); //$NON-NLS-1$
            }

            // The empty path resolves to the project directory itself in resolveRelativePath.
            macroMap.add(CURRENT_SOURCE_DIR_MACRO, Paths.get("")); //$NON-NLS-1$
        }

        /**
         * Strips one trailing ")" so the last argument of a closed command is kept; a text
         * starting with ")" is only the command end.
         */
        public @Nullable Collection<Path> getSingleLinePath(String line) {
            /* list of paths in one line */
            if (line.endsWith(")")) { //$NON-NLS-1$
                if (line.startsWith(")")) { //$NON-NLS-1$
                    /* only end command */
                    return null;
                }
                line = line.substring(0, line.length() - 1);
            }
            return getMultiLinePath(line);
        }

        /**
         * resolve the passed path from the cMake line, replacing a known macro at its start
         * 
         * @param line cMake line
         * @return the resolved paths, an empty list for a comment line, or null at the end of
         *         the command or if the path is invalid
         */
        public @Nullable Collection<Path> getMultiLinePath(String line) {
            // Any text ending with ")" is the command end here, so single-line values must go
            // through getSingleLinePath first.
            if (line.startsWith(")") || line.endsWith(")")) { //$NON-NLS-1$ //$NON-NLS-2$
            	/* the end of cMake command */
				return null;
			}

			if (line.startsWith("#")) { //$NON-NLS-1$
                /* skip comment line */
                return Collections.emptyList();
            }
			String srcFilePath = UtilsFile.toEclipsePath(line);

            /* remove quotes */
			if ( srcFilePath.startsWith("\"")  //$NON-NLS-1$
				&& srcFilePath.endsWith("\"") ) { //$NON-NLS-1$
				srcFilePath = srcFilePath.substring(1, srcFilePath.length() - 1);
			}

            // Check for a macro
            Matcher macroMatch = MACRO_PATTER.matcher(srcFilePath);
            // Only the first macro is replaced. Example: with CMAKE_CURRENT_LIST_DIR = "cmake",
            // "${CMAKE_CURRENT_LIST_DIR}/src/a.c" leaves rest "/src/a.c", whose leading slash is
            // dropped, giving "cmake/src/a.c".
            if (macroMatch.find()) {
            	String macro = macroMatch.group(1);
				assert macro != null;
				Collection<Path> macroReplace = macroMap.get(macro);
                if (macroReplace != null) {
                    String restPath = srcFilePath.substring(macroMatch.end());
                    if (macroReplace.size() == 1 && !restPath.isEmpty()) {
                        /* supported to combine just a macro to be replaced to path with rest of path */
                        Path replacedPath = CollectionsUtils.first(macroReplace)
								.resolve(restPath.startsWith("/") ? restPath.substring(1) : restPath); //$NON-NLS-1$
                        return Arrays.asList(replacedPath.normalize());
                    } else {
                        assert restPath.isEmpty() : new StringBuilder("Unsupported macro path replacments for path:") //$NON-NLS-1$
                                .append(srcFilePath).toString();
                        // A macro standing alone expands to all its stored paths, as set by a
                        // multi-line set().
                        return macroReplace;
                    }
                } else {
                    // Undefined CMAKE_ macros log at INFO, others at SEVERE; the text is then used
                    // literally as a path below.
                    LOGGER.log(macro.startsWith("CMAKE_") ? //$NON-NLS-1$
                    		Level.INFO : Level.SEVERE, "Try to replace notdefined macros in path: {0}", macro); //$NON-NLS-1$
                }
            } 
            try {
                // A text that is not a valid path is logged at CONFIG and yields null.
                return Arrays.asList(Paths.get(srcFilePath).normalize());
            } catch (InvalidPathException e) {
                LOGGER.log(Level.CONFIG, e.getMessage(), e);
            }
            return null;
        }

        public @Nullable Collection<Path> addMacroDefinition(String line) {
            // Splits on single spaces: the first token is the macro name and only the second token
            // is read as a one-line value.
            String[] macroSplit = line.split(" "); //$NON-NLS-1$
            String macroName = macroSplit[0];
            assert macroName != null;
            Collection<Path> macroPathSet = null; // null if not added or passed set
            // A one-line set() stores its value only if the name is new, and returns null so no
            // collection is opened.
            if (line.endsWith(")")) { //$NON-NLS-1$
                if (macroSplit.length > 1) {
                    String value = macroSplit[1];
                    assert value != null;
					Collection<Path> path = getSingleLinePath(value);
                    if ( Objects.nonNull(path )) {
                        Collection<Path> res = macroMap.putIfAbsent(macroName, path);
                        assert "SdkRootDirPath".equals(macroName) || res == null : new StringBuilder( //$NON-NLS-1$
                                "Try to overide macro:").append(macroName).toString(); //$NON-NLS-1$
                    }
                }
            } else {
                assert !macroMap.containsKey(macroName) : new StringBuilder("Overwrite macro:").append(macroName) //$NON-NLS-1$
                        .toString();
                // A multi-line set() returns an empty set that parseFile fills with the following
                // lines; values on the opening line itself are not added.
                Collection<Path> macroPaths = macroMap.computeIfAbsent(macroName, k -> new HashSet<>());
                macroPathSet = macroPaths;
            }
            return macroPathSet;
        }

        public void addAllMacros(MacroPathResolver otherMacroPathResolver) {
            macroMap.addAll(otherMacroPathResolver.macroMap);
        }

        /**
         * @param relativizePath a path relative to base project location
         * @return the path resolved against the project directory
         */
        public Path resolveRelativePath(Path relativizePath) {
            // Follows Path.resolve, so an absolute argument is returned unchanged.
            return basePath.resolve(relativizePath);
        }
    }
}
