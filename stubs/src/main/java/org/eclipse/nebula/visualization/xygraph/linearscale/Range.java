// Stand-in for Nebula Visualization's XY graph (org.eclipse.nebula.visualization.xygraph, not served by Maven
// Central): a closed range of axis values.
package org.eclipse.nebula.visualization.xygraph.linearscale;

public class Range {

	private final double lower;

	private final double upper;

	public Range(double start, double end) {
		this.lower = start;
		this.upper = end;
	}

	public double getLower() {
		return lower;
	}

	public double getUpper() {
		return upper;
	}

	public boolean inRange(double value) {
		return value >= Math.min(lower, upper) && value <= Math.max(lower, upper);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Range && ((Range) o).lower == lower && ((Range) o).upper == upper;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(lower) * 31 + Double.hashCode(upper);
	}

	@Override
	public String toString() {
		return "lower=" + lower + ", upper=" + upper;
	}
}
