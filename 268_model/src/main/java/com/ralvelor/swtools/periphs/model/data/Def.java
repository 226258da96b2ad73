/*
 * Describes one def entry: the name of a fragment plus an optional condition that decides whether
 * it is public. The condition is kept as a parsed Expression. Simple XML reads and writes it as
 * the public attribute through a getter and setter pair, and the getter formats it back to text.
 * The fragment name doubles as the id, so collections keyed by getId hold one Def per fragment
 * name.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.IPublic;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "def", strict = false)
public class Def extends ASection implements IID, IPublic
{
	@Attribute(name = "fragment", required = true)
	String fragment;
	
	@Nullable
	private Expression publicCond;
	
	@Attribute(name = "public", required = false)
	public @Nullable String getPublicCondition()
	{
		return publicCond != null ? publicCond.formatOutput(FormatOptions.DEFAULT) : null;
	}
	
	/**
	 * An empty attribute leaves publicCond unset. Any parse failure is rethrown as
	 * IllegalArgumentException with the fragment name in the message, so the bad entry can be
	 * located.
	 */
	@Attribute(name = "public", required = false)
	private void setPublicCondition(String newCond)
	{
		if(!newCond.isEmpty())
		{
			try
			{
				publicCond = Expression.create(newCond);
			}
			catch(Exception e)
			{
				throw new IllegalArgumentException(
					"Public condition of def \"" + getFragment() + "\" caused exception: " + e.getLocalizedMessage());
			}
		}
	}
	
	public Def(String fragment, @Nullable String publicCond)
	{
		this.fragment = fragment;
		if(publicCond != null && !publicCond.isEmpty())
			this.publicCond = Expression.tryCreate(publicCond);
	}
	
	@Deprecated
	protected Def()
	{
		this("", null);
	}
	
	public String getFragment()
	{
		return fragment;
	}
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " [" + super.toString() + ", " + "fragment"
			+ "=" + fragment + "]";
	}
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + super.hashCode();
		result = prime * result + fragment.hashCode();
		result = prime * result + Objects.hashCode(publicCond);
		return result;
	}
	
	@Override
	public boolean equals(@Nullable Object obj)
	{
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		if(getClass() != obj.getClass())
			return false;
		Def other = (Def) obj;
		if(!fragment.equals(other.fragment))
			return false;
		if(!Objects.equals(publicCond, other.publicCond))
			return false;
		if(!super.equals(other))
			return false;
		return true;
	}

	@Override
	public String getId()
	{
		return getFragment();
	}
	
	/**
	 * Without a condition the def is never public. Otherwise the condition is resolved against
	 * appVars and its boolean result is returned.
	 */
	public boolean isPublic(IContext appVars)
	{
		return publicCond != null ? publicCond.resolve(appVars).getBoolean() : false;
	}
}
