package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponent;

import java.util.Collection;

/**
 * Interface of CPU signal routing device to be implemented by data filling provider
 *
 */
public interface ICpuSignalRoute extends ICPUDeviceAllocable {

	/**
	 * Returns collection of available routable signals on the signal route.
	 * 
	 * @return collection of routable signals on the signal route
	 */
	@NonNull Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals();

	/**
	 * Returns collection of peripheral types routable on the signal route.
	 * 
	 * @return collection of routable peripheral types on the signal route or <code>null</code> if the collection of peripheral types cannot be computed
	 */
	@Nullable Collection<String> getRoutablePeriperalTypes();
	
	/**
	 * Method returns <code>true</code> if the given resource is in potential routing conflict with the current signal route allocable resource.
	 * 
	 * @param candidateAllocableResource
	 *            a calling instance of dependent resource
	 * @param resourceToBeAllocated	
	 * 			  a candidate allocable device (dependent resource) to be allocated by signal route
	 * @return <code>true</code> if the given resource is in potential routing conflict with the current signal route allocable device (resource)
	 */
	boolean isPotentialRoutingConflict(@NonNull IComponent candidateAllocableResource, @NonNull IProcessorRoutableDevice resourceToBeAllocated);
}
