package com.ralvelor.swtools.framework.views;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * FrameworkPerspective is converted to IPerspectiveFactory and hold the layout for SW Tools Framework View
 *
 */
public class FrameworkPerspective implements IPerspectiveFactory {

	public FrameworkPerspective() {
	}

	@Override
	public void createInitialLayout(IPageLayout layout) {
		// Views only, with no editor area; not fixed, so the user may move and close views.
		layout.setEditorAreaVisible(false);
		layout.setFixed(false);
	}
}
