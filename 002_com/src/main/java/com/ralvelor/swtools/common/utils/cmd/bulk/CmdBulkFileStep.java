/*
 * Plain holder for one batch step: the tool to switch to, the action, and an optional argument
 * string that may be null.
 */
package com.ralvelor.swtools.common.utils.cmd.bulk;

import com.ralvelor.swtools.common.utils.Nullable;

public class CmdBulkFileStep {
	String action;
	String tool;
	@Nullable
	String arguments;
	
	
	/**
	 * Leaves arguments null, so process emits only the action and toString prints "null" in its
	 * place.
	 */
	protected CmdBulkFileStep() {
		this.action = "";
		this.tool = "";
	}
	
	public CmdBulkFileStep(String doAction, String tool, @Nullable String args) {
		super();
		this.action = doAction;
		this.tool = tool;
		this.arguments = args;
	}

	public String getAction() {
		return action;
	}
	
	public String getTool() {
		return tool;
	}

	public @Nullable String getArgs() {
		return arguments;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setTool(String tool) {
		this.tool = tool;
	}

	public void setArgs(String args) {
		this.arguments = args;
	}

	@Override
	public String toString() {
		return tool + ":" + action + " " + arguments;
	}
	
}
