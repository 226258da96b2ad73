// Stand-in for Nebula Visualization's XY graph (org.eclipse.nebula.visualization.xygraph, not served by Maven
// Central): the area of a graph that holds its traces.
package org.eclipse.nebula.visualization.xygraph.figures;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;

public class PlotArea extends Figure {

	private final List<Trace> traces = new ArrayList<>();

	/** The traces, in the order they were added; the list is the graph's own. */
	public List<Trace> getTraceList() {
		return traces;
	}

	void addTrace(Trace trace) {
		traces.add(trace);
		repaint();
	}

	boolean removeTrace(Trace trace) {
		boolean removed = traces.remove(trace);
		repaint();
		return removed;
	}
}
