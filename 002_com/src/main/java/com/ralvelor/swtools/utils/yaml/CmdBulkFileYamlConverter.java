package com.ralvelor.swtools.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.cmd.bulk.CmdBulkFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.yaml.SwToolsConstructor;

import java.util.Collections;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

@NonNullByDefault
public class CmdBulkFileYamlConverter {
    private static final Logger LOGGER = LogManager.getLogger(CmdBulkFileYamlConverter.class);

    /**
     * Builds a fresh Yaml on every call, so no instance is shared between callers. Dumping and
     * loading use the same tag and layout settings.
     */
    static Yaml getYaml() {
        // Classes are resolved through the loader that loaded CmdBulkFile.
        Constructor contructor = new SwToolsConstructor(Collections.<Class<? extends Object>>emptySet(),
                CmdBulkFile.class.getClassLoader());
        DumperOptions options = new DumperOptions();
        options.setIndent(2);
        options.setPrettyFlow(true);
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // the bulk file model is written under the "batch_process" tag
        Representer repr = new Representer(options);
        repr.addClassTag(CmdBulkFile.class, new Tag("batch_process"));
        return new Yaml(contructor, repr, options);
    }

    private CmdBulkFileYamlConverter() {}

    /**
     * create the yaml format content from bulk file model.
     * @param bulkFile the command bulk file model.
     * @return the yaml format string.
     */
    public static @Nullable String createYamlFromModel(CmdBulkFile bulkFile) {
        // Stays null when dumping throws. The error is only logged.
        String yamlContent = null;
        try {
            yamlContent = getYaml().dump(bulkFile);
        } catch (Exception e) {
            LOGGER.severe(e.getMessage());
        }
        return yamlContent;
    }

    /**
     * load CmdBulkFile from yaml content
     * @param yamlContent the bulk file model content in Yaml.
     * @return the bulk file model object.
     */
    public static @Nullable CmdBulkFile loadModelFromYaml(String yamlContent) {
        CmdBulkFile value = null;
        try {
            value = getYaml().loadAs(yamlContent, CmdBulkFile.class);
            if (value.getFiles() != null && value.getFolders() != null) {
                LOGGER.severe("Only files or only folders can be define in bulk file," + " but they are define both!");
                value = null;
            }
        } catch (Exception e) {
            LOGGER.severe(e.getMessage());
        }
        return value;
    }
}
