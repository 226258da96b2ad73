// Stand-in for animations.swt's SizeChanger: resizes a control to a target width and height.
package animations.swt;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SizeChanger extends Animation {

	private final Control control;

	private final int width;

	private final int height;

	private final boolean layoutParent;

	private Point from;

	/**
	 * @param layoutParent whether the parent composite is laid out again after each step
	 */
	public SizeChanger(Control control, int width, int height, boolean layoutParent, EaseSelector ease) {
		super(control, ease);
		this.control = control;
		this.width = width;
		this.height = height;
		this.layoutParent = layoutParent;
	}

	@Override
	void begin() {
		from = control.getSize();
	}

	@Override
	void step(double t, double e) {
		control.setSize(between(from.x, width, e), between(from.y, height, e));
		Composite parent = control.getParent();
		if (layoutParent && parent != null) {
			parent.layout(true);
		}
	}
}
