package com.ralvelor.swtools.utils.view;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener for the Reset Views menu item. This class resets the active perspective to its
 * default views.
 * 
 */
class ResetViewsListener extends SelectionAdapter
{
	final ShowViews.ViewsContribution contribution;

	ResetViewsListener(ShowViews.ViewsContribution contribution)
	{
		this.contribution = contribution;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		PerspectivesHelper.resetActivePerspective();
		ShowViews.logAnalytics("reset-perspective"); //$NON-NLS-1$
	}
}
