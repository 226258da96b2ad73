/*
 * Paints an image centered in one column of a tree, taking the image from an optional provider
 * function per item. Installed as listener for erase and paint events, it clears a detail flag on
 * erase so the cell's foreground is not drawn, then draws the image itself on paint; without a
 * provider, or when it returns null, nothing is painted.
 */
package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;

public class ColumnCenteredImagePainter<T extends Item> implements Listener {

	/**
	 * index of the column in which the image is painted centered
	 */
	private int index;
	private @Nullable Function<@NonNull T, @Nullable Image> imgProcvider;

	public ColumnCenteredImagePainter(final int index, @Nullable final Function<@NonNull T, @Nullable Image> imgProvider) {
		this.index = index;
		this.imgProcvider = imgProvider;
	}

	@Override
	public void handleEvent(final Event event) {
		// Events for other columns are ignored, so one listener can be added for the whole tree.
		if (this.index == event.index) {
			@SuppressWarnings("unchecked")
			final T item = (T) event.item;
			assert item != null;
			final Image img = getImage(item);
			if (event.type == SWT.EraseItem) {
				// clears the foreground flag (and the sign bit)
				event.detail &= 0x7fffffef;
			} else if (event.type == SWT.PaintItem && img != null) {
				final Rectangle size = img.getBounds();
				// The widget is cast to Tree, so the listener may only be attached to a Tree.
				final Tree tbl = (Tree) event.widget;
				// Example: a column 100 wide, a 16x16 image and a row 20 high give offsets
				// (100-16)/2 = 42 and (20-16)/2 = 2; integer division drops odd halves.
				event.gc.drawImage(img, event.x + (tbl.getColumn(event.index).getWidth() - size.width) / 2, event.y + (event.height - size.height) / 2);
			}
		}
	}

	protected @Nullable Image getImage(@NonNull T item) {
		if (imgProcvider != null) {
			return imgProcvider.apply(item);
		}
		return null;
	}
}
