package com.ralvelor.swtools.core.types;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

/**
 * Editable form of the drop-down type spec. Name and entries are changed in place, so every holder
 * of this instance sees the change.
 */
public interface IInspectorDropDownItemTypeSpecForCDE extends IInspectorDropDownItemTypeSpec {

	/**
	 * Replaces the choice name returned by getName.
	 */
	public void setName(@NonNull String name);

	/**
	 * add a new value to this drop down choice
	 * @param text the text seen by the user
	 * @param define (!= null) the generated code or null if equal to text
	 * @param hint (!= null) the hint or null
	 */
	public void addTypeEntry(@NonNull String text, @Nullable String define, @Nullable String hint);
	
	/**
	 * The entry is found by its display text, not by index or identification.
	 */
	public void removeTypeEntry(@NonNull String text);

	/**
	 * change the value for an entry in this drop down choice
	 * @param index the index of the item [0..n]
	 * @param text the text seen by the user
	 */
	public void changeItem(int index, @NonNull String text);

	/**
	 * change the identification (used in source code) for an entry in this drop down choice
	 * @param index the index of the item [0..n]
	 * @param define (!= null) the generated code or null if equal to text
	 */
	public void changeDefine(int index, @Nullable String define);

	/**
	 * change the hint for an entry in this drop down choice
	 * @param index the index of the item [0..n]
	 * @param hint (!= null) the hint or null
	 */
	public void changeHint(int index, @Nullable String hint);

	/** return all solutions of the choice */
	public @NonNull List<IInspectorDropDownValueForCDE> getEditableDropDownValues();
}
