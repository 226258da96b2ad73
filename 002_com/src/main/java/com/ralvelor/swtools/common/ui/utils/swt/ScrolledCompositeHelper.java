package com.ralvelor.swtools.common.ui.utils.swt;

import animations.swt.EaseSelector;
import animations.swt.OriginChanger;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

/**
 * The class ScrolledCompositeHelper is a collection of common static methods to deal with scrolled composites.
 */
public class ScrolledCompositeHelper {
	/**
	 * Value that indicates that the default value shall be used.
	 */
	public static final int DEFAULT_SCROLL_INCREMENT = -1;

	/**
	 * Duration of a scroll animation in milliseconds.
	 */
	private static final int ANIMATION_DURATION = 500;

	/**
	 * Changes the minimum size of the parent ScrolledComposite based on the size of the given child composite.
	 * 
	 * @param composite
	 *            the child composite whose size will determine the minimum size of the ScrolledComposite
	 */
	public static void updateScrollSize(final @NonNull Composite composite) {
		// The composite must lie inside a ScrolledComposite. With assertions disabled, a missing
		// one fails at getContent() instead of at the assert.
		final ScrolledComposite scrolledComposite = ScrolledCompositeHelper.findScrolledComposite(composite);
		assert scrolledComposite != null; // otherwise the composite was misplaced.
		// The width is fixed to the visible client area, so wrapping content reports its height at
		// that width. -1 as the height hint equals SWT.DEFAULT, meaning no constraint.
		final int currentHeight = scrolledComposite.getContent().computeSize(scrolledComposite.getClientArea().width, ScrolledCompositeHelper.DEFAULT_SCROLL_INCREMENT).y;
		// Only the minimum height changes; the minimum width keeps its previous value.
		scrolledComposite.setMinHeight(currentHeight);
	}

	/**
	 * Changes the minimum size of the parent ScrolledComposite based on the computed size of its content.
	 * 
	 * @param composite
	 *            this can be any child of the ScrolledComposite whose method will be called
	 */
	public static void updateScrollMinSize(final @NonNull Composite composite) {
		// Go up to the scrolledComposite
		final ScrolledComposite scrolledComposite = ScrolledCompositeHelper.findScrolledComposite(composite);
		assert scrolledComposite != null; // otherwise the composite was misplaced.
		// Both hints are -1 (SWT.DEFAULT), so this is the content's unconstrained preferred size
		// in both directions.
		final Point currentSize = scrolledComposite.getContent().computeSize(ScrolledCompositeHelper.DEFAULT_SCROLL_INCREMENT, ScrolledCompositeHelper.DEFAULT_SCROLL_INCREMENT);
		scrolledComposite.setMinSize(currentSize);
	}

	/**
	 * Tries to find the parent scrolledComposite containing the control.
	 * 
	 * @param control
	 *            the control
	 * @return the scrolledComposite containing the control or null if the control has no parent scrolledComposite
	 */
	public static @Nullable ScrolledComposite findScrolledComposite(final @NonNull Control control) {
		// The search starts at the parent, so a control that is itself a ScrolledComposite is not
		// returned.
		Composite scrolledComposite = control.getParent();
		while ((scrolledComposite != null) && (!(scrolledComposite instanceof ScrolledComposite))) {
			scrolledComposite = scrolledComposite.getParent();
		}
		// The loop ends either on a match or on null; this check tells the two apart.
		if (scrolledComposite instanceof ScrolledComposite) {
			return (ScrolledComposite) scrolledComposite;
		}
		return null;
	}

	/**
	 * Scrolls by the given number of lines in the scrolled composite.
	 * 
	 * @param composite
	 *            A composite whose parent scrolled composite will be scrolled.
	 * @param linesCount
	 *            The number of lines to scroll.
	 * @param verticalIncrement
	 *            The increment of the scrollbar, or {@link #DEFAULT_SCROLL_INCREMENT} for the default increment.
	 */
	public static void scrollByNumberOfLines(final @NonNull Composite composite, final int linesCount, final int verticalIncrement) {
		final ScrolledComposite scrolledComposite = ScrolledCompositeHelper.findScrolledComposite(composite);
		assert scrolledComposite != null; // otherwise the composite was misplaced.
		final ScrollBar verticalBar = scrolledComposite.getVerticalBar();
		// Without a vertical bar (no SWT.V_SCROLL style) the call does nothing.
		if (verticalBar != null) {
			final int increment;
			// The literal -1 is the value of DEFAULT_SCROLL_INCREMENT.
			if (verticalIncrement == -1) {
				increment = SWTFactoryProxy.INSTANCE.getScrollBarIncrement(verticalBar);
			} else {
				increment = verticalIncrement;
			}
			final Point position = scrolledComposite.getOrigin();
			// A negative linesCount scrolls up. For example, increment 20 and linesCount 3 move
			// the origin down by 60 pixels.
			position.y += increment * linesCount;
			scrolledComposite.setOrigin(position);
		}
	}

	/**
	 * Scrolls the parent scrolled composite so that the last control of the given composite is visible.
	 * 
	 * @param viewComposite
	 *            the composite in which the control will be positioned in the scrolled composite
	 */
	public static void scrollToLastControlOfComposite(final @NonNull Composite viewComposite) {
		final ScrolledComposite scrolledComposite = ScrolledCompositeHelper.findScrolledComposite(viewComposite);
		assert scrolledComposite != null; // otherwise the composite was misplaced.

		// Redraw stays off until the deferred runnable ends, so the intermediate scroll position
		// is never painted.
		scrolledComposite.setRedraw(false);

		// This is deferred until pending events are handled, so children the caller has just added
		// are included.
		viewComposite.getDisplay().asyncExec(() -> {
			try {
				if (!viewComposite.isDisposed()) {
					final Control[] controls = viewComposite.getChildren();
					// An empty composite scrolls nothing, but redraw is still restored.
					if (controls.length > 0) {
						final Control c = controls[controls.length - 1];
						// Scroll to the last control
						scrolledComposite.showControl(c);
					}
				}
			} finally {
				// Inside finally, so an exception in showControl cannot leave the composite with
				// redraw off.
				if (!scrolledComposite.isDisposed()) {
					scrolledComposite.setRedraw(true);
				}
			}
		});
	}

	/**
	 * Scrolls the parent scrolled composite so that the control with the given id is visible.
	 * 
	 * @param viewComposite
	 *            the composite in which the control will be positioned in the scrolled composite
	 * @param id
	 *            the id located in data with a key test-id
	 */
	public static void scrollToControlWithId(final @NonNull Composite viewComposite, final @NonNull String id) {

		// The composite may have been disposed by the time the runnable runs.
		viewComposite.getDisplay().asyncExec(() -> {
			if (!viewComposite.isDisposed()) {
				// Scroll to the control with the valid id
				final Control c = ScrolledCompositeHelper.getControlWithTestId(viewComposite, id);
				if (c != null) {
					// The search covers the whole shell, so the match may sit in a different
					// scrolled composite than viewComposite. That is why the scrolled composite is
					// looked up from the match.
					final ScrolledComposite parentScrolledComposite = ScrolledCompositeHelper.findScrolledComposite(c);
					if (parentScrolledComposite != null) {
						parentScrolledComposite.setRedraw(false);
						parentScrolledComposite.showControl(c);
						parentScrolledComposite.setRedraw(true);
					}
				}
			}
		});
	}

	/**
	 * Animated scroll to the control having the given ID. Scrolling is done step by step until the control is visible inside the viewport.
	 * 
	 * @param viewComposite
	 *            the control to scroll inside
	 * @param id
	 *            the id of the control to scroll to
	 */
	public static void animateScrollToControlWithId(final @NonNull Composite viewComposite, final @NonNull String id) {
		// Unlike the two methods above, this runs immediately on the calling thread.
		final Control c = ScrolledCompositeHelper.getControlWithTestId(viewComposite, id);
		if (c != null) {
			final ScrolledComposite parentScrolledComposite = ScrolledCompositeHelper.findScrolledComposite(c);
			if (parentScrolledComposite != null) {
				final Point origin = parentScrolledComposite.getOrigin();
				final Point targetOrigin = ScrolledCompositeHelper.getOriginToScroll(parentScrolledComposite, c);
				// No animation is started when the control is already in view.
				if (!origin.equals(targetOrigin)) {
					final OriginChanger changer = new OriginChanger(parentScrolledComposite, targetOrigin.x, targetOrigin.y, EaseSelector.SINE);
					changer.play(ScrolledCompositeHelper.ANIMATION_DURATION);
				}
			}
		}
	}

	/**
	 * Gets the origin to scroll given control visible inside the viewport.
	 * 
	 * @param control
	 *            the control to make visible. It must be a descendant of the scrolledComposite
	 * @param scrolledComposite
	 *            the scrolled composite
	 * @return the new origin in pixels that will make the control visible (which is computed from the current origin position)
	 */
	public static Point getOriginToScroll(final ScrolledComposite scrolledComposite, final Control control) {
		// get the control's bound in the scrolled composite
		final Rectangle itemRect = scrolledComposite.getDisplay().map(control.getParent(), scrolledComposite, control.getBounds());
		// Get scrollWindow
		final Rectangle area = scrolledComposite.getClientArea();

		// itemRect is relative to the scrolled composite, so a negative value or one past the area
		// means the control is partly hidden. Example: area height 100, origin y 50, item y 80 and
		// height 40 give a new origin y of 50+80+40-100 = 70. If the item is taller than the area,
		// its top is aligned instead.
		final Point origin = scrolledComposite.getOrigin();

		// Change horizontal origin if needed
		if (itemRect.x < 0) {
			// Moves the origin so the item's left edge meets the viewport's left edge. It never
			// goes below 0.
			origin.x = Math.max(0, origin.x + itemRect.x);
		} else if ((area.width < itemRect.x + itemRect.width)) {
			// favor showing at least the leftmost part
			origin.x = Math.max(0, origin.x + itemRect.x + Math.min(itemRect.width, area.width) - area.width);
		}
		// Change vertical origin if needed
		if (itemRect.y < 0) {
			origin.y = Math.max(0, origin.y + itemRect.y);
		} else if ((area.height < itemRect.y + itemRect.height)) {
			// favor showing at least the upper part
			origin.y = Math.max(0, origin.y + itemRect.y + Math.min(itemRect.height, area.height) - area.height);
		}
		// Only the returned point changes; the composite's origin is left as is.
		return origin;
	}

	/**
	 * Find a Control having the given id. Control must be located in the composite tree hierarchy of the given composite
	 *
	 * @param composite
	 *            the composite inside which we search the id
	 * @param id
	 *            the id we are searching for
	 * @return the control containing the id in the root of composite or null if no such control is found
	 */
	public static @Nullable Control getControlWithTestId(final @NonNull Composite composite, final @NonNull String id) {
		// Find the root of the tree containing this composite
		final Shell shell = ScrolledCompositeHelper.getShell(composite);
		// The composite is not under any Shell.
		if (shell == null) {
			return null;
		} else {
			// The whole window is searched, not only the given composite. The first match in
			// depth-first order wins.
			return ScrolledCompositeHelper.findControlWithTestId(shell, id);
		}
	}

	/**
	 * Get Shell containing this Composite
	 *
	 * @param composite
	 *            the composite for which we want to have the shell
	 * @return the shell containing the composite or null if no shell contains the composite
	 */
	private static @Nullable Shell getShell(final @NonNull Composite composite) {
		// The walk starts at the parent, so a top-level Shell passed in yields null, not itself.
		Composite container = composite.getParent();
		while (!(container instanceof Shell)) {
			if (container == null) {
				return null;
			} else {
				container = container.getParent();
			}
		}
		return (Shell) container;
	}

	/**
	 * Recursive algorithm to find the control containing the id in data. Can return null if no Control containing the id has been found
	 *
	 * @param composite
	 *            the composite where to search the id
	 * @param id
	 *            the id we are looking for
	 * @return the control containing the id given in parameter or null if no Control with the given id is found
	 */
	private static @Nullable Control findControlWithTestId(final @NonNull Composite composite, final @NonNull String id) {
		Control result = null;
		for (final Control c : composite.getChildren()) {
			final Object t = c.getData("test-id"); //$NON-NLS-1$
			// Only String data under the key "test-id" can match. A child is checked before its
			// own descendants.
			if ((t instanceof String testId) && testId.equals(id)) {
				return c;
			} else if (c instanceof Composite compositeChild) {
				result = ScrolledCompositeHelper.findControlWithTestId(compositeChild, id);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}
}
