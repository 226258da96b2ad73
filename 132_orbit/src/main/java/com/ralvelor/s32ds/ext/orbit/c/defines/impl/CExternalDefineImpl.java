package com.ralvelor.s32ds.ext.orbit.c.defines.impl;

import com.ralvelor.s32ds.ext.orbit.c.defines.CExternalDefine;
import com.ralvelor.s32ds.ext.orbit.c.includes.CInclude;

/**
 * C Define value together with the include it was scanned from.
 */
public class CExternalDefineImpl extends CDefineImpl implements CExternalDefine {

	private final CInclude include;

	public CExternalDefineImpl(String name, String value, CInclude include) {
		super(name, value);
		this.include = include;
	}

	@Override
	public CInclude getInclude() {
		return include;
	}
}
