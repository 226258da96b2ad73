/*
 * Expression-tree node whose operands may be inputs, constants, mappings or nested operator nodes,
 * each kind in its own list and all together in one feature map.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

/** SubType element
**/

public interface IExpressionSubType extends IExpressionNodeType
{
  /**
   * Keeps the combined order of operands across kinds, which the per-kind lists cannot show.
   */
  FeatureMap getExpressionNode();

  EList<IExpressionInputType> getPropertyValue();

  EList<IExpressionConstType> getConst();

  EList<IExpressionAddType> getAdd();

  EList<IExpressionSubType> getSub();

  EList<IExpressionMulType> getMul();

  EList<IExpressionDivType> getDiv();

  EList<IExpressionBitwiseAndType> getBitwiseAnd();

  EList<IExpressionBitwiseOrType> getBitwiseOr();

  EList<IExpressionRightShiftType> getRightShift();

  EList<IExpressionLeftShiftType> getLeftShift();

  EList<IMapping> getMapping();

} // SubType
