// Part of the CDT managed-build stand-in: base of the plain build model objects.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;

public abstract class BuildObject implements IBuildObject {

	private final String id;
	private final String name;

	protected BuildObject(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	/** The id without a trailing version (".1.2.3" made of numbers). */
	@Override
	public String getBaseId() {
		return id == null ? null : id.replaceFirst("(\\.\\d+)+$", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String toString() {
		return name != null ? name : id;
	}
}
