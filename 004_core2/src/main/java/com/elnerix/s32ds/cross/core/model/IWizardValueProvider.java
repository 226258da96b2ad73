package com.elnerix.s32ds.cross.core.model;

import com.elnerix.s32ds.cross.core.model.context.ProjectContext;

import java.util.Map;

/**
 * Gives the template variables of a project the wizard creates.
 */
public interface IWizardValueProvider {

	/**
	 * The template variables, by name, for the project of the context created at the location.
	 */
	Map<String, String> createValueMap(ProjectContext context, String location);
}
