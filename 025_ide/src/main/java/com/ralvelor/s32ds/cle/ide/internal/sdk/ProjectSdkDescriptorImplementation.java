package com.ralvelor.s32ds.cle.ide.internal.sdk;

import com.ralvelor.s32ds.cle.ide.sdk.ProjectSdkDescriptor;

import java.util.Objects;

/**
 * The assignment of an SDK to a project by the project's name: its source is the project name, its
 * target the SDK id.
 */
public class ProjectSdkDescriptorImplementation implements ProjectSdkDescriptor {

	private final String projectName;

	private final String sdkId;

	public ProjectSdkDescriptorImplementation(String projectName, String sdkId) {
		this.projectName = projectName;
		this.sdkId = sdkId;
	}

	@Override
	public String getProjectName() {
		return projectName;
	}

	@Override
	public String getSdkId() {
		return sdkId;
	}

	@Override
	public String getSourceId() {
		return projectName;
	}

	@Override
	public String getTargetId() {
		return sdkId;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ProjectSdkDescriptor other && Objects.equals(projectName, other.getProjectName())
				&& Objects.equals(sdkId, other.getSdkId());
	}

	@Override
	public int hashCode() {
		return Objects.hash(projectName, sdkId);
	}
}
