// Stand-in for CDT's ICConfigurationDescription: one build configuration of a C project.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.CoreException;

public interface ICConfigurationDescription {

	String getId();

	String getName();

	ICProjectDescription getProjectDescription();

	ICSourceEntry[] getSourceEntries();

	void setSourceEntries(ICSourceEntry[] entries) throws CoreException;

	ICFolderDescription getRootFolderDescription();
}
