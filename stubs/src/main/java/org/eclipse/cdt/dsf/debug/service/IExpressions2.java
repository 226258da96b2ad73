// Stand-in for CDT DSF's IExpressions2: expressions that can be cast to another type.
package org.eclipse.cdt.dsf.debug.service;

public interface IExpressions2 extends IExpressions {

	/** An expression shown cast to another type; its parents hold the original expression. */
	interface ICastedExpressionDMContext extends IExpressionDMContext {
	}
}
