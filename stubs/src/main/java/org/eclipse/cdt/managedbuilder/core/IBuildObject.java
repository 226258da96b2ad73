// Stand-in for CDT managed build's IBuildObject: an element of the build model with id and name.
package org.eclipse.cdt.managedbuilder.core;

public interface IBuildObject {

	String getId();

	String getName();

	/** The id without the version suffix. */
	String getBaseId();
}
