package com.ralvelor.swtools.tee.model.data.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuDeviceMemoryAttr;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Aliases:
 * <ul>
 * <li>non Gathering, non Reordering, no Early Write Acknowledgement;</li>
 * <li>non Gathering, non Reordering, Early Write Acknowledgement;</li>
 * <li>non Gathering, Reordering, Early Write Acknowledgement;</li>
 * <li>Gathering, Reordering, Early Write Acknowledgement;</li>
 * </ul>
 */
public enum DeviceMemoryAttributes implements EnumUtils.IEnumWithIdNameAndDescription {
		/**
		 * Ordered from the most restricted to the least; availableValues relies on this order.
		 */
		nGnRnE("nGnRnE", "nGnRnE", "non Gathering, non Reordering, no Early Write Acknowledgement"),
		nGnRE("nGnRE", "nGnRE", "non Gathering, non Reordering, Early Write Acknowledgement"),
		nGRE("nGRE", "nGRE", "non Gathering, Reordering, Early Write Acknowledgement"),
		GRE("GRE", "GRE", "Gathering, Reordering, Early Write Acknowledgement");

	private final String id;
	private final String name;
	private final String description;

	DeviceMemoryAttributes(String id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * Find appropriate value by it's id.
	 *
	 * @param id identifier of the expected value
	 * @return value with given id or null, if not found
	 */
	@Nullable
	public static DeviceMemoryAttributes findById(String id) {
		return EnumUtils.findById(values(), id);
	}

	/**
	 * Find appropriate value by it's name.
	 *
	 * @param name name of the expected value
	 * @return value with given name or null, if not found
	 */
	@Nullable
	public static DeviceMemoryAttributes findByName(String name) {
		return EnumUtils.findByName(values(), name);
	}

	/**
	 * Same lookup as findById. It takes the id, not the name.
	 */
	@Nullable
	public static DeviceMemoryAttributes fromString(String id) {
		return EnumUtils.findById(values(), id);
	}

	/**
	 * Returns available values filtered for specific MPU model:
	 * <ul>
	 * <li>no device memory attributes : nGnRnE</li>
	 * <li>early_acknowledgement : nGnRnE, nGnRE</li>
	 * <li>early_acknowledgement + reordering : nGnRnE, nGnRE, nGRE</li>
	 * <li>early_acknowledgement + reordering + gathering : nGnRnE, nGnRE, nGRE,
	 * GRE</li>
	 * </ul>
	 * 
	 * @param model MPU model whose device memory attributes are used
	 * @return Array of available values
	 */
	public static DeviceMemoryAttributes[] availableValues(MpuModel model) {
		// Each capability counts only when all the capabilities before it are present. A model
		// with REORDERING and GATHERING but no EARLY_ACKNOWLEDGEMENT yields only nGnRnE.
		List<DeviceMemoryAttributes> result = new ArrayList<>();
		List<MpuDeviceMemoryAttr> deviceMemory = model.getAttributes().getDeviceMemory();

		// nGnRnE is always offered, even when the model lists no device memory attributes, so the
		// result is never empty.
		result.add(nGnRnE);
		if (deviceMemory.contains(MpuDeviceMemoryAttr.EARLY_ACKNOWLEDGEMENT)) {
			result.add(nGnRE);
			if (deviceMemory.contains(MpuDeviceMemoryAttr.REORDERING)) {
				result.add(nGRE);
				if (deviceMemory.contains(MpuDeviceMemoryAttr.GATHERING)) {
					result.add(GRE);
				}
			}
		}

		return result.toArray(new DeviceMemoryAttributes[result.size()]);
	}
}
