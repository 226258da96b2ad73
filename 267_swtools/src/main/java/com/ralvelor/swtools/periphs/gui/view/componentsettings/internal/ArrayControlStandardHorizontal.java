/*
 * Shows an array setting as a horizontally scrolling row of item panels. createMainControl wraps a
 * content composite in a ScrolledComposite, lets the superclass fill it, and stores it in
 * contentComposite. updateMainContent later refreshes that content, resets its column count and
 * refits the scroll's minimum size. Each item gets its own composite of GUI_ITEM_COLS columns.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl.UpdateType;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * {@link AArrayControlStandard} implementation with content layout aligned horizontally.
 */
public class ArrayControlStandardHorizontal extends AArrayControlStandard {

	/**
	 * Set only at the end of createMainControl; while it is null, updateMainContent skips the
	 * content refresh and only updates the error decoration.
	 */
	private @Nullable Composite contentComposite;

	/**
	 * Columns of one item's composite; createItemGui is given one fewer, 4 - 1 = 3.
	 */
	public static final int GUI_ITEM_COLS = 4;

	protected ArrayControlStandardHorizontal(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(arrayConfig, controlOptions, controllerWrapper);
	}

	@Override
	public @NonNull Control createMainControl(@NonNull Composite mainComposite) {
		ScrolledComposite scroll = new ScrolledComposite(mainComposite, SWT.H_SCROLL | SWT.BORDER);
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);

		// Example: 3 items in an array that is not fixed give 3 + 1 = 4 columns, the extra one
		// holding the add button.
		Composite content = createComposite(scroll, minColumnCount(children.size()));
		super.createMainControl(content);

		scroll.setContent(content);

		// Set before any resize so the scroll bar range is correct from the first display.
		Point minSize = content.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		scroll.setMinSize(minSize);
		content.addListener(SWT.Resize, event -> {
			Point newSizeMin = content.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			scroll.setMinSize(newSizeMin);
			scroll.requestLayout();
		});

		addScrollListener(content, mainComposite);

		contentComposite = content;
		return scroll;
	}

	private int minColumnCount(int wrappedCount) {
		return wrappedCount + (isUiArrayFixedSpecified() ? 0 : 1);
	}

	@Override
	public void updateMainContent(@NonNull Control control, @NonNull UpdateType updateType) {
		ScrolledComposite scroll = (ScrolledComposite) control;
		Composite content = contentComposite;
		if (content != null) {
			boolean changed = updateMainCommonImpl(updateType, content);
			// one column for each item, plus one for the add button when the array is not fixed
			GridLayoutComponents gridLayout = (GridLayoutComponents) content.getLayout();
			// Read from arrayConfig's current children rather than the creation-time list, so
			// added or removed items change the column count.
			gridLayout.numColumns = minColumnCount(arrayConfig.getChildren().size());

			if (changed) {
				content.requestLayout();
				Point minSize = content.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				scroll.setMinSize(minSize);
			}
		}
		updateErrorDecoration(control);
	}

	@Override
	protected void recreateAddButton(@NonNull Composite toControl) {
		createAddButton(toControl, 1);
	}

	@Override
	protected void createItem(@NonNull Composite parent, @NonNull IChildControl child) {
		Composite content = createComposite(parent, GUI_ITEM_COLS);
		createItemGui(child, content, GUI_ITEM_COLS - 1);
	}

	@Override
	protected void disposeChild(IChildControl child) {
		// A child without content is only disposed itself; otherwise its widgets go first.
		Composite guiMain = child.getContent();
		if (guiMain != null) {
			guiMain.dispose();
		}
		child.dispose();
	}

}
