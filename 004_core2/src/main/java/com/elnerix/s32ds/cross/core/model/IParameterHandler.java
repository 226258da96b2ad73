package com.elnerix.s32ds.cross.core.model;

import com.elnerix.s32ds.cross.core.model.context.AbstractContext;
import com.elnerix.s32ds.cross.core.model.context.ChangeResult;

/**
 * Reacts to a wizard parameter, named by its tag, being set up or edited in a context.
 */
public interface IParameterHandler {

	/**
	 * Whether the parameter can be edited in the context.
	 */
	boolean isEnabled(String tag, AbstractContext context);

	/**
	 * The changes to make when the parameter gets its first value; null for none.
	 */
	ChangeResult onInit(String tag, Object value, AbstractContext context);

	/**
	 * The changes to make when the user sets a new value; null for none.
	 */
	ChangeResult onEdit(String tag, Object value, AbstractContext context);

	/**
	 * The value of the parameter read from its text form.
	 */
	Object parseValue(String tag, String value, AbstractContext context);
}
