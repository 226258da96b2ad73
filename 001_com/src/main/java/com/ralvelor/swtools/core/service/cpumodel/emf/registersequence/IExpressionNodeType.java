package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/** ExpressionNodeType element
**/

public interface IExpressionNodeType extends EObject
{
  /**
   * Forward evaluation from an input number. evaluateReverse maps an ExpressionValue back, and
   * getExpressionChildren gives all children in one list.
   */
  ExpressionValue evaluate(Number value);

  /** Evaluates reverse expression.
   **/
  
  ExpressionValue evaluateReverse(ExpressionValue value);

  /** Checks, if the expression depends on user property value.
   **/
  
  boolean isDependingOnUserPropertyValue();

  List<IExpressionNodeType> getExpressionChildren();

} // ExpressionNodeType
