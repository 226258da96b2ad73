// Stand-in for CDT managed build's IBuildMacroProvider: gives build macros of a context.
package org.eclipse.cdt.managedbuilder.macros;

public interface IBuildMacroProvider {
}
