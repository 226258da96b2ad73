/*
 * Expression-tree node whose operand lists cover every node kind, so it can combine property
 * inputs, constants, mappings and nested operators in one tree.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

/** LeftShiftType element
**/

public interface IExpressionLeftShiftType extends IExpressionNodeType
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

  /**
   * A list typed with this interface itself, so nodes of this kind can nest inside one another to
   * any depth.
   */
  EList<IExpressionLeftShiftType> getLeftShift();

  EList<IMapping> getMapping();

} // LeftShiftType
