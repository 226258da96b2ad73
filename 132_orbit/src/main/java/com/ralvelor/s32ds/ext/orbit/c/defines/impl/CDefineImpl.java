/*
 * Plain immutable pair of a C define's name and value, kept exactly as passed in.
 */
package com.ralvelor.s32ds.ext.orbit.c.defines.impl;

import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;

/**
 * C Define value holding its name and value as given.
 */
public class CDefineImpl implements CDefine {

	private final String name;
	private final String value;

	public CDefineImpl(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Name and value joined by one space; for example, name FOO and value 1 print as "FOO 1".
		return name + ' ' + value;
	}
}
