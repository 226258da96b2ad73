/*
 * Builds a declaration of a template class instance, for example "Box<T> myBox(int);" plus a line
 * separator, using the template parameter types as arguments and the direct namespace prefix.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.processors;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IStructureTemplate;

/**
 * Drag source processor for template class elements.
 */
class CTemplateClassDragSourceProcessor extends ADragSourceProcessor {

	private static final String TEMPLATE_CLASS_INSTANCE_PATTERN = "%s<%s> my%s%s;%n"; //$NON-NLS-1$

	CTemplateClassDragSourceProcessor(ICElement cel) {
		this.cel = cel;
	}

	@Override
	public String getFormattedInvocation() {
		IStructureTemplate tc = (IStructureTemplate) cel;
		String tcClassName = tc.getElementName();
		// Unlike the plain class processor, a missing or cancelled constructor still yields a
		// snippet, just without an argument list.
		return new StringBuilder(getNamespacePrefix(tc))
				.append(String.format(TEMPLATE_CLASS_INSTANCE_PATTERN, tcClassName, getTemplateParameterTypes(tc), tcClassName, getConstructorParams(getConstructor(tc))))
				.toString();
	}

}
