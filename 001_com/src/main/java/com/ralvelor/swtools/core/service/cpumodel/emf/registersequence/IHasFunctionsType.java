/*
 * Collects references to signals and pin functions, with one list per reference kind and a group
 * feature map that spans them all.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/** HasFunctionsType element
**/

public interface IHasFunctionsType extends EObject
{
  /**
   * Keeps references of all five kinds in one combined order.
   */
  FeatureMap getGroup();

  /**
   * Each entry may also carry a list of directions that can be unset.
   */
  EList<IPeripheralSignalRefType> getPeripheralSignalRef();

  EList<IUnroutedPinFunctionRef> getUnroutedPinFunctionRef();

  EList<IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs();

  EList<IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef();

  EList<IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs();

} // HasFunctionsType
