/*
 * Constraint expression node with children of eleven constraint kinds, including nested one-of
 * nodes, kept in per-kind lists.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

/** OneOf element
**/

public interface IOneOf extends IConstraintExpression
{
  /**
   * Holds every child, across kinds, in a single ordered feature map.
   */
  FeatureMap getConstraintExpressionElement();

  EList<IOneOf> getOneOf();

  EList<IAnyOf> getAnyOf();

  EList<IAllOf> getAllOf();

  EList<ICount> getCount();

  EList<INot> getNot();

  EList<IImply> getImply();

  EList<IIsRegisterSet> getIsRegisterSet();

  EList<IIsConnected> getIsConnected();

  EList<IIsFunctionalPropertyConfigured> getIsFunctionalPropertySet();

  EList<IIsEnumPropertySet> getIsEnumPropertySet();

  EList<IIsNumeralPropertySet> getIsNumeralPropertySet();

} // OneOf
