/*
 * Message content holding one pin selection and one routed-functions object, each replaceable
 * through its setter.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

/** Message element
**/

public interface IMessage extends EObject
{
  IPinSelectionType getPinSelection();

  void setPinSelection(IPinSelectionType value);

  IRoutedFunctionsType getRoutedFunctions();

  void setRoutedFunctions(IRoutedFunctionsType value);

} // Message
