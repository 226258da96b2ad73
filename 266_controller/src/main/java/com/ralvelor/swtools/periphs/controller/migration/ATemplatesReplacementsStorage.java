/*
 * Stores the replacement id and bases equality and hashing on that id alone; subclasses such as
 * TemplatesReplacementsStorage narrow equals further.
 */
package com.ralvelor.swtools.periphs.controller.migration;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

/**
 * Base of the storages: holds the id that replaces the template.
 */
public abstract class ATemplatesReplacementsStorage implements ITemplatesReplacementsStorage
{
	private final String id;

	protected ATemplatesReplacementsStorage(String id)
	{
		this.id = id;
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public boolean equals(@Nullable final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// The instanceof pattern also rejects null, and unlike a getClass check it lets different
		// storage kinds with one id match here.
		if (!(obj instanceof ATemplatesReplacementsStorage o))
		{
			return false;
		}
		return Objects.equals(id, o.id);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(id);
	}
}
