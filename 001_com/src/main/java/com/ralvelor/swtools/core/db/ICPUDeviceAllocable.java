package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.IPEProject;

import org.eclipse.swt.graphics.RGB;

/**
 * A CPU device that can be assigned to beans, coloured for signal routing, and given a status per
 * component.
 */
public interface ICPUDeviceAllocable extends ICPUDeviceWithImage {

	// to know, if this device is used for bean(s)
	boolean isAllocated();

	// to know, all allocated beans (maybe not needed)
	Bean[] allocatedByBeans();

	// used to assign this device to bean(s)
	void setBeansAllocation(Bean[] beans);

	/**
	 * The array may be null when no routing colours are set.
	 */
	@NonNull RGB @Nullable [] getPinSigRoutingColors();
	void setPinSigRoutingColors(@NonNull RGB[] rgbs);
	
	@Nullable
	IPEProject getProject();
	
	/**
	 * componentId selects the component whose status is set. See ALL_COMPONENTS_ID.
	 */
	void setStatus(int componentId, @NonNull IStatusForPinsTool status);
	
	void clearStatus();	

	void updateSignalStatus(int componentId, @NonNull String signalName, @NonNull InspList predecessors, @NonNull IStatusForPinsTool status);
	
	void updateRequiredSignalStatus(int componentId, @NonNull String signalName, @NonNull String requiredFunction, boolean optional);
}
