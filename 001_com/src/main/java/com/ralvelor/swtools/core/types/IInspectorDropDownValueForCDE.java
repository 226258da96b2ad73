package com.ralvelor.swtools.core.types;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Mutable drop-down value; the setters change text, identification and hint of an existing entry
 * in place.
 */
public interface IInspectorDropDownValueForCDE extends IInspectorDropDownValue {

	/** set name of the item as displayed in the graphical UI */
	public void setText(@NonNull String text);
	
	/** @param identification value of the item written to the code or file (if null, the value is used) */
	public void setIdentification(@Nullable String identification);
	
	/** @param description of the item (might be null) */
	public void setDescription(@Nullable String description);
}
