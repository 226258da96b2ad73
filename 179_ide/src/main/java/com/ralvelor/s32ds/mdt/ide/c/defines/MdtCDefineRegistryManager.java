/*
 * Ties a model object to its define registry. It also reports whether adding an include file,
 * adding a define or changing a define still leaves a define set that evaluates without error.
 */
package com.ralvelor.s32ds.mdt.ide.c.defines;

import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.ext.orbit.c.includes.CInclude;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;

public interface MdtCDefineRegistryManager<T extends EObject> {

    MdtCDefineRegistry<T> getDefineRegistry(T object);

    IStatus canAddIncludeFile(T object, String file);

    IStatus canAddDefine(T object, CDefine define);

    IStatus canModifyDefine(T context, String name, String newName, String newValue);

    List<CInclude> getIncludes(T object);

    List<CDefine> getUserDefines(T object);
}
