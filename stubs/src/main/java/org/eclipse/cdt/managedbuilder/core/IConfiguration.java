// Stand-in for CDT managed build's IConfiguration: a build configuration of a managed project.
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IResource;

public interface IConfiguration extends IBuildObject {

	IToolChain getToolChain();

	/** The extension of the build artifact, e.g. "elf"; "a" for a static library. */
	String getArtifactExtension();

	ITool[] getTools();

	ITool[] getToolsBySuperClassId(String id);

	/** The tool producing the build artifact. */
	ITool calculateTargetTool();

	IResource getOwner();

	IOption setOption(IHoldsOptions holder, IOption option, boolean value) throws BuildException;

	IOption setOption(IHoldsOptions holder, IOption option, String value) throws BuildException;

	IOption setOption(IHoldsOptions holder, IOption option, String[] value) throws BuildException;
}
