/*
 * Pairs a security level with an optional TemplateRwxAccess value, which getRwxAccess may return
 * as null.
 */
package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;

public interface ISecurityLevelRwxState {
	public ISecurityLevel getSecurityLevel();

	public @Nullable TemplateRwxAccess getRwxAccess();
}
