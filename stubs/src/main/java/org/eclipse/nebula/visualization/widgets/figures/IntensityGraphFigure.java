// Stand-in for Nebula Visualization's widgets (org.eclipse.nebula.visualization.widgets, not served by Maven
// Central): a Draw2d figure that paints a width x height data array as colored cells, with titled x and y axes.
package org.eclipse.nebula.visualization.widgets.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.nebula.visualization.widgets.datadefinition.ColorMap;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class IntensityGraphFigure extends Figure {

	/** One axis of the graph: its title, title font and value range. */
	public static class GraphAxis {

		private String title = "";

		private Font titleFont;

		private double lower;

		private double upper = 100;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title == null ? "" : title;
		}

		public Font getTitleFont() {
			if (titleFont != null) {
				return titleFont;
			}
			Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
			return display.getSystemFont();
		}

		public void setTitleFont(Font titleFont) {
			this.titleFont = titleFont;
		}

		public double getLower() {
			return lower;
		}

		public double getUpper() {
			return upper;
		}

		/** Sets the range shown along the axis; redraw is kept for callers that ask for it. */
		public void setRange(double lower, double upper, boolean redraw) {
			this.lower = lower;
			this.upper = upper;
		}
	}

	private static final int MARGIN = 30;

	private final GraphAxis xAxis = new GraphAxis();

	private final GraphAxis yAxis = new GraphAxis();

	private double min;

	private double max = 255;

	private int dataWidth;

	private int dataHeight;

	private double[] data = new double[0];

	private ColorMap colorMap = new ColorMap();

	private boolean showRamp = true;

	public IntensityGraphFigure() {
		setOpaque(true);
		setBackgroundColor(ColorConstants.white);
	}

	public GraphAxis getXAxis() {
		return xAxis;
	}

	public GraphAxis getYAxis() {
		return yAxis;
	}

	public void setMin(double min) {
		this.min = min;
		repaint();
	}

	public void setMax(double max) {
		this.max = max;
		repaint();
	}

	public void setDataWidth(int dataWidth) {
		this.dataWidth = dataWidth;
		repaint();
	}

	public void setDataHeight(int dataHeight) {
		this.dataHeight = dataHeight;
		repaint();
	}

	/** Sets the values, row after row, dataWidth values a row. */
	public void setDataArray(double[] values) {
		data = values.clone();
		repaint();
	}

	public void setDataArray(short[] values) {
		double[] d = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			d[i] = values[i];
		}
		data = d;
		repaint();
	}

	public void setDataArray(int[] values) {
		double[] d = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			d[i] = values[i];
		}
		data = d;
		repaint();
	}

	public void setColorMap(ColorMap colorMap) {
		this.colorMap = colorMap;
		repaint();
	}

	public ColorMap getColorMap() {
		return colorMap;
	}

	public void setShowRamp(boolean showRamp) {
		this.showRamp = showRamp;
		repaint();
	}

	public void dispose() {
		data = new double[0];
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		return new Dimension(wHint > 0 ? wHint : 300, hHint > 0 ? hHint : 200);
	}

	@Override
	protected void paintFigure(Graphics g) {
		super.paintFigure(g);
		Rectangle b = getBounds();
		int rampWidth = showRamp ? 20 : 0;
		Rectangle area = new Rectangle(b.x + MARGIN, b.y + 5, Math.max(1, b.width - MARGIN - 5 - rampWidth),
				Math.max(1, b.height - MARGIN - 5));
		if (dataWidth > 0 && dataHeight > 0) {
			for (int row = 0; row < dataHeight; row++) {
				int y0 = area.y + area.height - (row + 1) * area.height / dataHeight;
				int y1 = area.y + area.height - row * area.height / dataHeight;
				for (int col = 0; col < dataWidth; col++) {
					int i = row * dataWidth + col;
					if (i >= data.length) {
						break;
					}
					fill(g, colorMap.getValueRGB(data[i], min, max), area.x + col * area.width / dataWidth, y0,
							(col + 1) * area.width / dataWidth - col * area.width / dataWidth, y1 - y0);
				}
			}
		}
		if (showRamp) {
			int steps = 32;
			for (int s = 0; s < steps; s++) {
				double v = min + (max - min) * s / (steps - 1);
				int y0 = area.y + area.height - (s + 1) * area.height / steps;
				fill(g, colorMap.getValueRGB(v, min, max), area.x + area.width + 5, y0, rampWidth - 5,
						area.height / steps + 1);
			}
		}
		g.setForegroundColor(ColorConstants.black);
		g.drawRectangle(area);
		g.setFont(xAxis.getTitleFont());
		// Only the two axis titles, the x axis's lower value and the y axis's upper value are
		// written here, whereas Nebula's figure draws each axis as a full scale with tick marks
		// and tick labels.
		g.drawString(xAxis.getTitle(), area.x, area.y + area.height + 2);
		g.drawString(String.format("%.3g", xAxis.getLower()), area.x, area.y + area.height + 14);
		g.setFont(yAxis.getTitleFont());
		g.drawString(yAxis.getTitle(), b.x + 2, b.y + 2);
		g.drawString(String.format("%.3g", yAxis.getUpper()), b.x + 2, area.y + 14);
	}

	private static void fill(Graphics g, RGB rgb, int x, int y, int w, int h) {
		Color c = new Color(Display.getCurrent(), rgb);
		g.setBackgroundColor(c);
		g.fillRectangle(x, y, w, h);
		c.dispose();
	}
}
