// Stand-in for CDT's CdtVariableException: a build variable could not be resolved.
package org.eclipse.cdt.core.cdtvariables;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class CdtVariableException extends CoreException {

	private static final long serialVersionUID = 1L;

	public CdtVariableException(IStatus status) {
		super(status);
	}
}
