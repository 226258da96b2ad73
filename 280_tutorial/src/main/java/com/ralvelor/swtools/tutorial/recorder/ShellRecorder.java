/*
 * Lays a translucent white overlay shell over a target shell and outlines in red each control that
 * has a test-id data value. The innermost tagged control under the mouse is filled in green, and a
 * click prints its id and the matching TestIDs expression in a read-only text box. ESC closes the
 * overlay. All geometry is mapped into overlay-shell coordinates, so canvas mouse positions can be
 * compared directly with control rectangles.
 */
package com.ralvelor.swtools.tutorial.recorder;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.TestIDs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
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

public class ShellRecorder {

	@NonNull
	public static final String KEY_RECORDER = "recorder";

	@NonNull
	private static final String TEST_ID = "test-id";

	public @NonNull Shell shell;
	public @NonNull Shell overlayShell;
	@NonNull
	Canvas canvas;

	/**
	 * Innermost tagged control under the mouse, or null; written only by selectControlAt and read
	 * by the paint and click listeners.
	 */
	@Nullable
	Control selectedControl = null;

	/**
	 * Computed once in the constructor, after overlayShell exists, so the outlines do not follow
	 * later layout changes.
	 */
	@NonNull
	Set<@NonNull Rectangle> rects = new HashSet<>();

	private static final int OVERLAY_OPACITY = 200;
	@NonNull
	Text textBox;

	public ShellRecorder(@NonNull final Shell shell) {
		super();
		this.shell = shell;

		final Display display = shell.getDisplay();

		overlayShell = new Shell(shell, SWT.NO_TRIM);
		overlayShell.setData(KEY_RECORDER, Boolean.TRUE);
		overlayShell.setBounds(shell.getBounds());
		overlayShell.setAlpha(OVERLAY_OPACITY);
		overlayShell.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		overlayShell.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.ESC) {

					// Closing is deferred out of the key callback; lastShell is cleared two
					// seconds later so RecordHandler's poll can attach a new recorder to that
					// shell.
					display.asyncExec(() -> {
						overlayShell.close();
						display.timerExec(2000, () -> {
							RecordHandler.lastShell = null;
						});
					});
				}
			}
		});
		overlayShell.open();


		rects = findHighlightRects(shell);


		canvas = new Canvas(overlayShell, SWT.NONE);
		FontFactory.scaleFontSize(canvas, 5);
		canvas.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(final PaintEvent pE) {
				pE.gc.setForeground(display.getSystemColor(SWT.COLOR_RED));
				for (final Rectangle rect : rects) {
					pE.gc.drawRectangle(rect);
				}
				final Control control = selectedControl;
				if (control != null) {
					pE.gc.setBackground(display.getSystemColor(SWT.COLOR_GREEN));
					// Locations are parent-relative, hence the map into overlay coordinates; the
					// +1 makes the fill cover the same pixels as drawRectangle, which spans
					// width+1 by height+1.
					final Point location = control.getDisplay().map(control.getParent(), overlayShell,
							control.getLocation());
					final Point size = control.getSize();
					final Rectangle highlightRect = new Rectangle(location.x, location.y, size.x + 1, size.y + 1);
					pE.gc.fillRectangle(highlightRect);
				}
			}
		});
		canvas.setSize(overlayShell.getSize());
		canvas.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		canvas.setLayout(new GridLayout(1, false));

		textBox = new Text(canvas, SWT.MULTI | SWT.READ_ONLY);
		textBox.setBackground(textBox.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		textBox.setForeground(textBox.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		textBox.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		textBox.setLocation(5, 5);

		canvas.addMouseMoveListener(new MouseMoveListener() {

			@Override
			public void mouseMove(final MouseEvent pE) {
				selectControlAt(pE.x, pE.y);
				// getData is non-null here because findControl only ever returns controls whose
				// test-id is set.
				canvas.setToolTipText(
						selectedControl != null ? selectedControl.getData(TEST_ID).toString() : "");
			}
		});

		canvas.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(final MouseEvent pE) {
				if (selectedControl != null) {
					final String testId = UtilsText.safeString(selectedControl.getData(TEST_ID).toString());
					textBox.setText(testId + "\n" + findTestIdField(testId));
					textBox.setSize(textBox.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				} else {
					// With nothing under the mouse the text box shrinks to 0x0, which hides it.
					textBox.setSize(0, 0);
				}
			}
		});
	}

	/**
	 * Exact matches are tried first so a constant equal to the id beats one that is only a prefix
	 * of it; an empty string is returned when neither pass matches.
	 */
	@NonNull
	static String findTestIdField(@NonNull final String pTestId) {
		// first try with exact match
		@Nullable String result = findTestIdField(pTestId, true);
		if (result == null) {
			result = findTestIdField(pTestId, false);
		}
		return UtilsText.safeString(result);
	}

	@Nullable
	private static String findTestIdField(@NonNull final String pTestId, final boolean matchEntireString) {
		// Scans static final fields in the order getDeclaredFields gives and returns the first
		// match; fields whose read throws, such as null values or inaccessible fields, are
		// skipped.
		for (final Field field : TestIDs.class.getDeclaredFields()) {
			try {
				if ((field.getModifiers() & Modifier.STATIC) != 0) {
					if ((field.getModifiers() & Modifier.FINAL) != 0) {
						final String fieldValue = field.get(null).toString();
						final boolean found = matchEntireString ? pTestId.equals(fieldValue)
								: pTestId.startsWith(fieldValue);
						if (found) {
							String result = TestIDs.class.getSimpleName() + "." + field.getName();
							// A prefix match appends the rest as a literal: a hypothetical
							// constant FOO = "periphs" with id "periphsTable" gives TestIDs.FOO +
							// "Table".
							if (pTestId.length() > fieldValue.length()) {
								result += " + \"" + pTestId.substring(fieldValue.length()) + "\"";
							}
							return result;
						}
					}
				}
			} catch (final Exception e) {
				// ignore
			}
		}
		return null;
	}

	public void selectControlAt(final int pX, final int pY) {
		// Repaints only when the selection actually changes.
		final Control newHighlight = findControl(pX, pY, shell);
		if (selectedControl != newHighlight) {
			selectedControl = newHighlight;
			canvas.redraw();
		}
	}

	@SuppressWarnings("null")
	public @NonNull Set<@NonNull Rectangle> findHighlightRects(final @Nullable Control pIn) {
		final Set<@NonNull Rectangle> result = new HashSet<>();
		if (pIn instanceof Composite) {
			final @Nullable Control[] children = ((Composite) pIn).getChildren();
			if (children != null) {
				for (final @Nullable Control child : children) {
					result.addAll(findHighlightRects(child));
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

	@Nullable
	Control findControl(
			final int pX, final int pY,
			Control in) {
		// A tagged descendant found by recursion is returned at once; otherwise a containing
		// tagged child is kept, and a later overlapping sibling replaces it. Untagged controls are
		// never returned, though their children are searched.
		@Nullable Control result = null;
		@Nullable
		Control child;
		if (in instanceof Composite) {
			final @Nullable Control[] children = ((Composite) in).getChildren();
			if (children != null) {
				for (@SuppressWarnings("null") @NonNull
				final Control control : children) {
					child = control;
					Point location = child.getDisplay().map(child.getParent(), overlayShell, child.getLocation());
					Point size = child.getSize();
					Rectangle rect = new Rectangle(location.x, location.y, size.x, size.y);
					if (rect.contains(pX, pY)) {
						Control subResult = findControl(pX, pY, child);
						if (subResult != null) {
							return subResult;
						}
						if (child.getData(TEST_ID) != null) {
							result = child;
						}
					}
				}
			}
		}
		return result;
	}

}
