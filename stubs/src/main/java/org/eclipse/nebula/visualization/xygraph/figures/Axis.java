// Stand-in for Nebula Visualization's XY graph (org.eclipse.nebula.visualization.xygraph, not served by Maven
// Central): one axis of a graph, mapping values to pixels on a linear or logarithmic scale.
package org.eclipse.nebula.visualization.xygraph.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.nebula.visualization.xygraph.linearscale.Range;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class Axis extends Figure {

	private final boolean horizontal;

	private String title;

	private Font titleFont;

	private Range range = new Range(0, 100);

	private boolean autoScale;

	private double autoScaleThreshold;

	private boolean showMajorGrid;

	private boolean logScale;

	private boolean autoFormat = true;

	private String formatPattern = "0.##";

	public Axis(String title, boolean yAxis) {
		this.title = title;
		this.horizontal = !yAxis;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		repaint();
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
		repaint();
	}

	public Range getRange() {
		return range;
	}

	public void setRange(Range range) {
		this.range = range;
		repaint();
	}

	public void setRange(double lower, double upper) {
		setRange(new Range(lower, upper));
	}

	public boolean isAutoScale() {
		return autoScale;
	}

	/** Lets the range grow to the traces' values when they leave it. */
	public void setAutoScale(boolean autoScale) {
		this.autoScale = autoScale;
	}

	public void setAutoScaleThreshold(double threshold) {
		this.autoScaleThreshold = threshold;
	}

	public boolean isShowMajorGrid() {
		return showMajorGrid;
	}

	public void setShowMajorGrid(boolean showMajorGrid) {
		this.showMajorGrid = showMajorGrid;
		repaint();
	}

	public void setLogScale(boolean logScale) {
		this.logScale = logScale;
		repaint();
	}

	/** Whether the tick labels choose their own number format instead of the format pattern. */
	public void setAutoFormat(boolean autoFormat) {
		this.autoFormat = autoFormat;
		repaint();
	}

	/** The java.text.DecimalFormat pattern of the tick labels, used while auto-format is off. */
	public void setFormatPattern(String formatPattern) {
		this.formatPattern = formatPattern;
		autoFormat = false;
		repaint();
	}

	/** A value written as the tick labels show it. */
	String format(double value) {
		if (autoFormat) {
			return Math.abs(value) >= 1e-3 && Math.abs(value) < 1e5 || value == 0 ? String.format("%.4g", value) : String.format("%.2e", value);
		}
		return new java.text.DecimalFormat(formatPattern).format(value);
	}

	/** The fraction (0 at the range's lower end, 1 at its upper end) at which a value lies. */
	double fraction(double value) {
		double lo = range.getLower();
		double hi = range.getUpper();
		if (logScale) {
			if (value <= 0 || lo <= 0 || hi <= 0) {
				return Double.NaN;
			}
			value = Math.log10(value);
			lo = Math.log10(lo);
			hi = Math.log10(hi);
		}
		return hi == lo ? 0.5 : (value - lo) / (hi - lo);
	}

	/** Widens the range to take in the given values when auto-scale is on. */
	void fit(double min, double max) {
		if (!autoScale || Double.isNaN(min) || Double.isNaN(max)) {
			return;
		}
		double lo = Math.min(range.getLower(), min);
		double hi = Math.max(range.getUpper(), max);
		if (lo != range.getLower() || hi != range.getUpper()) {
			range = new Range(lo, hi);
		}
	}

	@Override
	public String toString() {
		return title == null ? "" : title;
	}
}
