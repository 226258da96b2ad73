package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Shield (add-on board) used with the board of the configuration.
 */
@Root(name = "shield", strict = false)
public class Shield {
	static final long serialVersionUID = 1L;

	/** shield's name */
	@Attribute(name = "name")
	@NonNull
	String name = "";

	/** shield's revision */
	@Attribute(name = "revision", required = false)
	@NonNull
	String revision = "";

	/**
	 * Creates serialized object
	 */
	Shield() {
		// Filled by the XML reader.
	}

	/**
	 * @param name     - name of the shield
	 * @param revision - revision of the shield
	 */
	public Shield(@NonNull String name, @NonNull String revision) {
		this.name = name;
		this.revision = revision;
	}

	public @NonNull String getName() {
		return name;
	}

	public @NonNull String getRevision() {
		return revision;
	}

	@Override
	@SuppressWarnings("nls")
	public String toString() {
		return "Shield [name=" + name + ", revision=" + revision + "]";
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Shield other = (Shield) obj;
		return name.equals(other.name) && revision.equals(other.revision);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, revision);
	}
}
