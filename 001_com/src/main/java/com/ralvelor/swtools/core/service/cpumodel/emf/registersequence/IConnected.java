/*
 * Constraint expression naming a connection by a peripheral signal reference or a non-peripheral
 * pin function reference, plus string pin name, signal route reference and configuration
 * attributes.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;

public interface IConnected
extends IConstraintExpression
{
	
    /**
     * The pinsmodel package type is written out in full here.
     */
    public com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType getPeripheralSignalRef();
    public void setPeripheralSignalRef(com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType value);

    public INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef();
    public void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType value);

    public String getPinName();
    public void setPinName(String value);

    public String getSignalRouteRef();
    public void setSignalRouteRef(String value);

    public String getConfiguration();
    public void setConfiguration(String value);

}
