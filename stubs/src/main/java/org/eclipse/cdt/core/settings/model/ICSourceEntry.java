// Stand-in for CDT's ICSourceEntry: a source folder of a configuration.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.IPath;

public interface ICSourceEntry extends ICSettingEntry {

	IPath getFullPath();

	IPath[] getExclusionPatterns();
}
