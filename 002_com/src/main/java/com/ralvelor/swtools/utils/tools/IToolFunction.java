/*
 * Tooltip-capable description of a tool function. It has an editable name and description, error
 * and warning messages, a settings summary and a flag for being called from the default
 * initialization function. The defaults reuse the name as the tooltip id and turn the flag into
 * the tooltip state, so ToolTipableFormatter shows a status section only while the flag is set.
 */
package com.ralvelor.swtools.utils.tools;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.tooltip.IToolTipable;

public interface IToolFunction extends IToolTipable {
	@Override
	@NonNull
	String getName();

	@Override
	default @NonNull String getIdForTooltip() {
		return getName();
	}

	@Override
	@NonNull
	String getDescription();

	void setCalledFromDefaultInit(boolean calledFromDefaultInit);

	@Override
	@Nullable
	String getError();

	/**
	 * Returns the same text as getError unless an implementation overrides it.
	 */
	default @Nullable String getErrorStatus() {
		return getError();
	}

	@Override
	@Nullable
	String getWarning();

	boolean isRemovable();

	boolean isCalledFromDefaultInit();

	boolean canBeCalledFromDefaultInit();

	@Override
	default @Nullable String getState() {
		return isCalledFromDefaultInit()
		    ? Messages.get().ToolFunctionDialog_CalledFromDefaultInitializationFunction
		    : null;
	}

	@Nullable
	String getSettingsSummary();

	void setName(@NonNull String name);

	void setDescription(@NonNull String description);
}
