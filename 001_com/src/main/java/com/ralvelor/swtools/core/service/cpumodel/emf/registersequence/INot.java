/*
 * Constraint expression that holds single child references, with one getter and setter pair per
 * constraint kind, including a nested not. This differs from the list-based IOneOf and IImply
 * nodes.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

/** Not element
**/

public interface INot extends IConstraintExpression
{
  IOneOf getOneOf();

  void setOneOf(IOneOf value);

  IAnyOf getAnyOf();

  void setAnyOf(IAnyOf value);

  IAllOf getAllOf();

  void setAllOf(IAllOf value);

  ICount getCount();

  void setCount(ICount value);

  INot getNot();

  void setNot(INot value);

  IImply getImply();

  void setImply(IImply value);

  IIsRegisterSet getIsRegisterSet();

  void setIsRegisterSet(IIsRegisterSet value);

  IIsConnected getIsConnected();

  void setIsConnected(IIsConnected value);

  /**
   * The getter and setter names say "functional property set", while the type is
   * IIsFunctionalPropertyConfigured.
   */
  IIsFunctionalPropertyConfigured getIsFunctionalPropertySet();

  void setIsFunctionalPropertySet(IIsFunctionalPropertyConfigured value);

  IIsEnumPropertySet getIsEnumPropertySet();

  void setIsEnumPropertySet(IIsEnumPropertySet value);

  IIsNumeralPropertySet getIsNumeralPropertySet();

  void setIsNumeralPropertySet(IIsNumeralPropertySet value);

} // Not
