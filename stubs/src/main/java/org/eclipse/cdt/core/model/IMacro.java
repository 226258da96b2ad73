// Stand-in for CDT's IMacro: a #define of a translation unit.
package org.eclipse.cdt.core.model;

public interface IMacro extends ICElement, ISourceManipulation, ISourceReference {

	boolean isFunctionStyle();
}
