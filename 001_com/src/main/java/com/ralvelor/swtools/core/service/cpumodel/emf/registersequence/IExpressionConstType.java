package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

/** ConstType element
**/

public interface IExpressionConstType extends IExpressionNodeType
{
  /**
   * Unsettable literal; isSetValue tells an explicitly set value apart from an absent one, which
   * getValue alone cannot show.
   */
  double getValue();

  void setValue(double value);

  void unsetValue();

  /** Returns whether the value of the '{@link IExpressionConstType#getValue Value}' attribute is set.
   **/
  boolean isSetValue();

} // ConstType
