package com.ralvelor.swtools.provider.toolchainproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.osgi.framework.Version;

/**
 * Provides information about component that is added to project.
 */
public interface ISdkComponentInProject {
	/**
	 * Provides an id of component.
	 * @return string ID of component 
	 */
	@NonNull
	String getID();
	/**
	 * Provides version of component. If a version is not provided then null is returned.
	 * @return string presenting version of component or {@code null} if no version is provided.
	 */
	@Nullable
	String getVersionStr();
	/**
	 * Provides an instance of version of component. If a version is not provided then null is returned.
	 * @return an instance of {@link Version} for this component or {@code null} if no version is provided.
	 */
	@Nullable
	Version getVersion();
	/**
	 * Provides the name of revision of component. If a revision is not provided then null is returned.
	 * @return string presenting revision of component or {@code null} if no revision is provided.
	 */
	@Nullable
	String getRevision();
}
