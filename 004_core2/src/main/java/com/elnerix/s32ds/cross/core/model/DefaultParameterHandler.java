package com.elnerix.s32ds.cross.core.model;

import com.elnerix.s32ds.cross.core.model.context.AbstractContext;
import com.elnerix.s32ds.cross.core.model.context.ChangeResult;
import com.elnerix.s32ds.cross.core.model.context.ContextChange;

import java.util.Collections;

/**
 * Stores the parameter's value in the context under its tag, on init and on edit alike.
 */
public class DefaultParameterHandler implements IParameterHandler {

	@Override
	public boolean isEnabled(String tag, AbstractContext context) {
		return true;
	}

	@Override
	public ChangeResult onInit(String tag, Object value, AbstractContext context) {
		return setValue(tag, value, context);
	}

	@Override
	public ChangeResult onEdit(String tag, Object value, AbstractContext context) {
		return setValue(tag, value, context);
	}

	/**
	 * "true" and "false" (in any case) become a Boolean; other text stays as it is.
	 */
	@Override
	public Object parseValue(String tag, String value, AbstractContext context) {
		if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) { //$NON-NLS-1$ //$NON-NLS-2$
			return Boolean.valueOf(value);
		}
		return value;
	}

	private ChangeResult setValue(String tag, Object value, AbstractContext context) {
		ContextChange change = new ContextChange(context, tag);
		change.addValue(tag, value);
		return new ChangeResult(Collections.singletonList(change));
	}
}
