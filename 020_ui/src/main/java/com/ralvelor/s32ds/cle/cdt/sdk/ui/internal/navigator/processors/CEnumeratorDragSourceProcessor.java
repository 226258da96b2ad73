/*
 * Produces the enumerator's name, prefixed with the namespace that directly holds its enumeration,
 * for example "ns::RED".
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.processors;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IEnumeration;
import org.eclipse.cdt.core.model.IEnumerator;

class CEnumeratorDragSourceProcessor extends ADragSourceProcessor {

	CEnumeratorDragSourceProcessor(ICElement cel) {
		this.cel = cel;
	}

	@Override
	public String getFormattedInvocation() {
		// The parent is cast to IEnumeration, so the enumerator must sit directly inside an
		// enumeration.
		IEnumeration en = (IEnumeration) ((IEnumerator) cel).getParent();
		return new StringBuilder(getNamespacePrefix(en)).append(cel.getElementName()).toString();
	}
	
}
