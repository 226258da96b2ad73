package com.ralvelor.swtools.clocks.ui.table;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.common.utils.NonNull;

import java.util.function.Predicate;

/**
 * Holds one predicate over settings, built up by chaining. All predicates are evaluated against
 * the config held at test time.
 */
public class SettingsFilter {
    @NonNull
    private IClocksConfig config;

    @NonNull
    private Predicate<@NonNull ISetting> filterPredicate;

    public SettingsFilter(@NonNull final IClocksConfig config) {
        this.config = config;
        // The filter starts by accepting everything. andPredicate narrows it, but an orPredicate
        // on this initial state still accepts every setting: true or p is true.
        this.filterPredicate = item -> true;
    }

    /**
     *
     * @return A Predicate which reports true if a setting is active (= enabled and !Undefined/N_A)
     */
    public @NonNull Predicate<@NonNull ISetting> activePredicate() {
        // The lambda reads the config field when it is tested, so after updateConfig it checks
        // against the new config.
        return setting -> {
            final boolean isEnabled = setting.isEnabled(config);
            final SettingValue value = config.getSettingsConfig().getSettingValue(setting);
            // A value that is N/A or undefined counts as inactive, even when the setting is
            // enabled.
            final boolean isUndefinedN_A = value.isN_A() || value.isUndefined();
            if (isEnabled && !isUndefinedN_A) {
                return true;
            }
            return false;
        };
    }

    /**
     *
     * @return A Predicate which reports true if a setting is locked
     */
    public @NonNull Predicate<@NonNull ISetting> lockedPredicate() {
        // Settings the user cannot lock never count as locked, whatever the config says.
        return setting -> setting.isUserLockable() && config.isLocked(setting);
    }

    /**
     *
     * @return A Predicate which reports true if a setting is erroneous
     */
    public @NonNull Predicate<@NonNull ISetting> errorneousPredicate() {
        return setting -> {
            final boolean isValid = setting.isValid(config.getSettingsConfig().getSettingValue(setting), config);
            return !isValid;
        };
    }

    /**
     * This procedure enables chaining a new Predicate to the current filter, connected by a logical and.
     *
     * @param predicate the Predicate that should be concatenated
     */
    public void andPredicate(@NonNull final Predicate<@NonNull ISetting> predicate) {
        // Chaining is applied strictly left to right with no precedence. For example, and(a) then
        // or(b) gives (all and a) or b.
        filterPredicate = filterPredicate.and(predicate);
    }

    /**
     * This procedure enables chaining a new Predicate to the current filter, connected by a logical or.
     *
     * @param predicate the Predicate that should be concatenated
     */
    public void orPredicate(final @NonNull Predicate<@NonNull ISetting> predicate) {
        filterPredicate = filterPredicate.or(predicate);
    }

    public boolean testSetting(@NonNull final ISetting setting) {
        return filterPredicate.test(setting);
    }

    public void updateConfig(@NonNull final IClocksConfig config) {
        this.config = config;
    }
}
