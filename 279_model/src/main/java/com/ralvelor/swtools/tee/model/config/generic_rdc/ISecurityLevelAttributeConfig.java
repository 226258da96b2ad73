/*
 * Lets each selection enum report which attribute it governs, and whether that attribute must be
 * present, must be absent or may be either.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;

/** Base interface for attributes configuration */
public interface ISecurityLevelAttributeConfig extends EnumUtils.IEnumWithIdAndName {

	Attribute getHandledAttribute();

	AttributeConfig getHandledAttributeConfig();

	static enum AttributeConfig {
		STATE_NOT_PRESENNT, STATE_PRESENT, BOTH
	}
}
