/*
 * Produces a macro's name, adding empty parentheses for a function-style macro: MAX gives "MAX()",
 * a plain macro gives just its name, and no namespace prefix is ever added.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.processors;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IMacro;

class CMacroDragSourceProcessor extends ADragSourceProcessor {

	private static final String PARENTHESES = "()"; //$NON-NLS-1$

	CMacroDragSourceProcessor(ICElement cel) {
		this.cel = cel;
	}

	@Override
	public String getFormattedInvocation() {
		IMacro m = (IMacro) cel;
		return new StringBuilder(m.getElementName()).append(m.isFunctionStyle() ? PARENTHESES : "").toString(); //$NON-NLS-1$
	}
}
