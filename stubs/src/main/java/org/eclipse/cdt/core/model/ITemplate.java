// Stand-in for CDT's ITemplate: a template declaration.
package org.eclipse.cdt.core.model;

public interface ITemplate extends IDeclaration {

	String[] getTemplateParameterTypes();
}
