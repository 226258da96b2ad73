/*
 * Converts peripherals configuration storage objects to and from YAML text, building on the
 * generic YamlConverter with PeriphsProfileInfo as the profile type. Writing goes through
 * createYamlFunction, which dumps the element, rewrites type tags as keys and escapes comment
 * delimiters before wrapping the text. Reading reverses the escaping in prepareForParseYamls.
 * Sections passed in as unknown go to processUnknownSections, which adds the children of any
 * storable they decode to the file content's functions. Every instance gets the same static
 * class-name map and class loader through the constructor.
 */
package com.ralvelor.swtools.periphs.model.yaml;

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

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Peripherals YAML converter.
 */
public class PeripheralsYamlConverter extends YamlConverter<@NonNull PeriphsProfileInfo, @NonNull IYamlStorable>
{
    /**
     * Escaped forms of the comment delimiters: createYamlFunction writes them and
     * prepareForParseYamls turns them back into the plain forms.
     */
    private static final String END_OF_COMMENT_ESCAPED = "\\*\\/";
    private static final String END_OF_COMMENT_NOT_ESCAPED = "*/";
    private static final String START_OF_COMMENT_NOT_ESCAPED = "/*";
    private static final String START_OF_COMMENT_ESCAPED = "\\/\\*";
    /** YAML names of the storage classes */
    @NonNull
    private static final Map<@NonNull Class<?>, @NonNull String> CLASS_NAMES;

    /**
     * Filled once when the class loads. It maps each storage class to the YAML name handed to the
     * base converter, for example StoragePeriphsScalarSetting is named setting.
     */
    static
    {
        CLASS_NAMES = new HashMap<>();
        CLASS_NAMES.put(StoragePeriphsFuncGroup.class, "functional_group");
        CLASS_NAMES.put(StoragePeriphsArraySetting.class, "array");
        CLASS_NAMES.put(StoragePeriphsStructSetting.class, "struct");
        CLASS_NAMES.put(StoragePeriphsComponentInstance.class, "instance");
        CLASS_NAMES.put(StoragePeriphsComponent.class, "component");
        CLASS_NAMES.put(StoragePeriphsConfigSet.class, "config_set");
        CLASS_NAMES.put(StoragePeriphsScalarSetting.class, "setting");
        CLASS_NAMES.put(StoragePeriphsSetSetting.class, "set");
    }

    /**
     * Class loader of the profile info type, passed to the base converter. Class.getClassLoader
     * returns null only for classes from the bootstrap loader.
     */
    @Nullable
    private static final ClassLoader CLASS_LOADER = PeriphsProfileInfo.class.getClassLoader();

    /**
     * Constructor
     */
    public PeripheralsYamlConverter()
    {
        super(true, CLASS_NAMES, PeriphsProfileInfo.class, IYamlStorable.class, CLASS_LOADER, "Peripherals");
        // Checked only when assertions are enabled, and only after the loader has already been
        // passed to the base constructor.
        assert CLASS_LOADER != null;
    }

    @Override
    public @NonNull String createYamlFunction(@NonNull IYamlStorable yamlStorable)
    {
        /* create corresponding default (string) yaml function representing this storable element */

        /* create dumper options */
        DumperOptions dumperOptions = new DumperOptions();
        // Plain scalars, automatic flow style and lines wrapped at 160 characters shape the dumped
        // text.
        dumperOptions.setDefaultScalarStyle(DumperOptions.ScalarStyle.PLAIN);
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.AUTO);
        dumperOptions.setWidth(160);
        /* create output object */
        Yaml yaml = new Yaml(new ItemRepresenter(), dumperOptions);
        // Stays null if dumping throws. The failure is only logged, and processing goes on with
        // the value safeString gives for null.
        String yamlContent = null;
        try
        {
            yamlContent = yaml.dump(yamlStorable);
        }
        catch (Exception e)
        {
            LOGGER.severe(e.getMessage());
        }

        // Turns tags such as !<setting> into setting: keys; see removeBallast.
        String tmp = removeBallast(UtilsText.safeString(yamlContent));

        /* avoid issues with nested comments */
        tmp = tmp.replace(START_OF_COMMENT_NOT_ESCAPED, START_OF_COMMENT_ESCAPED);
        // The start delimiter is replaced first, then the end one; prepareForParseYamls undoes
        // them in the same order.
        tmp = tmp.replace(END_OF_COMMENT_NOT_ESCAPED, END_OF_COMMENT_ESCAPED);

        return wrap(tmp);
    }

    protected Collection<String> prepareForParseYamls(Collection<String> sections)
    {
        // Presized to the number of sections, and the result keeps their order.
        ArrayList<String> result = new ArrayList<>(sections.size());
        for (String section : sections)
        {
            /* comments are escaped to avoid commenting out ourselves */
            result.add(section.replace(START_OF_COMMENT_ESCAPED, START_OF_COMMENT_NOT_ESCAPED)
                    .replace(END_OF_COMMENT_ESCAPED, END_OF_COMMENT_NOT_ESCAPED));
        }
        return result;
    }

    /**
     * If fileContent is null, nothing is parsed and null is returned.
     */
    protected @Nullable FileYamlContent<@NonNull PeriphsProfileInfo, @NonNull IYamlStorable> processUnknownSections(
            @Nullable FileYamlContent<@NonNull PeriphsProfileInfo, @NonNull IYamlStorable> fileContent,
            List<String> unknownSections)
    {
        Yaml yaml = new Yaml(new ItemConstructor());
        if (fileContent != null)
        {
            for (String section : unknownSections)
            {
                try
                {
                    // Each section is decoded on its own, so a section that fails is logged and
                    // skipped without stopping the rest.
                    Object object = yaml.load(section);
                    if (object instanceof IYamlStorable)
                    {
                        // Only the children are kept, not the decoded object itself; a null child
                        // collection adds nothing.
                        Collection<? extends IYamlStorable> yamlChildren = ((IYamlStorable) object)
                                .getYamlChildren();
                        if (yamlChildren != null)
                        {
                            fileContent.getFunctions().addAll(yamlChildren);
                        }
                    }
                    else
                    {
                        // Sections that decode to something other than a storable are reported,
                        // not added.
                        LOGGER.severe(() -> MessageFormat.format("[TOOL] Unknown section: {0}", section));
                    }
                }
                catch (Exception e)
                {
                    LOGGER.severe(MessageFormat.format("[TOOL] Unknown section: {0}", section));
                }
            }
        }

        return fileContent;
    }

    /**
     * Replaces YAML type tags of the form <code>!&lt;name&gt;</code> with <code>name:</code>.
     *
     * @param text YAML text
     * @return the text with type tags replaced
     */
    protected @NonNull String removeBallast(@NonNull String text)
    {
        // For example, !<instance> becomes instance:. The group captures every character up to the
        // first closing angle bracket.
        return text.replaceAll("!<([^>]+)>", "$1:");
    }
}
