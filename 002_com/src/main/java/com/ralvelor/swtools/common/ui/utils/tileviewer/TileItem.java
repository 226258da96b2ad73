package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Tile: a composite holding one centered label; text, foreground and font are applied to the
 * label.
 */
public class TileItem extends Composite {

	/**
	 * The suffix for controls that have {@link ControlDecoration}s
	 */
	@Deprecated
	public static final @NonNull String KEY_ERROR_DECORATION = "error_decoration";

	private static final int HEIGHT_MARGIN = 8;
	private static final int WIDTH_MARGIN = 20;

	@NonNull
	private Label label;

	/**
	 * Label of the TileItem
	 */
	@SuppressWarnings("null")
	public static class TileItemLabel extends Label {

		/**
		 * Creates a new label
		 */
		public TileItemLabel(Composite composite, int i) {
			super(composite, i);
		}

		@Override
		protected void checkSubclass() {
			// allow subclassing
		}
	}

	public TileItem(@NonNull Composite parent, int flags) {
		super(parent, flags);
		// Leaves a 20-pixel horizontal and 8-pixel vertical margin around the label.
		setLayout(GridLayoutFactory.swtDefaults().margins(WIDTH_MARGIN, HEIGHT_MARGIN).create());

		label = new TileItemLabel(this, SWT.NONE);
		label.setBackground(getDisplay().getSystemColor(SWT.COLOR_TRANSPARENT));
		label.setLayoutData(
				GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.CENTER).grab(true, false).create());
	}

	/**
	 * Sets the text of the component, seen by the user. The text is set on the
	 * label.
	 *
	 * @param text
	 *            the text
	 */
	public void setText(@NonNull String text) {
		label.setText(text);
	}

	/**
	 * Set the foreground color
	 *
	 * @param color
	 *            color
	 */
	@Override
	public void setForeground(@Nullable Color color) {
		// Only the label's foreground changes; the composite keeps its own colors.
		label.setForeground(color);
	}

	/**
	 * Set the font.
	 *
	 * @param font
	 *            font
	 */
	@Override
	public void setFont(@Nullable Font font) {
		label.setFont(font);
	}

	/**
	 * SWT does not pass mouse events from the label on to this composite, so the listener goes on
	 * both to cover the whole tile.
	 */
	@Override
	public void addMouseListener(MouseListener listener) {
		super.addMouseListener(listener);
		label.addMouseListener(listener);
	}

	@Override
	public void addMenuDetectListener(MenuDetectListener listener) {
		super.addMenuDetectListener(listener);
		label.addMenuDetectListener(listener);
	}

	/**
	 * Get list of contained controls
	 */
	public @NonNull List<@NonNull Control> getControls() {
		// The composite comes first, then the label; tooltips are set on every control in this
		// list.
		List<@NonNull Control> controls = new ArrayList<>();
		controls.add(this);
		controls.add(label);
		return controls;
	}

	/**
	 * Create and attach an error decoration to the {@link #label}, with the given
	 * position
	 */
	public void createErrorDecoration(int position) {
		// The decoration is attached to the label; hasDecorator checks the label too.
		ControlDecorationUtils.createErrorDecoration(label, position);
	}

	/**
	 * Update the error decoration of {@link #label} with the given image.
	 * 
	 * @param decoratorImage
	 *            image for the decorator.
	 */
	public void updateErrorDecoration(@Nullable Image decoratorImage) {
		ControlDecorationUtils.updateControlDecoration(label, decoratorImage);
	}

	/**
	 * Sets an HTML tooltip on the contained controls
	 */
	public void setHtmlTooltip(@Nullable String tooltipText) {
		List<@NonNull Control> controls = getControls();

		for (Control control : controls) {
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(control, tooltipText);
		}
	}

	/**
	 * Whether this container has any decorator on its label.
	 */
	public boolean hasDecorator() {
		return ControlDecorationUtils.hasDecorator(label);
	}

}
