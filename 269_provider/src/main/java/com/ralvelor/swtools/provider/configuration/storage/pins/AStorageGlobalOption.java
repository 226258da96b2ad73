package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;

/**
 * Base class for stored global options.
 */
public abstract class AStorageGlobalOption {

	/**
	 * Id of the options
	 */
	@Attribute(name = "id", required = true)
	protected @NonNull String id = "";

	/**
	 * @return true if the option is set correctly
	 */
	public abstract boolean isValueSet();

	/**
	 * @return the stored id text.
	 */
	public @NonNull String getId() {
		// Never null. The field starts as "" and is only changed through setId, which takes a
		// non-null id.
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(@NonNull String id) {
		this.id = id;
	}

	@Override
	public @NonNull String toString() {
		// Only the id is printed. Subclasses must override this if their option values should
		// appear too.
		return new StringBuilder("ID: ").append(getId()).toString();
	}
}
