// Stand-in for CDT's IFunctionTemplateDeclaration: a function template declaration.
package org.eclipse.cdt.core.model;

public interface IFunctionTemplateDeclaration extends IFunctionDeclaration, ITemplate {
}
