/*
 * Common base for bit-field values. It holds an interned description and defines equality on the
 * base identity, the description and the number returned by getValue, which each subclass
 * supplies.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.util.Map;

/**
 * A base class for all {@link IRegBitFieldValueAPI} classes.
 *
 */
abstract class RegBitFieldValueBase extends ObjectWithAlias implements IRegBitFieldValueAPI {

	@NonNull
	protected final String description;

	public RegBitFieldValueBase(
		@NonNull String name, @NonNull Map<String, String> aliases, @NonNull String description)
	{
		super(name, aliases);
		this.description = StringPool.intern(description);
	}

	public String getDescription() {
		return description;
	}

	@Override
	public abstract boolean matchesValue(long bitFieldValue);

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RegBitFieldValueBase)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false; // early-end
		}

		RegBitFieldValueBase objValue = (RegBitFieldValueBase) obj;
		// getValue yields one number per value, so subclasses with more state, such as ranges,
		// masks or lists, add their own checks on top of this one.
		if (!description.equals(objValue.description) ||
			getValue() != objValue.getValue())
		{
			return false; // Not equal
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The (int) cast keeps only the low 32 bits of the value; equal objects still hash alike
		// because equals compares the full value.
		return ((super.hashCode() * 17 + (int) getValue()) * 17 + description.hashCode());
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(getValue())).append("(").append(description).append(")").toString();
	}
}
