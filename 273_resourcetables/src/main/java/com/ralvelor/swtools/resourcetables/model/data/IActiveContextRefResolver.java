package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;

import java.util.Map;

/**
 * The caller is set before resolve() is called.
 */
public interface IActiveContextRefResolver {

	/**
	 * Sets caller of this reference
	 * @param caller
	 */
	public void setCaller(Object caller);
	
	/**
	 * Resolves all active references in properties/types that need resolving
	 */
	public void resolve();
	
	/**
	 * Resolves active references in the given settings
	 */
	public void resolve(IID ownerId, Map<String, ISetting> settings, @Nullable IConfigurationComponent zelf, String setName);
	
	/**
	 * Returns a config set of the component whose id equals configSetId, or null if none matches.
	 * If several share the id, findAny does not specify which one is returned.
	 */
	public default @Nullable IConfigSet getConfigSet(IConfigurationComponent component, String configSetId) {

		return CollectionsUtils.nullableOptionalGet(component.getConfigSets().stream().filter(c -> c.getId().equals(configSetId)).findAny());
	}
}
