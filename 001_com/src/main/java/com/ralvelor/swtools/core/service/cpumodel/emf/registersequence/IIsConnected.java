/*
 * Constraint expression that names one connection to test. It holds a peripheral signal,
 * non-peripheral pin function or unrouted pin function reference, plus a pin name, a signal route
 * reference and a configuration string, each with a getter and setter.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;

/** IsConnected element
**/

public interface IIsConnected extends IConstraintExpression
{
  /**
   * This type is the pinsmodel signal reference, not the interface of the same name in this
   * package; the qualified name keeps the two apart.
   */
  com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType getPeripheralSignalRef();

  void setPeripheralSignalRef(com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType value);

  INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef();

  void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType value);

  IUnroutedPinFunctionRefType getUnroutedPinFunctionRef();

  void setUnroutedPinFunctionRef(IUnroutedPinFunctionRefType unroutedPinFunctionRef);

  String getPinName();

  void setPinName(String value);

  String getSignalRouteRef();

  void setSignalRouteRef(String value);

  String getConfiguration();

  void setConfiguration(String value);

} // IsConnected
