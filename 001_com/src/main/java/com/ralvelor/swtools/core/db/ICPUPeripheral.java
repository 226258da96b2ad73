package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

/**
 * A CPU peripheral with its pins, sub-peripherals and routable signals.
 */
public interface ICPUPeripheral extends ICPUDeviceAllocable {

	public @NonNull String getPeripheralTypeId();
	
	public @NonNull String getDescription();
	
	//TODO Should be extracted into Enum or maybe inside ResourceIdentifier
	public int getBackgroundColor();
	
	public String[] getSubPeripheralNames();
	
	public @Nullable Collection<@NonNull String> getSignalRouteNames();
	
	public ICPUDeviceAllocable[] getSubPeripherals();
	
	public @Nullable Collection<@NonNull ICpuPin> getPeripheralPins();
	
	// return all peripheral routable signals (from/to/internal)
	public @NonNull Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals();
	
	// return category for peripheral (analog, digital, system, mem, power)
	public int getCategory();
	
	/**
	 * 
	 * @return true, if peripheral is visible on package, false, if it's selectable.
	 */
	public boolean isVisibleOnPackage();
	
	public boolean isAllocatedBySignals();
	
	public @NonNull Collection<@NonNull String> getAllocatedPinNames(int componentId);
}
