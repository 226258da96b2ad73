// Stand-in for CDT's ICdtVariableManager: finds build variables and resolves ${name} references.
package org.eclipse.cdt.core.cdtvariables;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public interface ICdtVariableManager {

	ICdtVariable getVariable(String name, ICConfigurationDescription cfg);

	/** The value with each ${name} replaced; unknown names give nonexistentMacrosValue. */
	String resolveValue(String value, String nonexistentMacrosValue, String listDelimiter,
			ICConfigurationDescription cfg) throws CdtVariableException;
}
