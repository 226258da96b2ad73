package com.ralvelor.s32ds.ext.orbit.c.includes.impl;

import com.ralvelor.s32ds.ext.orbit.c.includes.CInclude;

/**
 * C Include header file known by its path.
 */
public class CIncludeImpl implements CInclude {

	private final String path;

	public CIncludeImpl(String path) {
		this.path = path;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return path;
	}
}
