package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.IPEProject;

/**
 * A CPU device, which can set the allocation status.
 */
public interface ICPUDeviceAllocable extends ICPUDeviceWithImage
{

	/**
	 * @return the current project, may be null
	 */
	public @Nullable IPEProject getProject();

	/**
	 * Sets the current allocation status.
	 * 
	 * @param severity
	 *            an integer severity of the status
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int severity, @NonNull IStatusForPinsTool status);

	public void clearStatus();

	/**
	 * Modify the status of a given signal ( peripheral or peripherals signal route ).
	 * 
	 * @param severity
	 *            an integer severity of the status
	 * @param signalName
	 * @param signals
	 * @param issue
	 */
	public void updateSignalStatus(int severity, @NonNull String signalName, @NonNull InspList signals, @NonNull IStatusForPinsTool issue);
	
	/**
	 * Modify the status of dynamically produced signal for given virtual peripheral ID
	 * selected from given signal route.
	 * 
	 * @param severity
	 * @param name
	 * @param signalWithId
	 * @param deviceIdWithWarningOnReleaseOfClock
	 */
	public void updateRequiredSignalStatus(int severity, @NonNull String name, @NonNull String signalWithId, boolean deviceIdWithWarningOnReleaseOfClock);

	/**
	 * Is there at least one routing for this device?
	 * 
	 * @return true for at least one routing done for this device or one
	 *         of its signals
	 */
	public boolean isRouted();

}
