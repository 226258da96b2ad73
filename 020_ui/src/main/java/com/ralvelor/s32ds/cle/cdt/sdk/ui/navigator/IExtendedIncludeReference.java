package com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IIncludeReference;
import org.eclipse.core.runtime.IPath;

/**
 * An include reference shown in the SDK explorer below a base path: it wraps the original include
 * reference and knows its path relative to that base.
 */
public interface IExtendedIncludeReference extends IIncludeReference {

	/**
	 * Returns the wrapped include reference.
	 */
	IIncludeReference get();

	/**
	 * Returns the path of the wrapped reference relative to the base path it is shown under.
	 */
	IPath getRelativePath();

	/**
	 * Shows the reference below this one.
	 */
	void add(IExtendedIncludeReference child);

	/**
	 * Shows the elements below this one: the children of a reference at this one's path.
	 */
	void addAll(ICElement[] children);
}
