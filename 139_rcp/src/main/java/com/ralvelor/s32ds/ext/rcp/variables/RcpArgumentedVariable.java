/*
 * A variable that takes an argument, keeping the name and argument apart while the superclass
 * receives the joined "name:argument" text.
 */
package com.ralvelor.s32ds.ext.rcp.variables;

/***
 * A variable with an argument, like: workspace_loc:/libs.
 */
public class RcpArgumentedVariable extends RcpVariable {

	public static final String ARGUMENT_SEPARATOR = ":";
	
	private final String name;
	private final String argument;

	public RcpArgumentedVariable(String name, String argument) {
		// For example, ("workspace_loc", "/libs") passes "workspace_loc:/libs" up; the null check
		// comes after this concatenation.
		super(name + ARGUMENT_SEPARATOR + argument);
		if(argument == null) throw new IllegalArgumentException("Argument is null");
		this.name = name;
		this.argument = argument;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getArgument() {
		return argument;
	}

}
