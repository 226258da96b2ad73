/*
 * Finds APU kernel descriptions under a directory tree and turns them into ApuKernelSource models
 * keyed by the path of the C/C++ source that declares them. scanKernels walks the tree and picks
 * qualifying sources. For each one, processMetaHeader first reads the sibling .h file into maps
 * from macro names to identifiers. processMetaImpl then parses the source line by line with a
 * ScanState state machine and resolves kernel and port names through those maps. Results build up
 * in path2kernelSource, and every non-numeric size or dependency value seen is recorded once in a
 * set shared by all instances.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.kernel.scanner;

import com.ralvelor.s32ds.ext.rcp.runtime.util.FilePaths;
import com.ralvelor.s32ds.gte.apukernel.ApuChunkSize;
import com.ralvelor.s32ds.gte.apukernel.ApuDataScale;
import com.ralvelor.s32ds.gte.apukernel.ApuDataTiling;
import com.ralvelor.s32ds.gte.apukernel.ApuDataType;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelFactory;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;
import com.ralvelor.s32ds.gte.apukernel.ApuPortType;
import com.ralvelor.s32ds.mdt.vpt.acf.headless.kernel.AcfKernels.ScanState;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.standalone.Apex2StandaloneHelper;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.vsdk.Apex2VsdkHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

@SuppressWarnings("restriction")
public class KernelScanner {
	private static Logger logger = Logger.getLogger(KernelScanner.class);
	private static final String COMMA = ",";
	private static final String KENEL_END = ");";
	private static final String BRACET_OUT = ")";
	private static final String BRACET_IN = "(";
	private static final String MULTILINE_COMMENT_IN = "/*";
	private static final String MULTILINE_COMMENT_OUT = "*/";

	/**
	 * Matches kernel macros whose name ends in _K, e.g. "#define ADD_K add" maps ADD_K to add.
	 */
	static final Pattern PATTERN_KERNEL = Pattern.compile("#define\\s+(\\w+_K)\\s+(\\w+)");
	/**
	 * Matches macros with a quoted word value, e.g. "#define IN_PORT \"in\"" maps IN_PORT to "in";
	 * processMetaHeader strips the quotes.
	 */
	static final Pattern PATTERN_PORT = Pattern.compile("#define\\s+(\\w+)\\s+(\"\\w+\")");

	/**
	 * Built up over scanKernels calls; rescanning the same path replaces its entry.
	 */
	private final Map<Path, ApuKernelSource> path2kernelSource = new HashMap<Path, ApuKernelSource>();

	/**
	 * Static, so the set is shared by every KernelScanner in the JVM and a value is logged only
	 * the first time any scanner meets it.
	 */
	private static final Set<String> UNREADABLE_VALUES = new HashSet<>();

	private String pathKernels;

	public KernelScanner(String pathKernels, String vsdkPropertiesFilePath) {
		this.pathKernels = pathKernels;
		// The resolver is prepared here, before any scan, with the given VSDK properties file.
		Apex2StandaloneHelper.prepareResolver(vsdkPropertiesFilePath, null);
	}

	/**
	 * Always returns true; a missing root or walk error is only logged, and a file that fails to
	 * parse is logged and skipped while the walk continues.
	 */
	public boolean scanKernels() {
		File kernelPath = new File(pathKernels);
		if (kernelPath.exists()) {
			SimpleFileVisitor<Path> visitor = new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attr) throws IOException {
					String[] availableKernelFolders = Apex2VsdkHelper.getInstance().getAvailableKernelFolders();
					// Reads indexes 0 and 1, so the helper must report at least two kernel
					// folders; paths containing neither are ignored.
					if (file.toString().contains(availableKernelFolders[0])
							|| file.toString().contains(availableKernelFolders[1])) {
						String fileName = file.getFileName().toString().toLowerCase();
						String path = file.toAbsolutePath().toString();
						Apex2VsdkHelper vsdkHelper = Apex2VsdkHelper.getInstance();
						// The name is lower-cased before the suffix and impl checks, so matching
						// ignores case in the file name.
						if ((fileName.endsWith(vsdkHelper.getPatternC())
								|| fileName.endsWith(vsdkHelper.getPatternCpp()))
								&& !fileName.contains(vsdkHelper.getPatternImpl())) {
							// Fresh maps for each source, so identifiers from one header never
							// resolve names in another file.
							Map<String, String> kernelNames = new HashMap<String, String>();
							Map<String, String> portNames = new HashMap<String, String>();
							try {
								processMetaHeader(file.toAbsolutePath(), kernelNames, portNames);
								Map<Path, ApuKernelSource> processed = processMetaImpl(file, kernelNames, portNames);
								path2kernelSource.putAll(processed);
							} catch (Throwable t) {
								String message = String.format("Error scaning file %s", path);
								logger.warn(message, t);
							}
						}
					}
					return FileVisitResult.CONTINUE;
				}
			};
			try {
				Files.walkFileTree(kernelPath.toPath(), visitor);
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
			}
		}
		return true;
	}

	/**
	 * Returns at most one entry, metaImpl mapped to its source, and only when at least one
	 * KERNEL_INFO was found.
	 */
	private static Map<Path, ApuKernelSource> processMetaImpl(Path metaImpl, Map<String, String> kernelIds,
			Map<String, String> portIds) throws IOException {
		Map<Path, ApuKernelSource> paths2Sources = new HashMap<Path, ApuKernelSource>();
		String line = "";
		File metaImplFile = metaImpl.toFile();
		String metaHeaderName = FilePaths.replaceExtension(metaImplFile.getName(), "h");
		Path metaHeaderPath = metaImpl.resolveSibling(metaHeaderName);
		String metaHeaderStrPath = metaHeaderPath.toAbsolutePath().toString();
		ApuKernelSource source = null;
		ScanState state;
		ApuKernelInfo kernelInfo = null;
		ApuKernelPortInfo portInfo = null;
		// Origin is fixed, category comes from the grandparent directory, and the include is the
		// sibling header's file name.
		source = ApuKernelFactory.eINSTANCE.createApuKernelSource();
		source.setOrigin("s32v234");
		source.setCategory(extractCategory(metaImplFile));
		source.setInclude(metaHeaderPath.getFileName().toString());
		state = ScanState.SCAN_KERNEL;

		try (BufferedReader br = new BufferedReader(new FileReader(metaImplFile));) {
			while ((line = br.readLine()) != null) {
				// the end of a kernel declaration restarts the search for the next kernel
				if (line.contains(KENEL_END)) {
					// The reset happens before the switch, so the same line is also checked for
					// KERNEL_INFO; a port block ended early leaves later fields unset.
					state = ScanState.SCAN_KERNEL;
				}

				// Expected order per port: __port, __identifier, __attributes, __spatial_dep,
				// __e0_data_type, __e0_size, __ek_size, then back to __port for the next port;
				// lines without the awaited keyword are skipped.
				switch (state) {
				case SCAN_KERNEL:
					if (line.contains("KERNEL_INFO")) {
						String kernelName = unsafeExtractFromBrackets(line).trim();
						// An empty name, or a line with no brackets, leaves the state at
						// SCAN_KERNEL so a later line can start the kernel.
						if (!kernelName.isEmpty()) {
							kernelInfo = ApuKernelFactory.eINSTANCE.createApuKernelInfo();
							String kernelId = kernelIds.get(kernelName);
							if (kernelId == null) {
								logger.debug(String.format("Identifier not found for kernel (name): %s ", kernelName));
							} else {
								kernelInfo.setName(kernelId);
							}
							// The alias is always the source name; the name stays unset when the
							// header gave no identifier.
							kernelInfo.setAlias(kernelName);
							source.getKernelInfos().add(kernelInfo);
							state = ScanState.SCAN_PORT;
						}
					}
					break;
				case SCAN_PORT:
					if (line.contains("__port")) {
						portInfo = ApuKernelFactory.eINSTANCE.createApuKernelPortInfo();
						kernelInfo.getPortInfos().add(portInfo);
						state = ScanState.SCAN_ID;
					}
					break;
				case SCAN_ATTR:
					if (line.contains("__attributes")) {
						String attributes = unsafeExtractFromBrackets(line);
						// With empty brackets the state stays SCAN_ATTR, so the scanner keeps
						// looking for another __attributes line.
						if (!attributes.isEmpty()) {
							setAttributesForPort(portInfo, attributes);
							state = ScanState.SCAN_SD;
						}
					}
					break;
				case SCAN_SD:
					if (line.contains("__spatial_dep")) {
						String value = unsafeExtractFromBrackets(line);
						String[] split = value.split(COMMA);

						collectUndearable(split, metaHeaderStrPath);
						
						// Values are taken in order left, right, top, bottom; with a count other
						// than four nothing is set, yet the state still moves on.
						if (split.length == 4) {
							ApuKernelPortSpatialDepInfo portSpatialDep = portInfo.getPortSpatialDepInfo();
							portSpatialDep.setSpatialDepLeft(split[0].trim());
							portSpatialDep.setSpatialDepRight(split[1].trim());
							portSpatialDep.setSpatialDepTop(split[2].trim());
							portSpatialDep.setSpatialDepBottom(split[3].trim());
						}
						state = ScanState.SCAN_DT;
					}
					break;
				case SCAN_ID:
					if (line.contains("__identifier")) {
						String portName = unsafeExtractFromBrackets(line);
						// A quoted literal is stored as the name with its quotes, whereas names
						// resolved through portIds have had them removed.
						if (portName.startsWith("\"") && portName.endsWith("\"")) {
							if (portInfo != null) {
								portInfo.setName(portName);
							}
						} else {
							String portId = portIds.get(portName);
							if (portId == null) {
								logger.debug(String.format("Identifier not found for port (name): %s ", portName));
							} else {
								portInfo.setName(portId);
							}
						}
						portInfo.setAlias(portName);
						state = ScanState.SCAN_ATTR;
					}
					break;
				case SCAN_DT:
					if (line.contains("__e0_data_type")) {
						String dataType = unsafeExtractFromBrackets(line);
						// ApuDataType.get returns null for unknown text, and then the data type
						// stays unset.
						ApuDataType portDataType = ApuDataType.get(dataType);
						if (portDataType != null) {
							portInfo.getPortElementsInfo().setE0DataType(portDataType);
						}
						state = ScanState.SCAN_E0;
					}
					break;
				case SCAN_E0:
					if (line.contains("__e0_size")) {
						String value = unsafeExtractFromBrackets(line);
						String[] split = value.split(COMMA);

						collectUndearable(split, metaHeaderStrPath);

						if (split.length == 2) {
							portInfo.getPortElementsInfo().setE0SizeX(split[0].trim());
							portInfo.getPortElementsInfo().setE0SizeY(split[1].trim());
						}
						state = ScanState.SCAN_EK;
					}
					break;
				case SCAN_EK:
					if (line.contains("__ek_size")) {
						String value = unsafeExtractFromBrackets(line);
						String[] split = value.split(COMMA);

						collectUndearable(split, metaHeaderStrPath);

						if (split.length == 2) {
							portInfo.getPortElementsInfo().setEKSizeX(split[0].trim());
							portInfo.getPortElementsInfo().setEKSizeY(split[1].trim());
						}
						state = ScanState.SCAN_PORT;
					}
					break;
				}

			}
			if(source.getKernelInfos().size()>0) {
				paths2Sources.put(metaImpl, source);
			}
		} catch (IOException ex) {
			logger.error(ex.getMessage(), ex);
			throw ex;
		}
		return paths2Sources;
	}

	/**
	 * Splits that are not plain integers, such as a macro name like "W_MAX", are kept as text in
	 * the model and added to UNREADABLE_VALUES for reporting.
	 */
	private static void collectUndearable(String[] split, String metaHeaderStrPath) {
		for (int i = 0; i < split.length; i++) {
			String trimmedValue = split[i].trim();
			try {
				Integer.parseInt(trimmedValue);
			} catch (NumberFormatException e) {
				if (UNREADABLE_VALUES.add(trimmedValue)) {
					logger.info(trimmedValue + " (" + metaHeaderStrPath + ") is not a number");
				}
			}
		}
	}

	private static void processMetaHeader(Path metaImpl, Map<String, String> kernelIds, Map<String, String> portIds)
			throws IOException {
		// The header shares the source's base name and directory, e.g. add.cpp pairs with add.h.
		String name = FilePaths.replaceExtension(metaImpl.getFileName().toString(), "h");
		File categoryPath = metaImpl.toFile().getParentFile();
		Path hFile = Paths.get(categoryPath.toString(), name);
		// When there is no header, both maps stay empty and every kernel and port later falls back
		// to an unset name.
		if (Files.exists(hFile)) {
			logger.debug(String.format("Kernel Meta Header: %s", hFile));
			try (BufferedReader br = new BufferedReader(new FileReader(hFile.toFile()));) {
				try {
					String line;
					while ((line = br.readLine()) != null) {
						Matcher kernelMatcher = PATTERN_KERNEL.matcher(line);
						while (kernelMatcher.find()) {
							name = kernelMatcher.group(1).trim();
							String identifier = kernelMatcher.group(2).trim();
							kernelIds.put(name, identifier);
						}

						Matcher portMatcher = PATTERN_PORT.matcher(line);
						while (portMatcher.find()) {
							name = portMatcher.group(1).trim();
							String identifier = portMatcher.group(2).trim();
							// Drops the first and last characters, the quotes, so "\"in\"" becomes
							// in.
							identifier = identifier.substring(1, identifier.length() - 1);
							portIds.put(name, identifier);
						}
					}
				} catch (IOException ex) {
					logger.error(ex.getMessage(), ex);
					throw ex;
				}
			} catch (FileNotFoundException ex1) {
				logger.error(ex1.getMessage(), ex1);
				throw ex1;
			}
		}
		logger.debug("\n\n----next----");
	}

	/**
	 * For /k/arithmetic/src/add.cpp this returns arithmetic; it returns "" when either parent is
	 * missing.
	 */
	private static String extractCategory(File file) {
		String category = "";
		File srcDir = file.getParentFile();
		if (srcDir != null) {
			File categoryDir = srcDir.getParentFile();
			if (categoryDir != null) {
				category = categoryDir.getName();
			}
		}
		return category;
	}

	private static String unsafeExtractFromBrackets(String line) {
		String newLine = line;
		// A line with either bracket missing yields ""; a ")" before "(" makes substring throw,
		// which the per-file catch in scanKernels logs.
		if (line.indexOf(BRACET_IN) > -1 && line.indexOf(BRACET_OUT) > -1) {
			newLine = line.substring(line.indexOf(BRACET_IN) + 1, line.indexOf(BRACET_OUT));

			int commIn = newLine.indexOf(MULTILINE_COMMENT_IN);
			int commOut = newLine.indexOf(MULTILINE_COMMENT_OUT);

			// Removes every complete comment, including those that share text with later ones,
			// because replace drops all occurrences.
			while (commIn > -1 && commOut > -1) {
				newLine = newLine.replace(newLine.substring(commIn, commOut + MULTILINE_COMMENT_OUT.length()), "");
				commIn = newLine.indexOf(MULTILINE_COMMENT_IN);
				commOut = newLine.indexOf(MULTILINE_COMMENT_OUT);
			}
			return newLine;
		}
		return "";
	}

	/**
	 * Defaults are set first so flags that are absent keep the non-static, non-fixed,
	 * register-chunk values.
	 */
	private static void setAttributesForPort(ApuKernelPortInfo portInfo, String portAttributes) {
		ApuKernelPortAttributesInfo portAttrbutes = portInfo.getPortAttrbutesInfo();
		portAttrbutes.setDataTiling(ApuDataTiling.ATTR_NONSTATIC);
		portAttrbutes.setDataScale(ApuDataScale.ATTR_NONFIXED);
		portAttrbutes.setChunkSize(ApuChunkSize.ATTR_REG);
		String attributes = portAttributes;
		// Checked by substring, and IN wins over OUT; e.g. VEC_OUT_FIXED gives OUT, CMEM, FIXED,
		// non-static and REG.
		if (attributes.contains("IN")) {
			portAttrbutes.setPortType(ApuPortType.ATTR_IN);
		} else if (attributes.contains("OUT")) {
			portAttrbutes.setPortType(ApuPortType.ATTR_OUT);
		}

		if (attributes.contains("VEC")) {
			portAttrbutes.setMemoryPart(ApuMemoryPart.ATTR_CMEM);
		} else if (attributes.contains("SCL")) {
			portAttrbutes.setMemoryPart(ApuMemoryPart.ATTR_DMEM);
		}

		if (attributes.contains("STATIC")) {
			portAttrbutes.setDataTiling(ApuDataTiling.ATTR_STATIC);
		}

		if (attributes.contains("FIXED")) {
			portAttrbutes.setDataScale(ApuDataScale.ATTR_FIXED);
		}

		if (attributes.contains("FIFO")) {
			portAttrbutes.setChunkSize(ApuChunkSize.ATTR_FIFO);
		}
	}

	/**
	 * Returns the live map, not a copy, so later scans change what callers already hold.
	 */
	public Map<Path, ApuKernelSource> getKernelSources() {
		return path2kernelSource;
	}

	/**
	 * Returns the shared static set, covering values from every scanner so far.
	 */
	public Set<String> getUnreadableValues() {
		return UNREADABLE_VALUES;
	}

}
