package com.ralvelor.swtools.periphs.controller.migration;

import com.ralvelor.swtools.common.utils.lang.CollectionMap;

/**
 * A storage node is either a list, read through getValues(), or a single value. Neither flag is
 * set by default.
 */
public interface ITemplatesReplacementsStorage
{
	/**
	 * @return the id for the current item
	 */
	String getId();

	/**
	 * @return when {@link #isList()} is true - returns a collection of {@link ITemplatesReplacementsStorage}
	 */
	default CollectionMap<String, ITemplatesReplacementsStorage> getValues()
	{
		// Only list storages override this. Check isList() first, or this exception is thrown.
		throw new UnsupportedOperationException();
	}

	default boolean isList()
	{
		return false;
	}

	/**
	 * @return <code>true</code> if the {@link ITemplatesReplacementsStorage} is a value
	 */
	default boolean isValue()
	{
		return false;
	}
}
