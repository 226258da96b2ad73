/*
 * Pairs one slave with its security level, which is held in a SecurityLevelConfig keyed by that
 * slave. It also holds an optional template and an optional map of templates by domain index. Id
 * and name come from the model exposed by the level config. This class never assigns the
 * per-domain map, so unless a subclass sets it, per-domain lookups return null and per-domain sets
 * do nothing.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBaseEx;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.Map;

public class SlaveConfig implements ISlaveConfig, IModelSecurityConfig<IModelBaseEx> {

	protected final SecurityLevelConfig<ISlave> securityLevelConfig;
	@Nullable
	protected TemplateConfig templateConfig;
	/**
	 * Maps domain index to template. While this is null, getTemplateConfig(domainIdx) returns null
	 * and setTemplateConfig(templateConfig, domainIdx) is ignored.
	 */
	@Nullable
	protected Map<Integer, TemplateConfig> domainTemplatesConfigs;
	protected final ISlave slave;

	public SlaveConfig(ISlave slave, ISecurityLevel securityAttribute, @Nullable TemplateConfig templateConfig) {
		this.slave = slave;
		this.securityLevelConfig = new SecurityLevelConfig<>(slave, securityAttribute);
		this.templateConfig = templateConfig;
	}

	@Override
	public @NonNull ISlave getSlave() {
		return slave;
	}

	@Override
	public ISecurityLevel getSecurityLevel() {
		return securityLevelConfig.getSecurityLevel();
	}

	@Override
	public void setSecurityLevel(ISecurityLevel securityLevel) {
		securityLevelConfig.setSecurityLevel(securityLevel);
	}

	@Override
	public @Nullable TemplateConfig getTemplateConfig() {
		return templateConfig;
	}

	@Override
	public void setTemplateConfig(@Nullable TemplateConfig templateConfig) {
		this.templateConfig = templateConfig;
	}

	@Override
	public @Nullable TemplateConfig getTemplateConfig(Integer domainIdx) {
		// With a map present, an index that has no entry also yields null.
		if(domainTemplatesConfigs != null) {
			return domainTemplatesConfigs.get(domainIdx);
		}
		return null;
	}

	@Override
	public void setTemplateConfig(@Nullable TemplateConfig templateConfig,Integer domainIdx) {
		// A null template is ignored, so an existing per-domain entry cannot be cleared through
		// this method.
		if(domainTemplatesConfigs != null && templateConfig != null) {
			domainTemplatesConfigs.put(domainIdx,templateConfig);
		}
	}

	@Override
	public IModelBaseEx getModel() {
		return securityLevelConfig.getModel();
	}

	@Override
	public String getId() {
		return getModel().getId();
	}

	@Override
	public String getName() {
		return getModel().getName();
	}

	@Override
	public ISlaveConfig createDeepCopy() {
		// Passes the same template reference and current level to a new instance. The per-domain
		// map is not carried over, so the copy starts without per-domain templates.
		return new SlaveConfig(slave, getSecurityLevel(), templateConfig);
	}

	@Override
	public String toString() {
		ISecurityLevel securityLevel = securityLevelConfig.getSecurityLevel();
		// A level whose attributes map is empty prints as an empty string instead of its id, and a
		// missing template prints as null.
		return String.format(
				"%s [securityLevelConfig=%s, templateConfig=%s, slave=%s]",
				getClass().getSimpleName(),
				(securityLevel.getAttributesMap().isEmpty()) ? "" : securityLevel.getId(),
				(templateConfig != null) ? templateConfig.toString() : null,
				slave.getId()
		);
	}
}
