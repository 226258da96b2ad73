// Part of the CDT managed-build stand-in: a tool chain, its options and tools.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

public class ToolChain extends HoldsOptions implements IToolChain {

	private final ToolChain superClass;
	private final List<Tool> tools = new ArrayList<>();

	public ToolChain(String id, String name, ToolChain superClass) {
		super(id, name);
		this.superClass = superClass;
	}

	/** A copy of the tool chain, with its options and tools, having this one as super-class. */
	public ToolChain copy(String id) {
		ToolChain copy = new ToolChain(id, getName(), this);
		for (Option option : options()) {
			copy.addOption(option.copy(option.getId() + "." + id)); //$NON-NLS-1$
		}
		for (Tool tool : tools) {
			copy.addTool(tool.copy(tool.getId() + "." + id)); //$NON-NLS-1$
		}
		return copy;
	}

	public void addTool(Tool tool) {
		tools.add(tool);
	}

	List<Tool> tools() {
		return tools;
	}

	@Override
	public ITool[] getTools() {
		return tools.toArray(new ITool[0]);
	}

	@Override
	public IToolChain getSuperClass() {
		return superClass;
	}
}
