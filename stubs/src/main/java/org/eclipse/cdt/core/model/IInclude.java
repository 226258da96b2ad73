// Stand-in for CDT's IInclude: an #include of a translation unit.
package org.eclipse.cdt.core.model;

public interface IInclude extends ICElement, ISourceManipulation, ISourceReference {

	/** The included name as written, without quotes or brackets. */
	String getIncludeName();

	boolean isStandard();
}
