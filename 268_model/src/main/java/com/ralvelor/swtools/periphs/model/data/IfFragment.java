/*
 * An if element that carries a parsed condition expression on top of the ASection state it
 * extends. The expr attribute is read and written as text through a getter and setter pair. The
 * setter parses the text into the Expression, and the getter formats it back.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "if", strict = false)
public class IfFragment extends ASection implements IFragment
{
	@Nullable
	private Expression ifExpr;
	
	@Attribute(name = "expr", required = false)
	public String getIfExprString()
	{
		return UtilsText.safeString(Expression.formatOutput(ifExpr, FormatOptions.DEFAULT));
	}
	
	@Attribute(name = "expr", required = false)
	private void setIfExprString(String newExpr)
	{
		// An empty string clears the condition to null. Non-empty text is parsed by
		// Expression.create, and parse errors reach the caller unwrapped.
		ifExpr = !newExpr.isEmpty() ? Expression.create(newExpr) : null;
	}
	
	public IfFragment(String ifExpr)
	{
		setIfExprString(ifExpr);
	}
	
	@Deprecated
	public IfFragment()
	{
		this("");
	}

	public @Nullable Expression getIfExpr()
	{
		return ifExpr;
	}

	public void setIfExpr(@Nullable Expression ifExpr)
	{
		this.ifExpr = ifExpr;
	}
	
	public void setIfExpr(String ifExpr)
	{
		setIfExprString(ifExpr);
	}

	@Override
	public String toString()
	{
		return "expr=" + getIfExprString() + ", " + super.toString(); 
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		// The cast depends on ASection.equals having returned false for null and for objects of
		// another class.
		if(!super.equals(obj))
			return false;
		assert obj != null;
		IfFragment other = (IfFragment) obj;
		if(!Objects.equals(ifExpr, other.ifExpr))
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Objects.hashCode(ifExpr);
		return result;
	}

	@Override
	public String getType()
	{
		return "if";
	}
}
