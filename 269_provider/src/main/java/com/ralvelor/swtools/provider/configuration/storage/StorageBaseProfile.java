package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Common part of the tool profiles: the version of the processor data the tool configuration was
 * made for. Each tool's profile adds its own root name and elements.
 */
@Root(strict = false)
public abstract class StorageBaseProfile {
	static final long serialVersionUID = 1L;

	/**
	 * Version of the processor data; empty when not known.
	 */
	@NonNull
	@Element(name = "processor_version", required = false)
	protected String processorVersion = "";

	/**
	 * Creates serialized object
	 */
	protected StorageBaseProfile() {
		// Filled by the XML reader or the setters.
	}

	/**
	 * Copy constructor
	 *
	 * @param original - profile to be copied
	 */
	protected StorageBaseProfile(@NonNull StorageBaseProfile original) {
		this.processorVersion = original.processorVersion;
	}

	/**
	 * @return version of the processor data
	 */
	public @NonNull String getProcessorVersion() {
		return processorVersion;
	}

	/**
	 * @param processorVersion - version of the processor data
	 */
	public void setProcessorVersion(@NonNull String processorVersion) {
		this.processorVersion = processorVersion;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		// The classes must match exactly, so profiles of two tools are never equal.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		return processorVersion.equals(((StorageBaseProfile) obj).processorVersion);
	}

	@Override
	public int hashCode() {
		return processorVersion.hashCode();
	}

	@Override
	@SuppressWarnings("nls")
	public String toString() {
		return getClass().getSimpleName() + ": " + processorVersion;
	}
}
