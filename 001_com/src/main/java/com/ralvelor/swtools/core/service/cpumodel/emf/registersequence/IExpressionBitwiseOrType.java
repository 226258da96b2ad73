/*
 * Expression-tree node with operand lists for each node kind, including its own type and mappings,
 * so one expression can combine nested operators and mapped values.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

/** BitwiseOrType element
**/

public interface IExpressionBitwiseOrType extends IExpressionNodeType
{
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

  /**
   * IMapping is itself an expression node, so the result of a mapping can feed this node as an
   * operand.
   */
  EList<IMapping> getMapping();

} // BitwiseOrType
