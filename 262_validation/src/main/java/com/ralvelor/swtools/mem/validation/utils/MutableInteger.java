package com.ralvelor.swtools.mem.validation.utils;

/**
 * An int holder whose value can be changed after it is handed over, e.g. a chunk size or an
 * offset passed to {@link ByteUtils#reverse(byte[], MutableInteger)}.
 */
public class MutableInteger {

	private int value;

	public MutableInteger(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	public void set(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
