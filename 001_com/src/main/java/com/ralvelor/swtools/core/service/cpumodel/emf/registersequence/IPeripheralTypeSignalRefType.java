package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRef;

import java.util.List;

/** PeripheralTypeSignalRefType element
**/

public interface IPeripheralTypeSignalRefType extends IPeripheralTypeSignalRef
{
  /**
   * Unsettable, unlike the plain reference it extends. Check isSetDirections to distinguish an
   * unspecified direction list from one explicitly set.
   */
  List<Direction> getDirections();

  void setDirections(List<Direction> value);

  void unsetDirections();

  /** Returns whether the value of the '{@link IPeripheralTypeSignalRefType#getDirections Directions}' attribute is set.
   **/
  boolean isSetDirections();

} // PeripheralTypeSignalRefType
