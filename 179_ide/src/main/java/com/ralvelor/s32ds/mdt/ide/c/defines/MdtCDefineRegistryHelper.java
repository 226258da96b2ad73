/*
 * Supplies, for a model object, the user-entered C defines and the include files that a registry
 * manager reads.
 */
package com.ralvelor.s32ds.mdt.ide.c.defines;

import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.ext.orbit.c.includes.CInclude;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface MdtCDefineRegistryHelper<T extends EObject> {

    List<CDefine> getUserDefines(T object);

    List<CInclude> getIncludes(T object);
}
