package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;

/**
 * An interface of a CPU-hardware-dependent proxy (e.g. based on a hardware database)
 */
public interface ICpuHWProxy {

	//
	// Constants related to filtering of collected pins

	/** Filter parameter "filterCriteria" ensures that no filtering will be applied */
	int FILTER_ALL = 0;
	/** Filter for visible pins only */
	int FILTER_VISIBLE_ONLY = 1;
	/** Filter for pins which are on top side of a BGA package */
	int FILTER_TOP_BGA_PINS_ONLY = 2;
	/** Filter for pins which are on bottom side of a BGA package */
	int FILTER_BOTTOM_BGA_PINS_ONLY = 3;

	//
	// Public interface functions of the proxy

	/**
	 * Method returns a list of all peripherals defined in the proxy's processor database.
	 * 
	 * @param filterCriteria
	 *            the filter criteria (see {@link #FILTER_ALL}, {@link #FILTER_VISIBLE_ONLY}, {@link #FILTER_TOP_BGA_PINS_ONLY}, {@link #FILTER_BOTTOM_BGA_PINS_ONLY})
	 * @return list of all peripherals defined in the proxy's processor database or <code>null</code> if the list cannot be created
	 */
	@Nullable
	Collection<ICPUPeripheral> getPeripheries(int filterCriteria);
	
	/**
	 * Method returns a sorted list of all peripherals defined in the proxy's processor database.
	 * 
	 * @param filterCriteria
	 *            the filter criteria (see {@link #FILTER_ALL}, {@link #FILTER_VISIBLE_ONLY}, {@link #FILTER_TOP_BGA_PINS_ONLY}, {@link #FILTER_BOTTOM_BGA_PINS_ONLY})
	 * @return sorted list of all peripherals defined in the proxy's processor database
	 */
	List<ICPUPeripheral> getPeripheriesSorted(int filterCriteria);

	/**
	 * Method returns peripheral denoted by the given name or <code>null</code> if no such peripheral exists in the proxy's processor database
	 * 
	 * @param peripheralName
	 *            unique name of the peripheral
	 * @return peripherals specified by the given name or <code>null</code> if no such peripheral exists in the proxy's processor database
	 */
	ICPUPeripheral getPeriphery(@NonNull String peripheralName);

	/**
	 * Method returns pin denoted by the given user name or <code>null</code> if no such pin exists in the proxy's processor database
	 * 
	 * @param pinUserName
	 *            a unique user name of the pin
	 * @return pin denoted by the given user name or <code>null</code> if no such pin exists in the proxy's processor database
	 */
	ICpuPin getPinFromUserName(@NonNull String pinUserName);

	/**
	 * Method returns pin denoted by the given package pad name or <code>null</code> if no such pin exists in the proxy's processor database
	 * 
	 * @param pinDefaultName
	 *            a unique default name of pin
	 * @return pin denoted by the given pin package pad name or <code>null</code> if no such pin exists
	 */
	ICpuPin getPinFromDefaultName(@NonNull String pinDefaultName);
	
	/**
	 * Method returns signal routing device denoted by the given name from the proxy's processor database
	 * 
	 * @param routableDeviceName
	 *            a unique default name of pin signal route
	 * @return signal routing device denoted by the given name from the proxy's processor database or <code>null</code> if no such object can be found
	 */
	ICpuSignalRoute getSignalRoute(@NonNull String routableDeviceName);

	/**
	 * Method returns allocable device (pin or signal route) denoted by the given name from the proxy's processor database
	 * 
	 * @param allocableDeviceDefaultName
	 *            a unique default name of allocable device
	 * @return allocable device device (pin or signal route) denoted by the given name from the proxy's processor database or <code>null</code> if no such object can
	 *           be found
	 */
	ICPUDeviceAllocable getDevice(String allocableDeviceDefaultName);
	
	/**
	 * Method returns a list of all pins defined in the proxy's processor database. The filter criteria returns only specific subset of pins.
	 * 
	 * @param filterCriteria
	 *            the filter criteria (see {@link #FILTER_ALL}, {@link #FILTER_VISIBLE_ONLY}, {@link #FILTER_TOP_BGA_PINS_ONLY})
	 * @return list of all pins defined in the proxy's processor database or <code>null</code> if list cannot be created
	 */
	@Nullable
	Collection<@NonNull ICpuPin> getPins(int filterCriteria);

	/**
	 * Returns all power rails defined in the proxy's processor database.
	 * 
	 * @param filterCriteria
	 *            the filter criteria (see {@link #FILTER_ALL}, {@link #FILTER_VISIBLE_ONLY})
	 * @return list of all power rails defined in the proxy's processor database
	 */
	Collection<ICpuPowerRail> getPowerRails(int filterCriteria);

	/**
	 * Returns information about CPU package related to proxy's product component. The information contains package name and important parameters.
	 * 
	 * @return CPU package associated with proxy's product component or <code>null</code> if package cannot be obtained 
	 */
	ProcessorPackage getCpuPackage();
	
	/**
	 * Method returns list of available CPU variants of the proxy's product component in dedicated package variants
	 * 
	 * @param pinsConfigUsecaseName
	 *            a pins use-case name on which the filtering is performed (can be <code>null</code> or empty)
	 * @return list of available CPU main variant names with package e.g. like "MCF51QM64 in 64-pin LQFP"
	 */
	Collection<ProcessorPackageTypeInfo> getProcessorVariantsWithPackage(String pinsConfigUsecaseName);

	/**
	 * Returns a <b>project-specific</b> CPU instance associated with the proxy.
	 * 
	 * @return project-specific CPU instance associated with the proxy (can be <code>null</code>)
	 */
	IPEProject getProject();
	
	/**
	 * Associate a <b>project-specific</b> CPU instance with the proxy (to be used for proper identification of CPU name, ID and variant name).
	 * Not setting the project-specific CPU instance in proxy (or setting <code>null</code>) decreases functionality of the proxy and
	 * produces generic information.
	 * 
	 * @param projectCPU reference on project-specific CPU instance (can be <code>null</code>)
	 */
	void setProject(ProjectPE projectCPU);
	
	/**
	 * Invalidates the proxy. Invalidated proxy cannot be used anymore and it should be replaced by new instance of proxy.
	 */
	void invalidate();

	/**
	 * Sets to the proxy clear non-restorable state - the clean proxy doesn't have any collected data in the cache of the proxy. Cleaned proxy
	 * needs to collect data on next database queries.
	 */
	public void clearProxy();
	
	/**
	 * Force to clear CPU related registers proxy cache.
	 * 
	 */
	public void clearRegistersBitFieldsCache();

	/**
	 * Method returns information about registers bit fields associated with the given CPU project and (micro) component
	 * according to which SW features of the component are used on the processor.
	 *
	 * @param project the project specifying the CPU information
	 * @param microComponent the component to be evaluated
	 * @return information about registers bit fields associated with the given CPU project and
	 *         (micro) component according to which SW features of the component are used on the processor, an empty collection if such information cannot be found
	 */
	@NonNull 
	Collection<@NonNull BitFieldInfo> getRegistersBitFields(@NonNull IPEProject project, @NonNull IComponent microComponent);

	/**
	 * Returns document containing information about available and used pins. The information can manually
	 * changed by pins wizard function call. If the pins wizard document is not found, <code>null</code> is
	 * returned.
	 * 
	 * @return document containing information about available and used pins (can be <code>null</code>)
	 */
	@Nullable
	Document getPinsWizardDocument();
	
	/**
	 * Returns version of used internal database.
	 * 
	 * @return version of used internal database
	 */
	@NonNull String getDbVersion();
}
