package com.ralvelor.swtools.tutorial.recorder;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.TestIDs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Overlay over an inspected shell. It outlines controls with "test-id" data in red, fills the
 * hovered one in green, and on click shows its test ID with the matching TestIDs field.
 */
public class TestIdInspector {
	@NonNull
	public static final String KEY_RECORDER = "recorder";

	/** The field name to identify a test ID. */
	@NonNull
	private static final String TEST_ID = "test-id";

	/** Opacity of the overlay. */
	private static final int OVERLAY_OPACITY = 200;

	/** The inspected shell. */
	@NonNull
	public Shell shell;

	/** The overlay shell. */
	@NonNull
	public Shell overlayShell;

	/** The canvas for eventhandling. */
	@NonNull
	Canvas canvas;

	/** The selected control. */
	@Nullable
	Control selectedControl = null;

	/** The highlighted rectangles. */
	@NonNull
	Set<@NonNull Rectangle> rects = new HashSet<>();

	/** Text box in overlay showing info about the selected control. */
	@NonNull
	Text textBox;

	/**
	 * Constructor.
	 * 
	 * @param shell
	 *            The shell to inspect.
	 */
	private TestIdInspector(@NonNull Shell shell) {
		this.shell = shell;
		Display display = shell.getDisplay();

		overlayShell = new Shell(shell, SWT.NO_TRIM);
		// Marks the overlay so TestIdInspectHandler's shell poll skips it.
		overlayShell.setData(KEY_RECORDER, Boolean.TRUE);
		overlayShell.setBounds(shell.getBounds());
		overlayShell.setAlpha(OVERLAY_OPACITY);
		overlayShell.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		overlayShell.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.character == 'q') {
					// Hard close.
					overlayShell.close();
				} else if (e.keyCode == SWT.ESC) {
					if ((e.stateMask & SWT.CTRL) == SWT.CTRL) {
						// Hard close.
						overlayShell.close();
					} else {
						// Plain Esc resets lastShell after 2000 ms, so the handler's poll can open
						// a new inspector for the same shell. The q and Ctrl+Esc keys leave
						// lastShell set, so that shell is not inspected again until another shell
						// has been active.
						display.asyncExec(() -> {
							overlayShell.close();
							display.timerExec(2000, () -> TestIdInspectHandler.lastShell = null);
						});
					}
				}
			}
		});
		overlayShell.open();

		// Add the rectangles.
		rects = findHighlightRects(shell);

		canvas = new Canvas(overlayShell, SWT.NONE);
		FontFactory.scaleFontSize(canvas, 5.0);

		canvas.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				// The test ID recordings.
				e.gc.setForeground(display.getSystemColor(SWT.COLOR_RED));
				for (Rectangle rect : rects) {
					e.gc.drawRectangle(rect);
				}

				// The currently selected control.
				final Control control = selectedControl;
				if (control != null) {
					e.gc.setBackground(display.getSystemColor(SWT.COLOR_GREEN));
					// getLocation is relative to the parent, so the point is mapped from the
					// parent into overlayShell coordinates.
					Point location = control.getDisplay().map(control.getParent(), overlayShell,
							control.getLocation());
					Point size = control.getSize();
					// The extra pixel makes the fill cover the same area as drawRectangle, which
					// paints one pixel past the width and height.
					Rectangle highlightRect = new Rectangle(location.x, location.y, size.x + 1, size.y + 1);
					e.gc.fillRectangle(highlightRect);
				}
			}
		});
		canvas.setSize(overlayShell.getSize());
		canvas.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		canvas.setLayout(new GridLayout(1, false));

		// Textbox text.
		textBox = new Text(canvas, SWT.MULTI | SWT.READ_ONLY);
		textBox.setBackground(textBox.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		textBox.setForeground(textBox.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		textBox.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		textBox.setLocation(5, 5);

		canvas.addMouseMoveListener(new MouseMoveListener() {

			@Override
			public void mouseMove(MouseEvent e) {
				selectControlAt(e.x, e.y);

				// Add tooltip.
				canvas.setToolTipText(selectedControl != null
						? Objects.requireNonNull(selectedControl.getData(TEST_ID)).toString()
						: "");

			}
		});

		canvas.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				if (selectedControl != null) {
					String testId = UtilsText
							.safeString(Objects.requireNonNull(selectedControl.getData(TEST_ID)).toString());
					// Shows the raw ID and a TestIDs expression on the next line. The second line
					// is empty when no field matches.
					textBox.setText(testId + "\n" + findTestIdField(testId));
					textBox.setSize(textBox.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				} else {
					// A click outside any test-ID control collapses the text box.
					textBox.setSize(0, 0);
				}
			}
		});
	}

	/**
	 * Open an inspector overlay for the shell.
	 * 
	 * @param shell
	 *            The shell to inspect.
	 * @return The created inspector.
	 */
	public static @NonNull TestIdInspector inspect(@NonNull Shell shell) {
		return new TestIdInspector(shell);
	}

	/**
	 * Try to find the TestIDs field that declares the test ID.
	 * 
	 * @param testId
	 *            The test ID.
	 * @return A representation of the TestIDs field that contains the test ID.
	 */
	static @NonNull String findTestIdField(@NonNull String testId) {
		// Try a full match.
		String result = findTestIdField(testId, true);
		// The prefix match runs only when no field equals the ID exactly, so an exact constant
		// always wins.
		if (result == null) {
			// Try a partial match.
			result = findTestIdField(testId, false);
		}
		return UtilsText.safeString(result);
	}

	/**
	 * Look for the field in the TestIds classes declaring a value matching the test ID.
	 * 
	 * @param testId
	 *            The test ID.
	 * @param fullMatch
	 *            Required a full match?
	 * @return A representation of the TestIDs field that contains the test ID, otherwise null.
	 */
	private static @Nullable String findTestIdField(@NonNull String testId, boolean fullMatch) {
		for (Field field : TestIDs.class.getDeclaredFields()) {
			try {
				final int flags = field.getModifiers();
				// Only static final fields are treated as ID constants. A field that cannot be
				// read or has a null value throws, and that field is skipped.
				if ((flags & Modifier.STATIC) != 0 && (flags & Modifier.FINAL) != 0) {
					String fieldValue = field.get(null).toString();

					// The prefix match returns the first match in getDeclaredFields order, which
					// is unspecified. It is not necessarily the longest prefix.
					boolean found = fullMatch ? testId.equals(fieldValue) : testId.startsWith(fieldValue);
					if (found) {
						String result = TestIDs.class.getSimpleName() + "." + field.getName();
						// For example, ID "abc_3" matching a field NAME with value "abc" gives
						// TestIDs.NAME + "_3".
						if (testId.length() > fieldValue.length()) {
							// For a partial match, with extra content. Build a concatenation of the remaining bit.
							result += " + \"" + testId.substring(fieldValue.length()) + "\"";
						}
						return result;
					}
				}
			} catch (Exception e) {
				// Ignore.
			}
		}
		return null;
	}

	/**
	 * Highlight/select a control at the location.
	 * 
	 * @param x
	 *            Horizontal location.
	 * @param y
	 *            Vertical location.
	 */
	public void selectControlAt(int x, int y) {
		// Mouse coordinates are canvas-relative. The canvas sits at the overlay's origin, so they
		// compare directly with bounds mapped to overlayShell.
		Control newHighlight = findControl(x, y, shell);
		// Redraws only when the hovered control changes, not on every mouse move.
		if (selectedControl != newHighlight) {
			selectedControl = newHighlight;
			canvas.redraw();
		}
	}

	/**
	 * Collect the bounds of all controls with a test ID within a parent control.
	 * 
	 * @param parentControl
	 *            The parent control.
	 * @return A set of rectangles to highlight controls that implement TestIDs.
	 */
	public @NonNull Set<@NonNull Rectangle> findHighlightRects(@Nullable Control parentControl) {
		Set<@NonNull Rectangle> result = new HashSet<>();
		// A control that is not a Composite yields an empty set. The rectangles are computed once,
		// in overlayShell coordinates, so they do not follow later layout changes.
		if (parentControl instanceof Composite) {
			Composite parent = (Composite) parentControl;
			Control[] children = parent.getChildren();
			if (children != null) {
				for (Control child : children) {
					// Always check children first.
					result.addAll(findHighlightRects(child));

					// Collect the own bounds if it declares a test ID.
					if (child.getData(TEST_ID) != null) {
						Point location = child.getDisplay().map(child.getParent(), overlayShell, child.getLocation());
						Point size = child.getSize();
						Rectangle rect = new Rectangle(location.x, location.y, size.x, size.y);
						result.add(rect);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Find the control at a 2D location.
	 * 
	 * @param x
	 *            Horizontal location.
	 * @param y
	 *            Vertical location.
	 * @param parentControl
	 *            The parent control in which to search.
	 * @return A control if found, otherwise null.
	 */
	@Nullable
	Control findControl(int x, int y, Control parentControl) {
		Control result = null;
		// Among the children containing the point, a deeper match returns at once. Otherwise the
		// last such child with a test ID wins. Returns null when no control under the point has a
		// test ID.
		if (parentControl instanceof Composite) {
			Composite parent = (Composite) parentControl;
			Control[] children = parent.getChildren();
			if (children != null) {
				for (Control child : children) {
					// Check if the control is at that location, otherwise skip it.
					Point location = child.getDisplay().map(child.getParent(), overlayShell, child.getLocation());
					Point size = child.getSize();
					Rectangle rect = new Rectangle(location.x, location.y, size.x, size.y);
					if (!rect.contains(x, y)) {
						continue;
					}

					// Try to find a more deeply nested control.
					final Control subResult = findControl(x, y, child);
					if (subResult != null) {
						return subResult;
					}

					// No nested control matched, so take this one if it declares a test ID.
					if (child.getData(TEST_ID) != null) {
						result = child;
					}
				}
			}
		}
		return result;
	}
}
