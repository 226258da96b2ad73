package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.List;

/**
 * Interface of processor routable device (signal depending on appropriate signal route) to be implemented by data filling provider
 *
 */
public interface IProcessorRoutableDevice extends ICPUDeviceWithImage {

	/**
	 * Gets all applicable pins on which this signal can be routed.
	 * 
	 * @return available pins on which this signal can be routed
	 */
	@NonNull Collection<@NonNull String> getApplicablePins();

	/**
	 * Gets all applicable signal routes on which this signal can be routed.
	 * 
	 * @return all applicable signal routes on which this signal can be routed
	 */
	@NonNull Collection<@NonNull String> getApplicableSignalRoutes();

	/**
	 * Gets all unified IDs of this signal.
	 * 
	 * @return all unified IDs of this signal
	 */
	@Nullable Collection<@NonNull String> getUnifiedIds();

	/**
	 * Gets the peripheral ID of the peripheral of this signal.
	 * 
	 * @return ID of the peripheral of this signal
	 */
	@NonNull String getPeripheralId();

	/**
	 * Gets the ID of the peripheral signal (pin) associated with this routable device.
	 * 
	 * @return peripheral signal (pin) ID associated with this routable device
	 */
	@NonNull String getPeripheralSignalId();

	/**
	 * Returns channel ID if the peripheral signal supports a channel ID. In other case, method returns <code>null</code>.
	 * 
	 * @return channel ID if the peripheral signal supports a channel ID
	 */
	@Nullable String getChannelId();

	/**
	 * Gets the name of this signal containing the peripheral ID, e.g., UART0_TX.
	 * 
	 * @return name of the signal
	 */
	@NonNull String getNameWithPeripheralId();

	/**
	 * Gets the part name of this signal for merging the same functional parts of multiple signals.
	 * 
	 * @return part name of the signal
	 */
	@NonNull String getPartName();

	/**
	 * Gets signal feature IDs which are configured for this routable device or they list possible feature IDs.
	 * 
	 * @return list of all IDs of signal features associated with this routable device or <code>null</code> of no such information is provided
	 */
	@Nullable List<String> getSignalFeatureIds();

	/**
	 * Return signal direction(s) available for the signal.
	 *
	 * @return signal direction(s) available for the signal
	 */
	@Nullable Collection<@NonNull SignalDirection> getSignalDirections();

	/**
	 * Method returns signal mode available for the signal.
	 * 
	 * @return signal mode available for the signal
	 */
	@Nullable Collection<@NonNull SignalMode> getSignalModes();
	
	/**
	 * Method returns the name of a given signal feature (denoted by signalFeatureId)
	 *
	 * @param signalFeatureId
	 *            the signal feature ID to be searched for the name
	 * @return the name of a given signal feature (denoted by signaFeatureID). The result value can be <code>null</code> if the signal feature cannot be found
	 */
	@Nullable String getSignalFeatureName(@NonNull String signalFeatureId);

	
	/**
	 * Method returns the description a given signal feature (denoted by signalFeatureId)
	 *
	 * @param signalFeatureId
	 *            the signal feature ID to be searched for the name
	 * @return the description of a given signal feature (denoted by signaFeatureID). The result value can be <code>null</code> if the signal feature cannot be found
	 */
	@Nullable String getSignalFeatureDescription(@NonNull String signalFeatureId);
	
	/**
	 * Gets the parent device to which this signal depends
	 * 
	 * @return parent device to which this signal depends
	 */
	@NonNull ICPUDeviceAllocable getParentDevice();	

	/**
	 * Returns information about pins allocated by exclusive signal parts of the peripheral signal. Exclusive signals are pins which can be used only for one
	 * signal of the specific peripheral signal (e.g. UART_TX signal can have allocated P20 pin but shared SPI_MOSI signal cannot allocate P20 pin because SPI can
	 * be operated only in one instance at time).
	 *
	 * @param signalStateState
	 *            the state of peripheral signal
	 * @return unsorted collection of pin names. Can be empty if no pins are allocated, can not be <code>null</code>
	 */
	@NonNull Collection<@NonNull String> getAllocatedPins(int signalStateState);

	/**
	 * Returns information about the default signal of the routable device.
	 *
	 * @return true if the signal is for default configuration of the processor. False in other case.
	 */
	boolean isDefault();
}
