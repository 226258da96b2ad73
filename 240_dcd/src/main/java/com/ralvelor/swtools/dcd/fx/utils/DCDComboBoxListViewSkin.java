package com.ralvelor.swtools.dcd.fx.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.sun.javafx.scene.control.skin.ComboBoxListViewSkin;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.PopupControl;

/**
 * Class for the custom {@link ComboBoxListViewSkin} skin used to manage the invocation of the popup.
 * 
 */
public class DCDComboBoxListViewSkin<T> extends ComboBoxListViewSkin<T> {

	/** The {@link ComboBox} used as the drop-down selection box.*/
	@NonNull
	private ComboBox<T>  comboBox;

	/** The x offset for the popup window. */
	private static final int X_OFFSET = 13;

	/** The y offset for the popup window. */
	private static final int Y_OFFSET = 4;

	/** The listener used for the change of location. */
	@NonNull
	InvalidationListener layoutPosListener;

	/**
	 * This constructor calls the super of {@link ComboBoxListViewSkin} and creates the
	 * {@link #layoutPosListener} for the location changes of the window. 
	 * @param comboBox The {@link ComboBox} used as the drop-down selection box.
	 */
	public DCDComboBoxListViewSkin(@NonNull ComboBox<T> comboBox) {
		super(comboBox);
		this.comboBox = comboBox;

		// Keeps the popup attached to the combo box when the window moves. It does nothing while
		// the popup is hidden.
		layoutPosListener = new InvalidationListener() {
			@Override
			public void invalidated(Observable obj) {
				// reposition the popup content
				PopupControl control = getPopupControl();
				if (control != null) {
					if (!control.isShowing()) return;
					// Repositioning calls made through this listener object are serialised on it.
					synchronized (this) {
						repositionPopup();
					}
				}
			}
		};
	}

	/**
	 * Method used to show the popup content of this {@link ComboBox}. 
	 * <p>
	 * {@inheritDoc}
	 */
	@Override public void show() {
		// Both checks fail before any listener is added or the popup is shown.
		if (getSkinnable() == null) throw new IllegalStateException("Error while showing the items. Reason: ComboBox is null");
		Node popupContent = getPopupContent();
		if (popupContent == null) throw new IllegalStateException("Error while showing the items. Reason: Popup node is null");

		// The position is set before the popup is shown, so it opens at the right place.
		repositionPopup();
		// Listening to the window's x and y lets the popup follow window moves while it is open.
		comboBox.getScene().getWindow().xProperty().removeListener(layoutPosListener);
		comboBox.getScene().getWindow().yProperty().removeListener(layoutPosListener);
		comboBox.getScene().getWindow().xProperty().addListener(layoutPosListener);
		comboBox.getScene().getWindow().yProperty().addListener(layoutPosListener);
		positionAndShowPopup();
		
		// hide the popup automatically when it loses focus
		getPopup().setAutoHide(true);
	}

	/** 
	 * Applies the node orientation of the {@link ComboBox} to the popup and shows the popup
	 * in the window of the {@link ComboBox}.
	 */
	private void positionAndShowPopup() { 
		getPopup().getScene().setNodeOrientation(getSkinnable().getEffectiveNodeOrientation());
		getPopup().show(getSkinnable().getScene().getWindow());
	}

	/**
	 * The new position of the popup.
	 * @return A two dimensional point corresponding to the new position of the popup.
	 */
	private @NonNull Point2D getPrefPopupPosition() {
		return pointRelativeTo(getSkinnable());
	}

	/**
	 * Computes the new location of the window with respect to the previous {@link ComboBox}.
	 * A screen bound is first computed with respect to the {@link ComboBox} and then the two-dimensional point 
	 * is computed accordingly.
	 * @param skinnable The comboBox to be used in the computation. 
	 * @return The new window location.
	 */
	private @NonNull Point2D pointRelativeTo(ComboBoxBase<T> skinnable) {
		Node parent = skinnable;
		// Uses the combo box's bounds in screen coordinates; the point returned is its bottom-left
		// corner.
		Bounds pb = parent.localToScreen(parent.getBoundsInLocal());
		return new Point2D(pb.getMinX(), pb.getMaxY());
	}

	/** 
	 * Method used to get the popup control of the {@link ComboBox}.
	 * @return The popup control.
	 */
	@Nullable PopupControl getPopupControl() {
		return getPopup();
	}

	/**
	 * Method used to recompute the new popup window position and modify appropriately
	 * its x and y position. 
	 */
	void repositionPopup() {
		PopupControl control = getPopupControl();
		if (control != null) {
			Point2D p = getPrefPopupPosition();
			// Moves the popup 13 px left and 4 px up from that corner. For example, a corner at
			// (200, 300) places the popup at (187, 296).
			control.setX(p.getX()-X_OFFSET);
			control.setY(p.getY()-Y_OFFSET);
		}
	}
}
