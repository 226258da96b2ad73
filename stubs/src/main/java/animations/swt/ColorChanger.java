// Stand-in for animations.swt's ColorChanger: moves a control's background color to a target color.
package animations.swt;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;

public class ColorChanger extends Animation {

	private final Control control;

	private final Color target;

	private RGB from;

	private Color current;

	public ColorChanger(Control control, Color target, EaseSelector ease) {
		super(control, ease);
		this.control = control;
		this.target = target;
	}

	@Override
	void begin() {
		from = control.getBackground().getRGB();
	}

	@Override
	void step(double t, double e) {
		if (t >= 1) {
			control.setBackground(target);
			disposeCurrent();
			return;
		}
		RGB to = target.getRGB();
		Color next = new Color(control.getDisplay(), channel(from.red, to.red, e), channel(from.green, to.green, e),
				channel(from.blue, to.blue, e));
		control.setBackground(next);
		disposeCurrent();
		current = next;
	}

	private void disposeCurrent() {
		if (current != null) {
			current.dispose();
			current = null;
		}
	}

	private static int channel(int from, int to, double e) {
		return Math.max(0, Math.min(255, between(from, to, e)));
	}
}
