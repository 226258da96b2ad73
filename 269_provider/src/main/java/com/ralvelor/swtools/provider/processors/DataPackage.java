/*
 * Builds and reads zipped data packages made of processor, board and kit templates, configuration
 * components and config files. createDataPackage writes, in order, a properties manifest
 * (npidata.mf), the license files found by findSystemFile, and then every relative path that
 * getFilesAndDirsToExport derives from the selected objects. copyData reuses the same path list to
 * copy the data between directories instead of zipping it. getManifestAsproperties reads the
 * manifest back from an archive or a directory. getComponentsForData and getComponentsToUpgrade
 * pick which component APIs and components go along with the exported data or need replacing
 * locally.
 */
package com.ralvelor.swtools.provider.processors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.zip.ZipUtils;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.expert.processordb.ConfigComponentApi;
import com.ralvelor.swtools.expert.processordb.IConfigComponentApi;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISWToolsDataSdkInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.kex.api.IBaseInfo;
import com.ralvelor.swtools.kex.api.IConfigFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public class DataPackage {
	public static final String PROPERTY_COMPONENTS = "components";
	public static final String PROPERTY_KITS = "kits";
	public static final String PROPERTY_BOARDS = "boards";
	public static final String PROPERTY_PROCESSORS = "processors";
	public static final String PROPERTY_DATA_VERSION = "data_version";
	public static final String PROPERTY_CONFIGS = "configs";
	public static final String PACKAGE_MANIFEST = "npidata.mf";
	/**
	 * Each entry is "source:target"; addLicenseSCR looks up the source name with findSystemFile
	 * and stores the file in the zip under the target name.
	 */
	public static final String[] LICENSE_DATA_FILES = new String []
	    {
	        "ProductLicense.txt:License.txt",
	        "DataSoftwareContentRegister.txt:SoftwareContentRegister.txt"
	    };	    

	static final Logger LOGGER = LogManager.getLogger(DataPackage.class);

	private DataPackage() {
	}

	/**
	 * Maps each exported object to the paths, relative to sourceBaseDir, that must be copied. For
	 * example, with base /data and component dir /data/components/x, the component contributes
	 * "components/x". An object of any other type fails the assert only when assertions are
	 * enabled; otherwise it contributes nothing.
	 */
	static Collection<String> getFilesAndDirsToExport(Collection<?> dataToExport, File sourceBaseDir) {
		List<String> resultRelativePaths = new ArrayList<>();
		for (Object obj : dataToExport) {
			if (obj instanceof ITemplateInfo) {
				ITemplateInfo templ = (ITemplateInfo) obj;
				String path = templ.getRelFileName();
				resultRelativePaths.add(UtilsFile.getFilePath(path));
			} else if (obj instanceof IProcessorMasterToolInfo) {
				IProcessorMasterToolInfo proc = (IProcessorMasterToolInfo) obj;
				resultRelativePaths.add(proc.getSubDir());
			} else if (obj instanceof IConfigComponentInfo) {
				IConfigComponentInfo comp = (IConfigComponentInfo) obj;
				java.nio.file.Path relativePath = sourceBaseDir.toPath().relativize(comp.getComponentDir().toPath());
				resultRelativePaths.add(relativePath.toString());
			} else if (obj instanceof IConfigFileInfo) {
				IConfigFileInfo config = (IConfigFileInfo) obj;
				resultRelativePaths.add(config.getName());
				// a non-directory config comes with its own properties file
				if (!config.isDirectory()) {
					resultRelativePaths.add(config.getName() + ".properties");
				}
			} else {
				assert false : "Unsupported object to export";
			}
		}

		// Add the info files of the SDKs that are exported, if present.
		File sourceBaseDirFinal = sourceBaseDir;
		// Adds "<sdkVersion>_info.xml" once per distinct SDK version, and only when that file
		// exists directly under the base dir; for example, version 2.9 adds "2.9_info.xml" if
		// /data/2.9_info.xml exists.
		dataToExport.stream().filter(ISWToolsDataSdkInfo.class::isInstance).map(ISWToolsDataSdkInfo.class::cast)
				.map(ISWToolsDataSdkInfo::getSdkVersion).distinct()
				.filter(x -> new File(sourceBaseDirFinal.getAbsolutePath() + File.separator + x + "_info.xml").exists())
				.forEach(x -> resultRelativePaths.add(x + "_info.xml"));

		return resultRelativePaths;
	}

	/**
	 * Writes the manifest as the current zip entry; the caller must not have another entry open.
	 */
	static void addManifestToZipFile(ZipOutputStream zipOut, Collection<?> dataToExport, Collection<IConfigComponentApi> componentsToExport)
			throws IOException {
		ZipEntry entry = new ZipEntry(PACKAGE_MANIFEST);
		zipOut.putNextEntry(entry);
		Collection<String> processors = new ArrayList<>();
		Collection<String> boards = new ArrayList<>();
		Collection<String> kits = new ArrayList<>();
		Collection<String> configs = new ArrayList<>();
		// Collectors.toMap throws IllegalStateException if two component APIs report the same API
		// version.
		Map<String, Collection<String>> components = componentsToExport.stream().collect(
				Collectors.toMap(IConfigComponentApi::getApiVersion, x -> x.getComponents().stream() //
						.map(IBaseInfo::getName) //
						.collect(Collectors.toList())));
		assert components != null;
		for (Object obj : dataToExport) {
			if (obj instanceof ITemplateInfo) {
				ITemplateInfo templ = (ITemplateInfo) obj;
				// Board templates go to "boards"; every other template type is listed under
				// "kits".
				if (templ.getTemplateType() == ITemplateInfo.TemplateType.ttBoard)
					boards.add(templ.getId());
				else
					kits.add(templ.getId());
			} else if (obj instanceof IProcessorMasterToolInfo) {
				IProcessorMasterToolInfo proc = (IProcessorMasterToolInfo) obj;
				processors.add(proc.getId());
			} else if (obj instanceof IConfigComponentInfo) {
				// components are listed from componentsToExport
			} else if (obj instanceof IConfigFileInfo) {
				IConfigFileInfo config = (IConfigFileInfo) obj;
				configs.add(config.getName());
			} else {
				assert false : "Unsupported object to export" + Objects.toString(obj);
			}
		}
		// Properties.store leaves the stream open, so the entry can still be closed on the zip
		// stream afterwards.
		createManifest(zipOut, processors, boards, kits, components, configs);
		zipOut.closeEntry();
	}

	/**
	 * Each list is sorted, deduplicated and joined with commas, so ["B","A","B"] becomes "A,B".
	 * Components get one property per API version, named "components_<apiVersion>". Because store
	 * gets a null comment, the output starts with only the timestamp comment line.
	 */
	public static void createManifest(OutputStream out, Collection<String> processors, Collection<String> boards,
			Collection<String> kits, Map<String, Collection<String>> components, Collection<String> configs)
			throws IOException {
		Properties properties = new Properties();
		properties.setProperty(DataPackage.PROPERTY_DATA_VERSION,
				KExProcessorsProvider.getRestApiDataVersion());
		properties.setProperty(DataPackage.PROPERTY_PROCESSORS,
				processors.stream().sorted().distinct().collect(Collectors.joining(",")));
		properties.setProperty(DataPackage.PROPERTY_BOARDS,
				boards.stream().sorted().distinct().collect(Collectors.joining(",")));
		properties.setProperty(DataPackage.PROPERTY_KITS,
				kits.stream().sorted().distinct().collect(Collectors.joining(",")));
		properties.setProperty(DataPackage.PROPERTY_CONFIGS,
				configs.stream().sorted().distinct().collect(Collectors.joining(",")));
		for (Map.Entry<String, Collection<String>> entry : components.entrySet())
			properties.setProperty(DataPackage.PROPERTY_COMPONENTS + "_" + entry.getKey(),
					entry.getValue().stream().sorted().distinct().collect(Collectors.joining(",")));
		properties.store(out, null);
	}

	/**
	 * Puts all components under the current REST API data version and writes an empty "configs"
	 * property.
	 */
	@Deprecated
	public static void createManifest(OutputStream out, Collection<String> processors, Collection<String> boards,
			Collection<String> kits, Collection<String> components) throws IOException {
		Map<String, Collection<String>> componentsMap = new HashMap<>();
		componentsMap.put(KExProcessorsProvider.getRestApiDataVersion(), components);
		createManifest(out, processors, boards, kits, componentsMap, Collections.emptyList());
	}

	/**
	 * Tries four locations in order and returns the first that exists: under the install location,
	 * under its parent, under the system directory, then under its parent. Returns null if none
	 * exists. The install-location candidates are skipped when the platform reports no install
	 * location.
	 */
	public static @Nullable File findSystemFile(String relPath) {
		Location location = Platform.getInstallLocation();
		File file = null;

		String loc;
		IPath path;

		if (location != null) {
			loc = location.getURL().getPath();
			file = new File(loc + File.separator + relPath);
			if (file.exists()) {
				return file;
			}

			path = new Path(loc);
			// Dropping the last segment gives the parent of the install directory.
			path = path.removeLastSegments(1);
			file = new File(path.toString() + File.separator + relPath);
			if (file.exists()) {
				return file;
			}

		}

		File sysDir = new File(PEConfiguration.getSystemDirectory());
		file = new File(sysDir, relPath);
		if (file.exists()) {
			return file;
		}

		File sysDirUp = sysDir.getParentFile();
		if (sysDirUp != null) {
			file = new File(sysDirUp, relPath);
			if (file.exists()) {
				return file;
			}
		}

		return null;
	}

	/**
	 * Writes each license file as its own zip entry. A malformed pair or a missing source file is
	 * logged and skipped, so the package is still produced without that file.
	 */
	public static void addLicenseSCR(ZipOutputStream zipOut) throws IOException {
		for (String file : LICENSE_DATA_FILES) {
			String[] pair = file.split(":");
			if (pair.length != 2)
			{
			    LOGGER.log(Level.SEVERE, "Wrong format of src:tgt of license file {0}" , file);
			    assert(false);
			    continue;
			}
			
			File f = findSystemFile(pair[0]);
			
			if (f == null || !f.isFile())
			{
			    LOGGER.log(Level.SEVERE, "License file {0} not found" , pair[0]);
			    continue;
			}
			
			ZipEntry entry = new ZipEntry(ZipUtils.fixZipPathEntry(pair[1]));
            zipOut.putNextEntry(entry);
            Files.copy(f.toPath(), zipOut);
            zipOut.closeEntry();
		}

	}

	/**
	 * Returns the manifest properties or null when none is found. For archives, IOExceptions are
	 * logged rather than thrown; for directories, an IOException from walking the directory
	 * reaches the caller.
	 */
	public static @Nullable Properties getManifestAsproperties(File file, boolean archive) throws IOException {
		if (archive) {
			try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
				ZipEntry entry;
				int cntr = 0;
				// getNextEntry runs before the counter check, so the streaming pass looks at no
				// more than the first five entries for a root-level manifest.
				while ((entry = zip.getNextEntry()) != null && cntr < 5) {
					cntr++;
					if (PACKAGE_MANIFEST.equals(entry.getName())) {
						Properties properties = new Properties();
						properties.load(zip);
						return properties;
					}
				}
			} catch (IOException e) {
				DataPackage.LOGGER.log(Level.WARNING, e.getMessage());
			}
			// Fallback pass reads the zip's central directory and accepts any entry whose name
			// ends like the manifest name, so a manifest inside a subfolder is found too.
			try (ZipFile zipFile = new ZipFile(file)) {
				ZipEntry entry = zipFile.stream().filter(e -> e.getName().matches(".*" + PACKAGE_MANIFEST)).findFirst()
						.orElse(null);

				if (entry != null) {
					Properties properties = new Properties();
					try (InputStream inputStream = zipFile.getInputStream(entry)) {
						if (inputStream != null) {
							properties.load(inputStream);
						}
					}
					// If the entry yields no input stream, an empty Properties object is still
					// returned.
					return properties;
				}
			} catch (IOException e) {
				DataPackage.LOGGER.log(Level.WARNING, e.getMessage());
			}

		} else {
			// Depth 1 visits the directory itself and its direct children only.
			try (Stream<java.nio.file.Path> walk = Files.walk(Paths.get(file.toURI()), 1)) {

				Optional<java.nio.file.Path> readFile = walk
						.filter(f -> PACKAGE_MANIFEST.equals(Objects.requireNonNull(f.getFileName()).toString()))
						.findAny();

				if (readFile.isPresent()) {
					Properties properties = new Properties();
					try (InputStream inputStream = new FileInputStream(readFile.get().toFile())) {
						properties.load(inputStream);
					}
					return properties;
				}
			}
		}
		return null;
	}

	/**
	 * Closing the ZipOutputStream at the end of the try block also closes out, including on the
	 * cancel path. Returns false when the monitor is cancelled before a data path is added; the
	 * zip written so far is then incomplete.
	 */
	public static boolean createDataPackage(ISupportedDerivativesForSwTools derivatives, OutputStream out,
			Collection<?> dataToExport, Collection<IConfigComponentApi> components, IProgressMonitor monitor) throws IOException {
		try (ZipOutputStream zipOut = new ZipOutputStream(out)) {
			addManifestToZipFile(zipOut, dataToExport, components);
			addLicenseSCR(zipOut);

			// Manifest and license entries are written before this list is built, so they sit at
			// the start of the archive.
			Collection<String> dataDirs = getFilesAndDirsToExport(dataToExport, new File(derivatives.getDataDir()));
			SubMonitor subMon = SubMonitor.convert(monitor, dataDirs.size());
			for (String path : dataDirs) {
				if (monitor.isCanceled())
					return false;
				ZipUtils.addFileToZipFile(zipOut, new File(derivatives.getDataDir()), path);

				subMon.worked(1);
			}
		}
		return true;
	}

	/**
	 * Copies the same paths that an export would zip, one monitor unit per path. The monitor's
	 * cancel state is not checked here.
	 */
	public static void copyData(Collection<?> dataToImport, File sourceBaseDir, File targetBaseDir, IProgressMonitor monitor) throws IOException {
		Collection<String> dataDirs = getFilesAndDirsToExport(dataToImport, sourceBaseDir);
		SubMonitor subMon = SubMonitor.convert(monitor, dataDirs.size());
		for (String path : dataDirs) {
			subMon.subTask(path);
			UtilsFile.copy(new File(sourceBaseDir, path), new File(targetBaseDir, path), true);
			subMon.worked(1);
		}
	}

	/**
	 * Keeps an incoming component when there is no local component with the same name, SDK version
	 * and API version, or when the incoming version is higher. For example, incoming 1.2 against
	 * local 1.1 is kept, and against local 1.2 it is dropped.
	 */
	@SuppressWarnings("null")
	public static Collection<IConfigComponentInfo> getComponentsToUpgrade(Collection<IConfigComponentApi> components,
			ISupportedDerivativesForSwTools derivatives) {
		List<IConfigComponentInfo> result = new ArrayList<>();
		for (IConfigComponentApi api : components) {
			api.getComponents().stream().filter(it -> {
				IConfigComponentInfo localComponent = derivatives.getComponentById(it.getName(), it.getSdkVersion(), api.getApiVersion());
				if ((localComponent != null)
						&& !KExProcessorsProvider.isVersionHigher(it.getVersion(), localComponent.getVersion())) {
					return false;
				}
				return true;
			}).forEach(result::add);
		}
		return result;
	}

	public static Collection<IConfigComponentApi> getComponentsForData(ISupportedDerivativesForSwTools derivatives,
			Collection<ISWToolsDataSdkInfo> data) {
		// SDK versions come from every data item; API versions come only from processors with a
		// frozen API version.
		Set<String> dataSdkVersions = data.stream().map(ISWToolsDataSdkInfo::getSdkVersion)
				.collect(Collectors.toSet());
		Set<@Nullable String> dataApiVersions = data.stream().filter(IProcessorMasterToolInfo.class::isInstance) //
				.map(IProcessorMasterToolInfo.class::cast) //
				.map(IProcessorMasterToolInfo::getFrozenApiVersion) //
				.filter(Objects::nonNull) //
				.collect(Collectors.toSet());
		// The base API version is always added, so its components are included even if no
		// processor names it.
		dataApiVersions.add(derivatives.getBaseApiVersion());
		// Each matching API is copied with only the components whose SDK version appears in the
		// data; an API with no such components is still returned, with an empty list.
		return derivatives.getAllComponentsApis().stream()
				.filter(api -> dataApiVersions.contains(api.getApiVersion())) //
				.map(api -> new ConfigComponentApi(api.getApiVersion(),
						api.getComponents().stream().filter(it -> dataSdkVersions.contains(it.getSdkVersion()))
								.collect(Collectors.toList())))
				.collect(Collectors.toList());
	}
}
