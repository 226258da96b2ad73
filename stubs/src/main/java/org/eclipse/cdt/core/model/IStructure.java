// Stand-in for CDT's IStructure: a struct, union or class with its members.
package org.eclipse.cdt.core.model;

public interface IStructure extends IStructureDeclaration, IParent {
}
