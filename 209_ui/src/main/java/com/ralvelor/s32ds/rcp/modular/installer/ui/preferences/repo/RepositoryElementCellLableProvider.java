/*
 * Fills the name and location columns of a repository table row from a RepositoryImplementation
 * element. Any other element type leaves the cell untouched.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.repo;

import com.ralvelor.s32ds.rcp.modular.internal.RepositoryImplementation;

import org.eclipse.core.runtime.URIUtil;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.osgi.util.TextProcessor;

public class RepositoryElementCellLableProvider extends CellLabelProvider {
	
	public static final int COL_NAME = 0;
	public static final int COL_LOCATION = 1;

	public RepositoryElementCellLableProvider() {
	}

	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		if(element instanceof RepositoryImplementation) {
			ViewerRow viewerRow = cell.getViewerRow();
			String name = ((RepositoryImplementation) element).getName();
			// A null name skips the name column rather than writing null into the row.
			if(name != null) {
				viewerRow.setText(COL_NAME, name);
			}
			RepositoryImplementation repository = (RepositoryImplementation) element;
			// The location URI is shown decoded, so "%20" appears as a space. TextProcessor keeps
			// the location readable in bidirectional locales.
			viewerRow.setText(COL_LOCATION, TextProcessor.process(URIUtil.toUnencodedString(repository.getLocation())));
		}
	}

}
