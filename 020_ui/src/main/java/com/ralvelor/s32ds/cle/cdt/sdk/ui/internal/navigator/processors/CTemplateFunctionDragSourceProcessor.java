/*
 * Builds a call line for a function template from the return assignment, namespace prefix, name,
 * template parameter types and parameter list. For example, T max(T, T) gives "T = max<T>(T, T);"
 * plus a line separator.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.processors;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IFunctionTemplateDeclaration;

class CTemplateFunctionDragSourceProcessor extends ADragSourceProcessor {

	private static final String TEMPLATE_FUNCTION_PATTERN = "%s%s%s<%s>%s;%n"; //$NON-NLS-1$

	CTemplateFunctionDragSourceProcessor(ICElement cel) {
		this.cel = cel;
	}

	@Override
	public String getFormattedInvocation() {
		IFunctionTemplateDeclaration ft = (IFunctionTemplateDeclaration) cel;
		return String.format(TEMPLATE_FUNCTION_PATTERN, getReturnType(ft), getNamespacePrefix(ft), ft.getElementName(),
				getTemplateParameterTypes(ft), getParameters());
	}
}
