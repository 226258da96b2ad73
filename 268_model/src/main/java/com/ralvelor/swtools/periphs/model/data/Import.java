/*
 * Holds the from entries of an import element as an inline list in document order. No id check is
 * made, so duplicates are allowed. FragmentDefs copies it through the copy constructor.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "import", strict = false)
public class Import
{
	@ElementList(type = From.class, required = false, inline = true)
	private List<From> froms;
	
	@Deprecated
	public Import()
	{
		froms = new ArrayList<From>();
	}
	
	public Import(Import original)
	{
		// Copies the list into a new ArrayList, so adding to the copy leaves the original list
		// unchanged, though the From objects are shared.
		this.froms = new ArrayList<From>(original.getFroms());
	}

	public boolean addFrom(From f)
	{
		return froms.add(f);
	}

	public List<From> getFroms()
	{
		return froms;
	}
	
	public void setFroms(List<From> fs)
	{
		// Stores the given list itself without copying.
		froms = fs;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " [" + super.toString() + ", froms(fst "
			+ 3 + ")=" + CollectionsUtils.firstN(froms, 3) + "]";
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + froms.hashCode();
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
		Import other = (Import) obj;
		if(!Objects.equals(froms, other.froms))
			return false;
		return true;
	}
}
