/*
 * Builds a variable declaration for a class or struct from its constructor, for example "ns::Foo
 * myFoo(int);" followed by a line separator.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.processors;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.IStructure;

/**
 * Drag source processor for class/struct elements.
 */
class CClassDragSourceProcessor extends ADragSourceProcessor {

	private static final String CLASS_INSTANCE_PATTERN = "%s my%s%s;%n"; //$NON-NLS-1$

	CClassDragSourceProcessor(ICElement cel) {
		this.cel = cel;
	}

	@Override
	public String getFormattedInvocation() {
		IStructure st = (IStructure) cel;
		String className = st.getElementName();		
		IMethodDeclaration constructor = getConstructor(st);
	
		// When the class has no constructor, or the user cancels the choice among several, null is
		// returned and no snippet is made.
		return constructor != null ?
				new StringBuilder(getNamespacePrefix(st))
				.append(String.format(CLASS_INSTANCE_PATTERN, className, className, getConstructorParams(constructor))).toString() : null;

	}
}
