package com.ralvelor.swtools.utils.view;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;

/**
 * Dispose listener for a view menu item. This class disposes the image created for the item.
 * 
 */
class ViewDisposeListener implements DisposeListener
{
	final ShowViews.ViewsContribution contribution;
	private final Image image;

	ViewDisposeListener(ShowViews.ViewsContribution contribution, Image image)
	{
		this.contribution = contribution;
		this.image = image;
	}

	@Override
	public void widgetDisposed(DisposeEvent e)
	{
		// Frees the image created for this one menu item. Nothing else disposes it.
		image.dispose();
	}
}
