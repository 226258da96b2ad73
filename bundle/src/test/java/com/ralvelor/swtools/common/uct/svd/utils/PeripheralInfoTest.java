package com.ralvelor.swtools.common.uct.svd.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Addresses of a peripheral read from an SVD file, whose numbers may carry an upper-case "0X" prefix.
 */
public class PeripheralInfoTest {

	@Test
	public void upperCaseHexPrefixIsReadAsHex() {
		PeripheralInfo peripheral = new PeripheralInfo();
		peripheral.setBaseAddress("0X40064000");
		peripheral.setOffset("0X10");
		peripheral.setBlockSize("0X1000");

		assertEquals(0x40064000L, peripheral.getFullAddress());
		assertEquals(0x40065010L, peripheral.getFullAddressLimit());
	}
}
