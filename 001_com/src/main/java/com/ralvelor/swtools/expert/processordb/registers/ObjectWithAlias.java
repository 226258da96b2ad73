package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Abstract class that represents an object with a name and aliases.
 * This is a base class since various objects (i.e. Register, BitField, InstrArg) have a common
 * behavior as getting/setting aliases
 */
abstract class ObjectWithAlias {

	/**
	 * Main name of the element - it may be a empty String, but not null
	 */
	@NonNull
	String name;

	/**
	 * Aliases for the element - it may be a empty collection, but not null
	 */
	@NonNull
	Map<String, String> aliases;

	// --------------------------------------------------------------------------------
	// Constructor methods
	// --------------------------------------------------------------------------------

	ObjectWithAlias(@NonNull String name, @NonNull Map<String, String> aliases)
	{
		// allowEmptyName is called while the constructor is still running. An override must
		// therefore not read subclass fields, because they are not yet assigned.
		assert allowEmptyName() ? name != null : !UtilsText.isEmpty(name);

		this.name = StringPool.intern(name);
		// The aliases are fixed after construction, so equals and hashCode stay stable.
		this.aliases = CollectionsUtils.unmodifiableMap(aliases);
	}

	// --------------------------------------------------------------------------------
	// Database access methods
	// --------------------------------------------------------------------------------

	/**
	 * Retrieves the element name (case sensitive)
	 * 
	 * @return the element name (not null)
	 */
	public @NonNull String getName()
	{
		return name;
	}

	/**
	 * By default, classes that extend this class will fail if you try to construct an object with empty name
	 * @return true if the class should allow empty names, false otherwise
	 */
	boolean allowEmptyName()
	{
		return false;
	}

	/**
	 * Gets an alias name
	 *
	 * @param typeName the name of the alias map to use
	 * @return alias name, or null if object does not have the requested alias
	 */
	public String getAlias(String typeName)
	{
		// get the alias if it exist
		return aliases.get(typeName);
	}

	/**
	 * Gets an alias name or the element name if it does not has an alias name.
	 *
	 * @param typeName the name of the alias map to use
	 * @return alias name (must not be null)
	 */
	public String getSafeAlias(String typeName)
	{
		String result = getAlias(typeName);
		// Never null, because name is non-null.
		return (result == null) ? getName() : result;
	}

	// --------------------------------------------------------------------------------
	// Other methods
	// --------------------------------------------------------------------------------

	@Override
	public boolean equals(Object obj)
	{
		// check if the type of obj and the current object are the same
		if (!(obj instanceof ObjectWithAlias)) {
			// Only the common base type is checked. Objects of different subclasses with the same
			// name and aliases compare equal.
			return false;
		}

		// upcast
		ObjectWithAlias oba = (ObjectWithAlias) obj;

		// compare the name (case sensitive)
		if (!name.equals(oba.getName())) {
			return false;
		}

		// compare the aliases entry
		Set<String> myAliasesKeys = aliases.keySet();
		Set<String> objAliasesKeys = oba.aliases.keySet();

		// Equal sizes plus equal values for every key here mean the two alias maps hold the same
		// entries.
		if (myAliasesKeys.size() != objAliasesKeys.size()) {
			return false;
		} else {
			// aliases keys list has the same size: compare key one by one
			// in order to ensure that they represents the same data
			for(String key: myAliasesKeys) {
				if (!Objects.equals(aliases.get(key), oba.aliases.get(key))) {
					return false;
				}
			}
		}

		// all test are succeeded
		return true;
	}

	@Override
	public int hashCode()
	{
		// Only the name and the alias count are hashed. Both are compared in equals, so equal
		// objects hash alike, and objects that differ only in alias values collide.
		return name.hashCode() * 17 + aliases.size();
	}

}
