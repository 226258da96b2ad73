/*
 * Builds an EMF model of ACF kernels from C/C++ sources and saves it. scanAcfKernelHeader runs
 * first and collects #define aliases for kernel and port names into a map.
 * scanAcfKernelImplementation then reads the implementation file line by line with a ScanState
 * machine, creating one KernelDef per KERNEL_INFO block and filling its KernelPortDef entries, and
 * it looks names up in that alias map. storeKernelInfos writes each resulting SourceUnit as an
 * .acf resource under a target folder and gathers any failed saves into one MultiStatus.
 */
package com.ralvelor.s32ds.mdt.vpt.acf.headless.kernel;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.rcp.runtime.util.FilePaths;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataIO;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataMemory;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataProcessing;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataScale;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataTiling;
import com.ralvelor.s32ds.mdt.vpt.acf.api.ElementType;
import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.SourceUnit;
import com.ralvelor.s32ds.mdt.vpt.acf.headless.AcfHeadless;
import com.ralvelor.s32ds.mdt.vpt.acf.meta.AcfFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.osgi.util.NLS;

public class AcfKernels {

	/**
	 * setAttributesForPort matches these tokens as substrings of the attribute text, not as whole
	 * words.
	 */
	public static final String ACF_ATTR_IN = "IN";
	public static final String ACF_ATTR_OUT = "OUT";
	public static final String ACF_ATTR_VEC = "VEC";
	public static final String ACF_ATTR_SCL = "SCL";
	public static final String ACF_ATTR_FIXED = "FIXED";
	public static final String ACF_ATTR_STATIC = "STATIC";
	public static final String ACF_ATTR_FIFO = "FIFO";

	/**
	 * scanAcfKernelImplementation matches these markers with String.contains on each line.
	 */
	public static final String KERNEL_INFO = "KERNEL_INFO";
	public static final String KERNEL_PORT = "__port";
	public static final String PORT_ATTRIBUTES = "__attributes";
	public static final String PORT_INDENTIFIER = "__identifier";
	public static final String PORT_SPATIAL_DEP = "__spatial_dep";
	public static final String PORT_E0_DATA_TYPE = "__e0_data_type";
	public static final String PORT_E0_SIZE = "__e0_size";
	public static final String PORT_EK_SIZE = "__ek_size";

	private static final String POSTFIX_ACF = "_acf";
	private static final String EXT_H = "h";
	private static final String EXT_CPP = "cpp";
	/**
	 * Compared against the lower-cased absolute path, so the suffix match ignores case.
	 */
	private static final String KERNEL_ACF_H = POSTFIX_ACF + "." + EXT_H;
	private static final String KERNEL_ACF_CPP = POSTFIX_ACF + "." + EXT_CPP;

	/**
	 * Captures a name ending in _K and its unquoted value, so "#define ADD_K add" maps ADD_K to
	 * add.
	 */
	private static final Pattern PATTERN_KERNEL = Pattern.compile("#define\\s+(\\w+_K)\\s+(\\w+)"); //$NON-NLS-N$
	private static final Pattern PATTERN_PORT = Pattern.compile("#define\\s+(\\w+)\\s+(\"\\w+\")"); //$NON-NLS-N$
	private static final String COMMA = ",";
	private static final String KERNEL_END = ");";
	private static final String BRACET_OUT = ")";
	private static final String BRACET_IN = "(";

	/**
	 * Declaration order is not visiting order; the scan goes KERNEL, PORT, ID, ATTR, SD, DT, E0,
	 * EK and then returns to PORT for the next port.
	 */
	public enum ScanState {
		SCAN_KERNEL, SCAN_PORT, SCAN_ATTR, SCAN_SD, SCAN_ID, SCAN_DT, SCAN_E0, SCAN_EK,
	}

	/**
	 * Returns true only for an existing regular file; a missing path or a directory gives false
	 * before the name is checked.
	 */
	public static boolean isAcfKernelHeader(Path path) {
		if (path == null) {
			return false;
		}
		if (!Files.isRegularFile(path)) {
			return false;
		}
		return path.toFile().getAbsolutePath().toLowerCase().endsWith(KERNEL_ACF_H);
	}

	public static boolean isAcfKernelImplementation(Path path) {
		if (path == null) {
			return false;
		}
		if (!Files.isRegularFile(path)) {
			return false;
		}
		return path.toFile().getAbsolutePath().toLowerCase().endsWith(KERNEL_ACF_CPP);
	}

	/*
	 * Examines the HEADER file for #define aliases of kernel names (ending in _K)
	 * and of port names (quoted identifiers).
	 */
	public static Map<String, String> scanAcfKernelHeader(Path path) throws CoreException {
		Map<String, String> aliases = new HashMap<>();
		Path scanned = path;
		// For any path that is not an existing _acf.h file, a sibling is read instead, its name
		// produced by FilePaths.replaceExtension with h.
		if (!isAcfKernelHeader(scanned)) {
			String extractedName = FilePaths.replaceExtension(path.getFileName().toString(), EXT_H);
			scanned = Paths.get(path.toFile().getParentFile().toString(), extractedName);
		}
		try {
			List<String> lines = Files.readAllLines(scanned);
			for (String line : lines) {
				Matcher kernelMatcher = PATTERN_KERNEL.matcher(line);
				// Each match on a line is stored, and a name defined again later overwrites the
				// earlier value in the map.
				while (kernelMatcher.find()) {
					String name = kernelMatcher.group(1).trim();
					String identifier = kernelMatcher.group(2).trim();
					aliases.put(name, identifier);
				}
				Matcher portMatcher = PATTERN_PORT.matcher(line);
				while (portMatcher.find()) {
					String name = portMatcher.group(1).trim();
					String identifier = portMatcher.group(2).trim();
					// The regex guarantees group 2 begins and ends with a quote, so dropping the
					// first and last character leaves the bare identifier.
					identifier = identifier.substring(1, identifier.length() - 1);
					aliases.put(name, identifier);
				}
			}
			return aliases;
		} catch (IOException e) {
			throw new CoreException(AcfHeadless.createKernelInfoFileNotReadable(scanned, e));
		}
	}

	/*
	 * Scans the implementation file for KERNEL_INFO definitions and the attributes
	 * of their ports.
	 */
	public static SourceUnit scanAcfKernelImplementation(Path path, Map<String, String> aliases) throws CoreException {
		Path scanned = path;
		SourceUnit unit = AcfFactory.eINSTANCE.createSourceUnit();
		if (!isAcfKernelImplementation(scanned)) {
			String extractedName = FilePaths.replaceExtension(path.getFileName().toString(), EXT_CPP);
			scanned = Paths.get(path.toFile().getParentFile().toString(), extractedName);
		}
		// Category is the grandparent directory name, e.g. .../filters/src/add_acf.cpp gives
		// "filters", or "" when there is no grandparent.
		unit.setCategory(extractCategory(scanned.toFile()));
		ScanState state = ScanState.SCAN_KERNEL;
		KernelDef kernelInfo = null;
		KernelPortDef portInfo = null;
		try {
			List<String> lines = Files.readAllLines(scanned);
			for (String line : lines) {

				// Checked before the switch so a line holding ");" closes the current kernel, and
				// that same line is then tested in SCAN_KERNEL.
				if (line.contains(KERNEL_END)) {
					state = ScanState.SCAN_KERNEL;
				}

				switch (state) {
				case SCAN_KERNEL:
					if (line.contains(KERNEL_INFO)) {
						// If the line has no bracket pair the result is empty and the line is
						// skipped without starting a kernel.
						String kernelName = unsafeExtractFromBrackets(line).trim();
						if (!kernelName.isEmpty()) {
							kernelInfo = AcfFactory.eINSTANCE.createKernelDef();
							String kernelId = aliases.get(kernelName);
							// A missing alias is only printed; the kernel still gets the raw name
							// as its identifier.
							if (kernelId == null) {
								String message = NLS.bind("Identifier not found for kernel (name): {0} ", kernelName);
								System.out.println(message);
							}
							kernelInfo.setIdentifier(kernelName);
							unit.getKernels().add(kernelInfo);
							state = ScanState.SCAN_PORT;
						}
					}
					break;
				case SCAN_PORT:
					if (line.contains(KERNEL_PORT)) {
						portInfo = AcfFactory.eINSTANCE.createKernelPortDef();
						// kernelInfo is non-null here because SCAN_PORT is entered only after a
						// kernel was created.
						kernelInfo.getPorts().add(portInfo);
						state = ScanState.SCAN_ID;
					}
					break;
				case SCAN_ATTR:
					if (line.contains(PORT_ATTRIBUTES)) {
						String attributes = unsafeExtractFromBrackets(line);
						if (!attributes.isEmpty()) {
							setAttributesForPort(portInfo, attributes);
							state = ScanState.SCAN_SD;
						}
					}
					break;
				case SCAN_SD:
					if (line.contains(PORT_SPATIAL_DEP)) {
						String value = unsafeExtractFromBrackets(line);
						String[] split = value.split(COMMA);
						// Needs exactly four comma-separated values in the order left, right, top,
						// bottom, e.g. "1, 1, 2, 2"; any other count leaves the fields unset, but
						// the state still advances.
						if (split.length == 4) {
							portInfo.setSdLeft(split[0].trim());
							portInfo.setSdRight(split[1].trim());
							portInfo.setSdTop(split[2].trim());
							portInfo.setSdBottom(split[3].trim());
						}
						state = ScanState.SCAN_DT;
					}
					break;
				case SCAN_ID:
					if (line.contains(PORT_INDENTIFIER)) {
						String portName = unsafeExtractFromBrackets(line);
						// A quoted literal such as "\"src\"" becomes src; any other text is
						// treated as an alias name, and the alias is only checked for a warning.
						if (portName.length() >= 2 && portName.startsWith("\"") && portName.endsWith("\"")) {
							portName = portName.substring(1, portName.length() - 1);
							portInfo.setIdentifier(portName);
						} else {
							String portId = aliases.get(portName);
							if (portId == null) {
								String message = NLS.bind("Identifier not found for port (name): {0} ", portName);
								System.out.println(message);
							}
							portInfo.setIdentifier(portName);
						}
						state = ScanState.SCAN_ATTR;
					}
					break;
				case SCAN_DT:
					if (line.contains(PORT_E0_DATA_TYPE)) {
						String dataType = unsafeExtractFromBrackets(line);
						// An unknown type name makes ElementType.get return null, which leaves the
						// data type unset while the scan continues.
						ElementType portDataType = ElementType.get(dataType);
						if (portDataType != null) {
							portInfo.setE0DataType(portDataType);
						}
						state = ScanState.SCAN_E0;
					}
					break;
				case SCAN_E0:
					if (line.contains(PORT_E0_SIZE)) {
						String value = unsafeExtractFromBrackets(line);
						String[] split = value.split(COMMA);
						// For example "4, 1" gives size X "4" and Y "1"; a different value count
						// leaves both sizes unset.
						if (split.length == 2) {
							portInfo.setE0SizeX(split[0].trim());
							portInfo.setE0SizeY(split[1].trim());
						}
						state = ScanState.SCAN_EK;
					}
					break;
				case SCAN_EK:
					if (line.contains(PORT_EK_SIZE)) {
						String value = unsafeExtractFromBrackets(line);
						String[] split = value.split(COMMA);
						if (split.length == 2) {
							portInfo.setEKSizeX(split[0].trim());
							portInfo.setEKSizeY(split[1].trim());
						}
						// Going back to SCAN_PORT lets further __port entries join the same kernel
						// until a ");" line resets to SCAN_KERNEL.
						state = ScanState.SCAN_PORT;
					}
					break;
				default:
					break;
				}
			}
			return unit;
		} catch (IOException e) {
			throw new CoreException(AcfHeadless.createKernelInfoFileNotReadable(scanned, e));
		}
	}

	public static IStatus storeKernelInfos(String pathToFolder, Map<Path, SourceUnit> mapKernelInfo,
			IProgressMonitor monitor) {

		MultiStatus result = new MultiStatus("com.ralvelor.s32ds.mdt.vpt.acf.headless", Status.OK,
				Status.OK_STATUS.getMessage(), null);
		if (mapKernelInfo != null) {
			for (Map.Entry<Path, SourceUnit> entry : mapKernelInfo.entrySet()) {
				Path path = entry.getKey();
				String pathString = path.getFileName().toString();
				String modelName = FilePaths.replaceExtension(pathString, "acf");
				// For example key .../filters/src/add_acf.cpp with pathToFolder /out is saved
				// under /out/filters.
				String parentFolderName = path.getParent().getParent().getFileName().toString();
				String modelPath = pathToFolder + '/' + parentFolderName;
				String platformPath = modelPath + '/' + modelName;
				URI uri = URI.createFileURI(platformPath);
				IStatus save = EmfResources.save(uri, entry.getValue());
				if (!save.isOK()) {
					result.add(save);
				}
			}
			return result;
		}
		return result;
	}

	private static String extractCategory(File file) {
		File srcDir = file.getParentFile();
		if (srcDir != null) {
			File categoryDir = srcDir.getParentFile();
			if (categoryDir != null) {
				return categoryDir.getName();
			}
		}
		return "";
	}

	/*
	 * Returns the characters between the first "(" and the first ")".
	 */
	private static String unsafeExtractFromBrackets(String line) {
		// For example "__port(__index(0)," yields "__index(0", because both indexOf calls find the
		// first occurrence; if either bracket is missing the result is "".
		if (line.indexOf(BRACET_IN) > -1 && line.indexOf(BRACET_OUT) > -1) {
			return line.substring(line.indexOf(BRACET_IN) + 1, line.indexOf(BRACET_OUT));
		}
		return "";
	}

	/**
	 * Because IN is tested before OUT and VEC before SCL, text containing both tokens of a pair
	 * takes the first one. If neither token of a pair is present, io or memory keeps its previous
	 * value. For example "VEC_IN_STATIC" yields IN, VEC, STATIC, NONFIXED and REG.
	 */
	private static void setAttributesForPort(KernelPortDef portInfo, String attributes) {
		/*
		 * Defaults first, then overridden by the attributes present in the text.
		 */
		portInfo.setTiling(DataTiling.NONSTATIC);
		portInfo.setScale(DataScale.NONFIXED);
		portInfo.setProcessing(DataProcessing.REG);
		if (attributes.contains(ACF_ATTR_IN)) {
			portInfo.setIo(DataIO.IN);
		} else if (attributes.contains(ACF_ATTR_OUT)) {
			portInfo.setIo(DataIO.OUT);
		}
		if (attributes.contains(ACF_ATTR_VEC)) {
			portInfo.setMemory(DataMemory.VEC);
		} else if (attributes.contains(ACF_ATTR_SCL)) {
			portInfo.setMemory(DataMemory.SCL);
		}
		if (attributes.contains(ACF_ATTR_STATIC)) {
			portInfo.setTiling(DataTiling.STATIC);
		}
		if (attributes.contains(ACF_ATTR_FIXED)) {
			portInfo.setScale(DataScale.FIXED);
		}
		if (attributes.contains(ACF_ATTR_FIFO)) {
			portInfo.setProcessing(DataProcessing.FIFO);
		}
	}
}
