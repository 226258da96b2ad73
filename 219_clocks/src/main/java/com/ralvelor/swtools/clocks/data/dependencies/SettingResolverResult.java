package com.ralvelor.swtools.clocks.data.dependencies;

import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.common.utils.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Result holder object for the settings resolver. For more information see
 * {@link #getConflicts()}, {@link #getInvisibles()},
 * {@link #getNonEditables()}.
 */
public class SettingResolverResult {

	/**
	 * Map of settings that cannot be applied by the resolver
	 */
	@NonNull
	private final Map<@NonNull ISetting, @NonNull Set<@NonNull ISetting>> conflicts;

	/**
	 * Set of settings that cannot be made visible by the resolver
	 */
	@NonNull
	private final Set<@NonNull ISetting> invisibles;

	/**
	 * Map of settings that cannot be (actively) edited by the resolver
	 */
	@NonNull
	private final Map<@NonNull ISetting, @NonNull Set<@NonNull ISetting>> nonEditables;

	/**
	 * Copies are shallow: later changes to the caller's maps or set do not show here, but the
	 * value sets inside the maps are shared.
	 */
	public SettingResolverResult(@NonNull Map<@NonNull ISetting, @NonNull Set<@NonNull ISetting>> conflicts,
			@NonNull Set<@NonNull ISetting> invisibles,
			@NonNull Map<@NonNull ISetting, @NonNull Set<@NonNull ISetting>> nonEditables) {
		this.conflicts = new HashMap<>(conflicts);
		this.invisibles = new HashSet<>(invisibles);
		this.nonEditables = new HashMap<>(nonEditables);
	}

	/**
	 * Returns the map of the settings that are conflicting.<br/>
	 * The map contains heads (conflictual values) and tails (implied
	 * settings) of each conflict.<br/>
	 * Note: the tail settings of a conflict may not be the conflict root cause
	 * setting.
	 * 
	 * @return the conflicts
	 */
	public @NonNull Map<@NonNull ISetting, @NonNull Set<@NonNull ISetting>> getConflicts() {
		// Returns the internal map, not a copy, so callers can change this result. The other two
		// getters do the same.
		return conflicts;
	}

	/**
	 * Returns the set of the invisible settings, the settings that
	 * cannot be made visible by the resolver.
	 * 
	 * @return the set of resolver invisible settings
	 */
	public @NonNull Set<@NonNull ISetting> getInvisibles() {
		return invisibles;
	}

	/**
	 * Returns the map of the settings that are implied. Those settings
	 * should be editable (unlocked) in order to keep the configuration
	 * consistent. But if this is not possible then end-user should not alter
	 * those settings.
	 * 
	 * @return the map of implied settings
	 */
	public @NonNull Map<@NonNull ISetting, @NonNull Set<@NonNull ISetting>> getNonEditables() {
		return nonEditables;
	}

}
