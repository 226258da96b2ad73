/*
 * Slave-side configuration that combines a security level and problem reporting with template
 * selection, held as one template or as templates by index, plus access to its slave and a deep
 * copy.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

public interface ISlaveConfig extends ISecurityLevelConfig, IProblematicConfig {
	@Nullable TemplateConfig getTemplateConfig();
	void setTemplateConfig(@Nullable TemplateConfig config);
	@Nullable
	TemplateConfig getTemplateConfig(Integer index);
	void setTemplateConfig(@Nullable TemplateConfig config, Integer index);
	@Nullable ISlave getSlave();
	ISlaveConfig createDeepCopy();
}
