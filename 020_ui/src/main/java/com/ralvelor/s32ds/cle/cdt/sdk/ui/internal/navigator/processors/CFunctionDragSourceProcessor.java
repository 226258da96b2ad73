package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.processors;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IFunctionDeclaration;

class CFunctionDragSourceProcessor extends ADragSourceProcessor {

	CFunctionDragSourceProcessor(ICElement cel) {
		this.cel = cel;
	}

	@Override
	public String getFormattedInvocation() {
		IFunctionDeclaration fd = (IFunctionDeclaration) cel;
		// int add(int, int) in namespace ns gives "int = ns::add(int, int);" plus a newline. The
		// prefix qualifies the function name.
		return new StringBuilder()
				.append(String.format("%s%s%s%s;%n", getReturnType(fd), getNamespacePrefix(fd), fd.getElementName(), getParameters())).toString(); //$NON-NLS-1$
	}
	
}
