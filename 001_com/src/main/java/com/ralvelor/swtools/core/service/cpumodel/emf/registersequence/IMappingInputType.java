/*
 * Expression node that holds one input expression through single-valued getter and setter pairs,
 * one pair per node kind, including a nested mapping.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

/** MappingInputType element
**/

public interface IMappingInputType extends IExpressionNodeType
{
  /**
   * Unlike the operator nodes, which hold lists of operands, this type keeps at most one child per
   * kind.
   */
  IExpressionInputType getPropertyValue();

  void setPropertyValue(IExpressionInputType value);

  IExpressionConstType getConst();

  void setConst(IExpressionConstType value);

  IExpressionAddType getAdd();

  void setAdd(IExpressionAddType value);

  IExpressionSubType getSub();

  void setSub(IExpressionSubType value);

  IExpressionMulType getMul();

  void setMul(IExpressionMulType value);

  IExpressionDivType getDiv();

  void setDiv(IExpressionDivType value);

  IExpressionBitwiseAndType getBitwiseAnd();

  void setBitwiseAnd(IExpressionBitwiseAndType value);

  IExpressionBitwiseOrType getBitwiseOr();

  void setBitwiseOr(IExpressionBitwiseOrType value);

  IExpressionRightShiftType getRightShift();

  void setRightShift(IExpressionRightShiftType value);

  IExpressionLeftShiftType getLeftShift();

  void setLeftShift(IExpressionLeftShiftType value);

  /**
   * A mapping can take another mapping's result as its input, so mappings chain.
   */
  IMapping getMapping();

  void setMapping(IMapping value);

} // MappingInputType
