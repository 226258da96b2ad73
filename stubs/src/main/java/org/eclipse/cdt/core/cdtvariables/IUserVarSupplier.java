// Stand-in for CDT's IUserVarSupplier: the build variables the user defines per configuration.
package org.eclipse.cdt.core.cdtvariables;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public interface IUserVarSupplier {

	ICdtVariable createMacro(String macroName, int type, String value, ICConfigurationDescription cfg);

	ICdtVariable createMacro(ICdtVariable copy, ICConfigurationDescription cfg);
}
