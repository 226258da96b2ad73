package com.elnerix.s32ds.cross.core.model.data;

/**
 * What a project template holds for one kind of project (executable or library).
 */
public class TemplateInfo {

	private final String toolChainId;

	public TemplateInfo(String toolChainId) {
		this.toolChainId = toolChainId;
	}

	/**
	 * @return the id of the toolchain the project builds with
	 */
	public String getToolChainId() {
		return toolChainId;
	}
}
