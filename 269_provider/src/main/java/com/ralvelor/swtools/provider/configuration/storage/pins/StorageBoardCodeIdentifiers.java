package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Code identifiers of an expansion board: the prefix used for identifiers generated for the board.
 */
@NonNullByDefault
@Root(strict = false, name = "code_identifiers")
public class StorageBoardCodeIdentifiers {

	/**
	 * Prefix of the code identifiers.
	 */
	@Attribute(name = "prefix", required = true)
	protected String prefix;

	/**
	 * Default constructor. Inits the code identifiers with an empty prefix.
	 */
	StorageBoardCodeIdentifiers() {
		this("");
	}

	/**
	 * Complex constructor.
	 *
	 * @param prefix prefix of the code identifiers
	 */
	public StorageBoardCodeIdentifiers(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * @return the prefix
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * @param prefix the prefix to set
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public String toString() {
		return new StringBuilder("StorageBoardCodeIdentifiers [prefix=").append(prefix).append("]").toString();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		return prefix.equals(((StorageBoardCodeIdentifiers) obj).prefix);
	}

	@Override
	public int hashCode() {
		return prefix.hashCode();
	}

}
