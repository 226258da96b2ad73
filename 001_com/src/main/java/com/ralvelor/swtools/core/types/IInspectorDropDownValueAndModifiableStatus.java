package com.ralvelor.swtools.core.types;

import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownValueWithModifiableStatus;

/**
 * one value from a drop down preference item (e.g. choice) with status of that item
 */
public interface IInspectorDropDownValueAndModifiableStatus extends IInspectorDropDownValueAndStatus, IPExInspectorDropDownValueWithModifiableStatus{
	/**
	 * Applies the status held by this value to its property.
	 */
	void applyStatusToProperty();

}
