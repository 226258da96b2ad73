package com.ralvelor.swtools.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.yaml.SwToolsConstructor;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

@NonNullByDefault
public class OutputPathOverridesStorageYamlConverter {
    private static Logger LOGGER = LogManager.getLogger(OutputPathOverridesStorageYamlConverter.class);

    static Yaml getYaml() {
        Constructor ruleContructor = new SwToolsConstructor(Collections.<Class<? extends Object>>emptySet(),
                ProccedRuleList.class.getClassLoader());
        DumperOptions options = new DumperOptions();
        options.setIndent(2);
        options.setPrettyFlow(true);
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Tag.MAP: it hides the individual Class constructor, it uses Map to represent the class.
        Representer repr = new Representer(options);
        // The map tag leaves out a class tag in the dump, so loading depends on the target type
        // passed to loadAs.
        repr.addClassTag(ProccedRuleList.class, Tag.MAP);
        return new Yaml(ruleContructor, repr, options);
    }

    private OutputPathOverridesStorageYamlConverter() {}

    /**
     * create the yaml format content from output path overrides storage.
     * @param rules the list of rules of output path overrides.
     * @return the yaml format string.
     */
    public static @Nullable String createYamlFromStorage(List<OutputPathOverrideRule> rules) {
        String yamlContent = null;
        try {
            // The rules are wrapped so the document root becomes a map with a single
            // outputPathOverrides key.
            yamlContent = getYaml().dump(new ProccedRuleList(rules));
        } catch (Exception e) {
            LOGGER.severe(e.getMessage());
        }
        return yamlContent;
    }

    /**
     * load OutputPathOverridesStorage from yaml content
     * @return the model list.
     */
    public static @Nullable ArrayList<OutputPathOverrideRule> loadStorageFromYaml(String yamlContent) {
        ArrayList<OutputPathOverrideRule> values = null;
        try {
            // Any exception while loading leaves values null and is only logged.
            ProccedRuleList r = getYaml().loadAs(yamlContent, ProccedRuleList.class);
            values = r.getOutputPathOverrides();
        } catch (Exception e) {
            LOGGER.severe(e.getMessage());
        }
        return values;
    }

    public static class ProccedRuleList { // NOPMD we need setter and getter as JavaBean, so it doesn't hold states.

        private ArrayList<OutputPathOverrideRule> outputPathOverrides;

        /** it is required by Snakeyaml invoking getter method. */
        public ArrayList<OutputPathOverrideRule> getOutputPathOverrides() {
            return this.outputPathOverrides;
        }

        /** it is required by Snakeyaml invoking setter method. */
        public void setOutputPathOverrides(ArrayList<OutputPathOverrideRule> rules) {
            this.outputPathOverrides = rules;
        }

        public ProccedRuleList(List<OutputPathOverrideRule> rules) {
            // An ArrayList argument is kept as the same instance, so later changes by the caller
            // show up in the holder. Any other list is copied.
            this.outputPathOverrides = rules instanceof ArrayList ? (ArrayList) rules : new ArrayList<>(rules);
        }

        /**
         * This no-argument constructor is used for loading. A document without the
         * outputPathOverrides key yields an empty list rather than null.
         */
        public ProccedRuleList() {
            this.outputPathOverrides = new ArrayList<>();
        }
    }
}
