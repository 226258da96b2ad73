/*
 * Enumerates pin icon kinds as an EMF Enumerator, where each constant carries an int value, a name
 * and a display literal. Three lookups map back to constants, by literal, by name or by int value,
 * and each returns null when nothing matches.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum Icon implements Enumerator {

	VCC(0, "VCC", "VCC"), GND(1, "GND", "GND"), NOTCONNECTED(2, "NOTCONNECTED", "NOT CONNECTED"), ADDRBUS(3,
			"ADDRBUS", "ADDR BUS"), DATABUS(4, "DATABUS", "DATA BUS"), ADDRDATABUS(5, "ADDRDATABUS",
					"ADDR/DATA BUS"), OTHER(6, "OTHER", "OTHER");

	/**
	 * Each _VALUE constant must equal the int passed to its enum constant, because get(int)
	 * switches on these and case labels need compile-time constants.
	 */
	public static final int VCC_VALUE = 0;

	public static final int GND_VALUE = 1;

	public static final int NOTCONNECTED_VALUE = 2;

	public static final int ADDRBUS_VALUE = 3;

	public static final int DATABUS_VALUE = 4;

	public static final int ADDRDATABUS_VALUE = 5;

	public static final int OTHER_VALUE = 6;

	private static final @NonNull Icon[] VALUES_ARRAY = new Icon[] { VCC, GND, NOTCONNECTED, ADDRBUS, DATABUS,
			ADDRDATABUS, OTHER, };

	/**
	 * A read-only list view over the private array, so callers can iterate in declaration order
	 * but cannot modify it.
	 */
	public static final @NonNull List<Icon> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches on toString, which returns the literal. So get("NOT CONNECTED") yields NOTCONNECTED
	 * while get("NOTCONNECTED") yields null, and a null argument also gives null.
	 */
	public static Icon get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Icon result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Matches on the name instead, so getByName("NOTCONNECTED") finds NOTCONNECTED.
	 */
	public static Icon getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Icon result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	public static Icon get(int value) {
		switch (value) {
		case VCC_VALUE:
			return VCC;
		case GND_VALUE:
			return GND;
		case NOTCONNECTED_VALUE:
			return NOTCONNECTED;
		case ADDRBUS_VALUE:
			return ADDRBUS;
		case DATABUS_VALUE:
			return DATABUS;
		case ADDRDATABUS_VALUE:
			return ADDRDATABUS;
		case OTHER_VALUE:
			return OTHER;
		}
		// Any value outside 0 to 6 falls through the switch to null.
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private Icon(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
