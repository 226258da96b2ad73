package com.ralvelor.swtools.utils.tooltip;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Escapes '&' as "&amp;" in the description, value description and value name. Null stays null.
 * For example, "A & B" becomes "A &amp; B". An existing "&lt;" becomes "&amp;lt;".
 */
public class ToolTipableAmpersandDescriptionDecorator extends AToolTipableDecorator {

	public ToolTipableAmpersandDescriptionDecorator(@NonNull IToolTipable decorable) {
		super(decorable);
	}

	@Override
	public @Nullable String getDescription() {
		String description = getDecorable().getDescription();
		return convertNullableStringAmpersands(description);
	}

	@Override
	public @Nullable String getValueDescription() {
		String valueDescription = getDecorable().getValueDescription();
		return convertNullableStringAmpersands(valueDescription);
	}

	@Override
	public @Nullable String getValueName() {
		String valueName = getDecorable().getValueName();
		return convertNullableStringAmpersands(valueName);
	}

	private static @Nullable String convertNullableStringAmpersands(@Nullable String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;");
	}
}
