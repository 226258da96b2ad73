// Stand-in for CDT's IEnumerator: one constant of an enum.
package org.eclipse.cdt.core.model;

public interface IEnumerator extends ICElement, ISourceManipulation, ISourceReference {
}
