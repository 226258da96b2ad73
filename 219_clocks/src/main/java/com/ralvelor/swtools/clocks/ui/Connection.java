package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.elements.ClockSource;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.SettingsTable;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Represents an arrow that connects source and destination clock element.
 * Contains an associated canvas where the arrow is drawn.
 * The arrow is redrawn when {@link #redraw()} is called. 
 */
public class Connection {

	/**
	 * Background color of the top gradient in the drawing canvas
	 */
	@NonNull
	static final RGB RAP_TABLE_HEADER_FROM_COLOR = new RGB(249, 249, 249);

	/**
	 * Background color of the bottom gradient in the drawing canvas
	 */
	@NonNull
	static final RGB RAP_TABLE_HEADER_TO_COLOR = new RGB(228, 228, 228);

	/**
	 * The canvas associated with this connection.
	 */
	@NonNull
	Canvas canvas;

	/**
	 * Left table, i.e. table containing the element which is the input of the
	 * connection.
	 */
	@Nullable
	SettingsTable tableFrom;

	/**
	 * Right table, i.e. table containing the element which is the output of the
	 * connection.
	 */
	@Nullable
	SettingsTable tableTo;

	/**
	 * Offset of the left table in the canvas
	 */
	int tableLeftOffset;
	/**
	 * Offset of the right table in the canvas.
	 */
	int tableRightOffset;

	/**
	 * Constructs the canvas with a listener. The content of the drawing is specified
	 * in the listener.
	 *
	 * @param parent the parent composite
	 * @param style  style parameters for the canvas
	 */
	public Connection(final Composite parent, final int style) {
		canvas = new Canvas(parent, style);
		canvas.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(final PaintEvent e) {
				int canvasWidth = canvas.getSize().x;
				int canvasHeight = canvas.getSize().y;
				@SuppressWarnings("null")
				@Nullable
				GC gc = e.gc;
				assert gc != null;
				clearBackground(gc, canvasWidth, canvasHeight);
				drawOffsetsPolygon(gc, canvasWidth);
				prepareGcForDrawing(gc);

				// Offsets are recomputed on every paint because the tables may have moved or been
				// scrolled since the last one.
				if (tableFrom != null && tableTo != null) {
					recomputeTablesOffsets();
					drawArrows(gc, canvasWidth, canvasHeight);
				}
			}

			/**
			 * Draws input and outputs arrows into the paint area
			 * @param gc graphics context used for painting
			 * @param canvasWidth width of the paining area
			 * @param canvasHeight height of the painting area
			 */
			private void drawArrows(@NonNull GC gc, int canvasWidth, int canvasHeight) {
				IClockElement input = GuiController.getInstance().getSourceForActiveOutput();
				Collection<@NonNull IClockElement> outputs = GuiController.getInstance().getAssociatedOutputs();
				if (input != null && !outputs.isEmpty()) {
					// These start inverted, so the first arrow's y sets both bounds and the
					// vertical line spans only the arrows drawn.
					int maxY = 0;
					int minY = canvasHeight;

					for (IClockElement outputElement : outputs) {
						ISetting outputSetting = outputElement.getOutputFrequencySetting();
						int yRight = drawArrow(gc, outputSetting, false);
						minY = Math.min(minY, yRight);
						maxY = Math.max(maxY, yRight);
					}
					// Only a ClockSource input gets a left arrow. Otherwise the vertical line ends
					// at the output arrows alone.
					if (input instanceof ClockSource) {
						ISetting inputSetting = input.getOutputFrequencySetting();
						int yLeft = drawArrow(gc, inputSetting, true);
						minY = Math.min(minY, yLeft);
						maxY = Math.max(maxY, yLeft);
					} else if (outputs.size() == 1) {
						// even if we are outputting a clock signal directly, we still draw the line as it
						// offers a fixed ground for the
						// output arrow to end at
						minY -= 5;
						// With one output, minY equals maxY, so the line is widened to 10 px: an
						// output at y 40 gives a line from 35 to 45.
						maxY += 5;
					}
					// The vertical bar at the canvas centre joins all arrow ends.
					gc.drawLine(canvasWidth / 2, minY, canvasWidth / 2, maxY);
				}
			}

			/**
			 * Fills the strip of the canvas next to the table headers with the header background
			 * (a vertical gradient when running in RAP), starting at the left table offset and
			 * as high as the header of the right table.
			 * Saves the old foreground and background and restores them afterwards.
			 * @param gc graphics context for drawing
			 * @param canvasWidth width of the drawable
			 */
			private void drawOffsetsPolygon(@NonNull GC gc, int canvasWidth) {
				Device canvasDisplay = canvas.getDisplay();
				Color oldBgColor = gc.getBackground();
				Color oldFgColor = gc.getForeground();
				gc.setAntialias(SWT.ON);

				SettingsTable tableLocal = tableTo;
				// A height of 0 before the tables are set means nothing is filled.
				int headerRight = tableLocal == null ? 0 : tableLocal.getGrid().getHeaderHeight();

				if (Rap.isActive()) {
					gc.setForeground(new Color(canvasDisplay, RAP_TABLE_HEADER_FROM_COLOR));
					gc.setBackground(new Color(canvasDisplay, RAP_TABLE_HEADER_TO_COLOR));
					// The last argument makes the gradient vertical, from the foreground colour at
					// the top to the background colour at the bottom.
					gc.fillGradientRectangle(0, tableLeftOffset, canvasWidth, headerRight, true);
				} else {
					gc.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_header_BG")); //$NON-NLS-1$
					gc.fillRectangle(0, tableLeftOffset, canvasWidth, headerRight);
				}
				gc.setForeground(oldFgColor);
				gc.setBackground(oldBgColor);
			}

			/**
			 * Prepares the gc for drawing of the arrows.
			 * Sets default background and foreground colors, anti aliasing property on,
			 * line width to 2px and the ends of the line will contain a small round
			 * arc to eliminate the sharp ending of the line.
			 * @param gc the graphics context to prepare for drawing.
			 */
			private void prepareGcForDrawing(@NonNull GC gc) {
				gc.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG")); //$NON-NLS-1$
				gc.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG")); //$NON-NLS-1$
				gc.setAntialias(SWT.ON);
				gc.setLineWidth(2);
				gc.setLineCap(SWT.CAP_ROUND);
			}

			/**
			 * Clears the whole previous painted state.
			 * @param gc graphics context to draw the background into
			 * @param canvasWidth available width for painting
			 * @param canvasHeight available height for painting
			 */
			private void clearBackground(@NonNull GC gc, int canvasWidth, int canvasHeight) {
				gc.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_list_BG")); //$NON-NLS-1$
				gc.fillRectangle(0, 0, canvasWidth, canvasHeight);
			}

			/**
			 * Draws an arrow with a triangle head from the row of the setting in the associated table
			 * to the middle of the canvas. If the row is scrolled out of view, nothing is drawn and the
			 * nearest visible edge of the table is used instead.
			 * @param gc graphics context to draw the arrow to
			 * @param setting setting whose row the arrow belongs to
			 * @param left true if the arrow is for the output from the left table, false if the output arrow from the right table
			 * @return y coordinate of the arrow in the canvas, or -1 if it cannot be determined
			 */
			private int drawArrow(@NonNull GC gc, @NonNull ISetting setting, boolean left) {
				SettingsTable table = left ? tableFrom : tableTo;
				if (table != null) {
					int offset = left ? tableLeftOffset : tableRightOffset;
					int y = table.getCenterY(setting);
					// getCenterY signals an off-screen row with sentinels. MAX_VALUE means the row
					// is below the view and is clamped to the last visible row's bottom; MIN_VALUE
					// means it is above and is clamped to the first visible top. -1 is returned
					// unchanged. Only a visible row gets a head and a line.
					if (y == Integer.MAX_VALUE) {
						int bottomY = table.getLastVisibleBottom() + offset;
						y = bottomY;
					} else if (y == Integer.MIN_VALUE) {
						int topFromY = table.getFirstVisibleTop() + offset;
						y = topFromY;
					} else if (y != -1) {
						y += offset;
						int canvasWidth = canvas.getSize().x;
						// With canvas width 100, the left head spans x 2 to 7 and its line starts
						// at 6. The right head spans 93 to 98, tip towards the table, and its line
						// runs from 94 to 50. Starting each line inside its head lets the round
						// cap merge with it.
						fillArrowHead(gc, left ? 2 : canvasWidth - 7, y, 5);
						gc.drawLine(left ? 6 : canvasWidth - 6, y, canvasWidth / 2, y);
					}
					return y;
				}
				return -1;
			}
		});
		attachResizeListener();
	}

	private void attachResizeListener() {
		// The resize listener is added only under RAP; elsewhere resizes are not handled here.
		if (Rap.isActive()) {
			canvas.addListener(SWT.Resize, new Listener() {
				@Override
				public void handleEvent(final Event event) {
					redrawAsync();
				}
			});
		}
	}

	/**
	 * Converts table row coordinates into canvas coordinates. A left grid at y 30 and the canvas
	 * at y 10 under the common parent give an offset of 20.
	 */
	void recomputeTablesOffsets() {
		SettingsTable tableLeft = tableFrom;
		SettingsTable tableRight = tableTo;
		if (tableLeft == null || tableRight == null) {
			return;
		}
		// All three controls are passed each time, so every position is measured from the same
		// common ancestor.
		int table1Y = getRelativeYPosition(tableLeft.getGrid(), tableLeft.getGrid(), tableRight.getGrid(), canvas);
		int table2Y = getRelativeYPosition(tableRight.getGrid(), tableLeft.getGrid(), tableRight.getGrid(), canvas);
		int canvasY = getRelativeYPosition(canvas, tableLeft.getGrid(), tableRight.getGrid(), canvas);
		tableLeftOffset = table1Y - canvasY;
		tableRightOffset = table2Y - canvasY;
	}

	/**
	 * Triangle pointing in +x. startX 2, midY 40, width 5 gives (2,35), (7,40), (2,45). The path
	 * holds a native resource and is disposed after filling.
	 */
	static void fillArrowHead(@NonNull GC gc, int startX, int midY, int width) {
		Path path = new Path(gc.getDevice());
		path.moveTo(startX, midY - width);
		path.lineTo(startX + width, midY);
		path.lineTo(startX, midY + width);
		path.close();
		gc.fillPath(path);
		path.dispose();
	}

	/**
	 * Computes the y position of the control relative to the common parent composite of the given controls.
	 *
	 * @param control the control whose position is computed
	 * @param controls several controls residing in the same composite. All the controls have to reside in the same
	 *                 parent, otherwise an exception is thrown
	 * @return y position of the control relative to the common parent composite
	 */
	static int getRelativeYPosition(@NonNull Control control, @NonNull Control @NonNull ... controls) {
		// optimal solution: find the common parent composite that is common to all controls
		// first calculate all the parents of the control
		// then find the common parent composite of all the controls
		// the calculate the relative position
		Composite commonPredcessor = getCommonPredcessor(controls);
		// the resulting relative position to the common predcessor
		int y = control.getBounds().y;
		Composite predcessor = control.getParent();
		// Adds each ancestor's y up to, but not including, the common ancestor.
		while (predcessor != null && predcessor != commonPredcessor) {
			y += predcessor.getBounds().y;
			predcessor = predcessor.getParent();
		}
		return y;
	}

	private static @NonNull Composite getCommonPredcessor(@NonNull Control @NonNull ... controls) {
		if (controls.length == 0) {
			throw new IllegalArgumentException("At least one control is required"); //$NON-NLS-1$
		}
		// The list is nearest ancestor first. Each further control trims it so that it starts at
		// the first ancestor they share.
		List<@NonNull Composite> parents = getParents(controls[0]);
		for (int i = 1; i < controls.length; i++) {
			Control control = controls[i];
			Composite predcessor = control.getParent();
			while (predcessor != null && !parents.contains(predcessor)) {
				predcessor = predcessor.getParent();
			}
			parents = parents.subList(parents.indexOf(predcessor), parents.size()); // lose non-parents
		}
		// The list is empty only when the first control has no parent.
		if (parents.isEmpty()) {
			throw new IllegalArgumentException("Controls do not lie in the same composite"); //$NON-NLS-1$
		}
		return parents.get(0);
	}

	private static @NonNull List<@NonNull Composite> getParents(@NonNull Control control) {
		@NonNull
		List<@NonNull Composite> result = new ArrayList<>();
		Composite predcessor = control.getParent();
		while (predcessor != null) {
			result.add(predcessor);
			predcessor = predcessor.getParent();
		}
		return result;
	}

	/**
	 * Sets the tables between which the connection is drawn and redraws the canvas.
	 *
	 * @param fromTable table containing the input of the connection
	 * @param toTable table containing the outputs of the connection
	 */
	public void setTables(@NonNull SettingsTable fromTable, @NonNull SettingsTable toTable) {
		this.tableFrom = fromTable;
		this.tableTo = toTable;

		canvas.redraw();
	}

	public void setLayoutData(@NonNull Object layoutData) {
		canvas.setLayoutData(layoutData);
	}

	public void redraw() {
		// The asynchronous job may run after the canvas is disposed.
		if (!canvas.isDisposed()) {
			canvas.redraw();
		}
	}
	public void redrawAsync() {
		// Repaints now and schedules one more repaint through a UI job.
		UIJobHelper.runUIJob(this::redraw, "Redrawing connection", true, canvas.getDisplay()); //$NON-NLS-1$
		canvas.redraw();
	}
}
