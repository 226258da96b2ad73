/*
 * Refers to an unrouted pin function by an id string.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.emf.ecore.EObject;

public interface IUnroutedPinFunctionRef  extends EObject{
	
	public String getId();
	
	public void setId(String value);
	
	public boolean isSamePeripheralSignal(@Nullable IUnroutedPinFunctionRef o);
	
	
}
