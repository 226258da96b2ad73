package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelectionGroup;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSetting;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;

/**
 * Helper class to manipulate quick selections.
 */
public class QuickSelectionHelper {
    private static final Logger LOGGER = LogManager.getLogger(QuickSelectionHelper.class);

    /**
     * A null quick selection yields null without building the relative ID.
     */
    public static @Nullable IQuickSetting getQuickSelection(@Nullable IQuickSelection quickSelection, ISettingConfig setting, IChild relativeTo) {
        return quickSelection == null ? null : quickSelection.getSetting(getQuickSelectionId(setting, relativeTo));
    }
    
    /**
     * @param setting A valid setting within a configuration tree
     * @param relativeTo The ancestor of the setting relative to which to build the id
     * @return The relative ID of the setting within the configuration, or the full setting ID if relativeTo is not its ancestor
     */
    public static String getQuickSelectionId(ISettingConfig setting, IChild relativeTo) {
        String relativeId = relativeTo.getId();
        String settingId = setting.getId();
        // The trailing dot keeps sibling IDs from matching. With relativeTo "a.b", the setting
        // "a.b.c" gives "c", but "a.bc" does not match and falls through.
        String relativePrefix = relativeId + ".";
        if (settingId.startsWith(relativePrefix)) {
            return settingId.substring(relativePrefix.length());
        }
        // The setting is relativeTo itself, so its relative ID is the empty string.
        if (settingId.equals(relativeId)) {
            return "";
        }
        String message = "[DATA] Cannot create relative setting ID for quick selection, as the setting %s is not an ancestor of the setting %s";
        LOGGER.warning(String.format(message, settingId, relativeTo.getId()));
        // After the warning, the full setting ID is used as the lookup key.
        return settingId;
    }
    
    /**
     * @param presettable The presettable on which to search for the default quick selection
     * @return The default quick selection or the first available quick selection. Can be null. 
     */
    public static @Nullable IQuickSelection getDefaultQuickSelection(IPresettable presettable) {
        IQuickSelectionGroup quickSelectionGroup = presettable.getQuickSelectionGroup();
        List<IQuickSelection> defaultQS = quickSelectionGroup.getDefaultQS();
        // The order of getDefaultQS decides the result: the first default that is available in the
        // current expression context wins.
        Optional<IQuickSelection> firstAvailableDefaultQS = defaultQS
                .stream()
                .filter(x -> x.isAvailable(presettable.getExpressionContext()))
                .findFirst();
        if (firstAvailableDefaultQS.isPresent()) {
            return firstAvailableDefaultQS.get();
        }
        else {
            // The warning is logged only when defaults are declared but none is available. A group
            // with no defaults falls back silently.
            if (!defaultQS.isEmpty()) {
                LOGGER.warning(MessageFormat.format("[DATA] Default quick selection is not available in current state on: {0}", presettable.getId()));
            }
            // Falls back to the first available quick selection, or null when none is available.
            return CollectionsUtils.nullableOptionalGet(getAvailableQuickSelections(presettable).stream().findFirst());
        }
    }
    
    /**
     * @param presettable The presettable on which to get the quick selections
     * @return A list of all the available quick selections. Never null.
     */
    public static List<IQuickSelection> getAvailableQuickSelections(IPresettable presettable) {
        return CollectionsUtils.safeList(presettable.getQuickSelectionGroup().getQuickSelections().stream().filter(qs -> qs.isAvailable(presettable.getExpressionContext())).collect(CollectorsUtils.toList()));
    }
    
    /**
     * @param config -
     * @return A pair containing as the first object the parent in the hierarchy having quick selections, as the 
     * last the list of all available quick selections on this parent containing the config, can be null.
     */
    public static @Nullable Pair<IChildProvidable, List<IQuickSelection>> getParentAndQuickSelectionsOfConfig(ISettingConfig config) {
        IChildProvidable parent = config.getChildContext().getParent();
        // Walks up to the nearest IPresettable ancestor that has at least one available quick
        // selection. Presettables with none available are skipped, and null is returned at the
        // root.
        while (parent != null) {
            if (parent instanceof IPresettable) {
                List<IQuickSelection> quickSelections = getAvailableQuickSelections((IPresettable) parent);
                if (!quickSelections.isEmpty()) {
                    return new Pair<>(parent, quickSelections);
                }
            }
            parent = parent.getChildContext().getParent();
        }
        return null;
    }
    
    /**
     * @param config -
     * @return All the quick selections in which the config is included, never null.
     */
    public static List<IQuickSelection> getQuickSelectionsForConfig(ISettingConfig config) {
        Pair<IChildProvidable, List<IQuickSelection>> pair = getParentAndQuickSelectionsOfConfig(config);
        if (pair != null) {
            IChildProvidable parent = pair.getFirst();
            List<IQuickSelection> quickSelections = pair.getSecond();
            return quickSelections
                    .stream()
                    .filter(qs -> getQuickSelection(qs, config, parent) != null)
                    .collect(CollectorsUtils.toList());
        }
        else {
            return new ArrayList<>();
        }
    }
    
    /**
     * @param config -
     * @return true if the config is present in all the quick selections of its resources
     */
    public static boolean isConfigPresentInAllQuickSelections(ISettingConfig config) {
        Pair<IChildProvidable, List<IQuickSelection>> pair = getParentAndQuickSelectionsOfConfig(config);
        if (pair != null) {
            List<IQuickSelection> quickSelections = pair.getSecond();
            List<IQuickSelection> quickSelectionsForConfig = getQuickSelectionsForConfig(config);
            // The filtered list keeps the source order and is a subset of it. Equality therefore
            // holds exactly when no quick selection was filtered out. The pair list is never
            // empty, so this is not true vacuously.
            return quickSelectionsForConfig.equals(quickSelections);
        }
        else {
            return false;
        }
    }
}
