// Stand-in for Nebula Visualization's XY graph (org.eclipse.nebula.visualization.xygraph, not served by Maven
// Central): an XY graph with a row of tool bar buttons above it.
package org.eclipse.nebula.visualization.xygraph.figures;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Clickable;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;

public class ToolbarArmedXYGraph extends Figure {

	private final XYGraph xyGraph;

	private final Figure toolbar = new Figure();

	public ToolbarArmedXYGraph() {
		this(new XYGraph());
	}

	public ToolbarArmedXYGraph(XYGraph xyGraph) {
		this.xyGraph = xyGraph;
		setLayoutManager(new BorderLayout());
		toolbar.setLayoutManager(new FlowLayout(true));
		add(toolbar, BorderLayout.TOP);
		add(xyGraph, BorderLayout.CENTER);
	}

	public IXYGraph getXYGraph() {
		return xyGraph;
	}

	public void addToolbarButton(Clickable button) {
		toolbar.add(button);
	}
}
