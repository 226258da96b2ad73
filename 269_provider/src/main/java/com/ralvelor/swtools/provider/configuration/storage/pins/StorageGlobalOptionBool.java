/*
 * A global option whose Boolean value comes from a required value attribute; it counts as set only
 * when that value is non-null, which the container's writer checks.
 */
package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Attribute;

public class StorageGlobalOptionBool extends AStorageGlobalOption {

	@Attribute(name = "value", required = true)
	@Nullable
	protected Boolean value;

	public Boolean getValue() {
		return value;
	}

	public void setValue(@Nullable Boolean value) {
		this.value = value;
	}

	@Override
	public boolean isValueSet() {
		if (value != null) {
			return true;
		}
		return false;
	}

}
