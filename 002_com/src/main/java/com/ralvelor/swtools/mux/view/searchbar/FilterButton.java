/*
 * Shows a toggle button as an SWT Label whose image reflects the selection and enabled state, and
 * whose mouse-down handler flips the selection and notifies one listener. The enabled state picks
 * both the image and which tooltip is shown, while the selection picks between the selected and
 * unselected images.
 */
package com.ralvelor.swtools.mux.view.searchbar;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class FilterButton {

	@NonNull
	String id;

	@Nullable
	Image selectedImage;

	@Nullable
	Image unselectedImage;

	@Nullable
	Image disabledImage;

	@Nullable
	String tooltipDefault;

	@Nullable
	String tooltipData;

	@Nullable
	String tooltipForDisabled;

	/**
	 * Flipped by clicks and by setSelection, but only clicks notify the listener.
	 */
	boolean selectionState = false;

	boolean isEnabled = true;

	@NonNull
	Label label;

	/**
	 * A single slot: addPinsFilterListener replaces any earlier listener rather than adding
	 * another.
	 */
	@Nullable
	IPinsFilterListener listener;

	public FilterButton(@NonNull Composite parent, @NonNull String id, @NonNull String unselectedImg, @NonNull String selectedImg,
			@Nullable String disabledImg, @Nullable String tooltip) {
		this.id = id;
		selectedImage = ToolsImages.getImage(selectedImg);
		unselectedImage = ToolsImages.getImage(unselectedImg);
		// Without a disabled image path the unselected image is reused, so a disabled button looks
		// unselected.
		disabledImage = ToolsImages.getImage(disabledImg != null ? disabledImg : unselectedImg);
		tooltipDefault = tooltip;

		label = new Label(parent, SWT.NONE);
		SWTFactoryProxy.INSTANCE.setTestId(label, id);
		label.setImage(unselectedImage);
		label.setToolTipText(tooltip);

		// Fixed 20-pixel width hint with default height, centred in its cell.
		GridData gd = GridDataFactory.swtDefaults().grab(false, true).align(SWT.CENTER, SWT.CENTER).hint(20, -1).create();
		label.setLayoutData(gd);

		label.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent event) {
				// Clicks on a disabled button change nothing and fire no event.
				if (!isEnabled) {
					return;
				}
				selectionState = !selectionState;
				label.setImage(isEnabled ? getImage() : disabledImage);
				if (listener != null) {
					listener.filterChanged();
				}
			}
		});
	}

	/**
	 * Set tooltip to be used when button is disabled
	 * 
	 * @param tooltip tooltip shown while disabled, null for no tooltip
	 */
	public void setTooltipDisabled(@Nullable String tooltip) {
		tooltipForDisabled = tooltip;
	}

	/**
	 * Takes priority over the constructor tooltip, but reaches the label only on the next
	 * setEnabled call.
	 */
	public void setToolTipData(@Nullable String tooltip) {
		tooltipData = tooltip;
	}

	private @Nullable String getToolTip() {
		return tooltipData != null ? tooltipData : tooltipDefault;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
		label.setToolTipText(isEnabled ? getToolTip() : tooltipForDisabled);
		label.setImage(isEnabled ? getImage() : disabledImage);
	}

	public @NonNull String getId() {
		return id;
	}

	@Nullable
	Image getImage() {
		return selectionState ? selectedImage : unselectedImage;
	}

	public void addPinsFilterListener(@NonNull IPinsFilterListener pinsListener) {
		listener = pinsListener;
	}

	public boolean getSelection() {
		return selectionState;
	}

	/**
	 * Unlike a click, this updates the image without calling the listener.
	 */
	public void setSelection(boolean newState) {
		selectionState = newState;
		label.setImage(isEnabled ? getImage() : disabledImage);
	}
}
