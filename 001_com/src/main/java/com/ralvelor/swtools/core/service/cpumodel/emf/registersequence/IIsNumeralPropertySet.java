/*
 * Constraint expression holding a property id and a value, both untyped Object values with a
 * getter and setter.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

/** IsNumeralPropertySet element
**/

public interface IIsNumeralPropertySet extends IConstraintExpression
{
  Object getPropertyId();

  void setPropertyId(Object value);

  Object getValue();

  void setValue(Object value);

} // IsNumeralPropertySet
