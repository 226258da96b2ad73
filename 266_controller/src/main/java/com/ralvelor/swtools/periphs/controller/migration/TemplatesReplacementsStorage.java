package com.ralvelor.swtools.periphs.controller.migration;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * A single value: its id replaces the template as it is.
 */
public class TemplatesReplacementsStorage extends ATemplatesReplacementsStorage
{
	public TemplatesReplacementsStorage(String id)
	{
		super(id);
	}

	@Override
	public boolean isValue()
	{
		return true;
	}

	@Override
	public boolean equals(@Nullable final Object obj)
	{
		// A value never equals a list storage of the same id.
		return obj instanceof TemplatesReplacementsStorage && super.equals(obj);
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	@Override
	public String toString()
	{
		return new StringBuilder(getClass().getSimpleName())//
				.append("[")//
				.append("id=").append(getId())//
				.append("]").toString();
	}
}
