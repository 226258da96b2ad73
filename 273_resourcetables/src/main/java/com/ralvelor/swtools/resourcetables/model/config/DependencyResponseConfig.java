/*
 * Evaluates one dependency response on behalf of a child setting. Each getter resolves one of the
 * response's expressions against the child's expression context. When that expression is absent,
 * the getter falls back to a fixed value: an empty string for the resource id and the value, and
 * true for the condition.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.resourcetables.model.data.DependencyResponse;

public class DependencyResponseConfig
{
  private IChild child;
  private DependencyResponse response;

  public DependencyResponseConfig(IChild child, DependencyResponse response)
  {
    this.child = child;
    this.response = response;
  }

  public String getResourceId()
  {
    com.ralvelor.swtools.common.utils.expression.Expression expr = response.getResourceIdExpr();
    if (expr != null)
    { return expr.resolve(child.getExpressionContext()).getString(); }
    else
    { return ""; }
  }

  public Object getValue()
  {
    com.ralvelor.swtools.common.utils.expression.Expression expr = response.getValueExpr();
    if (expr != null)
    { return expr.resolve(child.getExpressionContext()).getValue(); }
    else
    { return ""; }
  }

  public boolean getWhen()
  {
    com.ralvelor.swtools.common.utils.expression.Expression expr = response.getWhenExpr();
    if (expr != null)
    { return expr.resolve(child.getExpressionContext()).getBoolean(); }
    else
    { return true; }
  }
}
