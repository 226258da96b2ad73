// Stand-in for CDT's IDeclaration: a declaration in a translation unit.
package org.eclipse.cdt.core.model;

public interface IDeclaration extends ICElement, ISourceManipulation, ISourceReference {
}
