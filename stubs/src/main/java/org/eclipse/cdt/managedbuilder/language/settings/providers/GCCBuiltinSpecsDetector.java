// Stand-in for CDT managed build's GCCBuiltinSpecsDetector: finds the built-in include paths and
// macros of a GCC tool chain by running the compiler; subclasses name the tool chain.
package org.eclipse.cdt.managedbuilder.language.settings.providers;

public abstract class GCCBuiltinSpecsDetector {

	/** The id of the tool chain whose compiler is asked. */
	public abstract String getToolchainId();
}
