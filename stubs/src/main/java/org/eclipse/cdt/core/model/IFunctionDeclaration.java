// Stand-in for CDT's IFunctionDeclaration: a function declaration.
package org.eclipse.cdt.core.model;

public interface IFunctionDeclaration extends IDeclaration {

	String[] getParameterTypes();

	String getReturnType();

	int getNumberOfParameters();

	String getSignature() throws CModelException;
}
