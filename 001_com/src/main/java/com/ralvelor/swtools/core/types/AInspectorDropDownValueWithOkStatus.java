/*
 * Wraps a held drop-down value and forwards text, identification and description to it, while
 * always reporting status 0, no error and a null message.
 */
package com.ralvelor.swtools.core.types;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownValueWithStatus;

public class AInspectorDropDownValueWithOkStatus implements IInspectorDropDownValueAndStatus, IPExInspectorDropDownValueWithStatus{
	/**
	 * The wrapped value; each text getter reads it on every call, so changes to it show through
	 * here.
	 */
	@NonNull private final IInspectorDropDownValue dropDownValue;
	
	public AInspectorDropDownValueWithOkStatus(@NonNull IInspectorDropDownValue dropDownHolder) {
		this.dropDownValue = dropDownHolder;
	}

	@Override
	public String getText() {
		return dropDownValue.getText();
	}

	@Override
	public String getIdentification() {
		return dropDownValue.getIdentification();
	}

	@Override
	public String getDescription() {
		return dropDownValue.getDescription();
	}

	@Override
	public int getStatus() {
		return 0;
	}

	/** @return false in any case */
	@Override
	public boolean hasErrorStatus() {
		return false;
	}

	/** @return null in any case */
	@Override
	public String getErrorMessage() {
		// Delegates rather than returning null directly, so a subclass that overrides
		// getStatusMessage, as AInspectorDropDownValueFromTypeSpec does, changes the error message
		// too.
		return getStatusMessage();
	}
	
	/** @return null in any case */
	public String getStatusMessage() {
		return null;
	}
}
