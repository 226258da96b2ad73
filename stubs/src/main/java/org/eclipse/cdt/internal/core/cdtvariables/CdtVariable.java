// Part of the CDT stand-in: a plain build variable.
package org.eclipse.cdt.internal.core.cdtvariables;

import org.eclipse.cdt.core.cdtvariables.ICdtVariable;

public class CdtVariable implements ICdtVariable {

	private final String name;
	private final int valueType;
	private final String value;

	public CdtVariable(String name, int valueType, String value) {
		this.name = name;
		this.valueType = valueType;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getValueType() {
		return valueType;
	}

	@Override
	public String getStringValue() {
		// This returns the stored text whatever the value type. CDT's class throws for list-typed
		// variables.
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value; //$NON-NLS-1$
	}
}
