package com.ralvelor.s32ds.cle.ide.variables.preferences;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.Messages;

import java.util.Collection;

/**
 * Variable category. Basically variables are bound to a unique category via
 * {@code category} element of an extension of {@code cleVariables} extension
 * point.
 * <p>
 * If a variable does not specify its category, then it will be assigned to an
 * "Uncategorized" one.
 * </p>
 */
public interface CleVariableCategory {

	/**
	 * Name of a category where variables provided with no category belong.
	 */
	public static final String UNCATEGORIZED_NAME = Messages.CleVariableCategory_uncategorized;

	/**
	 * @return category name.
	 */
	String getName();

	/**
	 * @return a list of {@link CleVariable} in the category.
	 */
	Collection<CleVariable> getVariables();

}
