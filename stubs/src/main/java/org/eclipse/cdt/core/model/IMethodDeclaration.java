// Stand-in for CDT's IMethodDeclaration: a member-function declaration of a class.
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.parser.ast.ASTAccessVisibility;

public interface IMethodDeclaration extends IFunctionDeclaration {

	boolean isConstructor() throws CModelException;

	boolean isDestructor() throws CModelException;

	ASTAccessVisibility getVisibility() throws CModelException;
}
