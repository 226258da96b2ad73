// Stand-in for the animations.swt library: the common part of its animations. An animation runs on the
// display thread of its widget, one step about every 15 ms, for the duration given to play.
package animations.swt;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public abstract class Animation {

	private static final int STEP_MS = 15;

	private final Widget widget;

	private final EaseSelector ease;

	private long start;

	private int duration;

	Animation(Widget widget, EaseSelector ease) {
		this.widget = widget;
		this.ease = ease == null ? EaseSelector.LINEAR : ease;
	}

	/** Runs the animation over the given number of milliseconds. */
	public void play(int durationMs) {
		if (widget.isDisposed()) {
			return;
		}
		duration = Math.max(0, durationMs);
		Display display = widget.getDisplay();
		start = System.currentTimeMillis();
		begin();
		animationStartCallback();
		display.asyncExec(this::tick);
	}

	private void tick() {
		if (widget.isDisposed()) {
			return;
		}
		long elapsed = System.currentTimeMillis() - start;
		if (duration == 0 || elapsed >= duration) {
			step(1, 1);
			animationDoneCallback();
			return;
		}
		double t = (double) elapsed / duration;
		step(t, ease.ease(t));
		widget.getDisplay().timerExec(STEP_MS, this::tick);
	}

	/** Called once when the animation starts, before its first step. */
	public void animationStartCallback() {
	}

	/** Called once after the last step. */
	public void animationDoneCallback() {
	}

	/** Takes the start values from the widget. */
	abstract void begin();

	/** Applies the state at elapsed fraction t, with eased fraction e. */
	abstract void step(double t, double e);

	static int between(int from, int to, double e) {
		return (int) Math.round(from + (to - from) * e);
	}
}
