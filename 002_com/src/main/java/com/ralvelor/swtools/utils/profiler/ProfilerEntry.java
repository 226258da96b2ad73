/*
 * Holds one profiling record set only by the constructor: span index, caller, a time value, a
 * memory value, optional data and a type; for START and END the time is a timestamp in
 * microseconds, for DIFF a duration. toString renders it on one line.
 */
package com.ralvelor.swtools.utils.profiler;

import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ProfilerEntry {

	public static enum Type {
		START, END, DIFF
	};

	/**
	 * Groups digits by three with a space as separator, so 1234567 prints as 1 234 567.
	 */
	private static final DecimalFormat TIME_FORMAT = new DecimalFormat("###,###,###");
	static {
		final DecimalFormatSymbols decimalFormatSymbols = TIME_FORMAT.getDecimalFormatSymbols();
		decimalFormatSymbols.setGroupingSeparator(' ');
		TIME_FORMAT.setDecimalFormatSymbols(decimalFormatSymbols);
	}

	private BigInteger index;
	private Object caller;
	private Long timestamp;
	private Long memory;
	@Nullable
	private Object data;
	private Type type;

	public ProfilerEntry(final BigInteger index, final Object caller, final Long timestamp, final Long memory, @Nullable final Object data, final Type type) {
		this.index = index;
		this.caller = caller;
		this.timestamp = timestamp;
		this.memory = memory;
		this.data = data;
		this.type = type;
	}

	public BigInteger getIndex() {
		return index;
	}

	public Object getCaller() {
		return caller;
	}

	public Long getTime() {
		return timestamp;
	}

	public Long getMemory() {
		return memory;
	}

	@Nullable
	public Object getData() {
		return data;
	}

	public Type getType() {
		return type;
	}

	@Override
	public String toString() {
		// Memory is divided by 1 000 000 before the MiB label, so 2 500 000 prints as 2.5MiB; data
		// is appended only when non-null.
		return new StringBuilder(getClass().getSimpleName()).//
				append("[").//
				append("Index: ").append(index).//
				append(", ").append(type.toString().toUpperCase()).//
				append(", ").append(TIME_FORMAT.format(timestamp)).append("us").//
				append(", ").append(memory.doubleValue() / 1_000_000).append("MiB").//
				append(data != null ? new StringBuilder(", ").append(data.toString()).toString() : "").//
				append("]").toString();
	}
}
