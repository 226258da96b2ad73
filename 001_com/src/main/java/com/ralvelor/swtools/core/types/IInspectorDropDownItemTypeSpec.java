package com.ralvelor.swtools.core.types;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

/** like NAME & ELEMENT in case of a choice */
public interface IInspectorDropDownItemTypeSpec extends Cloneable{
	/** name of the choice */
	public @NonNull String getName();
	
	/** if a file has to be used, the file name, otherwise null */
	public @Nullable String getFileName();
	
	/** @return true if the type is a Bool choice */
	public boolean canBeDisplayedAsTwoStateSwitchInGraphicalUI();
	
	/** return all solutions of the choice */
	public @NonNull List<IInspectorDropDownValue> getDropDownValues();
	
	/**
	 * Looks a value up by its display text; null when no value matches.
	 */
	public @Nullable IInspectorDropDownValue getDropDownValueByText(@NonNull String text);

	/**
	 * @param index [0..n]
	 * @return null if index is not &lt; <code>getDropDownValues().size()</code> else the item for the index
	 */
	public @Nullable IInspectorDropDownValue getDropDownValueByIndex(int index);
	
	/**
	 * @param identification to search for
	 * @return null if nothing can be found, else the item with identification value = identification
	 */
	public @Nullable IInspectorDropDownValue getDropDownValueByIdentification(@NonNull String identification);

	/**
	 * Object.clone is protected, so this public declaration lets callers copy a type spec through
	 * the interface; the result is never null.
	 */
	public @NonNull Object clone() throws CloneNotSupportedException;
}
