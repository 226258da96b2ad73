/*
 * Constraint expression holding a property id and a state id, both untyped Object values with a
 * getter and setter.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

/** IsEnumPropertySet element
**/

public interface IIsEnumPropertySet extends IConstraintExpression
{
  Object getPropertyId();

  void setPropertyId(Object value);

  Object getStateId();

  void setStateId(Object value);

} // IsEnumPropertySet
