/*
 * Holds, for one model object, the defines parsed from its include files and a hash of those
 * include paths. On request it merges them with the helper's user defines. The manager compares
 * the stored hash to decide whether the external defines must be parsed again. clear resets the
 * state to an empty list and a hash of 0.
 */
package com.ralvelor.s32ds.mdt.ide.internal.c.defines;

import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.ext.orbit.c.defines.CExternalDefine;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistry;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class MdtCDefineRegistryImpl<T extends EObject> implements MdtCDefineRegistry<T> {

	private int importsHash;
	private List<CExternalDefine> externalDefines;

	private final MdtCDefineRegistryHelper<T> helper;

	public MdtCDefineRegistryImpl(MdtCDefineRegistryHelper<T> helper) {
		super();
		this.helper = helper;
		clear();
	}

	@Override
	public List<CDefine> getDefines(T root) {
		if (root == null) {
			throw new IllegalArgumentException("object argument is null");
		}

		List<CDefine> result = new ArrayList<>();
		// External defines come first, so user defines always follow them in the returned list.
		result.addAll(this.externalDefines);
		result.addAll(this.helper.getUserDefines(root));
		return Collections.unmodifiableList(result);
	}

	public List<CExternalDefine> getExternalDefines() {
		return Collections.unmodifiableList(this.externalDefines);
	}

	public int getIncludesHash() {
		return this.importsHash;
	}

	public void setIncludesHash(int importsHash) {
		this.importsHash = importsHash;
	}

	public void setExternalDefines(List<CExternalDefine> externalDefines) {
		this.externalDefines = externalDefines;
	}

	public void clear() {
		this.importsHash = 0;
		this.externalDefines = new ArrayList<>();
	}
}
