// Part of the CDT stand-in: a function declared (or defined) at file level.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.model.IFunctionDeclaration;

public final class FunctionDeclaration extends SourceElement implements IFunctionDeclaration {

	private final String returnType;
	private final String[] parameterTypes;

	public FunctionDeclaration(TranslationUnit unit, String name, boolean definition, String returnType,
			String[] parameterTypes, int offset, int length) {
		super(unit, name, definition ? C_FUNCTION : C_FUNCTION_DECLARATION, offset, length);
		this.returnType = returnType;
		this.parameterTypes = parameterTypes;
	}

	@Override
	public String[] getParameterTypes() {
		return parameterTypes.clone();
	}

	@Override
	public String getReturnType() {
		return returnType;
	}

	@Override
	public int getNumberOfParameters() {
		return parameterTypes.length;
	}

	@Override
	public String getSignature() {
		return getElementName() + "(" + String.join(", ", parameterTypes) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
