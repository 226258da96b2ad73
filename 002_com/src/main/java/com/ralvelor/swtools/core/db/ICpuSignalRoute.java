package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.defs.IRoutingVector;

import java.util.Collection;
import java.util.Set;

/**
 * A device with an routing conflict checker.
 * 
 * Signal route which routes nearly all peripherals into one view
 */
public interface ICpuSignalRoute extends ICPUDeviceAllocable
{
	/**
	 * @return routable signals one can route to in this configuration
	 */
	@NonNull
	public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals();

	/**
	 * @return types of peripherals which are routable via this signal route
	 */
	@Nullable
	public Collection<@NonNull String> getRoutablePeriperalTypes();

	/**
	 * Is conflict connection possible between the peripheral and the given routable signal ?
	 * 
	 * @param peripheral
	 * @param routableSignal
	 * @return true possible conflict
	 */
	public boolean isPotentialRoutingConflict(@NonNull IComponent peripheral, @NonNull IProcessorRoutableDevice routableSignal);
	
	/**
	 * Narrowed here to a nullable result. Null means no core configured the route.
	 */
	@Override
	public @Nullable Set<@NonNull String> getConfiguredByCore();

	/**
	 * @return
	 * 		the set of cores which configured the signal route while satisfying the required
	 * 		signal routing vector;
	 * @see ICpuSignalRoute#getConfiguredByCore
	 */
	@Nullable
	public Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector selectedVector);
}
