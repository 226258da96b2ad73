// Stand-in for animations.swt's OriginChanger: scrolls a ScrolledComposite to a target origin.
package animations.swt;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;

/**
 * Each step sets the composite's origin from its origin at begin, the target (x, y) and the eased
 * value.
 */
public class OriginChanger extends Animation {

	private final ScrolledComposite composite;

	private final int x;

	private final int y;

	private Point from;

	public OriginChanger(ScrolledComposite composite, int x, int y, EaseSelector ease) {
		super(composite, ease);
		this.composite = composite;
		this.x = x;
		this.y = y;
	}

	@Override
	void begin() {
		from = composite.getOrigin();
	}

	@Override
	void step(double t, double e) {
		composite.setOrigin(between(from.x, x, e), between(from.y, y, e));
	}
}
