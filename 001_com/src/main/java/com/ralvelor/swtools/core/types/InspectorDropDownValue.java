/*
 * A mutable drop-down entry holding display text plus an optional identification and description,
 * passing strings through StringPool in the constructors and in setIdentification and
 * setDescription. Equality and hashing use all three fields with null-aware comparison, so two
 * entries match only when text, identification and description all match.
 */
package com.ralvelor.swtools.core.types;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;

public class InspectorDropDownValue implements IInspectorDropDownValueForCDE {
	@NonNull protected String value;
	@Nullable protected String identification;
	@Nullable protected String description;

	public InspectorDropDownValue(@NonNull String value, @Nullable String identification, @Nullable String description) {
		super();
		assert(value != null);
		this.value = StringPool.intern(value);
		setIdentification(identification);
		setDescription(description);
	}

	/**
	 * Leaves identification and description null, which equals, hashCode and toString treat as
	 * absent.
	 */
	public InspectorDropDownValue(@NonNull String value) {
		super();
		assert(value != null);
		this.value = StringPool.intern(value);
	}

	@Override
	public String getText() {
		return value;
	}
	
	/** set name of the item as displayed in the graphical UI */
	@Override
	public void setText(String text) {
		// Stores the text as given, without the StringPool call the constructors make; equals
		// compares text by content.
		this.value = text;
	}

	
	@Override
	public String getIdentification() {
		return identification;
	}

	@Override
	public void setIdentification(String identification) {
		this.identification = StringPool.internOrNull(identification);
	}

	@Override
	public @Nullable String getDescription() {
		return description;
	}
	
	@Override
	public void setDescription(@Nullable String description) {
		this.description = StringPool.internOrNull(description);
	}
	
	@Override
	public String toString() {
		// Omits the id and description parts when null, e.g. value A with only description X
		// prints as value=A; description=X.
		return "value=" + this.value + ((this.identification == null) ? "" : "; id=" + this.identification) + ((this.description == null) ? "" : "; description=" + this.description); 
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof InspectorDropDownValue)) {
			return false;
		}
		InspectorDropDownValue other = (InspectorDropDownValue) obj;
		if (!this.value.equals(other.value)) {
			return false;
		}
		// Null-aware check: null matches only null, so an entry without identification never
		// equals one that has any identification.
		if (this.identification != null) {
			if (!this.identification.equals(other.identification)) {
				return false;
			}
		} else if (other.identification != null) {
			return false;
		}
		if (this.description != null) {
			if (!this.description.equals(other.description)) {
				return false;
			}
		} else if (other.description != null) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// Combines the same three fields equals compares, counting a null as 0, so equal entries
		// always give equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + value.hashCode();
		result = prime * result + ((identification == null) ? 0 : identification.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		return result;
	}

	
}
