/*
 * Identifies a peripheral that a clock gate controls, optionally narrowed to a submodule name and
 * index. Instances serve as map and set keys. Equality and hash use the peripheral's name rather
 * than the peripheral object, plus both submodule values, so keys built from distinct peripheral
 * objects with the same name match.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IControlledPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;

import java.util.Objects;

@NonNullByDefault
public class ControlledPeripheral implements IControlledPeripheralAPI {

	/**
	 * Non-null under the class-wide default, since getName, equals, hashCode and toString all call
	 * it.
	 */
	private IRegParentPeripheralAPI peripheral;

	@Nullable
	private String submoduleName;

	@Nullable
	private String submoduleIndex;

	public ControlledPeripheral(IRegParentPeripheralAPI peripheral, @Nullable String submoduleName, @Nullable String submoduleIndex) {
		super();
		this.peripheral = peripheral;
		this.submoduleName = submoduleName;
		this.submoduleIndex = submoduleIndex;
	}

	@Override
	public String getName() {
		return peripheral.getName();
	}

	@Override
	public @Nullable String getSubmoduleName() {
		return submoduleName;
	}

	@Override
	public @Nullable String getSubmoduleIndex() {
		return submoduleIndex;
	}

	/**
	 * Get controlled peripheral.
	 *
	 * @return not null reference to controlled peripheral.
	 */
	public IRegParentPeripheralAPI getPeripheral() {
		return peripheral;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("peripheral: ");
		result.append(peripheral.getName());
		result.append(", submodule name: ");
		// A null submodule value is printed as "null".
		result.append(submoduleName);
		result.append(", submodule index: ");
		result.append(submoduleIndex);
		return result.toString();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (!(obj instanceof ControlledPeripheral)) {
			return false;
		}
		ControlledPeripheral other = (ControlledPeripheral) obj;
		// A null submodule value matches only null, via Objects.equals; for example, "UART0" with
		// index "1" differs from "UART0" with no index.
		if (peripheral.getName().equals(other.getPeripheral().getName()) && Objects.equals(submoduleName, other.getSubmoduleName()) && Objects.equals(submoduleIndex, other.getSubmoduleIndex())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same three values that equals compares, which keeps HashMap and HashSet
		// lookups consistent.
		return Objects.hash(peripheral.getName(), submoduleName, submoduleIndex);
	}
}
