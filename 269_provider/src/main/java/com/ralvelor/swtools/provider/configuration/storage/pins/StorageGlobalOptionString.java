/*
 * Global option holding a string value from the required XML value attribute; it counts as set
 * whenever that string is non-null, even when empty.
 */
package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Attribute;

public class StorageGlobalOptionString extends AStorageGlobalOption {

	@Attribute(name = "value", required = true)
	@Nullable
	protected String value;

	public @Nullable String getValue() {
		return value;
	}

	public void setValue(@Nullable String value) {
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
