/*
 * Stores a component as a component XML element with an optional type_id attribute and an optional
 * global config_set child, and folds both into equality and hashing on top of the parent's fields.
 * The type id is kept non-null by the field default and by the setter, which maps null to an empty
 * string, while the global config set may be null.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "component")
public class StoragePeriphsComponent extends AStoragePeriphsComponent {

	@Attribute(name = "type_id", required = false)
	@NonNull
	private String type_id = "";

	@Element(name = "config_set_global", required = false)
	@Nullable
	private StoragePeriphsConfigSet config_set_global;

	public @Nullable StoragePeriphsConfigSet getConfig_set_global() {
		return config_set_global;
	}

	public void setConfig_set_global(@Nullable StoragePeriphsConfigSet config_set_global) {
		this.config_set_global = config_set_global;
	}

	public @NonNull String getTypeId() {
		return type_id;
	}

	public void setTypeId(@Nullable String type_id) {
		this.type_id = type_id == null ? "" : type_id;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + super.hashCode();
		// A missing global config set adds 0, which matches equals, where two null config sets
		// compare equal.
		result = prime * result + ((config_set_global == null) ? 0 : config_set_global.hashCode());
		result = prime * result + type_id.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;

		if (obj == null)
			return false;

		// Exact class match, so a subclass instance never equals a plain component.
		if (getClass() != obj.getClass())
			return false;

		StoragePeriphsComponent other = (StoragePeriphsComponent) obj;

		if (!Objects.equals(config_set_global, other.config_set_global))
			return false;

		if (!super.equals(other))
			return false;

		if (!type_id.equals(other.type_id))
			return false;

		return true;
	}

	@Override
	public @NonNull String toString() {
		// Prints the type id and the global config set's own string form, or null when it is
		// absent.
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append("[");
		sb.append("Typeid: ");
		sb.append(type_id);

		sb.append("Config set: ");
		sb.append(config_set_global);

		sb.append("]");
		return sb.toString();
	}

}
