// Stand-in for CDT's IBuffer: the editable text of a translation unit.
package org.eclipse.cdt.core.model;

public interface IBuffer {

	String getContents();

	void setContents(String contents);
}
