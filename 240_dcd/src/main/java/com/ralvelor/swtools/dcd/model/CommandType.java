package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Type of command which can be used in the DCD:
 *<ul>
 * <li>  WRITE<li/>
 *</ul>
 * <ul>
 * <li>  CHECK<li/>
 *</ul>
 * <ul>
 * <li>  NOP<li/>
 *</ul>
 * <ul>
 * <li>  BLANK<li/>
 *</ul>
 * <ul>
 * <li>  RECORD (DCF)<li/>
 *</ul>
 */
@SuppressWarnings("nls")
public enum CommandType {
	WRITE("Write"),
	CHECK("Check"),
	NOP("Nop"),
	BLANK("Blank"),
	RECORD("Record");
	
	@NonNull
	private String label;
	
	/**
	 * The label is what toString returns, such as "Check" rather than CHECK, so
	 * valueOf(toString()) does not round-trip.
	 */
	private CommandType(@NonNull String name) {
		this.label = name;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
