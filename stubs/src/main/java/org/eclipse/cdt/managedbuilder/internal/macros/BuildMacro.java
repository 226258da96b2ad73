// Stand-in for CDT managed build's BuildMacro: a build macro with a name, type and value.
package org.eclipse.cdt.managedbuilder.internal.macros;

import org.eclipse.cdt.internal.core.cdtvariables.CdtVariable;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;

public class BuildMacro extends CdtVariable implements IBuildMacro {

	public BuildMacro(String name, int type, String value) {
		super(name, type, value);
	}
}
