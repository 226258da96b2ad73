package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

/** IsFunctionalPropertyConfigured element
**/

public interface IIsFunctionalPropertyConfigured extends IConstraintExpression
{
  /**
   * Holds a typed property reference carrying its own state, unlike the Object ids of
   * IIsEnumPropertySet.
   */
  IFunctionalPropertyRefType getFunctionalPropertyRef();

  void setFunctionalPropertyRef(IFunctionalPropertyRefType value);

  /** Selected pin name to use routing information from
     **/
  
  String getPinName();

  void setPinName(String value);

} // IsFunctionalPropertyConfigured
