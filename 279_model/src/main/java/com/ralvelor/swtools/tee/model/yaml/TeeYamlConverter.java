/*
 * Converts TEE profile content to and from YAML text. createYamlFunction dumps an IYamlStorable
 * with plain scalars, automatic flow style and 160-column lines, strips tag markers with
 * removeBallast, and passes the result to the inherited wrap. processUnknownSections parses each
 * section that the base converter left unmapped and appends the YAML children of every
 * IYamlStorable result to the file's function list. The static class-name map and class loader are
 * handed to the base constructor.
 */
package com.ralvelor.swtools.tee.model.yaml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.yaml.ItemConstructor;
import com.ralvelor.swtools.core.yaml.ItemRepresenter;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.scripting.YamlConverter;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Specific YAML converter for TEE profiles
 */
public class TeeYamlConverter extends YamlConverter<TeeProfileInfo, IYamlStorable> {

    /**
     * This map is passed to the base converter; nothing in this class adds entries to it.
     */
    private static final Map<Class<?>, String> CLASS_NAMES = new HashMap<>();
    @Nullable
    private static final ClassLoader CLASS_LOADER = TeeProfileInfo.class.getClassLoader();

    public TeeYamlConverter() {
        super(true, CLASS_NAMES, TeeProfileInfo.class, IYamlStorable.class, CLASS_LOADER, "TEE");
        // Runs only after super has already used the loader, and only when assertions are enabled.
        assert (CLASS_LOADER != null);
    }

    @Override
    public @NonNull String createYamlFunction(IYamlStorable yamlStorable) {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultScalarStyle(DumperOptions.ScalarStyle.PLAIN);
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.AUTO);
        dumperOptions.setWidth(160);

        Yaml yaml = new Yaml(new ItemRepresenter(), dumperOptions);
        String yamlContent = null;
        try {
            // Dump failures are logged rather than thrown, which leaves yamlContent null;
            // safeString below turns that null into a String.
            yamlContent = yaml.dump(yamlStorable);
        } catch (RuntimeException e) {
            LOGGER.severe(e.getMessage());
        }
        // Tag markers are stripped before wrapping, so wrap receives the cleaned text.
        return wrap(removeBallast(UtilsText.safeString(yamlContent)));
    }

    protected @Nullable FileYamlContent<TeeProfileInfo, IYamlStorable> processUnknownSections(
            @Nullable FileYamlContent<TeeProfileInfo, IYamlStorable> fileContent,
            List<String> unknownSections) {
        // Null content is returned unchanged.
        if (fileContent != null) {
            return processUnknownSectionsFC(fileContent, unknownSections);
        }
        return fileContent;
    }

    private static FileYamlContent<TeeProfileInfo, IYamlStorable> processUnknownSectionsFC(
            FileYamlContent<TeeProfileInfo, IYamlStorable> fileContent,
            List<String> unknownSections) {
        // One parser is built and reused for every section.
        Yaml yaml = new Yaml(new ItemConstructor());
        for (String section: unknownSections) {
            try {
                Object object = yaml.load(section);
                // Results that are not IYamlStorable are logged and skipped.
                if (object instanceof IYamlStorable) {
                    @Nullable Collection<@NonNull ? extends IYamlStorable> yamlChildren = ((IYamlStorable) object).getYamlChildren();
                    if (yamlChildren != null) {
                        fileContent.getFunctions().addAll(yamlChildren);
                    }
                } else {
                    LOGGER.severe(() -> "Unknown section: " + section);
                }
            } catch (Exception ex) {
                LOGGER.severe(() -> "Error in YAML " + ex.getMessage());
            }
        }
        return fileContent;
    }

    protected static String removeBallast(String text) {
        // "!<Foo> bar" becomes "Foo> bar" and then "Foo: bar". Every ">" anywhere in the text
        // becomes ":", not only those inside tags.
        return text.replace("!<", "").replace(">", ":");
    }
}
