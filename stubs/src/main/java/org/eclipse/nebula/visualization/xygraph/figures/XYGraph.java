// Stand-in for Nebula Visualization's XY graph (org.eclipse.nebula.visualization.xygraph, not served by Maven
// Central): a Draw2d figure drawing a title, a primary x and y axis with their ranges and grid, and the traces.
package org.eclipse.nebula.visualization.xygraph.figures;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class XYGraph extends Figure implements IXYGraph {

	private static final int MARGIN = 40;

	private static final int GRID_LINES = 5;

	private static final Color[] TRACE_COLORS = { ColorConstants.red, ColorConstants.blue, ColorConstants.darkGreen,
			ColorConstants.orange, ColorConstants.black, ColorConstants.cyan };

	private String title = "";

	private boolean showLegend = true;

	private final List<Axis> xAxes = new ArrayList<>();

	private final List<Axis> yAxes = new ArrayList<>();

	private final PlotArea plotArea = new PlotArea();

	public XYGraph() {
		xAxes.add(new Axis("X-Axis", false));
		yAxes.add(new Axis("Y-Axis", true));
		setOpaque(true);
		setBackgroundColor(ColorConstants.white);
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title == null ? "" : title;
		repaint();
	}

	@Override
	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
		repaint();
	}

	@Override
	public Axis getPrimaryXAxis() {
		return xAxes.get(0);
	}

	@Override
	public Axis getPrimaryYAxis() {
		return yAxes.get(0);
	}

	@Override
	public List<Axis> getXAxisList() {
		return xAxes;
	}

	@Override
	public List<Axis> getYAxisList() {
		return yAxes;
	}

	@Override
	public PlotArea getPlotArea() {
		return plotArea;
	}

	@Override
	public void addTrace(Trace trace) {
		plotArea.addTrace(trace);
		repaint();
	}

	@Override
	public void removeTrace(Trace trace) {
		plotArea.removeTrace(trace);
		repaint();
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		return new Dimension(wHint > 0 ? wHint : 400, hHint > 0 ? hHint : 300);
	}

	@Override
	protected void paintFigure(Graphics g) {
		super.paintFigure(g);
		Rectangle b = getBounds();
		Rectangle plot = new Rectangle(b.x + MARGIN + 20, b.y + MARGIN, Math.max(1, b.width - 2 * MARGIN - 20),
				Math.max(1, b.height - 2 * MARGIN - (showLegend ? 16 : 0)));
		for (Trace trace : plotArea.getTraceList()) {
			trace.fitAxes();
		}
		// Only the primary axes are framed and labelled; further axes in the lists are never
		// drawn, unlike Nebula, which lays out each axis.
		Axis x = getPrimaryXAxis();
		Axis y = getPrimaryYAxis();
		g.setForegroundColor(ColorConstants.black);
		Dimension titleSize = textSize(g, title);
		g.drawString(title, b.x + (b.width - titleSize.width) / 2, b.y + 5);
		// Grid lines cut the plot into equal fifths whatever the range, not at tick marks as in
		// Nebula.
		if (x.isShowMajorGrid() || y.isShowMajorGrid()) {
			g.setForegroundColor(ColorConstants.lightGray);
			for (int i = 1; i < GRID_LINES; i++) {
				if (x.isShowMajorGrid()) {
					int gx = plot.x + plot.width * i / GRID_LINES;
					g.drawLine(gx, plot.y, gx, plot.y + plot.height);
				}
				if (y.isShowMajorGrid()) {
					int gy = plot.y + plot.height * i / GRID_LINES;
					g.drawLine(plot.x, gy, plot.x + plot.width, gy);
				}
			}
		}
		g.setForegroundColor(ColorConstants.black);
		g.drawRectangle(plot);
		// Each axis labels only its range ends, with no ticks between, unlike Nebula's axes.
		g.drawString(x.format(x.getRange().getLower()), plot.x, plot.y + plot.height + 2);
		String xHigh = x.format(x.getRange().getUpper());
		g.drawString(xHigh, plot.x + plot.width - textSize(g, xHigh).width, plot.y + plot.height + 2);
		Dimension xTitle = textSize(g, x.getTitle());
		g.drawString(x.getTitle(), plot.x + (plot.width - xTitle.width) / 2, plot.y + plot.height + 2);
		String yLow = y.format(y.getRange().getLower());
		String yHigh = y.format(y.getRange().getUpper());
		g.drawString(yHigh, Math.max(b.x, plot.x - textSize(g, yHigh).width - 2), plot.y);
		g.drawString(yLow, Math.max(b.x, plot.x - textSize(g, yLow).width - 2), plot.y + plot.height - textSize(g, yLow).height);
		g.drawString(y.getTitle(), b.x + 2, plot.y - textSize(g, y.getTitle()).height - 2);
		g.pushState();
		g.clipRect(plot);
		int n = 0;
		for (Trace trace : plotArea.getTraceList()) {
			trace.draw(g, plot, TRACE_COLORS[n++ % TRACE_COLORS.length]);
		}
		g.popState();
		if (showLegend) {
			int lx = plot.x;
			// The legend is only the trace names in their colors, with none of the line samples
			// Nebula draws.
			int ly = plot.y + plot.height + 18;
			n = 0;
			for (Trace trace : plotArea.getTraceList()) {
				g.setForegroundColor(trace.getTraceColor() != null ? trace.getTraceColor() : TRACE_COLORS[n++ % TRACE_COLORS.length]);
				g.drawString(trace.getName(), lx, ly);
				lx += textSize(g, trace.getName()).width + 10;
			}
		}
	}

	private static Dimension textSize(Graphics g, String s) {
		return new Dimension(g.getFontMetrics().getAverageCharWidth() * (s == null ? 0 : s.length()), g.getFontMetrics().getHeight());
	}
}
