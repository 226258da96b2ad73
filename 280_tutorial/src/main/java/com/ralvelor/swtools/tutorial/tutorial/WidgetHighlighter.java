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

/**
 * Tutorial helper to highlight widgets using an overlay.
 */
public class WidgetHighlighter {
	/** Key to recognize the tutorial shell. */
	@NonNull
	public static final String KEY_TUTORIAL = "tutorial";

	/** Opacity of the overlay. */
	private static final int OVERLAY_OPACITY = 150;

	/** The inspected shell. */
	@NonNull
	public Shell shell;

	/** The overlay shell. */
	@NonNull
	public Shell overlayShell;

	/** Optional text to show. */
	@NonNull
	String text = "";

	/** The canvas for eventhandling. */
	@NonNull
	Canvas canvas;

	/**
	 * Constructor.
	 * 
	 * @param shell
	 *            The shell to inspect.
	 */
	public WidgetHighlighter(@NonNull Shell shell) {
		this.shell = shell;
		// Brings the inspected shell to the front before the overlay opens over it.
		shell.forceActive();
		Display display = shell.getDisplay();

		// The child shell without trim covers the inspected shell's bounds. KEY_TUTORIAL keeps the
		// recorder's shell poll from inspecting it.
		overlayShell = new Shell(shell, SWT.NO_TRIM);
		overlayShell.setLayout(new FillLayout());
		overlayShell.setData(KEY_TUTORIAL, Boolean.TRUE);
		overlayShell.setBounds(shell.getBounds());
		overlayShell.setAlpha(OVERLAY_OPACITY);
		overlayShell.addDisposeListener(e -> {
			Region oldRegion = overlayShell.getRegion();
			if (oldRegion != null) {
				oldRegion.dispose();
			}
		});
		overlayShell.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
		overlayShell.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.ESC) {
					// Esc and any mouse click close the overlay asynchronously, after the current
					// event is handled.
					shell.getDisplay().asyncExec(() -> overlayShell.close());
				}
			}
		});
		overlayShell.open();

		canvas = new Canvas(overlayShell, SWT.NONE);

		canvas.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				shell.getDisplay().asyncExec(() -> overlayShell.close());
			}
		});

		FontFactory.scaleFontSize(canvas, 5.0);

		canvas.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				GC gc = e.gc;
				assert gc != null;

				// Draw text.
				gc.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
				Point extent = gc.textExtent(text);
				// Centred horizontally, with the top 1.2 text heights above the bottom. A canvas
				// of 800x600 and an extent of 200x20 give x=300 and y=576.
				gc.drawText(text, (canvas.getSize().x - extent.x) / 2,
						canvas.getSize().y - ((int) (extent.y * 1.2)), true);
			}
		});

		Point canvasSize = overlayShell.getSize();
		canvas.setSize(canvasSize);
		canvas.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
	}

	/**
	 * Factory to create highlighters.
	 * 
	 * @param testId
	 *            The test ID of the widget to highlight.
	 * @param shell
	 *            The shell to search in.
	 * @return The WidgetHighlighter, if the widget could be found.
	 */
	public static @Nullable WidgetHighlighter createFor(@NonNull String testId, @NonNull Shell shell) {
		// A control found here with zero width still yields an overlay, but with no cut-out.
		if (findControl(testId, shell) != null) {
			WidgetHighlighter shellTutorial = new WidgetHighlighter(shell);
			shellTutorial.highlightControl(testId);
			return shellTutorial;
		}
		return null;
	}

	/**
	 * Factory to create highlighters.
	 * 
	 * @param testId
	 *            The test ID of the widget to highlight.
	 * @param shells
	 *            All shell to search in.
	 * @return The WidgetHighlighter, if the widget could be found.
	 */
	public static @Nullable WidgetHighlighter createFor(@NonNull String testId, @NonNull Shell @NonNull [] shells) {
		// The first shell containing the ID wins, in the order of the array.
		for (Shell shell : shells) {
			WidgetHighlighter shellTutorial = createFor(testId, shell);
			if (shellTutorial != null) {
				return shellTutorial;
			}
		}
		return null;
	}

	/**
	 * Get the inspected Shell.
	 * 
	 * @return The inspect Shell.
	 */
	public @NonNull Shell getShell() {
		return shell;
	}

	/**
	 * Highlight a control by cutting its bounds out of the overlay.
	 * 
	 * @param testId
	 *            Identifies the control to find.
	 * @return true if found and highlighted.
	 */
	public boolean highlightControl(@NonNull String testId) {
		Display display = shell.getDisplay();
		Control control = findControl(testId, shell);
		if (control != null) {
			// getBounds is relative to the parent, so the bounds are mapped from the parent into
			// overlayShell coordinates.
			Rectangle controlBounds = display.map(control.getParent(), overlayShell, control.getBounds());
			if (controlBounds.width > 0) {
				// Clip the bounds to each ancestor. If the control is completely hidden by an ancestor,
				// fall back to the bounds of that ancestor.
				Control parentControl = control.getParent();
				// Clips against every ancestor below the shell. For example, a control half
				// scrolled out of its composite is cut to the visible half. When fully hidden, the
				// cut-out becomes that ancestor's bounds.
				while (parentControl != null && parentControl.getParent() != null) {
					Rectangle newBounds = controlBounds
							.intersection(display.map(parentControl.getParent(), overlayShell, parentControl.getBounds()));
					// Rectangles that do not overlap intersect to zero width or height.
					if (newBounds.width == 0 || newBounds.height == 0) {
						newBounds = display.map(parentControl.getParent(), overlayShell, parentControl.getBounds());
						control = parentControl;
					}
					controlBounds = newBounds;
					parentControl = parentControl.getParent();
				}

				// Add rectangle and inverse Shell region.
				Region region = new Region();
				// The region starts at the overlay's origin and matches its size, because the
				// overlay bounds were copied from the shell.
				region.add(new Rectangle(0, 0, shell.getBounds().width, shell.getBounds().height)); // Complete size of the master shell.
				region.subtract(controlBounds);
				Region oldRegion = overlayShell.getRegion();
				overlayShell.setRegion(region);
				if (oldRegion != null) {
					oldRegion.dispose();
				}

				// Forces a paint event.
				canvas.redraw();
			}
			// Returns true even for a zero-width control. In that case nothing is cut out and the
			// overlay covers the whole shell.
			return true;
		}
		return false;
	}

	/**
	 * Set optional text to show in the overlay.
	 * 
	 * @param text
	 *            The optional text to set. Default is "".
	 */
	public void setText(@NonNull String text) {
		this.text = text;
		canvas.redraw();
	}

	/**
	 * Find a control within a parent control.
	 * 
	 * @param testId
	 *            Identifies the control to find.
	 * @param parentControl
	 *            The parent control.
	 * @return The control with the test ID, otherwise null.
	 */
	public static @Nullable Control findControl(@NonNull String testId, @NonNull Control parentControl) {
		// Is this the one (?)
		if (testId.equals(parentControl.getData("test-id"))) {
			// Depth-first search that checks a control before its children. The first match in
			// child order is returned.
			return parentControl;
		}

		// Maybe it is a child.
		if (parentControl instanceof Composite) {
			Composite parent = (Composite) parentControl;
			Control[] children = parent.getChildren();
			if (children != null) {
				for (Control child : children) {
					if (child != null) {
						Control result = findControl(testId, child);
						if (result != null) {
							return result;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Close the overlay.
	 */
	public void close() {
		// Safe to call more than once and after Esc or a click has already closed the overlay.
		if (!overlayShell.isDisposed()) {
			overlayShell.dispose();
		}
	}
}
