// Stand-in for the Sirius properties core's AbstractDescriptionConverter (no registry serves
// Sirius): a converter base that can name a description's operation by an expression.
package org.eclipse.sirius.properties.core.api;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.sirius.viewpoint.description.tool.InitialOperation;

public abstract class AbstractDescriptionConverter implements IDescriptionConverter {

	/**
	 * Prefix of the expressions that stand for a model operation: the rest is the URI of the
	 * operation, which the host's interpreter resolves and runs.
	 */
	public static final String OPERATION_EXPRESSION_PREFIX = "operation:";

	/**
	 * Returns the expression that runs the operation, or null when there is no operation.
	 */
	protected String getExpressionForOperation(InitialOperation initialOperation) {
		if (initialOperation == null) {
			return null;
		}
		return OPERATION_EXPRESSION_PREFIX + EcoreUtil.getURI(initialOperation);
	}
}
