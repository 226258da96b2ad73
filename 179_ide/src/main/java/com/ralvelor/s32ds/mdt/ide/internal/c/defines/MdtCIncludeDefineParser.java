/*
 * Parses an include file into external defines, giving CIncludes.parse a resolver that runs
 * strings through VariableManager substitution. parse logs failures and returns an empty list,
 * while parseWithStatus hands them to the caller as CoreException.
 */
package com.ralvelor.s32ds.mdt.ide.internal.c.defines;

import com.ralvelor.s32ds.ext.orbit.c.defines.CExternalDefine;
import com.ralvelor.s32ds.ext.orbit.c.includes.CInclude;
import com.ralvelor.s32ds.ext.orbit.c.includes.CIncludes;
import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;
import com.ralvelor.s32ds.mdt.ide.internal.c.MdtCActivator;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.CoreException;

public class MdtCIncludeDefineParser {

	public static Collection<CExternalDefine> parse(CInclude include) {
		try {
			return parseWithStatus(include);
		} catch (CoreException e) {
			MdtCActivator.getInstance().logError(e.getStatus().getMessage(), e);
		}

		return Collections.emptyList();
	}

	public static Collection<CExternalDefine> parseWithStatus(CInclude include) throws CoreException {
		try {
			return CIncludes.parse(include, s -> VariableManager.INSTANCE.performSubstitution(s));
		} catch (Exception e) {
			throw new CoreException(MdtCActivator.getInstance().createError(e.getMessage(), e));
		}
	}
}
