package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Options parsed for one section, keyed by the CmdOption key constant rather than the spelling
 * typed on the command line.
 */
public class CmdSection {
    public final @NonNull Logger LOGGER = LogManager.getLogger(getClass());

    /**
     * Insertion order follows the command line. Flags map to null.
     */
    public @NonNull LinkedHashMap<@NonNull String, List<@NonNull String>> cmdMap = new LinkedHashMap<>();

    /**
     * Returns the parsed options with their values
     *
     * @return unmodifiable map of options to their values
     */
    public Map<@NonNull String, List<@NonNull String>> getCmdLine() {
        return CollectionsUtils.unmodifiableMap(cmdMap);
    }

    /**
     * Returns values associated with given option argument
     *
     * @param option argument
     * @return non-empty array of arguments or null if no command line values are found
     */
    public @Nullable List<@NonNull String> getOptionValues(@NonNull String option) {
        // Returns null for absent options, for flags (stored with a null list) and for empty
        // lists. Use hasOption to test flags.
        LinkedHashMap<String, List<@NonNull String>> map = cmdMap;
        if (map.containsKey(option)) {
            List<@NonNull String> values = map.get(option);
            if (values != null && values.size() > 0) {
                return map.get(option);
            }
        }
        return null;
    }

    /**
     * Gets first command line argument from associated option(-key)
     *
     * @param key key of the argument
     * @return value or Empty string on failure
     */
    public @NonNull String getOptionValue(@NonNull String key) {
        List<String> values = getOptionValues(key);
        if (values != null) {
            assert values.size() > 0;
            return UtilsText.safeString(values.get(0));
        }
        // Returns the empty string both when the option is missing and when it is a flag.
        return "";
    }


    /**
     * Checks for presence of an argument
     *
     * @param option argument to search for
     * @return true is the argument is present
     */
    public boolean hasOption(@NonNull String option) {
        // Also true for flags, whose stored value is null.
        return cmdMap.containsKey(option);
    }

    public boolean parseOption(@NonNull List<@NonNull String> arguments, @NonNull CmdOption cmdOption) {
        // Flags always succeed: the key is removed and null is stored.
        if (cmdOption.getNumberOfValues() == 0) {
            CmdHelper.hasAndRemove(arguments, cmdOption.getKey());
            cmdMap.put(cmdOption.getKey(), null);
        } else {
            List<@NonNull String> values = CmdHelper.getAndRemove(arguments, cmdOption.getKey(), cmdOption.getNumberOfValues());
            // On failure nothing is stored for this option.
            if (values == null) {
                return false;
            }
            cmdMap.put(cmdOption.getKey(), values);
        }
        return true;
    }

}
