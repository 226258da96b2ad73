package com.ralvelor.swtools.utils.view;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.views.IViewDescriptor;

/**
 * Selection listener for a view menu item. This class shows the view of the item.
 * 
 */
class ViewSelectionListener extends SelectionAdapter
{
	final ShowViews.ViewsContribution contribution;
	private final IViewDescriptor view;

	ViewSelectionListener(ShowViews.ViewsContribution contribution, IViewDescriptor view)
	{
		this.contribution = contribution;
		this.view = view;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		// Shows (opens or activates) the view in the active page, and logs the view id.
		PerspectivesHelper.showView(UtilsText.safeString(view.getId()));
		ShowViews.logAnalytics(UtilsText.safeString(view.getId()));
	}
}
