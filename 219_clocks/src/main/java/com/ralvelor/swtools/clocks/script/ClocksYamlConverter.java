/*
 * Converts Clocks tool settings between YAML and ClocksProfileInfo / StorageClocksConfiguration by
 * giving the generic YamlConverter a class-to-name map and the "Clocks" label. A flag fixed at
 * construction decides how sections are found: either the base markers, or the two legacy comment
 * lines above. Legacy mode also maps ClocksProfileInfo to "ClocksProfile" and passes unknown
 * sections to the base handler first.
 */
package com.ralvelor.swtools.clocks.script;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.scripting.YamlConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Yaml converter for Clocks tool. Optionally recognizes the legacy YAML comment section markers.
 *
 */
public class ClocksYamlConverter extends YamlConverter<@NonNull ClocksProfileInfo, @NonNull StorageClocksConfiguration> {

    @NonNull
    public static final String YAML_LEGACY_BEGIN_PATTERN = "/* TEXT BELOW IS USED AS SETTING FOR THE CLOCKS TOOL *****************************"; //$NON-NLS-1$

    @NonNull
    public static final String YAML_LEGACY_END_PATTERN = "* BE CAREFUL MODIFYING THIS COMMENT - IT IS YAML SETTINGS FOR THE CLOCKS TOOL **"; //$NON-NLS-1$

    @NonNull
    private static final Map<Class<?>, String> CLASS_NAMES;

    static {
        // The map is filled while still mutable and then wrapped once, so later code can only copy
        // it, never change it.
        final Map<Class<?>, String> classNames = new HashMap<>();
        classNames.put(StorageClocksConfiguration.class, "Configuration");
        CLASS_NAMES = CollectionsUtils.unmodifiableMap(classNames);
    }

    /**
     * Set once in the constructor; both section matchers and the unknown-section handling branch
     * on it.
     */
    private final boolean legacy;

    /**
     * Constructor
     *
     */
    public ClocksYamlConverter() {
        this(false);
    }

    /**
     * Constructor
     *
     * @param legacy
     *            - legacy yaml Comments option
     */
    public ClocksYamlConverter(final boolean legacy) {
        // The anonymous subclass copies CLASS_NAMES so the shared map stays unchanged. Its
        // initializer reads the constructor parameter, not the field, because the field cannot be
        // set before super returns.
        super(true, new HashMap<Class<?>, String>(CLASS_NAMES) {
            private static final long serialVersionUID = 1L;

            {
                if (legacy) {
                    put(ClocksProfileInfo.class, "ClocksProfile");
                }
            }
        }, ClocksProfileInfo.class, StorageClocksConfiguration.class, ClocksYamlConverter.class.getClassLoader(),
                "Clocks");
        this.legacy = legacy;
    }

    @Override
    protected boolean matchesStartSection(@NonNull final String line) {
        if (legacy) {
            return line.trim().startsWith(YAML_LEGACY_BEGIN_PATTERN);
        }
        return super.matchesStartSection(line);
    }

    @Override
    protected boolean matchesEndSection(@NonNull final String line) {
        if (legacy) {
            return line.trim().startsWith(YAML_LEGACY_END_PATTERN);
        }
        return super.matchesEndSection(line);
    }

    @Override
    protected @Nullable FileYamlContent<@NonNull ClocksProfileInfo, @NonNull StorageClocksConfiguration> processUnknownSections(
            @Nullable final FileYamlContent<@NonNull ClocksProfileInfo, @NonNull StorageClocksConfiguration> fileContent,
            final List<String> unknownSections)
    {

        if (legacy) {
            // Its return value is ignored, so only side effects of the base handling take effect.
            super.processUnknownSections(fileContent, unknownSections);

        }
        for (String section : unknownSections) {
            LOGGER.info(() -> new StringBuilder("Unknown or legacy YAML section: ").append(section).toString()); //$NON-NLS-1$
        }
        // Unknown sections are only logged; the received content is returned unchanged
        return fileContent;
    }
}
