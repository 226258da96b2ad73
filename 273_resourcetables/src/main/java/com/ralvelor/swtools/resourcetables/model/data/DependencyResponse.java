/*
 * Holds three expressions read from a "dependency_response" element: a resource id expression, a
 * value expression and an optional when expression. Each setter parses attribute text into an
 * Expression, and each getter writes it back, returning "" when the expression is null. equals and
 * hashCode compare the three Expression objects.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "dependency_response", strict = false)
public class DependencyResponse {

	@Nullable
	private Expression resourceIdExpr = null;
	
	@Nullable
	private Expression valueExpr = null;
	
	@Nullable
	private Expression whenExpr = null;
	
	/**
	 * Required attribute, since Simple XML attributes are required by default. The text goes
	 * straight to Expression.tryCreate, with no check for an empty string.
	 */
	@Attribute(name="resource_id_expr")
	public void setResourceIdExprString(String expr) {
		resourceIdExpr = Expression.tryCreate(expr); 
	}
	
	@Attribute(name="resource_id_expr")
	public String getResourceIdExprString() {
		// Copied to a local so the null check and the formatting call use the same reference.
		Expression idExprLoc = resourceIdExpr;
		if(idExprLoc == null) {
			return "";
		} else {
			return idExprLoc.formatOutput(FormatOptions.DEFAULT);
		}		
	}

	public @Nullable Expression getResourceIdExpr() {
		return resourceIdExpr;
	}
	
	@Attribute(name="value")
	public void setValueExprString(String expr) {
		valueExpr = Expression.tryCreate(expr); 
	}
	
	@Attribute(name="value")
	public String getValueExprString() {
		Expression valueExprLoc = valueExpr;
		if(valueExprLoc == null) {
			return "";
		} else {
			return valueExprLoc.formatOutput(FormatOptions.DEFAULT);
		}		
	}

	public @Nullable Expression getValueExpr() {
		return valueExpr;
	}
	
	/**
	 * Optional attribute; when it is absent the setter is not called and whenExpr stays null.
	 */
	@Attribute(name="when_expr", required=false)
	public void setWhenExprString(String expr) {
		whenExpr = Expression.tryCreate(expr); 
	}
	
	@Attribute(name="when_expr", required=false)
	public String getWhenExprString() {
		Expression exprLoc = whenExpr;
		if(exprLoc == null) {
			return "";
		} else {
			return exprLoc.formatOutput(FormatOptions.DEFAULT);
		}		
	}

	public @Nullable Expression getWhenExpr() {
		return whenExpr;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DependencyResponse other = (DependencyResponse) obj;
		if (!Objects.equals(resourceIdExpr, other.resourceIdExpr))
			return false;
		if (!Objects.equals(valueExpr, other.valueExpr))
			return false;
		if (!Objects.equals(whenExpr, other.whenExpr))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares.
		return Objects.hash(resourceIdExpr, valueExpr, whenExpr);
	}
	
	
}
