// Stand-in for CDT managed build's IHoldsOptions: a tool or tool chain holding options.
package org.eclipse.cdt.managedbuilder.core;

public interface IHoldsOptions extends IBuildObject {

	IOption[] getOptions();

	/** The option whose id, or the id of one of its super-classes, is the given one. */
	IOption getOptionBySuperClassId(String id);
}
