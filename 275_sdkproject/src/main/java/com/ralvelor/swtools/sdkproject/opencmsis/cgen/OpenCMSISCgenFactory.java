/*
 * Builds a YAML description of the project's generated files and writes it to a path resolved from
 * the shared configuration singleton. saveFileOnDisk resolves the target with getFilePath, creates
 * missing parent folders and hands a stream to saveFile. saveFile serialises the ordered map from
 * createMap. createMap adds device and board data plus a group tree built by getPrjFilesList and
 * getMapGroups. getFilePath is also called inside getPrjFilesList, so file entries are made
 * relative to the folder of the same file being written, provided the configuration does not
 * change between the two calls.
 */
package com.ralvelor.swtools.sdkproject.opencmsis.cgen;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.ToolchainProjectDestinationPathProvider;
import com.ralvelor.swtools.sdkproject.ToolchainProjectOutputDestinationPathProvider;
import com.ralvelor.swtools.sdkproject.opencmsis.cgen.model.Group;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class OpenCMSISCgenFactory {

	public static final Logger LOGGER = LogManager.getLogger(OpenCMSISCgenFactory.class);

	/**
	 * Fallback base name used when neither the project nor the common config gives a name,
	 * producing "output.cgen.yml".
	 */
	private static final String DEFAULT_CGEN_FILE_NAME = "output";
	
	public static final String FILE_EXTENSION = ".cgen.yml";
	
	/**
	 * Name of the single root group that holds every listed file.
	 */
	private static final String ROOT_FILE_GROUP_NAME = "ConfigTools board";

	public static final String LABEL_GENERATED_BY = "generated-by";
	
	/**
	 * Only static members exist, so instances are never created.
	 */
	private OpenCMSISCgenFactory() {
		super();
	}
	
	/**
	 * Saves the cgen yml file on disk
	 */
	public static void saveFileOnDisk() {
		// save NEW content
		final Path filePath = getFilePath();

		// A null path means no cgen location is configured, and nothing is written or logged.
		if (filePath != null) {
			try {
				File cgenFile = new File(filePath.toString());
				File folder = cgenFile.getParentFile();
				if (folder != null && !folder.exists()) {
					// A failed mkdirs is only logged; the FileOutputStream below then fails and
					// the exception is caught and logged further down.
					if (!folder.mkdirs()) {
						LOGGER.log(Level.SEVERE, "Failed to create: " + folder);
					}
					
				}

				try (FileOutputStream out = new FileOutputStream(cgenFile)) {
					saveFile(out);
				}

			} catch (Exception e) {
				// All failures end here and are logged, not rethrown, so callers cannot tell
				// whether the file was written.
				LOGGER.log(Level.SEVERE, "Failed to create .cgen file", e);
			}
		}
	}
	
	/**
	 * Builds the whole map before writing anything; closing the writer also closes the supplied
	 * stream, so the caller cannot write to it afterwards.
	 */
	public static void saveFile(OutputStream out) throws Exception {
		DumperOptions options = new DumperOptions();
		options.setIndent(2);
		options.setPrettyFlow(true);
		// Block style emits nested indented mappings and "- " list items instead of inline braces
		// and brackets.
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		
		Yaml yml = new Yaml(options);

        // Dump the map to a string
        String ymlContent = yml.dumpAsMap(createMap());

        try (Writer writer = new OutputStreamWriter(out, "UTF-8")) {
        	writer.write(ymlContent);
		}
	}
	
	private static Map<String, Object> createMap() {
		// LinkedHashMap keeps insertion order, so the YAML keys appear as generated-by,
		// for-device, for-board, groups under the single generator-import key.
		Map<String, Object> root = new LinkedHashMap<>();

		LinkedHashMap<String, Object> generatorMap = new LinkedHashMap<>();
		root.put("generator-import", generatorMap);
		
		ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
		ICommonConfig common = config.getCommonConfig();
		// The value embeds the current time, so two saves of an unchanged project still produce
		// different content.
		generatorMap.put(LABEL_GENERATED_BY, new StringBuilder("MCUXpresso config tools ").append(getReleaseTimeStamp()).toString());
		generatorMap.put("for-device", common.getMcuIdentification().getMcu());
		String board = common.getMcuIdentification().getBoard();
		// for-board is left out entirely when the board is null or blank, instead of being written
		// empty.
		if (board != null && !board.isBlank()) {
			generatorMap.put("for-board", board);
		}
		generatorMap.put("groups", getGroupsTreeRootList());
		
		return root;
    }
	
	private static String getReleaseTimeStamp() {
		// Uses the default time zone with a day-first pattern, so the result reads "Generated:
		// dd/MM/yyyy HH:mm:ss" with the current local time.
		String timeStamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
		return new StringBuilder("Generated: ").append(timeStamp).toString();
	}


	/**
	 * Generates mapped tree of groups and files 
	 */
	private static List<Object> getGroupsTreeRootList() {
		// get files list in flat format
		ArrayList<Group> groups = getPrjFilesList();
		
		// use groups generator to build mapped tree of groups and files 
		return getMapGroups(groups);
	}
	
	/**
	 * Generates file-group tree as List of maps
	 */
	public static ArrayList<Object> getMapGroups(final ArrayList<Group> groups) {
		// Recursive: each group becomes a map with "group", plus "groups" and "files" only when
		// those lists are non-empty; an empty input yields an empty list.
		ArrayList<Object> list = new ArrayList<>();
		
		for (Group group : groups) {
			LinkedHashMap<String, Object> gMap = new LinkedHashMap<>();
			gMap.put("group", group.getName());
			ArrayList<Group> gGroups = group.getGroups();
			if (!gGroups.isEmpty()) {
				// Recursion depth follows the nesting depth of the group tree.
				ArrayList<Object> subGroup = getMapGroups(gGroups);
				gMap.put("groups", subGroup);
			}
			ArrayList<com.ralvelor.swtools.sdkproject.opencmsis.cgen.model.File> gFiles = group.getFiles();
			if (!gFiles.isEmpty()) {
				gMap.put("files", getMapFiles(gFiles));
			}
			list.add(gMap);
		}

		return list;
	}
	
	/**
	 * Generates files list as List containing maps of one file element
	 */
	private static Object getMapFiles(ArrayList<com.ralvelor.swtools.sdkproject.opencmsis.cgen.model.File> gFiles) {
		ArrayList<Object> list = new ArrayList<>();
		
		for (com.ralvelor.swtools.sdkproject.opencmsis.cgen.model.File file : gFiles) {
			// Each file gets its own one-entry map so the YAML shows one "- file: name" item per
			// file.
			LinkedHashMap<String, Object> map = new LinkedHashMap<>(1);
			map.put("file", file.getName());
			list.add(map);
		}
		
		return list;
	}

	/**
	 * Returns an empty list when the toolchain provider or project is missing. Otherwise it
	 * returns exactly one root group, whose subgroup list is always empty and whose file list may
	 * be empty.
	 */
	private static ArrayList<Group> getPrjFilesList() {
		ArrayList<com.ralvelor.swtools.sdkproject.opencmsis.cgen.model.File> files = new ArrayList<>();
		ArrayList<Group> subGroups = new ArrayList<>();

		final ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		final IToolchainProjectProvider toolchainProjectProvider = sharedConfiguration.getToolchainProjectProvider();
		final IToolchainProjectWithSdk toolchainProject = sharedConfiguration.getToolchainProject();
		if (toolchainProjectProvider != null && toolchainProject != null) {

			final ToolchainProjectDestinationPathProvider pathProvider = new ToolchainProjectDestinationPathProvider(
					toolchainProject, "", sharedConfiguration.getPreferences().getOutputPathOverrides());
			final IGeneratedFilesStatusProvider generatedFilesStatusProvider = toolchainProjectProvider
					.getGeneratedFilesStatusProvider();
			if (generatedFilesStatusProvider != null) {
				Path cgenFile = getFilePath();
				// Relies on getFilePath being non-null here; the assertion only checks this when
				// assertions are enabled.
				assert cgenFile != null : "Not defined path to cgen file";
				Path cgenFolder = cgenFile.getParent();
				assert cgenFolder != null : "Not defined path to cgen file folder";

				// Sorting keeps the file order stable between saves. For example, a destination
				// /p/out/src/a.c with the cgen folder /p/out becomes src/a.c.
				generatedFilesStatusProvider.getGeneratedFiles(true).stream().sorted().forEach(filePath -> {
					Path absFilePath = pathProvider.getDestinationPath(filePath);
					// Path.relativize throws IllegalArgumentException if one path is absolute and
					// the other relative.
					Path pathRelativeToCgenFolder = cgenFolder.relativize(absFilePath);
					com.ralvelor.swtools.sdkproject.opencmsis.cgen.model.File file = new com.ralvelor.swtools.sdkproject.opencmsis.cgen.model.File(
							UtilsFile.toEclipsePath(pathRelativeToCgenFolder.toString()));
					files.add(file);
				});
			}

			ArrayList<Group> rootGroupList = new ArrayList<>(1);
			rootGroupList.add(new Group(ROOT_FILE_GROUP_NAME, subGroups, files));

			return rootGroupList;
		} else {
			return new ArrayList<>();
		}
	}

	/**
	 * Returns null when no cgen folder is configured. It prefers the project's own OpenCMSIS file
	 * path; otherwise it builds folder/name.cgen.yml, for example folder "board" and project
	 * "blinky" give board/blinky.cgen.yml, resolved through the output destination provider.
	 */
	public static @Nullable Path getFilePath() {
		final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

		// The configured value is used as a folder only in the fallback branch; when the project
		// supplies its own path, it serves merely as an on/off switch.
		String folder = sharedConfig.getOpencmsisGeneratorCgenFilePath();
		if (folder != null) {
			IToolchainProjectWithSdk tch = sharedConfig.getToolchainProject();
			if (tch != null && tch.getProjectOpenCmsisFilePath() != null) {
				return tch.getProjectOpenCmsisFilePath();
			} else {
				// Logged on every fallback call, including the repeated call made while listing
				// files.
				LOGGER.info("Path of cgen.yml file was not found in project, for the path will be used output folder and project name.");
				// The project name wins when non-empty; otherwise the common config name is used.
				String name = (tch != null && UtilsText.nonEmpty(tch.getProjectName()))
						? tch.getProjectName()
						: sharedConfig.getCommonConfig().getName();
				if (UtilsText.isEmpty(name)) {
					name = DEFAULT_CGEN_FILE_NAME;
				}
				name = name + FILE_EXTENSION;
				
				IToolchainProjectWithSdk toolchainProject = sharedConfig.getToolchainProject();
				if (toolchainProject != null) {
					// Without a toolchain project, the name computed above is discarded and null
					// is returned.
					ToolchainProjectOutputDestinationPathProvider pathProvider = new ToolchainProjectOutputDestinationPathProvider(toolchainProject, "", sharedConfig.getPreferences().getOutputPathOverrides());
					return pathProvider.getDestinationPath(Paths.get(folder, name));
				}
			}
		}

		return null;
	}


}
