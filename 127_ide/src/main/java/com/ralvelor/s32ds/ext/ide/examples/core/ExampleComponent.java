/*
 * Holds one example found on disk: its project description, plus the path, group and hardware ids
 * that ExampleComponentProvider reads for it. The name, comment and referenced projects are read
 * from the description on each call, not stored.
 */
package com.ralvelor.s32ds.ext.ide.examples.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;

/**
 * Immutable {@link IExampleComponent}, made by {@link ExampleComponentProvider}.
 */
public class ExampleComponent implements IExampleComponent {

	private final IProjectDescription projectDescription;
	private final String location;
	private final String group;
	private final String deviceId;
	private final String coreId;
	private final String familyId;

	public ExampleComponent(IProjectDescription projectDescription, String location, String group, String deviceId,
			String coreId, String familyId) {
		this.projectDescription = projectDescription;
		this.location = location;
		this.group = group;
		this.deviceId = deviceId;
		this.coreId = coreId;
		this.familyId = familyId;
	}

	@Override
	public String getId() {
		// The id is the project name, so two examples with the same project name share an id.
		return getProjectName();
	}

	@Override
	public String getProjectName() {
		return projectDescription.getName();
	}

	@Override
	public String getDescription() {
		// The project comment, which may be null.
		return projectDescription.getComment();
	}

	@Override
	public String getLocation() {
		return location;
	}

	@Override
	public String getGroup() {
		return group;
	}

	@Override
	public String getDeviceId() {
		return deviceId;
	}

	@Override
	public String getCoreId() {
		return coreId;
	}

	@Override
	public String getFamilyId() {
		return familyId;
	}

	@Override
	public IProject[] getRelatedProjects() {
		// The projects listed as referenced in the ".project" file.
		return projectDescription.getReferencedProjects();
	}

	@Override
	public IProjectDescription getProjectDescriptor() {
		return projectDescription;
	}
}
