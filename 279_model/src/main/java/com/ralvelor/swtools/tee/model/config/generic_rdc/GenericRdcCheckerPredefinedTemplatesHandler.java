/*
 * Serves templates that come with the access checker itself, and forwards every read and write of
 * the template list to the given provider. It offers no switching between local and global
 * templates: both applicability flags and the local flag are false, the local setters do nothing,
 * the local list is empty and no problems are reported.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class GenericRdcCheckerPredefinedTemplatesHandler implements IAccessCheckerTemplatesHandler {

	/**
	 * Holds the checker's own templates provider, as passed in by
	 * GenericRdcTemplatesHandlerFactory, and owns no list itself.
	 */
	private ITemplateProvidable predefinedTemplatesProvidable;

	public GenericRdcCheckerPredefinedTemplatesHandler(ITemplateProvidable presetTemplatesProvider) {
		this.predefinedTemplatesProvidable = presetTemplatesProvider;
	}

	@Override
	public List<TemplateConfig> getTemplateConfigs() {
		return predefinedTemplatesProvidable.getTemplateConfigs();
	}

	@Override
	public boolean isUsingLocalTemplatesApplicable() {
		return false;
	}

	@Override
	public boolean isUsingGlobalTemplatesApplicable() {
		return false;
	}

	@Override
	public boolean isUsingLocalTemplates() {
		return false;
	}

	@Override
	public void setUsingLocalTemplates(boolean usingLocalTemplates) {

	}

	@Override
	public void setLocalTemplates(List<TemplateConfig> templateConfigs) {
		// no local templates in predefined templates handler
	}

	@Override
	public void setTemplateConfigs(List<TemplateConfig> templateConfigs, boolean update) {
		// Writes go straight to the provider with the update flag passed through, so
		// updateFromStorage ends up here when any stored template is editable.
		predefinedTemplatesProvidable.setTemplateConfigs(templateConfigs, update);
	}

	@Override
	public List<TemplateConfig> getLocalTemplates() {
		return Collections.emptyList();
	}

	@Override
	public void reset() {

	}

	@Override
	public Collection<TeeProblemWithResource> collectProblems() {
		return Collections.emptyList();
	}
}
