// Stand-in for Nebula Visualization's XY graph (org.eclipse.nebula.visualization.xygraph, not served by Maven
// Central): holds at most bufferSize points; once full, each new point replaces the oldest.
package org.eclipse.nebula.visualization.xygraph.dataprovider;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class CircularBufferDataProvider implements IDataProvider {

	private int bufferSize = 100;

	private final Deque<double[]> points = new ArrayDeque<>();

	private double[] pendingX;

	/**
	 * @param chronological whether x values are sample times; a point's x is then its position when no x array is set
	 */
	public CircularBufferDataProvider(boolean chronological) {
	}

	public synchronized void setBufferSize(int bufferSize) {
		this.bufferSize = Math.max(1, bufferSize);
		while (points.size() > this.bufferSize) {
			points.removeFirst();
		}
	}

	private void add(double x, double y) {
		points.addLast(new double[] { x, y });
		while (points.size() > bufferSize) {
			points.removeFirst();
		}
	}

	/** Sets the x values of the points whose y values come next. */
	public synchronized void setCurrentXDataArray(double[] xValues) {
		pendingX = xValues == null ? null : xValues.clone();
	}

	/** Adds one point per y value, with the x values set before, or their positions when none were. */
	public synchronized void setCurrentYDataArray(double[] yValues) {
		if (yValues == null) {
			return;
		}
		int base = points.size();
		for (int i = 0; i < yValues.length; i++) {
			double x = pendingX != null && i < pendingX.length ? pendingX[i] : base + i;
			add(x, yValues[i]);
		}
		pendingX = null;
	}

	@Override
	public synchronized int getSize() {
		return points.size();
	}

	private synchronized List<double[]> snapshot() {
		return new ArrayList<>(points);
	}

	@Override
	public double getX(int index) {
		return snapshot().get(index)[0];
	}

	@Override
	public double getY(int index) {
		return snapshot().get(index)[1];
	}
}
