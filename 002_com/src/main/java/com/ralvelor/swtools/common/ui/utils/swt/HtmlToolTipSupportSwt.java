package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * Tooltip support of a column viewer that shows the tooltip texts of the cells (given by the label providers) as
 * HTML, like {@link HtmlTooltipSwt}.
 */
public class HtmlToolTipSupportSwt extends ColumnViewerToolTipSupport {

	/**
	 * @param viewer viewer whose cells get the tooltips
	 * @param style style of the tooltip (e.g. {@link org.eclipse.jface.window.ToolTip#NO_RECREATE})
	 * @param manualActivation whether the tooltip is shown only on request
	 */
	public HtmlToolTipSupportSwt(@NonNull ColumnViewer viewer, int style, boolean manualActivation) {
		super(viewer, style, manualActivation);
	}

	/**
	 * Enables the HTML tooltips of the cells of the viewer.
	 * @param viewer viewer whose cells get the tooltips
	 * @param style style of the tooltip (e.g. {@link org.eclipse.jface.window.ToolTip#NO_RECREATE})
	 */
	public static void enableFor(@NonNull ColumnViewer viewer, int style) {
		new HtmlToolTipSupportSwt(viewer, style, false);
	}

	@Override
	protected Composite createViewerToolTipContentArea(Event event, ViewerCell cell, Composite parent) {
		return HtmlTooltipSwt.createHtmlContentArea(parent, getText(event));
	}
}
