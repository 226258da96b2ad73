package com.ralvelor.swtools.mem.validation.table.params;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

/**
 * A prerequisite of a validation table: the configuration symbol that must be set to the given
 * value before the table runs.
 */
public class VPrerequisiteSetting {

	/**
	 * The name of the prerequisite.
	 */
	private final String name;

	/**
	 * The id of the prerequisite.
	 */
	private final String id;

	/**
	 * The configuration symbol to set.
	 */
	private final String symbol;

	/**
	 * The value the symbol is set to.
	 */
	private final String value;

	public VPrerequisiteSetting(String name, String id, String symbol, String value) {
		this.name = name;
		this.id = id;
		this.symbol = symbol;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, id, symbol, value);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		VPrerequisiteSetting other = (VPrerequisiteSetting) obj;
		return name.equals(other.name) && id.equals(other.id) && symbol.equals(other.symbol)
				&& value.equals(other.value);
	}

	@Override
	public String toString() {
		return String.format("VPrerequisiteSetting [name=%s, id=%s, symbol=%s, value=%s]", name, id, symbol, value); //$NON-NLS-1$
	}
}
