package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;

/**
 * Exclusive access lock settings. Each constant carries the value used for the bit field and an ID
 * used for lookup.
 */
public enum Xrdc2ExclusiveAccessLocks implements EnumUtils.IEnumWithIdNameAndDescription, EnumUtils.IEnumWithIntValue {

	DISABLED(0, "disabled", "Disabled", "Lock disabled"),
	DISABLED_UNTIL_RESET(1, "disabled_until_reset", "Disabled until reset",
			"Lock disabled until the next reset"),
	ENABLED(2, "enabled", "Enabled", "Lock enabled, lock state = available");

	private final int bitFieldValue;
	private final IdNameAndDescription idNameAndDescription;

	private Xrdc2ExclusiveAccessLocks(int bitFieldValue, String id, String name, String description) {
		this.bitFieldValue = bitFieldValue;
		this.idNameAndDescription = new IdNameAndDescription(id, name, description);
	}

	@Override
	public String getId() {
		return idNameAndDescription.getId();
	}

	@Override
	public String getName() {
		return idNameAndDescription.getName();
	}

	@Override
	public String getDescription() {
		return idNameAndDescription.getDescription();
	}

	@Override
	public int getValue() {
		return bitFieldValue;
	}

	/**
	 * Find {@link Xrdc2ExclusiveAccessLocks} by ID.
	 * @param id of the enum to find
	 * @return enum with same ID or {@code null} if enum with this ID does not exist
	 */
	public static @Nullable Xrdc2ExclusiveAccessLocks findById(String id) {
		return (@Nullable Xrdc2ExclusiveAccessLocks) EnumUtils.findById(values(), id);
	}
}
