/*
 * A TEE profile that extends the base storage profile with an optional list of global tool
 * options, serialized through the getter and setter pair as a "tool_options" XML element with
 * "option" entries. An empty list becomes null on both the read and the write path, so the element
 * is left out of the XML. provideToolOptions and getToolOptionsMap give callers a non-null view.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageBaseProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "tee_profile")
public class StorageTeeProfile extends StorageBaseProfile {

	// kept null instead of empty so that the element is omitted from the XML
	@Nullable
	private ArrayList<StorageTeeGlobalOption> toolOptions;

	@ElementList(inline = false, required = false, type = StorageTeeGlobalOption.class, name = "tool_options", entry = "option")
	public @Nullable ArrayList<StorageTeeGlobalOption> getToolOptions() {
		// For example, a stored empty list is reported to the serializer as null.
		return this.toolOptions != null && this.toolOptions.isEmpty() ? null : this.toolOptions;
	}

	@ElementList(inline = false, required = false, type = StorageTeeGlobalOption.class, name = "tool_options", entry = "option")
	public void setToolOptions(@Nullable ArrayList<StorageTeeGlobalOption> toolOptions) {
		// Because an empty list is stored as null here, the equals check sees an empty list and an
		// absent list as the same once the value has gone through this setter.
		this.toolOptions = toolOptions != null && toolOptions.isEmpty() ? null : toolOptions;
	}

	public ArrayList<StorageTeeGlobalOption> provideToolOptions() {
		// When no options are stored, this returns a new list that is not attached to the profile,
		// so anything added to it is lost unless it is passed to setToolOptions.
		return this.toolOptions != null ? this.toolOptions : new ArrayList<>();
	}

	public Map<String, String> getToolOptionsMap() {
		final Map<String, String> result = new LinkedHashMap<>();
		// LinkedHashMap keeps the option order; for a duplicate id the later value replaces the
		// earlier one, and the key keeps its first position, e.g. options a=1, b=2, a=3 give {a=3,
		// b=2}.
		provideToolOptions().forEach(option -> result.put(option.getId(), option.getValue()));
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = prime * super.hashCode();
		result = prime * result + Objects.hash(this.toolOptions);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// The null check relies on super.equals returning false for null, which has already been
		// tested above.
		assert obj != null; // super does not allow obj null values
		if (getClass() != obj.getClass())
			return false;
		final StorageTeeProfile other = (StorageTeeProfile) obj;
		return Objects.equals(this.toolOptions, other.toolOptions);
	}

}
