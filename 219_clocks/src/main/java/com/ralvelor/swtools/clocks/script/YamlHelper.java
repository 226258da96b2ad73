/*
 * Builds SnakeYAML instances for the clocks settings that map ProfileInfo and
 * StorageClocksConfiguration to fixed tags for both dumping and loading, and exposes static dump
 * and load helpers on top of them. A new Yaml object is created on every call, so no parser or
 * emitter state is shared between calls.
 */
package com.ralvelor.swtools.clocks.script;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.utils.scripting.ProfileInfo;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.TypeDescription;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class YamlHelper {

    @NonNull
    public static final String YAML_BEGIN = "/* TEXT BELOW IS USED AS SETTING FOR THE CLOCKS TOOL *****************************";
    @NonNull
    public static final String YAML_END = " * BE CAREFUL MODIFYING THIS COMMENT - IT IS YAML SETTINGS FOR THE CLOCKS TOOL **/";

    @NonNull
    private static final String PROFILE = "ClocksProfile";
    @NonNull
    private static final String CONFIG = "Configuration";

    private static org.yaml.snakeyaml.@NonNull Yaml createYaml(boolean forceBlockStyle) {
        TypeDescription typeDescrProfile = new TypeDescription(ProfileInfo.class);
        // The constructor tags must match the representer tags set below, so that a dumped
        // document loads back into the same classes; change both together.
        typeDescrProfile.setTag(new Tag("tag:yaml.org,2002:" + PROFILE));

        TypeDescription typeDescrConfig = new TypeDescription(StorageClocksConfiguration.class);
        typeDescrConfig.setTag(new Tag("tag:yaml.org,2002:" + CONFIG));

        final Constructor constructor = new ClocksConstructor();
        // Properties in the input that have no matching bean property are skipped instead of
        // making the load fail.
        constructor.getPropertyUtils().setSkipMissingProperties(true);
        constructor.addTypeDescription(typeDescrProfile);
        constructor.addTypeDescription(typeDescrConfig);

        final Representer representer = new ClocksRepresenter();
        representer.addClassTag(ProfileInfo.class, new Tag("tag:yaml.org,2002:" + PROFILE));
        representer.addClassTag(StorageClocksConfiguration.class, new Tag("tag:yaml.org,2002:" + CONFIG));
        representer.getPropertyUtils().setSkipMissingProperties(true);

        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultScalarStyle(DumperOptions.ScalarStyle.PLAIN);
        // BLOCK forces indented block style everywhere, while AUTO lets SnakeYAML choose flow
        // style for simple collections.
        dumperOptions.setDefaultFlowStyle(forceBlockStyle ? DumperOptions.FlowStyle.BLOCK : DumperOptions.FlowStyle.AUTO);

        return new Yaml(constructor, representer, dumperOptions);
    }

    public static @NonNull String dump(@NonNull Object object) {
        return UtilsText.safeString(createYaml(false).dump(object));
    }

    public static @NonNull String dump(@NonNull Object object, boolean forceBlockStyle) {
        return UtilsText.safeString(createYaml(forceBlockStyle).dump(object));
    }

    public static @Nullable Object load(@NonNull String input) {
        // The result is untyped: it is a ProfileInfo or StorageClocksConfiguration only when the
        // input carries the matching tag, and SnakeYAML returns null for an empty document.
        return createYaml(false).load(input);
    }

    static class ClocksConstructor extends Constructor {
        @SuppressWarnings("rawtypes")
        @Override
        protected Class<?> getClassForName(String name) throws ClassNotFoundException {
            // Class names are resolved through the loader that loaded YamlHelper, with
            // initialization, rather than through SnakeYAML's default lookup.
            return Class.forName(name, true, YamlHelper.class.getClassLoader());
        }
    }
}
