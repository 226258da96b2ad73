// Stand-in for Nebula Visualization's XY graph (org.eclipse.nebula.visualization.xygraph, not served by Maven
// Central): the points a trace draws.
package org.eclipse.nebula.visualization.xygraph.dataprovider;

public interface IDataProvider {

	int getSize();

	double getX(int index);

	double getY(int index);
}
