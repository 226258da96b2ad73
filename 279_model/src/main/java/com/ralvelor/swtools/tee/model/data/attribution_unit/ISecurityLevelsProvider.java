package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.List;

/**
 * Implementations must keep getSecurityLevels stable in content and order, because callers may
 * rely on positions such as the default at index 0.
 */
public interface ISecurityLevelsProvider<T extends ISecurityLevel> {

	/**
	 * Returns all possible security levels. This function must always return the
	 * same values in the same order.
	 */
	public List<T> getSecurityLevels();

	/**
	 * Returns the default SecurityLevel.
	 */
	public T getDefaultLevel();

	/**
	 * Get all possible attributes for this security attribute unit.
	 */
	public List<Attribute> getAttributes();

	/**
	 * Try to find the state with the given ID and return it.
	 *
	 * @param stateId
	 *                    Id of the state.
	 * @return Found state.
	 */
	public default @Nullable ISecurityLevel findLevelById(String stateId) {
		// Returns null when no level has the ID. If IDs repeat, the first in list order wins.
		return CollectionsUtils.nullableOptionalGet(
				getSecurityLevels().stream().filter(as -> as.getId().equals(stateId)).findFirst());
	}
}
