// Part of the CDT managed-build stand-in: a configuration of a managed project, owning a copy of
// its tool chain so that option values can be set per configuration.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IResource;

/**
 * Takes the last tool, or null for an empty chain, while CDT picks the target tool by the tool
 * chain's target tool list.
 */
public class Configuration extends BuildObject implements org.eclipse.cdt.managedbuilder.core.IConfiguration {

	private final IResource owner;
	private final ToolChain toolChain;
	private final String artifactExtension;

	public Configuration(String id, String name, IResource owner, ToolChain toolChain, String artifactExtension) {
		super(id, name);
		this.owner = owner;
		this.toolChain = toolChain;
		this.artifactExtension = artifactExtension;
	}

	public String getArtifactExtension() {
		return artifactExtension;
	}

	@Override
	public IToolChain getToolChain() {
		return toolChain;
	}

	@Override
	public ITool[] getTools() {
		return toolChain.getTools();
	}

	@Override
	public ITool[] getToolsBySuperClassId(String id) {
		List<ITool> tools = new ArrayList<>();
		for (Tool tool : toolChain.tools()) {
			if (tool.derivesFrom(id)) {
				tools.add(tool);
			}
		}
		return tools.toArray(new ITool[0]);
	}

	/** The last tool of the chain, which makes the build artifact. */
	@Override
	public ITool calculateTargetTool() {
		List<Tool> tools = toolChain.tools();
		return tools.isEmpty() ? null : tools.get(tools.size() - 1);
	}

	@Override
	public IResource getOwner() {
		return owner;
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, boolean value) throws BuildException {
		return set(holder, option, Boolean.valueOf(value));
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, String value) throws BuildException {
		return set(holder, option, value);
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, String[] value) throws BuildException {
		return set(holder, option, new ArrayList<>(Arrays.asList(value)));
	}

	/**
	 * Sets the value in place and throws for an option the holder lacks, where CDT may instead
	 * create and return a new child option.
	 */
	private IOption set(IHoldsOptions holder, IOption option, Object value) throws BuildException {
		if (!(option instanceof Option) || holder == null || !Arrays.asList(holder.getOptions()).contains(option)) {
			throw new BuildException("Option " + (option != null ? option.getId() : null) + " is not held by " //$NON-NLS-1$ //$NON-NLS-2$
					+ (holder != null ? holder.getId() : null));
		}
		((Option) option).setValue(value);
		return option;
	}
}
