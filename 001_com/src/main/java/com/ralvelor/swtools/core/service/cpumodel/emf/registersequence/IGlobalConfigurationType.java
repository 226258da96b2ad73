/*
 * Holds the single after-reset values object for the global configuration, read and replaced
 * through a getter and setter pair.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

/** GlobalConfigurationType element
**/

public interface IGlobalConfigurationType extends EObject
{
  IAfterResetValues getAfterResetValues();

  void setAfterResetValues(IAfterResetValues value);

} // GlobalConfigurationType
