package com.ralvelor.s32ds.tad.common.view.providers;

import com.ralvelor.s32ds.tad.common.model.Auxiliary;
import com.ralvelor.s32ds.tad.common.model.TadModel;
import com.ralvelor.s32ds.tad.common.rtos.IRtosConfig;
import com.ralvelor.s32ds.tad.common.view.column.ITadColumnId;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGBA;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Subclasses draw their cells through paintBarGraph and supply the tooltip. The column this
 * provider serves must be a TreeViewerColumn, because the bar width is read through that cast.
 */
public abstract class TadBarGraphProvider extends StyledCellLabelProvider {

	/**
	 * rtos dependency with information of information column
	 */
	protected IRtosConfig dependency;

	/**
	 * Id of the column that the provider is given to
	 */
	protected ITadColumnId columnId;

	/**
	 * Name of the column that the provider is given to
	 */
	protected String columnName;

	/**
	 * TadView attribute to specify if we should paint the warning icon
	 */
	protected boolean showWarning = false;

	/**
	 * Paints a given bar graph (text, warning icon, etc) for a given column of the provider.
	 *
	 * @param event        : event to retrieve the {@link GC GC}
	 * @param fillPercent  : double that determines the filled part of the bar
	 * @param text         : String drawn centered on the bar
	 * @param perspectiveWarning : boolean indicating if the warning icon is enabled or not
	 */
	protected void paintBarGraph(Event event, double fillPercent, String text, boolean perspectiveWarning) {

		this.showWarning = perspectiveWarning;

		/* Keep the current background to restore it afterwards */
		GC gc = event.gc;
		Color oldBackground = gc.getBackground();
		Display DISPLAY = Display.getDefault();
		Color whiteColor = DISPLAY.getSystemColor(SWT.COLOR_WHITE);

		/* Paints the warning icon (if necessary) */
		int moveAnchorForWarning = 0;
		if (showWarning) {
			/* Get the warning image and paint it inside this cell */
			Image warning = TadModel.WARNING_IMG;
			gc.drawImage(warning, event.x, event.y);
			// The warning icon width shifts the start of the coloured part and the white
			// remainder. The text is positioned from event.x.
			moveAnchorForWarning = TadModel.WARNING_IMG.getBounds().width;
		}

		// fillPercent is on a 0 to 100 scale, not 0 to 1. Outside that range, or with null text,
		// nothing is drawn except the optional warning icon.
		if (text != null && fillPercent >= 0 && fillPercent <= 100) {
			int heightMinus = event.height - 1;
			int barWidth = ((TreeViewerColumn)this.getColumn()).getColumn().getWidth() - 1;
			// For example, a column 201 px wide gives barWidth 200. At 37.5 % the coloured part is
			// 75 px and the white part is 125 px.
			int realBarValue = (int) ((barWidth - moveAnchorForWarning) * (fillPercent / 100));

			/* Setting RGBA color depending on the percentage of warning level */
			float hue = 0;
			// The bounds are strict, so exactly 90 gets hue 30 and exactly 30 gets hue 125.
			if (fillPercent > 90) {
				/* Red */
				hue = 0;
			} else if (fillPercent > 75) {
				/* Orange/brown */
				hue = 30;
			} else if (fillPercent > 50) {
				/* Dirty yellow */
				hue = 55;
			} else if (fillPercent > 30) {
				/* Green */
				hue = 90;
			} else {
				/* Clean green */
				hue = 125;
			}

			/* Setting the used color with transparency. */
			Color barColor = new Color(Display.getCurrent(), new RGBA(hue, 1, 1, 120));
			gc.setBackground(barColor);
			// The fill uses the chosen hue at full saturation and brightness, with alpha 120 out
			// of 255.
			gc.fillRectangle(moveAnchorForWarning + event.x, event.y, realBarValue, heightMinus);

			/* Setting white from the filled used percentage to maximum bar width. */
			gc.setBackground(whiteColor);
			barColor.dispose();
			gc.fillRectangle(moveAnchorForWarning + realBarValue + (event.x), event.y,
					barWidth - moveAnchorForWarning - realBarValue, heightMinus);

			/* Setting text colour to best contrast with filled bar colour (for readability). */
			Color foreColor = Auxiliary.getContrastColor(gc.getBackground());
			// The GC background is white at this point, so the contrast colour is computed against
			// white.
			gc.setForeground(foreColor);
			gc.setFont(Display.getDefault().getSystemFont());

			// For example, with event.x 10, barWidth 200 and text 40 px wide, the text starts at x
			// 90.
			int centralTextXPos = (event.x + (barWidth/2)) - (gc.textExtent(text).x/2);
			gc.drawString(text, centralTextXPos, event.y, true);

			/* Reestablish associated colour. */
			gc.setBackground(oldBackground);
		}
	}

	/**
	 * Returns the tooltip shown on top of the bar.
	 */
	@Override
	public abstract String getToolTipText(Object element);

	public void setDependency(IRtosConfig rtos) {
		this.dependency = rtos;
	}

	public void setColumnId(ITadColumnId tadColumnId) {
		this.columnId = tadColumnId;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
