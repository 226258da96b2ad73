// Stand-in for animations.swt's GridScroller: scrolls a Nebula Grid so that a target item becomes the top one.
package animations.swt;

import org.eclipse.nebula.widgets.grid.Grid;

public class GridScroller extends Animation {

	private final Grid grid;

	private final int topIndex;

	private int from;

	public GridScroller(Grid grid, int topIndex, EaseSelector ease) {
		super(grid, ease);
		this.grid = grid;
		this.topIndex = topIndex;
	}

	@Override
	void begin() {
		from = grid.getTopIndex();
	}

	@Override
	void step(double t, double e) {
		grid.setTopIndex(between(from, topIndex, e));
	}
}
