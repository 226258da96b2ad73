// Stand-in for CDT's IStructureDeclaration: a struct, union or class declaration.
package org.eclipse.cdt.core.model;

public interface IStructureDeclaration extends IDeclaration {
}
