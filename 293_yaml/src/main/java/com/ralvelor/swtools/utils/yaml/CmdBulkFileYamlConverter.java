package com.ralvelor.swtools.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.cmd.bulk.CmdBulkFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.CustomClassLoaderConstructor;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

/**
 * <code>CmdBulkFileYamlConverter</code> is the class providing
 * transformation facilities from YAML format and model for bulk command line
 * mode.
 */
@NonNullByDefault
public class CmdBulkFileYamlConverter {

	private static final Logger LOGGER = LogManager.getLogger(CmdBulkFileYamlConverter.class);

	/**
	 * @return A new Yaml instance
	 */
	static Yaml getYaml() {
		CustomClassLoaderConstructor constructor = new CustomClassLoaderConstructor(
				CmdBulkFile.class.getClassLoader());
		DumperOptions options = new DumperOptions();
		options.setIndent(2);
		options.setPrettyFlow(true);
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Representer repr = new Representer(options);
		repr.addClassTag(CmdBulkFile.class, new Tag("batch_process"));
		return new Yaml(constructor, repr, options);
	}

	/**
	 * Not to instantiate this class
	 */
	private CmdBulkFileYamlConverter() {
		// private constructor
	}

	/**
	 * Export a model to a YAML string
	 *
	 * @param bulkFile
	 *            Data model
	 * @return String of YAML
	 */
	public static @Nullable String createYamlFromModel(CmdBulkFile bulkFile) {
		String yamlContent = null;
		try {
			yamlContent = getYaml().dump(bulkFile);
		} catch (Exception e) {
			LOGGER.severe(e.getMessage());
		}

		return yamlContent;
	}

	/**
	 * Import a model from a YAML string
	 *
	 * @param yamlContent
	 *            YAML string
	 * @return Data model for YAML string
	 */
	public static @Nullable CmdBulkFile loadModelFromYaml(String yamlContent) {
		CmdBulkFile value = null;
		try {
			value = getYaml().loadAs(yamlContent, CmdBulkFile.class);
			if (value.getFiles() != null && value.getFolders() != null) {
				LOGGER.severe("Only files or only folders can be define in bulk file, but they are define both!");
				value = null;
			}
		} catch (Exception e) {
			LOGGER.severe(e.getMessage());
		}

		return value;
	}
}
