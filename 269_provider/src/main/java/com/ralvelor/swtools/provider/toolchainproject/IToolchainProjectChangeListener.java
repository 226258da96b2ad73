package com.ralvelor.swtools.provider.toolchainproject;

/**
 * Interface for listeners of changes in project structure.
 */
public interface IToolchainProjectChangeListener {
	/** Indicates that project has been changed. */
	void projectChanged();
}
