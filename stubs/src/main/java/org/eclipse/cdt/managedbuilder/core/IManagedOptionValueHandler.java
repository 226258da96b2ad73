// Stand-in for CDT managed build's IManagedOptionValueHandler: told when an option's value is
// opened, applied or closed in the build settings.
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedOptionValueHandler {

	int EVENT_OPEN = 1;
	int EVENT_APPLY = 2;
	int EVENT_SETDEFAULT = 3;
	int EVENT_CLOSE = 4;
	int EVENT_LOAD = 5;

	boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument,
			int event);
}
