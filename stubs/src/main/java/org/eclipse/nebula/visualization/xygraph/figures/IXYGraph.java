// Stand-in for Nebula Visualization's XY graph (org.eclipse.nebula.visualization.xygraph, not served by Maven
// Central): what a graph offers its users.
package org.eclipse.nebula.visualization.xygraph.figures;

import java.util.List;

public interface IXYGraph {

	void setTitle(String title);

	String getTitle();

	void setShowLegend(boolean showLegend);

	Axis getPrimaryXAxis();

	Axis getPrimaryYAxis();

	List<Axis> getXAxisList();

	List<Axis> getYAxisList();

	PlotArea getPlotArea();

	void addTrace(Trace trace);

	void removeTrace(Trace trace);
}
