/*
 * Represents a list node in the template replacement storage tree: child storages are kept under
 * string keys in a CollectionMap built on LinkedHashMap and LinkedHashSet, and isList returns true
 * so callers read them through getValues. Equality and hashing combine the base class result with
 * the children.
 */
package com.ralvelor.swtools.periphs.controller.migration;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;

public class TemplatesReplacementsStorageList extends ATemplatesReplacementsStorage
{
	/**
	 * The constructor copies the given entries in with addAll, but getValues hands out this same
	 * map, so caller changes alter this node.
	 */
	private CollectionMap<String, ITemplatesReplacementsStorage> values = new CollectionMap<>(LinkedHashMap.class, LinkedHashSet.class);

	public TemplatesReplacementsStorageList(
			String id,
			CollectionMap<String, ITemplatesReplacementsStorage> list)
	{
		super(id);
		values.addAll(list);
	}

	@Override
	public CollectionMap<String, ITemplatesReplacementsStorage> getValues()
	{
		return this.values;
	}

	@Override
	public boolean isList()
	{
		return true;
	}

	@Override
	public boolean equals(@Nullable final Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (!(obj instanceof TemplatesReplacementsStorageList o))
		{
			return false;
		}
		if (!super.equals(o))
		{
			return false;
		}
		// Two lists are equal only if the base class comparison passes and their child maps are
		// equal; hashCode mixes the same two parts to stay consistent.
		return Objects.equals(values, o.values);
	}

	@Override
	public int hashCode()
	{
		return super.hashCode() + Objects.hash(values);
	}

	@Override
	public String toString()
	{
		return new StringBuilder(getClass().getSimpleName())//
				.append("[")//
				.append("id=").append(getId()).append(", ")//
				.append("values=").append(values)//
				.append("]").toString();
	}
}
