// Stand-in for CDT's INamespace: a C++ namespace with its declarations.
package org.eclipse.cdt.core.model;

public interface INamespace extends ICElement, IParent, ISourceManipulation, ISourceReference {
}
