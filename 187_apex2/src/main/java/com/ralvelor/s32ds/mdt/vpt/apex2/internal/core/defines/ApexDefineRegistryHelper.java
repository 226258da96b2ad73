/*
 * Converts an ApuProgram's defines into C defines, each keeping its name and taking its value's
 * toString text. Any program yields no includes.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.defines;

import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.ext.orbit.c.defines.impl.CDefineImpl;
import com.ralvelor.s32ds.ext.orbit.c.includes.CInclude;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryHelper;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class ApexDefineRegistryHelper implements MdtCDefineRegistryHelper<ApuProgram> {

	@Override
	public List<CDefine> getUserDefines(ApuProgram root) {
		return root.getDefines().stream()
			.<CDefine>map(define -> new CDefineImpl(define.getName(), define.getValue().toString()))
			.collect(Collectors.toList());
	}

	@Override
	public List<CInclude> getIncludes(ApuProgram root) {
		return Collections.<CInclude>emptyList();
	}
}
