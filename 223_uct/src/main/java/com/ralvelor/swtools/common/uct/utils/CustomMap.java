package com.ralvelor.swtools.common.uct.utils;

import java.util.LinkedHashMap;

/**
 * Map keeping its entries in the order they were put, so iterating over e.g. the peripherals of an MCU gives them
 * in the order they were read.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class CustomMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates an empty map.
	 */
	public CustomMap() {
		super();
	}
}
