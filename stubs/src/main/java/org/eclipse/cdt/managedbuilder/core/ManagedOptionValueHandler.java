// Stand-in for CDT managed build's ManagedOptionValueHandler: the default option value handler,
// which leaves values as they are.
package org.eclipse.cdt.managedbuilder.core;

public class ManagedOptionValueHandler implements IManagedOptionValueHandler {

	@Override
	public boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option,
			String extraArgument, int event) {
		return false;
	}
}
