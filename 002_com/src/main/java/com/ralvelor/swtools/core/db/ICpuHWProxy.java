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
 * A ICpuHWProxy gives access to the configuration data of the CPU: peripherals, pins,
 * signal routes, power rails and package.
 */
public interface ICpuHWProxy
{
	/**
	 * filter for the getters
	 */
	public static final int FILTER_ALL                    = 0b00000;
	/**
	 * The filter values are distinct codes, not bit flags. For example, FILTER_VISIBLE_ONLY |
	 * FILTER_TOP_BGA_PINS_ONLY = 0b00011, which equals FILTER_BOTTOM_BGA_PINS_ONLY, and VISIBLE |
	 * INTERNAL = 0b00101, which equals FILTER_EXTERNAL_ONLY. Pass exactly one value; never OR them
	 * together.
	 */
	public static final int FILTER_VISIBLE_ONLY           = 0b00001;
	public static final int FILTER_TOP_BGA_PINS_ONLY      = 0b00010;
	public static final int FILTER_BOTTOM_BGA_PINS_ONLY   = 0b00011;
	public static final int FILTER_INTERNAL_ONLY          = 0b00100;
	public static final int FILTER_EXTERNAL_ONLY          = 0b00101;

	/**
	 * Get the peripherals of the processor
	 * 
	 * @param filter
	 *            - Filter (e.g. package peripherals)
	 * @return the peripherals of the processor or null of filtered
	 */
	public @Nullable Collection<ICPUPeripheral> getPeripheries(int filter);
	/**
	 * Takes the same single filter code as getPeripheries.
	 */
	public List<ICPUPeripheral> getPeripheriesSorted(int filter);

	/**
	 * @param name
	 *            - Unique name of the peripheral
	 * @return the peripheral with the given name or null
	 */
	public ICPUPeripheral getPeriphery(@NonNull String name);

	/**
	 * @param pinName
	 *            - user name of the pin
	 * @return the pin with the given user name or null
	 */
	public ICpuPin getPinFromUserName(@NonNull String pinName);

	/**
	 * @param pinName
	 *            - default name of the pin
	 * @return the pin with the given default name or null
	 */
	public ICpuPin getPinFromDefaultName(@NonNull String pinName);

	/**
	 * @param name
	 *            - unique name of the signal route
	 * @return the signal route with the given name or null
	 */
	public ICpuSignalRoute getSignalRoute(@NonNull String name);

	/**
	 * @return all signal routes of the processor
	 */
	public @NonNull Collection<@NonNull ICpuSignalRoute> getSignalRoutes();

	/**
	 * @param name
	 *            - unique name of the device
	 * @return the device with the given name or null
	 */
	public ICPUDeviceAllocable getDevice(String name);

	/**
	 * @param filter
	 *            - Filter (e.g. package peripherals)
	 * @return all pins of the processor
	 */
	public @Nullable Collection<@NonNull ICpuPin> getPins(int filter);

	/**
	 * @param filter
	 *            - Filter (e.g. package peripherals)
	 * @return all power rails of the processor
	 */
	public @Nullable Collection<@NonNull ICpuPowerRail> getPowerRails(int filter);

	/**
	 * @return The Package object or null if no package selected
	 */
	public ProcessorPackage getCpuPackage();

	public Collection<ProcessorPackageTypeInfo> getProcessorVariantsWithPackage(String identifier);

	public IPEProject getProject();

	/**
	 * Sets project the device manages
	 * 
	 * @param project
	 */
	public void setProject(ProjectPE project);

	public void invalidate();

	public void clearProxy();

	public void clearRegistersBitFieldsCache();

	/**
	 * Enumerates register bit fields relevant to the given component; the component
	 * provided is meant to be the core component
	 * 
	 * @param project
	 * 		the project to get register list for
	 * @param component
	 * 		the component to list registers which it can access and which can affect its
	 * 		features
	 * @return
	 * 		list of register bit fields which can be accessed by the given component
	 */
	@NonNull
	public Collection<@NonNull BitFieldInfo> getRegistersBitFields(@NonNull IPEProject project, @NonNull IComponent component);

	/**
	 * Null when no pins wizard document is available; check before reading the DOM.
	 */
	@Nullable
	public Document getPinsWizardDocument();

    /**
     * Never null; safe to use directly in messages and comparisons.
     */
    @NonNull
	public String getDbVersion();

}
