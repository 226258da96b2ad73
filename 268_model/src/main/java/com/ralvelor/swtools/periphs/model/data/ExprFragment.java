/*
 * Treats the text held by an ATextExpr as an expression fragment, guarded by an if expression,
 * under the expr element.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.resourcetables.model.data.ATextExpr;

import org.simpleframework.xml.Root;

@Root(name = "expr", strict = false)
public class ExprFragment extends ATextExpr implements IFragment
{
	public ExprFragment(String ifExpr, String expr)
	{
		super(ifExpr, expr);
	}
	
	@Deprecated
	public ExprFragment()
	{
		this("", "");
	}

	public @Nullable Expression getExpr()
	{
		return super.getTextExpr();
	}

	public String getText()
	{
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Calls the inherited setText directly because this class's own override always throws.
	 * getText and setText are blocked, so callers must go through getExpr and setExpr.
	 */
	public void setExpr(String newText)
	{
		super.setText(newText);
	}

	@Override
	public void setText(String newExpr)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType()
	{
		return "expr";
	}
}
