package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface IProcessorRoutableDevice extends ICPUDeviceWithImage
{
	@NonNull
	public Collection<@NonNull String> getApplicablePins(@NonNull Collection<@NonNull String> allocatedPinNames);

	@NonNull
	public Collection<@NonNull String> getApplicableInternalPins(@NonNull Collection<@NonNull String> allocatedInternalPinNames);

	@NonNull
	public Collection<@NonNull String> getApplicableSignalRoutes(@NonNull Collection<@NonNull String> allocatedSignalRouteNames);

	/**
	 * NOTE: returns a new instance of a collection every time it gets called!
	 * 
	 * @return
	 */
	@Nullable
	public Collection<@NonNull String> getUnifiedIds();

	/**
	 * Same signature as ICPUPeripheral.getPeripheralTypeId. A class implementing both interfaces
	 * satisfies both with one method.
	 */
	public @NonNull String getPeripheralTypeId();
	
	/**
	 * @return
	 * 		peripheral ID, e.g., <code>FLEXIO2</code>
	 */
	@NonNull
	public String getPeripheralId();

	/**
	 * @return IOMUX signal ID, e.g., <code>FLEXIO2_FLEXIO24</code>
	 */
	@NonNull
	public String getPeripheralSignalId();

    /**
     * Null when the signal has no channel.
     */
    @Nullable
	public String getChannelId();

	@NonNull
	public String getNameWithPeripheralId();
	
	/**
	 * @return ID of the signal, e.g., ME_RTC_RCC
	 */
	@NonNull
	public String getPartName();
	
	/**
	 * @return the type of signal selected, typically starting with "Signal:", i.e. signal selected from SIUL2 connector
	 */
	@Nullable
	public List<String> getSignalFeatureIds();
	
	/**
	 * Null is allowed, so check before iterating, as for getSignalModes.
	 */
	@Nullable
    public Collection<@NonNull SignalDirection> getSignalDirections();

	/**
	 * Returns the selected signal direction for given core ID.
	 * 
	 * @param coreId
	 * 		ID of the core which selected signal direction is required for;
	 * 		if <code>ICPUDeviceWithImage.ALL_COMPONENTS_ID</code> querieed, then the signal direction selected for <b>any</b> core is returned;
	 * 		note that separate direction may be selected for each particular core 
	 * @return
	 */
	@Nullable
	public SignalDirection getSelectedSignalDirection(int coreId);

    @Nullable
	public Collection<@NonNull SignalMode> getSignalModes();

	@Nullable
	public String getSignalFeatureName(@NonNull String featureId);

	@Nullable
	public String getSignalFeatureDescription(@NonNull String featureId);
	
	/**
	 * @return device to which this routable device can be routed to
	 */
	@NonNull
	public ICPUDeviceAllocable getParentDevice();

	/**
	 * compId follows the int component ID convention, where ICPUDeviceWithImage.ALL_COMPONENTS_ID
	 * (-1) covers all components.
	 */
	@NonNull Collection<@NonNull String> getAllocatedPins(int compId);

	public boolean isDefault();
	
	/** 
	 * @return
	 * 		<b>true</b> in case the signal is routed, <b>false</b> otherwise
	 */
	public boolean isRouted();
	
	/**
	 * Core IDs are strings here, while status and allocation queries take an int compId.
	 */
	@Override	
	/**
	 * Checks whether the signal was routed (selected) on the core given through its ID
	 * 
	 * @param coreId
	 * 		ID of the core to check signal routing for
	 * @return
	 * 		<code>true</code> when the signal was routed on the given core; <code>false</code>
	 * 		otherwise
	 */
	public boolean isConfiguredByCore(@NonNull String coreId);
	
	@Override
    /**
	 * @return
	 * 		- <b>null</b> in case the device was not configured by any core
	 * 		- the set consisting of one core ID in case the device was configured by the corresponding core
	 * 		- the set consisting of more core IDs in case the device was configured in several cores combined
	 */
	public Set<@NonNull String> getConfiguredByCore();
}
