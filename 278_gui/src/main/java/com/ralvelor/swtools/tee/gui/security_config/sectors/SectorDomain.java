/*
 * Wraps one slave config and reads its template on each call, not caching it, so template changes
 * show through. The template id and label getters return null when the slave config has no
 * template.
 */
package com.ralvelor.swtools.tee.gui.security_config.sectors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;

public class SectorDomain {
	private ISlaveConfig slaveConfig;

	public SectorDomain(ISlaveConfig slaveConfig) {
		this.slaveConfig = slaveConfig;
	}

	public ISlaveConfig getSlaveConfig() {
		return this.slaveConfig;
	}

	public @Nullable String getTemplateId() {
		var templateConfig = getTemplateConfig();

		return templateConfig != null ? templateConfig.getId() : null;
	}

	public @Nullable String getTemplateLabel() {
		var templateConfig = getTemplateConfig();

		return templateConfig != null ? SectorDomain.getTemplateLabel(templateConfig) : null;
	}

	/**
	 * The label is just the template's name. It is static, so code holding only a TemplateConfig
	 * gets the same label.
	 */
	public static String getTemplateLabel(TemplateConfig templateConfig) {
		return templateConfig.getName();
	}

	public @Nullable TemplateConfig getTemplateConfig() {
		return this.slaveConfig.getTemplateConfig();
	}

}
