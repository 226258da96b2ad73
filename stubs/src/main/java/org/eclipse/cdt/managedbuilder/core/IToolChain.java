// Stand-in for CDT managed build's IToolChain: the tools of a configuration with their options.
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain extends IHoldsOptions {

	ITool[] getTools();

	IToolChain getSuperClass();
}
