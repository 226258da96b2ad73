/*
 * Gives, for one model object of type T, the C defines it sees.
 */
package com.ralvelor.s32ds.mdt.ide.c.defines;

import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface MdtCDefineRegistry<T extends EObject> {

    List<CDefine> getDefines(T object);
}
