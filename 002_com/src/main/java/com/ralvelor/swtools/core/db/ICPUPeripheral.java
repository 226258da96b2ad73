package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

public interface ICPUPeripheral extends ICPUDeviceAllocable
{
	/**
	 * @return ID representing the function of a peripheral
	 */
	public @NonNull String getPeripheralTypeId();

	public @NonNull String getDescription();

	public int getBackgroundColor();

	/**
	 * Sub-peripheral names and getSubPeripherals describe the same children, one as names and one
	 * as devices.
	 */
	public String[] getSubPeripheralNames();

	/**
	 * @return list of signal routes which this peripheral routes the signals to
	 */
	@Nullable
	Collection<@NonNull String> getSignalRouteNames();

	public ICPUDeviceAllocable[] getSubPeripherals();

	/**
	 * May be null, like getSignalRouteNames, so callers must check before iterating.
	 */
	@Nullable
	Collection<@NonNull ICpuPin> getPeripheralPins();

	/**
	 * Unfiltered counterpart of the overload below, which restricts the result to the selected
	 * signal routes.
	 */
	@NonNull
	public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals();
	 
	/**
	 * @return a collection of routable devices for the given selected signal routes
	 */
	@NonNull
	public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals(@NonNull Collection<@NonNull String> selectedSignalRoutes);

    public int getCategory();

	public boolean isVisibleOnPackage();
    
    /** 
     * @return
     * 		<b>true</b> when the peripheral offers signals subject to signal Routing while <b>false</b>
     * 		otherwise
     */
	public boolean isAllocatedBySignals();

	@NonNull
	public Collection<@NonNull String> getAllocatedPinNames(int compId);


}
