/*
 * Expression-tree node with per-kind operand lists plus one feature map that keeps all operands in
 * their combined order.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

/** MulType element
**/

public interface IExpressionMulType extends IExpressionNodeType
{
  /**
   * The feature map records operands of all kinds in one sequence; the typed getters below each
   * expose one kind.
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

} // MulType
