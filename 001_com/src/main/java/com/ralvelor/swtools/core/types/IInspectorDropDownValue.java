package com.ralvelor.swtools.core.types;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * one value from a drop down preference item (e.g. choice)
 */
public interface IInspectorDropDownValue {
	/** name of the item as displayed in the graphical UI */
	public @NonNull String getText();
	
	/** value of the item written to the code or file (might be null if it should not be transformed) */
	public @Nullable String getIdentification();
	
	/** get the description/hint of the item */
 	public @Nullable String getDescription();
}
