package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.QuickSelection;
import com.ralvelor.swtools.periphs.model.data.QuickSetting;

public class QuickSelectionHelper {
    /**
     *
     * Finds quick selection based on the setting name
     * @param quickSelection quick selection to search in
     * @param setting setting whose quick selection is looked up
     */
    public static @Nullable QuickSetting getQuickSelection(final @NonNull QuickSelection quickSelection, final @NonNull ISettingConfig setting) {
        // A null result means the quick selection has no entry for this setting.
        return quickSelection.getSetting(getQuickSelectionId(setting));
    }

    /**
     * The id loses everything up to and including its first dot. For example, "a.b.c" gives "b.c",
     * and an id with no dot is returned unchanged.
     */
    public static @NonNull String getQuickSelectionId(final @NonNull ISettingConfig setting) {
        String qsId = setting.getId();
        // drop the part of the id up to and including the first dot
        int separatorIdx = qsId.indexOf(".");
        if (separatorIdx >= 0) {
            qsId = qsId.substring(separatorIdx + ".".length());
        }
        return qsId;
    }
}
