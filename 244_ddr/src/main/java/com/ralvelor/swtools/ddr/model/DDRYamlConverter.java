/*
 * Converts DDR profile content to and from YAML by configuring the shared YamlConverter base with
 * a fixed map of storage classes to YAML names, the DDR profile class and a class loader. When
 * reading, sections the base passes on as unknown are parsed with an ItemConstructor, and the
 * children of each parsed IYamlStorable are appended to the file's function list. When writing,
 * each storable is dumped with an ItemRepresenter, stripped of its explicit tag markers and
 * wrapped by the base class.
 */
package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.yaml.ItemConstructor;
import com.ralvelor.swtools.core.yaml.ItemRepresenter;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsArraySetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsConfigSet;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsSetSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsStructSetting;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.scripting.YamlConverter;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Yaml converter for DDRs
 */
public class DDRYamlConverter extends
        YamlConverter<@NonNull DDRProfileInfo, IYamlStorable> {
    /**
     * Maps each storage class to the name the base converter uses for it; the static block below
     * fills it once, and only the no-argument constructor passes it on.
     */
    private static final Map<Class<?>, String> CLASS_NAMES = new HashMap<>();
    @Nullable
    private static final ClassLoader CLASS_LOADER = DDRProfileInfo.class.getClassLoader();


    static {
        CLASS_NAMES.put(StoragePeriphsFuncGroup.class, "functional_group");
        CLASS_NAMES.put(StoragePeriphsArraySetting.class, "array");
        CLASS_NAMES.put(StoragePeriphsStructSetting.class, "struct");
        CLASS_NAMES.put(StoragePeriphsComponentInstance.class, "instance");
        CLASS_NAMES.put(StoragePeriphsComponent.class, "component");
        CLASS_NAMES.put(StoragePeriphsConfigSet.class, "config_set");
        CLASS_NAMES.put(StoragePeriphsScalarSetting.class, "setting");
        CLASS_NAMES.put(StoragePeriphsSetSetting.class, "set");
    }

    public DDRYamlConverter(final boolean wrapToSlashes,
            final Map<Class<?>, String> classNames, Class<@NonNull DDRProfileInfo> profileClass, Class<IYamlStorable> functionClass,
            @Nullable ClassLoader defaultClassLoader, String product) {
        super(wrapToSlashes, classNames, profileClass, functionClass, defaultClassLoader, product);
    }

    public DDRYamlConverter() {
        this(true, CLASS_NAMES, DDRProfileInfo.class, IYamlStorable.class, CLASS_LOADER, "DDR");
        // Runs only after this(...) has already handed the loader to the base, since nothing may
        // precede a delegating call, and only when assertions are enabled.
        assert CLASS_LOADER != null;
    }

    /**
     * Turns an explicit tag such as "!<setting> x" into "setting: x"; both replacements run over
     * the whole text, so every other '>' in it also becomes ':'.
     */
    protected String removeBallast(String text) {
        // remove the !<> menions for all nodes
        text = text.replace("!<", "");
        text = text.replace(">", ":");
        return text;
    }

    @Override
    protected @Nullable FileYamlContent<@NonNull DDRProfileInfo, IYamlStorable> processUnknownSections(
            @Nullable FileYamlContent<@NonNull DDRProfileInfo, IYamlStorable> fileContent,
            List<String> unknownSections) {
        Yaml yaml = new Yaml(new ItemConstructor());
        // With null content nothing is parsed and null is returned.
        if (fileContent != null) {
            for (String section : unknownSections) {
                try {
                    // Each section is parsed separately, so a section that fails or does not yield
                    // an IYamlStorable is only logged and the remaining sections are still
                    // processed.
                    Object object = yaml.load(section);
                    if (object instanceof IYamlStorable) {
                        @Nullable
                        Collection<? extends @Nullable IYamlStorable> yamlChildren = ((IYamlStorable) object)
                                .getYamlChildren();
                        if (yamlChildren != null) {
                            // Only the loaded object's children are added, never the object
                            // itself.
                            fileContent.getFunctions().addAll(yamlChildren);
                        }
                    } else {
                        LOGGER.severe(() -> new StringBuilder("Unknown section: ").append(section).toString());
                    }
                } catch (Exception e) {
                    LOGGER.severe(new StringBuilder("Unknown section: ").append(section).toString());
                }

            }
            return fileContent;
        }
        return fileContent;
    }

    @Override
    public @NonNull String createYamlFunction(@NonNull IYamlStorable yamlStorable) {
        // Dump settings: plain scalars, automatic flow style and lines up to 160 columns.
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultScalarStyle(DumperOptions.ScalarStyle.PLAIN);
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.AUTO);
        dumperOptions.setWidth(160);
        Yaml yaml = new Yaml(new ItemRepresenter(), dumperOptions);

        String yamlContent = null;
        try {
            yamlContent = yaml.dump(yamlStorable);
        } catch (Exception e) {
            LOGGER.severe(e.getMessage());
        }

        // If the dump threw, yamlContent is still null here and goes through UtilsText.safeString
        // before ballast removal and wrapping.
        return wrap(this.removeBallast(UtilsText.safeString(yamlContent)));

    }
}
