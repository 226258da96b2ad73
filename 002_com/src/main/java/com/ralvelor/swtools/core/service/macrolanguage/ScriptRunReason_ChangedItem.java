package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.inspector.TInspItem;

/**
 * Inspector item that was changed as a result of inspector property changed.
 */
public class ScriptRunReason_ChangedItem extends ScriptRunReason_None
{
	/** The inspector item that was changed. */
	@NonNull
	private final TInspItem changedProperty;
	/** Previous text of this property (might be <code>null</code>). */
	@Nullable
	private final String	previousItemTextValue;

	/**
	 * The assert applies only when assertions are enabled; the annotation alone does not reject
	 * null.
	 */
	public ScriptRunReason_ChangedItem(@NonNull final TInspItem changedProperty, @Nullable final String previousTextValue)
	{
		assert changedProperty != null;
		this.changedProperty = changedProperty;
		this.previousItemTextValue = previousTextValue;
	}

	/** Retrieves the inspector item that was changed. */
	@Override
	public @NonNull TInspItem getChangedItemInstance()
	{
		return this.changedProperty;
	}

	/** Retrieves the previous text value of this item (before it was changed). */
	@Override
	public @Nullable String getPreviousItemTextValue()
	{
		return this.previousItemTextValue;
	}

	@SuppressWarnings("nls")
	@Override
	public String toString()
	{
		// The previous text is appended only when known, for example "item; prev.text='5'".
		return changedProperty.toString() + (previousItemTextValue == null ? "" : "; prev.text='" + this.previousItemTextValue + "'");
	}

}
