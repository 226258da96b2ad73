/*
 * Keeps table elements that are power rails whose name contains the search text, ignoring case. An
 * empty search text keeps every element, and any element that is not a rail is dropped once a
 * search text is set.
 */
package com.ralvelor.swtools.mux.view.powergroups;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.db.ICpuPowerRail;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class PowerRailFilter extends ViewerFilter {
	@NonNull
	private String textToSearch = ""; //$NON-NLS-1$


	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (textToSearch.isEmpty()) {
			return true;
		}
		if (element instanceof ICpuPowerRail) {
			ICpuPowerRail powerRail = (ICpuPowerRail) element;
			// Both sides are lower-cased, so "vdd" matches "VDD_IO".
			String name = powerRail.getName().toLowerCase();
			if (name.contains(textToSearch.toLowerCase())) {
				return true;
			}
		}
		return false;
	}


	public void setTextToSearch(@NonNull String textToSearch) {
		this.textToSearch = textToSearch;
	}

	public @NonNull String getTextToSearch() {
		
		return textToSearch;
	}
}
