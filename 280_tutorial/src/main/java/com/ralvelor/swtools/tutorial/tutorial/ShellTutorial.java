/*
 * Darkens a whole shell with a translucent black child shell that has no trim and the same bounds,
 * and cuts a hole in it over one control found by its "test-id" data. A caption is drawn near the
 * bottom of the overlay, and the overlay closes on Esc or a mouse click. The factory methods
 * search for the control first and build an overlay only if it exists. Callers can then call
 * highlightControl again to move the hole, and setText to change the caption.
 */
package com.ralvelor.swtools.tutorial.tutorial;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ShellTutorial {

	@NonNull
	public static final String KEY_TUTORIAL = "tutorial";

	/**
	 * Alpha runs from 0 to 255, so 150 makes the overlay about 59 percent opaque.
	 */
	private static final int OVERLAY_OPACITY = 150;

	public @NonNull Shell shell;
	public @NonNull Shell overlayShell;
	@NonNull
	String text = "";
	@NonNull
	Canvas canvas;

	public ShellTutorial(@NonNull final Shell shell) {
		super();
		this.shell = shell;

		shell.forceActive();

		final Display display = Display.getCurrent();
		overlayShell = new Shell(shell, SWT.NO_TRIM);
		overlayShell.setLayout(new FillLayout());

		// Pollers such as RecordHandler check this key so they skip overlay shells.
		overlayShell.setData(KEY_TUTORIAL, Boolean.TRUE);
		// The region set by highlightControl is created here and is not disposed by the shell, so
		// it is disposed together with the overlay.
		overlayShell.addDisposeListener(e -> {
			final Region currentRegion = overlayShell.getRegion();
			if (currentRegion != null && !currentRegion.isDisposed()) {
				currentRegion.dispose();
			}
		});
		overlayShell.setBounds(shell.getBounds());
		overlayShell.setAlpha(OVERLAY_OPACITY);
		overlayShell.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
		overlayShell.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent pE) {
				if (pE.keyCode == SWT.ESC) {
					// Closing is deferred until the current event dispatch returns, so the shell
					// is not disposed inside its own listener.
					Display.getCurrent().asyncExec(() -> {
						overlayShell.close();
					});
				}
			}
		});
		overlayShell.open();

		canvas = new Canvas(overlayShell, SWT.NONE);
		canvas.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(final MouseEvent pE) {
				Display.getCurrent().asyncExec(() -> {
					overlayShell.close();
				});
			}
		});

		FontFactory.scaleFontSize(canvas, 5);
		canvas.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(final PaintEvent pE) {
				final GC gc = pE.gc;
				assert gc != null;
				gc.setForeground(display.getSystemColor(SWT.COLOR_WHITE));

				final Point extent = gc.textExtent(text);
				// The caption is centred horizontally, and its top sits at 1.2 text heights above
				// the bottom. For example, an 800x600 canvas with 200x30 text draws at x 300, y
				// 564.
				gc.drawText(text, (canvas.getSize().x - extent.x) / 2, canvas.getSize().y - (int) (extent.y * 1.2),
						true);
			}
		});
		// The canvas is sized by hand because it was added after the overlay opened, and the
		// FillLayout has not run since.
		final Point size = overlayShell.getSize();
		canvas.setSize(size);
		canvas.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
	}

	/**
	 * Returns null without creating an overlay when the shell holds no control with this id.
	 */
	public static @Nullable ShellTutorial createFor(@NonNull final String pTestId, @NonNull final Shell pShell) {
		final Control control = findControl(pTestId, pShell);
		if (control != null) {
			final ShellTutorial shellTutorial = new ShellTutorial(pShell);
			shellTutorial.highlightControl(pTestId);
			return shellTutorial;
		}
		return null;
	}

	/**
	 * Shells are tried in array order, null entries are skipped, and the first shell that holds
	 * the control wins.
	 */
	public static @Nullable ShellTutorial createFor(@NonNull final String pTestId,
			@Nullable final Shell @NonNull [] pShells) {
		for (final @Nullable Shell theShell : pShells) {
			final Shell shell = theShell;
			if (shell != null) {
				final ShellTutorial shellTutorial = createFor(pTestId, shell);
				if (shellTutorial != null) {
					return shellTutorial;
				}
			}
		}
		return null;
	}

	public @NonNull Shell getShell() {
		return shell;
	}

	/**
	 * Returns true whenever the control is found, even when its zero width leaves the region
	 * unchanged.
	 */
	public boolean highlightControl(@NonNull final String pControlTestId) {
		final Display display = shell.getDisplay();
		@Nullable
		Control control = findControl(pControlTestId, shell);
		if (control != null) {
			// The control's bounds are relative to its parent, so they are mapped into overlay
			// coordinates before clipping.
			Rectangle controlBounds = display.map(control.getParent(), overlayShell, control.getBounds());
			if (controlBounds.width > 0) {
				Rectangle newBounds = null;
				// clip the bounds by all visible parents; fall back to the parent when the control is hidden
				for (Control parent = control.getParent(); parent != null
						&& parent.getParent() != null; parent = parent.getParent()) {
					// Each ancestor below the shell clips the rectangle in turn, because the loop
					// stops at the ancestor whose parent is null.
					newBounds = controlBounds
							.intersection(display.map(parent.getParent(), overlayShell, parent.getBounds()));
					// If the clipped rectangle is empty, the hole becomes that whole ancestor. For
					// example, a control scrolled out of a 200x100 viewport yields the viewport's
					// 200x100 area, and clipping then continues upward from there.
					if (newBounds.width == 0 || newBounds.height == 0) {
						newBounds = display.map(parent.getParent(), overlayShell, parent.getBounds());
						control = parent;
					}
					controlBounds = newBounds;
				}
				
				// The overlay is drawn only inside its region, so clicks in the subtracted hole
				// reach the control underneath.
				final Region region = new Region();
				region.add(new Rectangle(0, 0, shell.getBounds().width, shell.getBounds().height));
				region.subtract(controlBounds);
				// The old region is disposed only after it has been replaced, because the shell
				// uses it until then.
				final Region oldRegion = overlayShell.getRegion();
				overlayShell.setRegion(region);
				if (oldRegion != null && !oldRegion.isDisposed()) {
					oldRegion.dispose();
				}
				canvas.redraw();
			}
			return true;
		}
		return false;
	}

	/**
	 * Set overlay text
	 * @param text
	 */
	public void setText(@NonNull final String text) {
		this.text = text;
		canvas.redraw();
	}

	/**
	 * Depth-first pre-order search that checks the root before its children and returns the first
	 * match. Calling equals on the id copes with controls whose data is null.
	 */
	public static @Nullable Control findControl(@NonNull final String pTestId, @NonNull final Control in) {
		if (pTestId.equals(in.getData("test-id"))) {
			return in;
		}
		if (in instanceof Composite) {
			final Control[] children = ((Composite) in).getChildren();
			if (children != null) {
				for (final @Nullable Control control : children) {
					final Control child = control;
					if (child != null) {
						final Control result = findControl(pTestId, child);
						if (result != null) {
							return result;
						}
					}
				}
			}
		}
		return null;
	}

	public void close() {
		if (!overlayShell.isDisposed()) {
			overlayShell.dispose();
		}
	}

}
