package com.ralvelor.swtools.core.types;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownValueWithModifiableStatus;

/**
 * Wraps a drop-down value and adds a status code and message that can be changed after creation.
 * Text, identification and description still come from the wrapped value.
 */
public abstract class AInspectorDropDownValueFromTypeSpec extends AInspectorDropDownValueWithOkStatus implements IPExInspectorDropDownValueWithModifiableStatus{
	
	/** status code of the value ... use {@link #setStatus(int)} to set */
	protected int status = 0;
	/** see {@link #getStatusMessage()} ... use {@link #setStatusMessage(String)} to set */
	@Nullable protected String statusMessage;
	
	public AInspectorDropDownValueFromTypeSpec(int status, @NonNull IInspectorDropDownValue dropDownHolder) {
		super(dropDownHolder);
		// Only 0, 1 or 2 are accepted here, and only when assertions are enabled; setStatus takes
		// any value unchecked.
		assert(status == 0 || status == 2 || status == 1);
		this.status = status;
	}

	
	@Override
	public int getStatus() {
		return status;
	}
	
	/** set status of drop down value */
	public void setStatus(int status) {
		this.status = status;
	}
	
	/** @return true if status is 1, 4 or 5, otherwise false */
	@Override
	public boolean hasErrorStatus() {
		// Status 2 passes the constructor check but does not count as an error.
		return !(getStatus() != 1 && getStatus() != 4 && getStatus() != 5);
	}

	/** @return null is no status available, otherwise a message describing the status of the value */
	@Override
	public String getErrorMessage() {
		// Error message and status message are the same field.
		return getStatusMessage();
	}
	
	/** @return null is no status available, otherwise a message describing the status of the value */
	@Override
	public String getStatusMessage() {
		return statusMessage;
	}
	
	/** set status message  */
	public void setStatusMessage(@Nullable String statusMessage) {
		this.statusMessage = statusMessage;
	}
}
