/*
 * Holds an exclusive flag and a list of peripheral type strings read from a "master_peripheral"
 * XML element; each Mode embeds one.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "master_peripheral", strict = false)
public class MasterPeripheral {

	/**
	 * The no-arg constructor sets this to true, and that value stays when the optional attribute
	 * is missing from the XML.
	 */
	@Attribute(name = "exclusive", required = false)
	@NonNull
	private Boolean exclusive;

	@ElementList(entry = "peripheral_type", inline = true, required = false)
	@NonNull
	private List<@NonNull String> peripherals;

	public MasterPeripheral(boolean exclusive) {
		this.exclusive = exclusive;
		this.peripherals = new ArrayList<>();
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to it affect this object and
	 * its equality.
	 */
	public MasterPeripheral(boolean exclusive, @NonNull List<@NonNull String> peripherals) {
		this.exclusive = exclusive;
		this.peripherals = peripherals;
	}

	@Deprecated
	protected MasterPeripheral() {
		this(true);
	}

	public boolean addPeripheral(@NonNull String peripheral) {
		return peripherals.add(peripheral);
	}

	public boolean isExclusive() {
		return exclusive;
	}

	/**
	 * Callers get the result of CollectionsUtils.unmodifiableList; new entries are added through
	 * addPeripheral.
	 */
	@NonNull
	public List<@NonNull String> getPeripherals() {
		return CollectionsUtils.unmodifiableList(peripherals);
	}

	@Override
	public String toString() {
		// Prints only CollectionsUtils.firstN(peripherals, 3), labelled "(fst 3)", while equals
		// and hashCode use the whole list.
		return new StringBuilder(getClass().getSimpleName()).append(" [").append("exclusive").append("=")
				.append(exclusive).append(", ").append("peripherals").append("(fst ").append(3).append(")=")
				.append(CollectionsUtils.firstN(peripherals, 3)).append("]").toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + exclusive.hashCode();
		result = prime * result + peripherals.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MasterPeripheral other = (MasterPeripheral) obj;
		if (!exclusive.equals(other.exclusive)) {
			return false;
		}
		if (!peripherals.equals(other.peripherals)) {
			return false;
		}
		return true;
	}
}
