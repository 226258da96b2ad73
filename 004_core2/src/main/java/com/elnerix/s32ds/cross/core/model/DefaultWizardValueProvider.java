package com.elnerix.s32ds.cross.core.model;

import com.elnerix.s32ds.cross.core.model.context.ProjectContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives every value of the context as a template variable of the same name, in its text form,
 * plus the project name and location.
 */
public class DefaultWizardValueProvider implements IWizardValueProvider {

	/** The variable holding the location the project is created at. */
	public static final String LOCATION = "location"; //$NON-NLS-1$

	/**
	 * A new, changeable map, so subclasses can add their variables to it.
	 */
	@Override
	public Map<String, String> createValueMap(ProjectContext context, String location) {
		Map<String, String> values = new HashMap<String, String>();
		for (Map.Entry<String, Object> value : context.getValues().entrySet()) {
			values.put(value.getKey(), String.valueOf(value.getValue()));
		}
		values.put(ProjectContext.PROJECT_NAME, context.getProjectName());
		if (location != null) {
			values.put(LOCATION, location);
		}
		return values;
	}
}
