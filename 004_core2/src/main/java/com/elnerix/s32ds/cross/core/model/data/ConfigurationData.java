package com.elnerix.s32ds.cross.core.model.data;

/**
 * The configuration a C project is made with: the core nature it targets and its template.
 */
public class ConfigurationData {

	private final CoreNatureData coreNature;
	private final ProjectTemplate template;

	public ConfigurationData(CoreNatureData coreNature, ProjectTemplate template) {
		this.coreNature = coreNature;
		this.template = template;
	}

	public CoreNatureData getCoreNature() {
		return coreNature;
	}

	public ProjectTemplate getTemplate() {
		return template;
	}
}
