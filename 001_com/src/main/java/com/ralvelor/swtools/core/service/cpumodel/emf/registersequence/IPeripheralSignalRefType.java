package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRef;

import java.util.List;

/** PeripheralSignalRefType element
**/

public interface IPeripheralSignalRefType extends IPeripheralSignalRef
{
  /**
   * Directions are an unsettable attribute. isSetDirections tells an absent attribute from an
   * explicitly set list, which getDirections alone may not reveal.
   */
  List<Direction> getDirections();

  void setDirections(List<Direction> value);

  void unsetDirections();

  /** Returns whether the value of the '{@link IPeripheralSignalRefType#getDirections Directions}' attribute is set.
   **/
  boolean isSetDirections();

} // PeripheralSignalRefType
