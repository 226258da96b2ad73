// Stand-in for CDT DSF's IExpressions: the expression-evaluation service of a session.
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.service.IDsfService;

public interface IExpressions extends IDsfService {

	/** An expression evaluated in some context. */
	interface IExpressionDMContext extends IDMContext {
		String getExpression();
	}
}
