/*
 * An immutable pair of an optional shared configuration and the Eclipse project it goes with; both
 * getters return the constructor values unchanged.
 */
package com.ralvelor.swtools.provider.toolchainproject;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import org.eclipse.core.resources.IProject;

@NonNullByDefault
public class EclipseProjectAdapterParams {
	/**
	 * This field is package-visible, unlike the project field, and may be null.
	 */
	@Nullable
	final ISharedConfiguration sharedConfig;
    private final IProject eclipseProject;
    
    public EclipseProjectAdapterParams(@Nullable ISharedConfiguration sharedConfig, IProject eclipseProject) {
		this.sharedConfig = sharedConfig;
		this.eclipseProject = eclipseProject;
	}
	public @Nullable ISharedConfiguration getSharedConfiguration() {
		return sharedConfig;
	}
	public IProject getEclipseProject() {
		return eclipseProject;
	}
}
