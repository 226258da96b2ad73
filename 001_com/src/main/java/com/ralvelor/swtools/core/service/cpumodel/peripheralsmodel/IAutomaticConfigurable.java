package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import java.util.Collection;

/**
 * Reports the owners tied to this item's automatic requirements.
 */
public interface IAutomaticConfigurable
{
	/** All owners which are related to this automatic (item) requirements! */
	Collection<IReqOwner> getAutomaticRequirements();
}
