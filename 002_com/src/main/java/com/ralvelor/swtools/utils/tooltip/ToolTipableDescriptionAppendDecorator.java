/*
 * Wraps an IToolTipable and returns its description with a fixed suffix appended.
 */
package com.ralvelor.swtools.utils.tooltip;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

public class ToolTipableDescriptionAppendDecorator extends AToolTipableDecorator {

	@SuppressWarnings("null")
	@NonNull
	private String descriptionToAppend;

	public ToolTipableDescriptionAppendDecorator(@NonNull IToolTipable decorable, @NonNull String descriptionToAppend) {
		super(decorable);
		this.descriptionToAppend = descriptionToAppend;
	}

	@Override
	public @Nullable String getDescription() {
		// The result is never null, because the suffix is non-null. For example, description "Foo"
		// with suffix " (x)" gives "Foo (x)".
		return UtilsText.safeString(getDecorable().getDescription()) + descriptionToAppend;
	}
}
