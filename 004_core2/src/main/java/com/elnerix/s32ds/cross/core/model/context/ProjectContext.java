package com.elnerix.s32ds.cross.core.model.context;

import com.elnerix.s32ds.cross.core.model.registry.ModelRegistry;

/**
 * The context of one project the wizard creates.
 */
public class ProjectContext extends AbstractContext {

	/** The value holding the name of the project. */
	public static final String PROJECT_NAME = "projectName"; //$NON-NLS-1$

	public ProjectContext(ModelRegistry registry) {
		super(registry);
	}

	public String getProjectName() {
		return getStringValue(PROJECT_NAME);
	}
}
