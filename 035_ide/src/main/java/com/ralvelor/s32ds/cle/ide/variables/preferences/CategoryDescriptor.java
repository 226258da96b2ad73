package com.ralvelor.s32ds.cle.ide.variables.preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Class whose object holds the information of one category with multiple
 * variables
 */
public class CategoryDescriptor {

	private String name;
	/**
	 * Kept in insertion order, duplicates included; the registry appends variables of same-named
	 * categories here.
	 */
	private List<VariableDescriptor> variables = new ArrayList<VariableDescriptor>();

	/**
	 * Parametrized constructor initializing the {@link #name} field
	 *
	 * @param name
	 */
	public CategoryDescriptor(String name) {
		this.name = name;
	}

	/**
	 * It returns the name of the category
	 *
	 * @return {@link #name}
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Adds the given {@link VariableDescriptor} object to the collection
	 * {@link List<VariableDescriptor>} variables
	 *
	 * @param var
	 */
	public void addVariable(VariableDescriptor var) {
		this.variables.add(var);
	}

	/**
	 * It returns all the {@link VariableDescriptor} objects contained in the
	 * variables field
	 *
	 * @return {@link #variables}
	 */
	public List<VariableDescriptor> getVariables() {
		// Returns the live list, so changes made by callers alter this category.
		return this.variables;
	}
}
