// Stand-in for the Nebula Grid viewers (org.eclipse.nebula.jface.gridviewer, not served by Maven Central): a
// column label provider that may also give each row a header text.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.ColumnLabelProvider;

public class GridColumnLabelProvider extends ColumnLabelProvider {

	/** The row header text of an element; null leaves the header empty. */
	public String getRowHeaderText(Object element) {
		return null;
	}
}
