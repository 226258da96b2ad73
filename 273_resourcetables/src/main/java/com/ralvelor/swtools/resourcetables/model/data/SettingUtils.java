package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ReferenceSetting;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Collection of utility methods/functions related to configuration settings. 
 *
 */
public class SettingUtils {

    /**
     * Private so the class is used only through its static members.
     */
    private SettingUtils() {
        // prevents to instantiate this class
    }
    
    private static final Logger LOGGER = LogManager.getLogger(SettingUtils.class);

    /**
     * Separator used in building settings ids.
     */
    public static final String SEPARATOR = ".";

    /**
     * Regular expression of the {@link #SEPARATOR}
     */
    public static final String SEPARATOR_REGEX = "\\" + SEPARATOR;

    /**
     * (Partially) Duplicate element.
     * {0} - id of misc element that is duplicated 
     * {1} - id of parent of saving misc element(s)
     */
    public static final String DUPLICATE_ID_ENTRY_S2 = "[DATA] Duplicate element ID {0} detected inside {1} - only last element is used.";
	
    /**
     * Storage value used for related settings.
     */
    public static final String RELATED_SETTINGS_STORAGE_VALUE = "related_settings_auto";

    /**
     * Follows references while the given setting is a {@link ReferenceSetting}, stopping at a reference cycle
     * @param setting initial setting (which may be a reference)
     * @param context components searched for referenced settings
     * @return resolved setting, or null if a reference cannot be found
     */
    @Nullable
    public static ISetting resolve(@Nullable ISetting setting, Collection<IConfigurationComponent> context) {
        ISetting current = setting;
        final Set<ISetting> visited = Collections.newSetFromMap(new IdentityHashMap<>());

        // Stops when current is null, is not a ReferenceSetting, or is a reference already
        // visited in the chain (a self-reference or a longer cycle).
        while (current != null && current instanceof ReferenceSetting && visited.add(current)) {
            // A reference whose target is not found makes current null, so the whole result is
            // null.
            current = CollectionsUtils.nullableOptionalGet(findSetting(((ReferenceSetting) current).getReferenceID(), context));
        }

        return current;
    }

    /**
     * Splits id on the separator, e.g. "a.b.c" becomes {"a","b","c"}, and returns the first match
     * over components and their config sets in iteration order.
     */
    private static Optional<@Nullable ISetting> findSetting(String id, Collection<IConfigurationComponent> context) {
        // Misses are filtered out before findFirst, which throws NullPointerException on a null
        // element.
        return context.stream()
            .flatMap(x -> x.getConfigSets().stream())
            .map(x -> x.find(id.split(SettingUtils.SEPARATOR_REGEX)))
            .filter(Objects::nonNull)
            .findFirst();
    }

    /**
     * Looks up id and then follows any reference chain; null when the id or a referenced id is not
     * found.
     */
    @Nullable
    public static ISetting resolve(String id, Collection<IConfigurationComponent> context) {
        return resolve(CollectionsUtils.nullableOptionalGet(findSetting(id, context)), context);
    }

    /**
     * Joins the parts with the separator, e.g. ("a", "b") gives "a.b".
     */
    public static final String buildId(String... prefixAndId) {
        return String.join(SEPARATOR, prefixAndId);
    }

    public static final String buildId(Iterable<? extends CharSequence> prefixAndId) {
        return String.join(SEPARATOR, prefixAndId);
    }

    /**
     * A null optionsString yields an empty map.
     */
    public static OptionsMap createOptionsMap(@Nullable String optionsString, IID iid) {
        OptionsMap optionsMap = new OptionsMap();

        if (optionsString != null) {
            addOptionsToOptionsMap(optionsString, iid, optionsMap);
        }

        return optionsMap;
    }

    /**
     * Parses entries such as "a=1;b": a gets the constant "1" and b a null value. Because
     * String.split drops trailing empty parts, "a=" also yields no value.
     */
    public static void addOptionsToOptionsMap(String optionsString, IID iid, OptionsMap optionsMap) {
        String[] optionsArray = optionsString.split(XMLConstants.OPTIONS_SEPARATOR);

        for (String optionString : optionsArray) {
            Expression value = null;

            //check if string contains more than one '=' character
            String[] optionParts = optionString.split(XMLConstants.OPTIONS_EQUALS);
            // An entry with several '=' is logged but still added under its first part with no
            // value, since only exactly two parts set one.
            if (optionParts.length > 2) {
                LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
                    "[DATA] Setting with ID \"{0}\" contains {1} assignments ({2}) to option with ID \"{3}\"", iid.getId(),
                    Integer.valueOf(optionParts.length - 1), XMLConstants.OPTIONS_EQUALS, optionParts[0]
                ));
            }

            //handle constants
            if (optionParts.length == 2) {
                String valueString = optionParts[1].trim();
                String normalizedValue = SettingOptions.normalize(valueString);
                value = Expression.constant(normalizedValue);
            }

            String key = optionParts[0].trim();
            String normalizedKey = SettingOptions.normalize(key);

            optionsMap.addOption(normalizedKey, new Option(normalizedKey, value));
        }
    }

    /**
     * Options from initOptionsExpr are added after the parsed string, so on equal normalized ids
     * they replace the string's options. The warning appears only when verification is on.
     */
    public static OptionsMap createOptionsMap(@Nullable String optionsString, @Nullable OptionsExpr initOptionsExpr, IID iid) {
        OptionsMap newMap = createOptionsMap(optionsString, iid);

        if (initOptionsExpr != null) {
            for (Option option : initOptionsExpr.getOptions()) {
                String optionId = SettingOptions.normalize(option.getId());

                if (newMap.isOptionSet(optionId) && SWToolsProperties.isVerificationOn()) {
                    LOGGER.log(Level.WARNING, () -> MessageFormat.format(
                        "[DATA] Option {0} in setting with ID \"{1}\" already exists and it will be overwritten by option specified in <{2}>",
                        optionId, iid.getId(), XMLConstants.OPTIONS_EXPR
                    ));
                }

                newMap.addOption(optionId, option);
            }

            return newMap;
        } else {
            return newMap;
        }
    }
}
