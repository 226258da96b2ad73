/*
 * Renders a bar-graph cell. Its tooltip shows the inherited dependency's text, but only while the
 * inherited warning flag is set.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.view.providers;

import com.ralvelor.s32ds.tad.common.view.providers.TadBarGraphProvider;

public class ZephyrTadBarGraphProvider extends TadBarGraphProvider {
	
	public String getToolTipText(Object element) {
		if (showWarning)
			return String.format(dependency.toString());
		return null;
	}

}
