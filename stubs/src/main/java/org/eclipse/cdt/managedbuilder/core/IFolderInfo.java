// Stand-in for CDT managed build's IFolderInfo: the build settings of a folder of a configuration.
package org.eclipse.cdt.managedbuilder.core;

public interface IFolderInfo extends IBuildObject {

	IConfiguration getParent();

	ITool[] getTools();
}
