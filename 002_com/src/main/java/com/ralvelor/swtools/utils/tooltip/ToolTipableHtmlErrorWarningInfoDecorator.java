/*
 * Wraps an IToolTipable and passes its error, warning and info texts through UtilsText.text2Html
 * before ToolTipableFormatter reads them. A null message stays null, so the formatter still sees
 * no message.
 */
package com.ralvelor.swtools.utils.tooltip;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

public class ToolTipableHtmlErrorWarningInfoDecorator extends AToolTipableDecorator {

	public ToolTipableHtmlErrorWarningInfoDecorator(@NonNull IToolTipable decorable) {
		super(decorable);
	}

	@Override
	public @Nullable String getError() {
		String error = getDecorable().getError();
		// Null is returned directly, so text2Html is only called with an actual message.
		if (error == null) {
			return null;
		}
		return UtilsText.text2Html(error);
	}

	@Override
	public @Nullable String getWarning() {
		String warning = getDecorable().getWarning();
		if (warning == null) {
			return null;
		}
		return UtilsText.text2Html(warning);
	}

	@Override
	public @Nullable String getInfo() {
		String info = getDecorable().getInfo();
		if (info == null) {
			return null;
		}
		return UtilsText.text2Html(info);
	}
}
