/*
 * Builds PeripheralExpressionException objects that carry a message, the model class and the
 * failing function invocation. The throw methods also set a java.util.logging severity and then
 * throw, so they never return normally. The IValue return type lets an expression function write
 * return throwWarning(...) in place of a value.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IValue;

import java.util.logging.Level;

public class ExpressionFunctionsUtils
{

  public static IValue throwWarning(String message, Class<?> model, FunctionInvocation functionInvocation)
  {
    PeripheralExpressionException exception = createException(message, model, functionInvocation);
    exception.setSeverity(Level.WARNING);
    throw exception;
  }

  public static IValue throwSevere(String message, Class<?> model, FunctionInvocation functionInvocation)
  {
    PeripheralExpressionException exception = createException(message, model, functionInvocation);
    exception.setSeverity(Level.SEVERE);
    throw exception;
  }

  /**
   * Sets no severity; the caller picks it.
   */
  public static PeripheralExpressionException createException(String message, Class<?> model,
      FunctionInvocation functionInvocation)
  {
    PeripheralExpressionException exception = new PeripheralExpressionException(message, model);
    exception.setFunction(functionInvocation);
    return exception;
  }

}
