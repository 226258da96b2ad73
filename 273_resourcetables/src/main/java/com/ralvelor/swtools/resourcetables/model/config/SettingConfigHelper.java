package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.logging.Logger;

/**
 * Static helpers for looking up child configs and building display paths between settings.
 */
public class SettingConfigHelper
{
    /**
     * Logger
     */
    private static final java.util.logging.Logger LOGGER = LogManager
            .getLogger(SettingConfigHelper.class);

    /**
     * This is a helper-only class so we hide the public constructor
     */
    private SettingConfigHelper()
    {
        // do nothing
    }

    /**
     * Gets configs of the given settings, in the order of the settings' keys
     *
     * @param settings
     *            settings whose configs are wanted
     * @param configs
     *            configs by setting key
     * @return List of ISettingConfig found for the settings' keys
     */
    public static List<ISettingConfig> getConfigsOf(final Map<String, ISetting> settings, final Map<String, ISettingConfig> configs)
    {
        List<ISettingConfig> result = new ArrayList<>();
        // The result follows the iteration order of the settings map. A key with no config is
        // logged and skipped, so the result can be shorter than the settings map.
        settings.keySet().stream().forEachOrdered(key -> {
            ISettingConfig settingConfig = configs.get(key);
            if (settingConfig == null)
            {
                LOGGER.severe(MessageFormat.format("[DATA] Configuration for the setting under key \"{0}\" not found", key));
            }
            else
            {
                result.add(settingConfig);
            }
        });
        return result;
    }

    /**
     * Gets path to the child. Path separator is " / ", note that child's name corresponds to its uiName.
     *
     * @param toChild
     *            child we want path to
     * @param fromChild
     *            child relative to which we want path
     *
     * @return path relative to given ancestor from given child or null if given ancestor is not parent
     *
     */
    public static @Nullable String getPathToTheSetting(final IChild toChild, final IChild fromChild)
    {
        // fromChild must be a strict ancestor. Passing toChild itself yields null, because the
        // walk starts at toChild's parent. For the chain A > B > C, the path from A to C is "B /
        // C", and A's own name is never included.
        IChild tmp;
        ArrayList<String> names = new ArrayList<>();
        // Hidden levels are left out of the text, but the walk still passes through them.
        if (isLabelVisible(toChild))
        {
            names.add(toChild.getUiName());
        }
        // iterate through parents
        for (tmp = toChild.getChildContext().getParent(); tmp != null && tmp != fromChild; tmp = tmp.getChildContext().getParent())
        {
            if (isLabelVisible(tmp))
            {
                names.add(tmp.getUiName());
            }
        }
        // didnt find given ancestor => return null
        if (tmp != fromChild)
        {
            return null;
        }
        // reverse order
        Collections.reverse(names);
        // compose string
        StringJoiner builder = new StringJoiner(" / ");
        for (String name : names)
        {
            builder.add(name);
        }
        return builder.toString();
    }

    /**
     * Returns false, if {@code child} is not visible or has "UI_LABEL_HIDDEN" option, true otherwise.
     *
     * @param child
     *            the setting to check
     * @return false, if {@code child} is not visible or has "UI_LABEL_HIDDEN" option and true otherwise
     */
    public static boolean isLabelVisible(final IChild child)
    {
        // An invisible setting also hides its label, whatever its options say.
        if (!child.isSettingVisible())
        {
            return false;
        }
        if (child.isOptionAvailable("UI_LABEL_HIDDEN"))
        {
            return false;
        }

        return true;
    }
}
