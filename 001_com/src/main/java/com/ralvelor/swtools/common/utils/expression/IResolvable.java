package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Interface enabling resolving of tree value/resolvable elements
 */

public interface IResolvable extends IExpressionPrintable, IExpressionTraversable, IExpressionReversible{
	/**
	 * Resolve with respect to current context
	 * @param context
	 * @return
	 */
	public @NonNull IValue resolve(final @NonNull IContext context);
	
}
