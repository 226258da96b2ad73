// Stand-in for the easing curves of the animations.swt library: each maps the elapsed fraction of an
// animation (0 to 1) to the fraction of the change applied at that moment.
package animations.swt;

public enum EaseSelector {
	/** Even pace. */
	LINEAR,
	/** Starts and ends slowly, following a half sine wave. */
	SINE,
	/** Starts fast and slows down exponentially. */
	EXP,
	/** Overshoots the target by half the change at mid-time, then settles on it. */
	SPIKE;

	public double ease(double t) {
		double x = Math.max(0, Math.min(1, t));
		switch (this) {
		case SINE:
			return (1 - Math.cos(Math.PI * x)) / 2;
		case EXP:
			return x >= 1 ? 1 : 1 - Math.pow(2, -10 * x);
		case SPIKE:
			return x + Math.sin(Math.PI * x) / 2;
		default:
			return x;
		}
	}
}
