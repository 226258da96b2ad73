/*
 * Builds a method call line, preceded by a declaration of an instance of the method's class when
 * the method's parent is a class or struct.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.processors;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.IStructure;

class CMethodDragSourceProcessor extends ADragSourceProcessor {

	private static final String CLASS_METHOD_INVOCATION_PATTERN = "my%s."; //$NON-NLS-1$

	CMethodDragSourceProcessor(ICElement cel) {
		this.cel = cel;
	}

	@Override
	public String getFormattedInvocation() {
		IMethodDeclaration md = (IMethodDeclaration) cel;
		String preface = ""; //$NON-NLS-1$
		if (md.getParent() instanceof IStructure) {
			ICElement parent = md.getParent();
	
			// get proper class/struct instantiation
			String classInstantiation = ADragSourceProcessor.getDragSourceProcessor(parent).getFormattedInvocation();
			// When no instance declaration can be made, the method name and parameters are written
			// without any prefix.
			if (classInstantiation != null) {
				preface = new StringBuilder(classInstantiation).append(getReturnType(md))
						.append(String.format(CLASS_METHOD_INVOCATION_PATTERN, parent.getElementName())).toString();
			}

		}

		return String.format("%s%s%s;%n", preface, md.getElementName(), getParameters()); //$NON-NLS-1$
	}
}
