// Stand-in for CDT's IEnumeration: an enum with its enumerators.
package org.eclipse.cdt.core.model;

public interface IEnumeration extends IDeclaration, IParent {
}
