package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

/** FunctionalPropertyRefType element
**/

public interface IFunctionalPropertyRefType extends EObject
{
  /**
   * The property and its selected state are both referenced by plain strings, not by typed model
   * objects.
   */
  String getFunctionalProperty();

  void setFunctionalProperty(String value);

  /** Selected state of functional property
     **/
  
  String getState();

  void setState(String value);

} // FunctionalPropertyRefType
