/*
 * A script run reason that records which inspector item changed and its text before the change.
 * Only the changed-item and previous-text getters are overridden; the other getters keep the base
 * class's null answers.
 */
package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.inspector.TInspItem;

public class ScriptRunReason_ChangedItem extends ScriptRunReason_None {

	private @NonNull TInspItem changedProperty;
	private @Nullable String previousItemTextValue;

	public ScriptRunReason_ChangedItem(@NonNull TInspItem changedProperty, @Nullable String previousTextValue) {
		// Only checked when assertions are enabled; with them off a null item is stored and
		// toString would fail.
		assert changedProperty != null;
		this.changedProperty = changedProperty;
		this.previousItemTextValue = previousTextValue;
	}

	@Override
	public @NonNull TInspItem getChangedItemInstance() {
		return changedProperty;
	}

	@Override
	public @Nullable String getPreviousItemTextValue() {
		return previousItemTextValue;
	}

	@Override
	public String toString() {
		// For example, an item with previous text 5 prints as the item's own text followed by ";
		// prev.text='5'"; with no previous text, only the item's text is printed.
		return changedProperty.toString() + (previousItemTextValue != null ? "; prev.text='"+previousItemTextValue+"'" : "");
	}

}
