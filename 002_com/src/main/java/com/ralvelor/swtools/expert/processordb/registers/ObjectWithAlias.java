package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Super class for objects which might have aliases. It handles simple name and aliases, including storing and comparison. It does not handle ID.
 *
 */
abstract class ObjectWithAlias {

	@NonNull
	String name;

	@NonNull
	Map<String, String> aliases;

	ObjectWithAlias(@NonNull String name, @NonNull Map<String, String> aliases) {
		// allowEmptyName runs before subclass fields are initialised, so overrides must not read
		// them. Overrides may permit "", but null is never permitted. The check runs only with
		// assertions enabled.
		assert allowEmptyName() ? name != null : !UtilsText.isEmpty(name);
		this.name = StringPool.intern(name);
		this.aliases = CollectionsUtils.unmodifiableMap(aliases);
	}

	/**
	 * Return name of object
	 *
	 * @return not null object name.
	 */
	public @NonNull String getName() {
		return name;
	}

	boolean allowEmptyName() {
		return false;
	}

	public String getAlias(String typeName) {
		return aliases.get(typeName);
	}

	/**
	 * return alias for specified type, or name when specified alias is not available.
	 *
	 * @param typeName type of the wanted alias.
	 * @return alias for the type, or name of object.
	 */
	public String getSafeAlias(String typeName) {
		String result = getAlias(typeName);
		if (result == null) {
			result = getName();
		}
		return result;
	}

	/**
	 * Get all aliases of object.
	 *
	 * @return not null unmodifiable map of all aliases, might be empty.
	 */
	public @NonNull Map<String, String> getAliases() {
		return CollectionsUtils.unmodifiableMap(this.aliases);
	}

	@Override
	public int hashCode() {
		// Aliases are copied into a HashMap so hashing and equality depend on the entries, not on
		// the map implementation behind the wrapper.
		return Objects.hash(new HashMap<>(aliases), name);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class match is required, so different subclasses with equal name and aliases
		// are never equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ObjectWithAlias other = (ObjectWithAlias) obj;
		if (Objects.equals(new HashMap<>(aliases), new HashMap<>(other.aliases)) && Objects.equals(name, other.name)) {
			return true;
		}
		return false;
	}
}
