/*
 * The workspace_loc variable for one project; for example, project "libs" gives name workspace_loc
 * with argument libs.
 */
package com.ralvelor.s32ds.ext.rcp.variables;

public class RcpWorkspaceLocVariable extends RcpArgumentedVariable {

	public static final String WORKSPACE_LOC = "workspace_loc";

	public RcpWorkspaceLocVariable(String project) {
		super(WORKSPACE_LOC, project);
	}

}
