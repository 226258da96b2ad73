// Stand-in for Nebula Visualization's widgets (org.eclipse.nebula.visualization.widgets, not served by Maven
// Central): maps data values to colors through a table of value-to-color anchors, with or without interpolation.
package org.eclipse.nebula.visualization.widgets.datadefinition;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.graphics.RGB;

public class ColorMap {

	private final TreeMap<Double, RGB> anchors = new TreeMap<>();

	private boolean interpolate = true;

	private boolean autoScale = true;

	public ColorMap() {
		anchors.put(0.0, new RGB(0, 0, 0));
		anchors.put(1.0, new RGB(255, 255, 255));
	}

	/** Sets the anchors: each maps a data value to the color shown for it. */
	public void setColorMap(LinkedHashMap<Double, RGB> colorMap) {
		anchors.clear();
		anchors.putAll(colorMap);
	}

	public LinkedHashMap<Double, RGB> getColorMap() {
		return new LinkedHashMap<>(anchors);
	}

	public void setInterpolate(boolean interpolate) {
		this.interpolate = interpolate;
	}

	public boolean isAutoScale() {
		return autoScale;
	}

	/** Whether the anchors' value range is stretched over the data range min..max. */
	public void setAutoScale(boolean autoScale) {
		this.autoScale = autoScale;
	}

	/** The color of a data value, for data that spans min..max. */
	public RGB getValueRGB(double value, double min, double max) {
		if (anchors.isEmpty()) {
			return new RGB(0, 0, 0);
		}
		double v = value;
		if (autoScale && max > min) {
			double lo = anchors.firstKey();
			double hi = anchors.lastKey();
			v = lo + (value - min) / (max - min) * (hi - lo);
		}
		Map.Entry<Double, RGB> below = anchors.floorEntry(v);
		Map.Entry<Double, RGB> above = anchors.ceilingEntry(v);
		if (below == null) {
			return above.getValue();
		}
		if (above == null || !interpolate || below.getKey().equals(above.getKey())) {
			return below.getValue();
		}
		double f = (v - below.getKey()) / (above.getKey() - below.getKey());
		RGB a = below.getValue();
		RGB b = above.getValue();
		return new RGB((int) Math.round(a.red + (b.red - a.red) * f), (int) Math.round(a.green + (b.green - a.green) * f),
				(int) Math.round(a.blue + (b.blue - a.blue) * f));
	}
}
