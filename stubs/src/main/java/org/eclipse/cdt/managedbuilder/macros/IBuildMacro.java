// Stand-in for CDT managed build's IBuildMacro: a build macro (a build variable).
package org.eclipse.cdt.managedbuilder.macros;

import org.eclipse.cdt.core.cdtvariables.ICdtVariable;

public interface IBuildMacro extends ICdtVariable {
}
