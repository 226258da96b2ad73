/*
 * Common base for enumerated bit field values, adding an interned description to the name and
 * aliases held by ObjectWithAlias. Equality and hashing combine the superclass result with the
 * description and getValue, so the numeric value comes from each subclass.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.util.Map;

abstract class RegBitFieldValueBase extends ObjectWithAlias implements IRegBitFieldValueAPI {

	@NonNull protected final String description;

	public RegBitFieldValueBase(@NonNull String name, @NonNull Map<String, String> aliases,
			@NonNull String description) {
		super(name, aliases);
		this.description = StringPool.intern(description);
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean equals(Object obj) {
		// At this level only instanceof is checked, and data beyond getValue and the description
		// is not compared.
		if(!(obj instanceof RegBitFieldValueBase)) {
			return false;
		} else if(!super.equals(obj)) {
			return false;
		} else {
			final RegBitFieldValueBase objValue = (RegBitFieldValueBase)obj;
			return description.equals(objValue.description) && this.getValue() == objValue.getValue();
		}
	}

	@Override
	public int hashCode() {
		// The cast keeps only the low 32 bits of the value.
		return ((super.hashCode()*17  + (int)getValue())*17) + this.description.hashCode();
	}

	@Override
	public String toString() {
		return getValue() + "(" + this.description + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
