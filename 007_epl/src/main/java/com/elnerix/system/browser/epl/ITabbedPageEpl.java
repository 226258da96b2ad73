/*
 * Tabbed page-book page that also listens to workbench selection, exposes its contributor, and
 * takes its input directly through setPageInput.
 */
package com.elnerix.system.browser.epl;

import com.elnerix.system.browser2.OSAwarenessData2;

import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.part.IPageBookViewPage;

public abstract interface ITabbedPageEpl extends IPageBookViewPage,
		ISelectionListener 
{
	public ITabbedPageContributorEpl getContributor();

	public void setPageInput(OSAwarenessData2 input);
}
