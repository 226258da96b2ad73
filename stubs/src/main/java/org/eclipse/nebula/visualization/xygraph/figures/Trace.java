// Stand-in for Nebula Visualization's XY graph (org.eclipse.nebula.visualization.xygraph, not served by Maven
// Central): the points of one data provider, drawn against an x and a y axis.
package org.eclipse.nebula.visualization.xygraph.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.nebula.visualization.xygraph.dataprovider.IDataProvider;
import org.eclipse.swt.graphics.Color;

public class Trace extends Figure {

	/** How each point is marked. */
	public enum PointStyle {
		NONE, POINT, CIRCLE, TRIANGLE, FILLED_TRIANGLE, SQUARE, FILLED_SQUARE, BAR, FILLED_CIRCLE, XCROSS, CROSS, DIAMOND, FILLED_DIAMOND
	}

	private final String name;

	private final Axis xAxis;

	private final Axis yAxis;

	private final IDataProvider dataProvider;

	private PointStyle pointStyle = PointStyle.NONE;

	private int pointSize = 4;

	private Color traceColor;

	public Trace(String name, Axis xAxis, Axis yAxis, IDataProvider dataProvider) {
		this.name = name;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
		this.dataProvider = dataProvider;
	}

	public String getName() {
		return name;
	}

	public Axis getXAxis() {
		return xAxis;
	}

	public Axis getYAxis() {
		return yAxis;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
		repaint();
	}

	public Color getTraceColor() {
		return traceColor;
	}

	/** Lets the axes take in this trace's values, as far as they auto-scale. */
	void fitAxes() {
		double minX = Double.NaN, maxX = Double.NaN, minY = Double.NaN, maxY = Double.NaN;
		for (int i = 0; i < dataProvider.getSize(); i++) {
			double x = dataProvider.getX(i);
			double y = dataProvider.getY(i);
			minX = Double.isNaN(minX) ? x : Math.min(minX, x);
			maxX = Double.isNaN(maxX) ? x : Math.max(maxX, x);
			minY = Double.isNaN(minY) ? y : Math.min(minY, y);
			maxY = Double.isNaN(maxY) ? y : Math.max(maxY, y);
		}
		xAxis.fit(minX, maxX);
		yAxis.fit(minY, maxY);
	}

	/** Draws the points inside the plot rectangle, joined by lines when they have no marks. */
	void draw(Graphics g, Rectangle plot, Color defaultColor) {
		g.setForegroundColor(traceColor != null ? traceColor : defaultColor);
		int lastX = Integer.MIN_VALUE;
		int lastY = 0;
		for (int i = 0; i < dataProvider.getSize(); i++) {
			double fx = xAxis.fraction(dataProvider.getX(i));
			double fy = yAxis.fraction(dataProvider.getY(i));
			if (Double.isNaN(fx) || Double.isNaN(fy) || fx < 0 || fx > 1 || fy < 0 || fy > 1) {
				lastX = Integer.MIN_VALUE;
				continue;
			}
			int px = plot.x + (int) Math.round(fx * plot.width);
			int py = plot.y + plot.height - (int) Math.round(fy * plot.height);
			int s = pointSize / 2;
			// Only NONE joins points with lines; every other style draws marks alone, filled
			// circles stay hollow, and triangles, diamonds, bars and POINT all fall to an outlined
			// square, unlike Nebula, which draws each shape as named and joins points by the trace
			// type.
			switch (pointStyle) {
			case NONE:
				if (lastX != Integer.MIN_VALUE) {
					g.drawLine(lastX, lastY, px, py);
				}
				break;
			case XCROSS:
				g.drawLine(px - s, py - s, px + s, py + s);
				g.drawLine(px - s, py + s, px + s, py - s);
				break;
			case CROSS:
				g.drawLine(px - s, py, px + s, py);
				g.drawLine(px, py - s, px, py + s);
				break;
			case CIRCLE:
			case FILLED_CIRCLE:
				g.drawOval(px - s, py - s, 2 * s, 2 * s);
				break;
			default:
				g.drawRectangle(px - s, py - s, 2 * s, 2 * s);
				break;
			}
			lastX = px;
			lastY = py;
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
